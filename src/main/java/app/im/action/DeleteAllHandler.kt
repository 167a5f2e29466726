/*
 * Clears the in-memory layer first, then deletes all stored messages and conversations.
 */
package app.im.action

import app.im.manager.IMManager

object DeleteAllHandler : ActionHandler<DeleteAllAction> {

    override suspend fun handle(action: DeleteAllAction, imClient: IMManager) {
        imClient.memLayer.clear()
        imClient.localRepo.deleteAllMsg()
        imClient.localRepo.deleteAllConversation()
    }
}
