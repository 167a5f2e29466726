/*
 * Handles a batch of offline messages. Chat entries are flagged offline and bulk-inserted in one
 * action, and the last one addressed to the current user is marked latest. Every other entry goes
 * through the rest of the processor chain on its own, and non-batch messages take the default
 * path.
 */
package app.im.processor3

import app.im.action.BulkInsertAction
import app.log.ImLog
import app.im.manager.ImClient
import app.timer.MessageProcessor
import app.timer.ReceiveProcessor
import im.chat.ChatMessage
import im.chat.OfflineFlag
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.im.model.IMOfflineListMessage

class OfflineMessageProcessor : ReceiveProcessor() {
    override val intercept: suspend ImClient.(MessageProcessor.Chain) -> IMBaseMessage = intercept@{
        val message = it.pre()
        if (message !is IMOfflineListMessage) return@intercept super.intercept(this, it)
        preProcessMessage(this, message)
        // Nulls are dropped, and a missing or empty list skips the insert.
        val messages = message.data.messages?.filterNotNull() ?: return@intercept message
        if (messages.isEmpty()) return@intercept message
        val chatMessages = messages.filterIsInstance<ChatMessage>() // 将消息移到内部处理
        runAction(BulkInsertAction(myUserId, chatMessages))
        // Each one runs in a chain copy one index further on, so later processors see it as a
        // single message.
        messages.filterNot { it is ChatMessage }.forEach { sub ->
            // 非聊天消息逐条交给后续处理器
            it.copy(it.index + 1, sub).proceed(sub)
        }
        message
    }

    override suspend fun preProcessMessage(client: ImClient, message: IMBaseMessage): IMBaseMessage = message.apply {
        if (this is IMOfflineListMessage) {
            var latest: IMBaseMessage? = null
            val list = data.messages?.filterNotNull()
            list?.let {
                ImLog.v(TAG, "IMOfflineMessageProcessor processMessage size ${it.size}")
                for (msg in it) {
                    if (msg is IMOfflineListMessage) continue
                    if (msg is ChatMessage) {
                        msg.offlineFlag = OfflineFlag.Offline
                        if (msg.isToMe(client.myUserId)) {
                            latest = msg
                        }
                    }
                }
                (latest as? ChatMessage)?.offlineFlag = OfflineFlag.Latest
            }
            data.messages = list
        }
    }
}
