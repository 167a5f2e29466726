/*
 * Marks the stored message with the action's client id as failed, writes the change to memory and
 * the local database, then passes the message and failure reason to the action's callback. The
 * memory and database updates run on the IO dispatcher. The in-memory contact and message views
 * are refreshed on the main thread before the database write.
 */
package qsbk.app.message.actions

import app.message.action.IMSendFailAction
import app.im.manager.IMManager
import app.im.action.ActionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.log.ImLog
import qsbk.app.im.exception.IMException
import qsbk.app.message.model.IMChatMessage

object IMMarkMsgFailHandler : ActionHandler<IMSendFailAction> {
    override suspend fun handle(action: IMSendFailAction, imClient: IMManager) {
        val clientId = action.clientId
        // The reason is null when the fail message has no client id container; it goes unchanged
        // to the callback and the logs.
        val reason = action.sendFailMessage.clientIdContainer?.reason
        val failMessage = imClient.localRepo.getMessage(clientId)
        // This stays false when no message matches the client id or the action has no callback,
        // and that triggers the not-found log at the end.
        var hasCallback = false
        failMessage?.also { message ->
            message.state = IMChatMessage.STATE_ERROR
            // Update the message in memory, then persist it to the local database
            withContext(Dispatchers.IO) {
                val id = imClient.imUserId
                // Throwing here leaves handle before the callback and the final log run, so the
                // caller receives the IMException.
                if (id.isNullOrEmpty() || !message.isMine(id)) {
                    throw IMException("auth is null")
                }
                if (message.needIncreaseUnreadNum() && message.state == IMChatMessage.STATE_UNREAD) {
                    imClient.unreadData.addUnread(message)
                }
                withContext(Dispatchers.Main.immediate) {
                    imClient.memLayer.updateContactLastMsg(id, message)
                    imClient.memLayer.updateMsgInMemory(message)
                }
                // A contact is built only for messages that need a session; without one, the
                // message is inserted on its own instead of being updated together with a contact.
                val contact = if (message.needCreateSession()) {
                    imClient.imFactory.createContact(id, message)
                } else {
                    null
                }
                ImLog.v("IMManager", "updateMsgInDatabase $contact with $message")
                if (contact == null) {
                    imClient.localRepo.insertMessage(message)
                } else {
                    imClient.localRepo.updateMessageAndContact(contact, message)
                }
            }
            ImLog.d("IMManager", "消息发送失败的原因 $reason")
            action.callback?.apply {
                invoke(message, reason)
                hasCallback = true
            }
        }
        if (!hasCallback) {
            ImLog.d("IMManager", "没有找到消息client_id${clientId}，消息发送失败的原因 $reason")
        }
    }
}
