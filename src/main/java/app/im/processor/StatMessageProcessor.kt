/*
 * Reports each chat message the current user sent to ImStatReporter.statChatSend, and returns
 * every message it receives unchanged.
 */
package app.im.processor

import android.util.Log
import app.im.manager.ImClient
import im.stats.ImStatReporter
import app.timer.ReceiveProcessor
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.message.model.IMChatMessage

/**
 * 统计
 */
class StatMessageProcessor : ReceiveProcessor() {
    override suspend fun preProcessMessage(client: ImClient, message: IMBaseMessage): IMBaseMessage {
        Log.d("IMManager", "IMStatProcessor: processMessage $message")
        // Both checks must hold, so other message types and messages from other users are only
        // logged.
        if (message is IMChatMessage && message.isFromMe(client.myUserId)) {
            ImStatReporter.statChatSend(message)
        }
        return message
    }
}
