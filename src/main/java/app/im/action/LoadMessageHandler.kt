/*
 * Loads one page of a contact's earlier messages from local storage on the IO dispatcher and
 * appends it to the in-memory session data. The page result sets the session's data state, and the
 * live data is refreshed in either case.
 */
package app.im.action

import app.im.manager.IMManager
import im.chat.ChatMessage
import im.chat.MessageList
import im.chat.SessionData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object LoadMessageHandler : ActionHandler<LoadMessageAction> {
    override suspend fun handle(action: LoadMessageAction, imClient: IMManager) {
        // ------ pre check ------
        val memLayer = imClient.memLayer
        // Session data is fetched first so that the loaded page is appended to the same container
        // that gets refreshed.
        val sessionData: SessionData = memLayer.getSessionData(action.contactId)

        // ------ step 0 ------
        val messages: List<ChatMessage>? = withContext(Dispatchers.IO) {
            imClient.localRepo.getMessagesBeforeId(action.contactId, action.lastMsgId)
        }

        // ------ step 0 ------
        if (!messages.isNullOrEmpty()) {
            sessionData.dataState = MessageList.STATE_IDLE
            sessionData.addMessagesToEnd(messages)
        } else {
            // A null or empty page marks the history as complete, so no further loads are
            // expected.
            sessionData.dataState = MessageList.STATE_COMPLETE
        }

        // ------ step 1 ------
        memLayer.updateSessionLiveData(action.contactId)
    }
}
