package app.im.action

import app.im.manager.IMManager
import im.chat.ChatMessage
import im.chat.ChatSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deleting the session's newest message re-points the session at the message just before it, so
 * the contact preview never shows removed content.
 */
object DeleteMessageHandler : ActionHandler<MessageAction> {
    override suspend fun handle(action: MessageAction, imClient: IMManager) {
        // ------ preprocess ------
        action.message.markAsDelete()

        var newSession: ChatSession? = null
        var newMessage: ChatMessage? = null

        // Only deleting the session's newest message moves its preview back to the one before.
        val newest = imClient.localRepo.getMessagesBeforeId(action.message.contactId, null, 1).firstOrNull()
        imClient.imUserId?.takeIf { newest?.localId == action.message.localId }?.let { imUserId ->

            // ------ step 0 ------
            imClient.localRepo.getMessagesBeforeId(action.message.contactId, action.message.localId, 1)?.let {
                if (it.isNotEmpty()) {
                    val precedingMessage = it.first()
                    val precedingSession = imClient.imFactory.createContact(imUserId, precedingMessage)
                    // Throws if createContact returns null for the preceding message.
                    val session = imClient.imFactory.createContactAndMessage(precedingSession!!, precedingMessage)
                    imClient.memLayer.updateContactInMemory(session)

                    // ------ process ------
                    newSession = precedingSession
                    newMessage = precedingMessage
                }
            }
        }

        // ------ step 1 ------
        imClient.memLayer.updateMsgInMemory(action.message)

        // ------ step 2 ------
        withContext(Dispatchers.IO) {
            // The contact row is rewritten only when an earlier message exists. The deleted row is
            // removed either way.
            if (newMessage != null && newSession != null) {
                imClient.localRepo.updateMessageAndContact(newSession!!, newMessage!!)
            }
            imClient.localRepo.deleteMessage(action.message.localId)
        }
    }
}
