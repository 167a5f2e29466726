/*
 * Tracks, for each sync type, the last sequence id the client accepted, and checks incoming
 * messages against it. Messages go through intercept into preProcessMessage. A time message
 * corrects the server clock and starts the heartbeat. Single synced messages and offline lists go
 * through preSync, which commits the new ids to memory and database when the ids line up, or
 * records the gap and throws. syncMap and syncErrorRecord are concurrent maps shared by these
 * paths, by blood, which builds heartbeat reports, and by the connection-state observer, which
 * clears the error records on connect and disconnect.
 */
package app.quasarex

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.im.action.SyncDataAction
import app.im.manager.ContactFactory
import app.im.manager.ImClient
import app.timer.MessageProcessor
import app.timer.Pacemaker
import app.timer.ReceiveProcessor
import app.timer.ServerTimer
import im.chat.MessageDispatcher
import java.util.concurrent.ConcurrentHashMap
import qsbk.app.im.exception.QuasaRexError
import qsbk.app.im.exception.IMWaitServerCorrectException
import app.log.ImLog
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.im.model.IMOfflineListMessage
import qsbk.app.im.sync.QuasaRexErrorMsg
import qsbk.app.im.sync.QuasaRexRequestMsg
import qsbk.app.im.sync.QuasaRexRequestMsg.IMRequestSyncData
import qsbk.app.im.sync.QuasaRexRequestMsg.SyncList
import qsbk.app.im.sync.IMTimeMessage

class SyncReceiver(syncData: List<SyncData>) : ReceiveProcessor(), MessageDispatcher, Pacemaker.BloodProvider<IMBaseMessage> {
    companion object {
        const val TAG = "QuasaRex"
    }

    //同步相关

    private val syncMap = ConcurrentHashMap<String, SyncData>()

    /**
     * One error record per sync type for gaps seen since the last connect or disconnect; a key
     * here makes blood report that type even when latestSync is false.
     */
    private val syncErrorRecord = ConcurrentHashMap<String, QuasaRexErrorRecord>()

    private var isClosed = false

    private var connectState: MutableLiveData<Int>? = null

    /**
     * Seeds syncMap from the given list; a later entry with the same sync_type replaces an earlier
     * one.
     */
    init {
        syncData.forEach {
            updateSyncDataInMemory(it)
            ImLog.v(TAG, "sync type = ${it.sync_type} value = ${it.this_seqid}")
        }
    }

    /**
     * 处理服务端下发的同步成功的消息，会更新本地同步表
     */
    override val intercept: suspend (ImClient, MessageProcessor.Chain) -> IMBaseMessage = { client, chain ->
        var imMessage: IMBaseMessage = chain.pre()
        imMessage = preProcessMessage(client, imMessage)
        val connection = chain.proceed(imMessage)
        connection
    }

    /**
     * 可能是离线消息的部分，做同步拦截
     */
    private fun interest(message: IMBaseMessage): Boolean {
        // Time messages, messages flagged need_sync and offline lists are checked; every other
        // message passes through unchanged.
        return message is IMTimeMessage || message.need_sync ||
                message is IMOfflineListMessage  //处理sync相关
    }

    override suspend fun preProcessMessage(client: ImClient, message: IMBaseMessage): IMBaseMessage {
        if (!interest(message)) {
            return message
        }

        if (message is IMTimeMessage) {
            //同步时间标记服务端的时钟,保证时间准确性
            message.data?.let {
                var serverTs = it.now
                // Values below this threshold are taken as seconds and scaled, e.g. 1700000000
                // becomes 1700000000000, while millisecond values already lie far above it.
                if (serverTs < 2575820800L) {
                    //服务端时间戳是秒级，可以接收ms级的时间戳
                    serverTs *= 1000L
                }
                ServerTimer.getInstance().correctTime(serverTs)
                ImLog.i(
                    "timer",
                    "processMessage [IM长连接建立成功后]客户端本地校时serverTs=$serverTs(${serverTs})"
                )

                // After the clock is corrected, the heartbeat starts with sync_interval multiplied
                // by 1000, e.g. 30 becomes 30000; a null data does nothing.
                ImLog.i(TAG, "sync time now = ${it.now}")
                //开始发心跳
                client.currentConnection.startHeartBeat(it.sync_interval * 1000L)

            }
        } else {
            //处理离线消息同步
            return preMessageSync(client, message)
        }

        return message
    }

    //更新本地同步表数据
    private suspend fun updateSyncDataInDataBase(client: ImClient, syncData: SyncData) {
        // Persistence runs as a client action; postSync calls this only after the in-memory map
        // has been updated.
        client.runAction(SyncDataAction(syncData))
        ImLog.v(TAG, "update sync in database $syncData")
    }

    private fun updateSyncDataInMemory(syncData: SyncData) {
        // Keyed by sync_type, so the newest record for a type replaces the earlier one.
        syncMap[syncData.sync_type] = syncData
        ImLog.v(TAG, "update sync $syncData")
    }

    override fun close() {
        // Detaches the observer only if observeConnectState attached one; without it, the LiveData
        // would keep calling into this instance.
        connectState?.removeObserver(observer)
        isClosed = true
    }

    /**
     * @param latestSync：为true时上报所有同步数据，否则只上报存在同步错误的类型
     */
    override fun blood(latestSync: Boolean): QuasaRexRequestMsg {
        // With latestSync true, every known type is sent; otherwise only types with an error
        // record are sent. Example: map {A, B}, error only for B, latestSync false → list [B]. An
        // empty map yields an empty SyncList.
        return if (syncMap.size > 0) {
            val list = mutableListOf<IMRequestSyncData>()
            syncMap.forEach { (type, data) ->
                if (!syncErrorRecord.containsKey(type) && !latestSync) {
                    return@forEach
                }

                //参数
                val syncData = IMRequestSyncData(data)
                list.add(syncData)
            }

            QuasaRexRequestMsg(SyncList(list))
        } else {
            QuasaRexRequestMsg(SyncList())
        }
    }


    private fun localSyncData(factory: ContactFactory, syncType: String): SyncData {
        // An unknown type falls back to a fresh record with both ids 0, so its first message is
        // accepted only when its pre_seqid is 0.
        return syncMap[syncType] ?: factory.createSyncData(syncType, 0L, 0L)
    }

    //和本地sequenceId比较，决策是否应该同步
    private suspend fun preSync(client: ImClient, message: IMBaseMessage): IMBaseMessage {
        if (!message.need_sync) {
            return message
        }

        // Builds the record from the message's own sync_type, this_seqid and pre_seqid.
        val syncData = syncData(message, client.factory)
        preSync(client, syncData)
        return message
    }

    private val observer = Observer<Int?> { connectState ->
        ImLog.v("IMManager", "connect change to $connectState")
        // States 5 and 7 take the disconnect path and state 4 the connect path; any other value is
        // ignored.
        when (connectState) {
            5,
            7 -> {
                onDisconnect()
            }
            4 -> {
                onConnect()
            }
        }
    }

    fun observeConnectState(connectState: MutableLiveData<Int>) {
        this.connectState = connectState
        // observeForever keeps the observer registered regardless of lifecycle until close removes
        // it.
        connectState.observeForever(observer)
    }

    fun onConnect() {
        //每次连接时，应该清除记录
        syncErrorRecord.clear()
    }

    fun onDisconnect() {
        syncErrorRecord.clear()
    }

    /*前级同步 **/
    private suspend fun preSync(client: ImClient, data: SyncData) {
        //比较SeqId
        val localSync = localSyncData(client.factory, data.sync_type)
        ImLog.v(TAG, "pre thisSeqId ${localSync.this_seqid} and preSeq ${data.pre_seqid}")
        // Example: local this_seqid 10 and message pre 10, this 12 → accepted, and local becomes
        // 12; message pre 11 → treated as a gap.
        if (localSync.this_seqid == data.pre_seqid) {
            postSync(client, data)
        } else {
            val errorValue = QuasaRexErrorMsg.QuasaRexErrorData(
                sync_type = localSync.sync_type,
                local_seqid = localSync.this_seqid,
                error_pre_seqid = data.pre_seqid,
                error_this_seqid = data.this_seqid
            )

            val syncErrorMsg = QuasaRexErrorMsg(errorValue)
            //需要记录重试
            //注意去重
            ImLog.w(TAG, "message dropped $data")

            // The first gap for a type sends an error and delays the heartbeat; later gaps
            // accumulate until needReport() raises QuasaRexError, which also drops the record.
            val existRecord = syncErrorRecord[data.sync_type]
            // A repeated gap only appends to the record; once needReport says so, the record is
            // dropped and QuasaRexError is thrown in place of the wait exception.
            existRecord?.let { record ->
                record.errors.add(syncErrorMsg.data)
                if (record.needReport()) {
                    syncErrorRecord.remove(data.sync_type)
                    throw QuasaRexError(record)
                }
            } ?: let {
                //创建新纪录
                val report = QuasaRexErrorRecord(ServerTimer.getInstance().serverTime)
                report.errors.add(syncErrorMsg.data)
                syncErrorRecord[data.sync_type] = report
                ImLog.w(TAG, "send sync error $syncErrorMsg")

                client.currentConnection.handErrorAndDelayHeartBeat(syncErrorMsg)
            }

            // Each gap path ends in an exception, so preProcessMessage never returns and intercept
            // never calls chain.proceed for this message.
            throw IMWaitServerCorrectException("send sync error $syncErrorMsg")
        }
    }

    //同步成功，更新本地同步数据
    private suspend fun postSync(client: ImClient, data: SyncData) {
        // Success clears the type's error record, so blood with latestSync false stops reporting
        // it.
        syncErrorRecord.remove(data.sync_type)
        // The stored record takes the incoming ids; memory is updated before the database.
        val syncData = client.factory.createSyncData(data.sync_type, data.this_seqid, data.pre_seqid)
        updateSyncDataInMemory(syncData)//更新本地
        updateSyncDataInDataBase(client, syncData)
    }

    //离线消息同步
    private suspend fun preMessageSync(client: ImClient, message: IMBaseMessage): IMBaseMessage {
        return if (message is IMOfflineListMessage) {
            // Types are checked in list order, so a gap in a later type throws after earlier types
            // have already been committed.
            val syncDataList = syncTypeList(message.data, client.factory)
            syncDataList.forEach { syncData ->
                preSync(client, syncData)
            }
            message
        } else {
            // Non-list messages reach here only when need_sync is set, since interest filtered
            // them and time messages took the other branch.
            preSync(client, message)
        }
    }
}
