package app.im.action

import app.im.manager.IMManager
import im.chat.ChatMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import qsbk.app.im.exception.IMException
import qsbk.app.message.model.IMChatMessage

/**
 * Brings one message into every layer: the unread count (not for a re-dispatched message), memory
 * (its conversation and the open chat) and then the local store, with its conversation when it opens one.
 */
suspend fun updateMessageInAllLayer(imClient: IMManager, message: ChatMessage, isReDispatch: Boolean = false) {
    val id = imClient.imUserId
    if (id.isNullOrEmpty() || !message.isMine(id)) throw IMException("auth is null")
    if (!isReDispatch && message.needIncreaseUnreadNum() && message.state == IMChatMessage.STATE_UNREAD) imClient.unreadData.addUnread(message)
    withContext(Dispatchers.Main.immediate) {
        imClient.memLayer.updateContactLastMsg(id, message)
        imClient.memLayer.updateMsgInMemory(message)
    }
    withContext(Dispatchers.IO) {
        val contact = if (message.needCreateSession()) imClient.imFactory.createContact(id, message) else null
        if (contact == null) imClient.localRepo.insertMessage(message) else imClient.localRepo.updateMessageAndContact(contact, message)
    }
}
