package app.message.action

import app.im.action.ActionHandler
import app.im.manager.IMManager
import im.chat.ChatMessage
import im.chat.ChatSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IMDeleteByIdHandler : ActionHandler<IdAction> {
    override suspend fun handle(action: IdAction, imClient: IMManager) {
        val repo = imClient.localRepo
        val message = repo.getMessage(action.id) ?: return
        message.markAsDelete()
        var afterContact: ChatSession? = null
        var afterMessage: ChatMessage? = null
        val userId = imClient.imUserId
        // Only deleting the session's newest message moves its preview back to the one before.
        val newest = imClient.localRepo.getMessagesBeforeId(message.contactId, null, 1).firstOrNull()
        if (userId != null && newest?.localId == message.localId) {
            val messageList = imClient.localRepo.getMessagesBeforeId(message.contactId, message.localId, 1)
            if (!messageList.isNullOrEmpty()) {
                afterMessage = messageList.first()
                afterContact = imClient.imFactory.createContact(userId, afterMessage)
                imClient.memLayer.updateContactInMemory(imClient.imFactory.createContactAndMessage(afterContact!!, afterMessage))
            }
        }
        imClient.memLayer.updateMsgInMemory(message)
        withContext(Dispatchers.IO) {
            if (afterContact != null && afterMessage != null) {
                imClient.localRepo.updateMessageAndContact(afterContact, afterMessage)
            }
            imClient.localRepo.deleteMessage(message.localId)
        }
    }
}
