/*
 * Clears a session: marks it read, removes it from memory and empties its live message list,
 * refreshes contacts, and only then deletes its stored messages.
 */
package app.im.action

import app.im.manager.IMManager

object DeleteSessionHandler : ActionHandler<DeleteSessionAction> {
    override suspend fun handle(action: DeleteSessionAction, imClient: IMManager) {
        imClient.unreadData.markSessionRead(action.contactId)

        imClient.memLayer.let {
            // ------ step 0 ------
            it.deleteConversation(action.contactId)

            // ------ step 1 ------
            it.updateSessionLiveData(action.contactId) { container ->
                container.messages.clear()
            }

            // ------ step 2 ------
            it.refreshContactData()
        }
        // Storage deletion comes after the in-memory and UI state are cleared.
        imClient.localRepo.deleteSessionMessage(action.contactId)
    }
}
