/*
 * Turns messages into SyncData records for sequence checking. A single message maps directly to
 * one record. An offline batch keeps the non-null items that need sync, groups them by sync_type
 * and sorts each group by this_seqid. It then checks that the ids form an unbroken chain and
 * collapses each group into one record running from the first pre_seqid to the last this_seqid.
 * Any break throws IMException.
 */
package app.quasarex

import app.im.manager.ContactFactory
import qsbk.app.im.exception.IMException
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.im.model.IMOfflineMessages

//syncData由单个消息创建
fun syncData(message: IMBaseMessage, factory: ContactFactory): SyncData {
    // Argument order is type, this_seqid, pre_seqid, the same order the batch path uses.
    return factory.createSyncData(message.sync_type, message.this_seqid, message.pre_seqid)
}

//syncData 由离线消息创建出来，可能返回多个sync data
fun syncTypeList(message: IMOfflineMessages, factory: ContactFactory): List<SyncData> {
    val syncDataList = mutableListOf<SyncData>()

    message.messages?.let {
        val sortedMessages = mutableListOf<IMBaseMessage>()
        for (item in it) {
            // Null items and items without need_sync are dropped; a null messages list yields an
            // empty result.
            if (item != null && item.need_sync) {
                sortedMessages.add(item)
            }
        }

        //根据sync_Type分类
        val groupedMessages = sortedMessages.groupBy { item ->
            item.sync_type
        }

        //创建SyncData
        groupedMessages.forEach { (type, list) ->

            val sortedList = list.sortedBy {
                it.this_seqid
            }

            // Groups with a null or empty sync_type are skipped entirely.
            if (sortedList.isNotEmpty() && !type.isNullOrEmpty()) {
                //检测sync数据是否对齐,并创建syncData
                var start = -1L //会话起点
                var end = -1L //会话结束点
                var previousMessage: IMBaseMessage? = null
                for (item in sortedList) {
                    if (previousMessage == null) {
                        // The first item fixes the start of the span at its pre_seqid.
                        start = item.pre_seqid
                        end = item.this_seqid
                    } else {
                        //相邻消息比较
                        if (item.pre_seqid != previousMessage.this_seqid) {
                            //抛出异常
                            throw IMException("offline message is sync is error ${message.messages}")
                        } else {
                            // Example: (pre 5, this 6) then (pre 6, this 8) → start 5, end 8; (pre
                            // 5, this 6) then (pre 7, this 8) throws.
                            end = item.this_seqid
                        }
                    }

                    previousMessage = item
                }

                if (!(start == -1L && end == -1L)) {
                    // end is passed as this_seqid and start as pre_seqid, so the group behaves
                    // like one message covering the whole span.
                    syncDataList.add(factory.createSyncData(type, end, start))
                }
            }
        }
    }

    return syncDataList
}
