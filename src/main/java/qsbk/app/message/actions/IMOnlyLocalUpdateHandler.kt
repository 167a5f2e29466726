/*
 * Applies a message change to memory and the local database. On the IO dispatcher it first checks
 * that the current user owns the message and counts the message as unread where required. It then
 * updates the contact's last message and the in-memory message on the main thread, and finally
 * stores the message on its own or with a newly created contact.
 */
package qsbk.app.message.actions

import app.message.action.MessageEvent
import app.im.manager.IMManager
import app.im.action.ActionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.log.ImLog
import qsbk.app.im.exception.IMException
import qsbk.app.message.model.IMChatMessage

/***
 * @des 仅仅只进行更新本地，暂时不去通知远端
 */
object IMOnlyLocalUpdateHandler : ActionHandler<MessageEvent> {
    override suspend fun handle(event: MessageEvent, imClient: IMManager) {
        val message = event.message
        // Update the message in memory, then persist it to the local database
        withContext(Dispatchers.IO) {
            val id = imClient.imUserId
            // A missing user id, or a message from another user, ends the update with an
            // IMException before memory or the database are touched.
            if (id.isNullOrEmpty() || !message.isMine(id)) {
                throw IMException("auth is null")
            }
            if (message.needIncreaseUnreadNum() && message.state == IMChatMessage.STATE_UNREAD) {
                imClient.unreadData.addUnread(message)
            }
            // Main.immediate runs the block at once when already on the main thread; otherwise it
            // dispatches there and suspends until the memory layer is updated.
            withContext(Dispatchers.Main.immediate) {
                imClient.memLayer.updateContactLastMsg(id, message)
                imClient.memLayer.updateMsgInMemory(message)
            }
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
    }
}
