/*
 * Builds the request message that asks for sync. toSyncRequestMsg maps each SyncData to an
 * IMRequestSyncData, copying its sync type and taking its this_seqid as local_seqid, then wraps
 * the list in a SyncList. The overridden sync fields are marked LocalOnly and default to no sync,
 * zero seqids and type "s".
 */
package qsbk.app.im.sync

import androidx.annotation.Keep
import app.annotation.LocalOnly
import app.quasarex.SyncData
import qsbk.app.im.model.IMBaseMessage

/**
 * 用于请求同步消息的类
 */
@Keep
class QuasaRexRequestMsg(val data: SyncList, override val type: Int = -2, need_sync: Boolean = false, pre_seqid: Long = 0,
                       this_seqid: Long = 0, sync_type: String = "s"):IMBaseMessage(type) {
    @LocalOnly
    override var need_sync:Boolean = need_sync
    @LocalOnly
    override var pre_seqid: Long = pre_seqid
    @LocalOnly
    override var this_seqid: Long = this_seqid
    @LocalOnly
    override var sync_type: String = sync_type

    @Keep
    class SyncList(val syncs: List<IMRequestSyncData> = ArrayList()){}

    @Keep
    open class IMRequestSyncData(var sync_type: String, var local_seqid: Long) {
        constructor(quasaRexData: SyncData): this(sync_type = quasaRexData.sync_type,
            local_seqid = quasaRexData.this_seqid){}
    }

    companion object {
        private fun toSyncList(sycnList: List<SyncData>): SyncList{
            return SyncList(syncDataToRequestSyncData(sycnList))
        }

        fun toSyncRequestMsg(things: List<SyncData>): QuasaRexRequestMsg{
            return QuasaRexRequestMsg(toSyncList(things))
        }

        /**
         * Keeps the input order; an empty input list gives a request with no syncs.
         */
        private fun syncDataToRequestSyncData(_syncList: List<SyncData>): List<IMRequestSyncData>{
           var dest: MutableList<IMRequestSyncData> = ArrayList()
            for(item in _syncList){
                dest.add(IMRequestSyncData(item))
            }
            return dest
        }
    }

    /**
     * Entries get no separator, so syncs (s,5) and (g,9) print as "t=s seq=5t=g seq=9".
     */
    override fun toString(): String {
        var sb : StringBuilder = StringBuilder()
        data.syncs?.let {
            for(item in it){
               sb.append("t=${item.sync_type}" + " seq=${item.local_seqid}")
            }
        }

        return sb.toString()
    }

}
