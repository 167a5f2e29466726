/*
 * Runs after a message has been processed and, when enabled, hands unread chat messages addressed
 * to the current user to the supplied callback on the UI thread. The message itself is returned as
 * it came in.
 */
package app.im.processor2

import app.config.RemixLogger
import app.timer.ReceiveProcessor
import com.blankj.utilcode.util.ThreadUtils
import app.im.manager.ImClient
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.message.model.IMChatMessage

/**
 * notify defaults to false, so unless true is passed the callback is never called.
 */
class NotificationProcessor(
    private val notify: Boolean = false,
    private val blockShowNotify: (IMChatMessage) -> Unit
) : ReceiveProcessor() {

    override suspend fun postProcessMessage(client: ImClient, message: IMBaseMessage): IMBaseMessage {
        RemixLogger.d(TAG, "IMNotificationProcessor process message $message, state ${(message as? IMChatMessage)?.state}, notify $notify")
        // The checks run inside the posted block, so message.state is read when the UI thread runs
        // it, not at the time of this call.
        ThreadUtils.runOnUiThread {
            if (notify && message is IMChatMessage) {
                // Both conditions must hold: a message that is already read, or one not addressed
                // to client.myUserId, triggers nothing.
                if (message.state == IMChatMessage.STATE_UNREAD && message.isToMe(client.myUserId)) {
                    blockShowNotify(message)
                }
            }
        }
        return message
    }

}
