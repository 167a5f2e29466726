/*
 * Removes a conversation from memory and refreshes contact data, then deletes it from the local
 * repository.
 */
package app.im.action

import app.im.manager.IMManager

object DeleteContactHandler : ActionHandler<DeleteContactAction> {

    override suspend fun handle(action: DeleteContactAction, imClient: IMManager) {
        imClient.memLayer.deleteConversation(action.contactId)
        imClient.memLayer.refreshContactData()

        imClient.localRepo.deleteConversation(action.contactId)
    }
}
