/*
 * Persists each received chat message through an update action once the earlier processors in the
 * chain have run, then passes the message on unchanged.
 */
package app.im.processor3

import app.im.action.UpdateMessageAction
import app.im.manager.ImClient
import app.timer.MessageProcessor
import app.timer.ReceiveProcessor
import im.chat.ChatMessage
import qsbk.app.im.model.IMBaseMessage

class MessageUpdateAllScopeProcessor : ReceiveProcessor() {
    override val intercept: suspend ImClient.(MessageProcessor.Chain) -> IMBaseMessage = {
        val message = it.pre()
        if (message is ChatMessage) {
            // The update is skipped only when a message is both unknown and marked to be ignored.
            if (!message.isUnknown() || !message.justIgnore()) {
                runAction(UpdateMessageAction(message))
            }
        }
        message
    }
}
