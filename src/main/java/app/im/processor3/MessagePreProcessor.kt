/*
 * Prepares incoming messages before later processors see them. Each chat message gets the current
 * user's id and a read state. Offline batches get the same treatment for their chat entries and
 * are then reordered by sequence id.
 */
package app.im.processor3

import android.text.TextUtils
import app.log.ImLog
import app.im.manager.ImClient
import app.timer.ReceiveProcessor
import im.chat.ChatMessage
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.im.model.IMOfflineListMessage
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMConstants

object MessagePreProcessor : ReceiveProcessor() {
    /**
     * Each later check overrides the earlier one, so a system-info message always ends as read
     * unless it needs a session, whoever sent it.
     */
    private fun preProcessChatMessage(chat: ChatMessage, myUid: String) {
        chat.setMyId(myUid)
        if (!TextUtils.equals(myUid, chat.fromId)) {
            chat.state = IMChatMessage.STATE_UNREAD
        }
        if (chat.isFromMe(myUid)) {
            chat.state = IMChatMessage.STATE_SENT
        }
        if (chat.type == IMConstants.TYPE_SYSTEM_INFO) {
            chat.state = IMChatMessage.STATE_READ
            if (chat.needCreateSession()) {
                chat.state = IMChatMessage.STATE_UNREAD
            }
        }
    }

    override suspend fun preProcessMessage(client: ImClient, message: IMBaseMessage): IMBaseMessage = message.apply {
        ImLog.v(TAG, "IMPreProcessor processMessage $message")
        when (this) {
            is ChatMessage -> preProcessChatMessage(this, client.myUserId)
            is IMOfflineListMessage -> data.messages?.let { l ->
                l.filterIsInstance<ChatMessage>().forEach { preProcessChatMessage(it, client.myUserId) }
                // Sorting is stable, and null messages and missing sequence ids count as 0, so
                // seqs 5, null, 3 become null, 3, 5.
                data.messages = l.sortedWith(MessageSeqComparator())
            }
        }
    }

    class MessageSeqComparator : Comparator<IMBaseMessage?> {
        override fun compare(a: IMBaseMessage?, b: IMBaseMessage?): Int = compareValues(a?.this_seqid ?: 0L, b?.this_seqid ?: 0L)
    }
}
