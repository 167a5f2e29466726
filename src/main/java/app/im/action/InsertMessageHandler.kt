/*
 * Writes the action's message directly to the local repository and leaves the memory layer
 * untouched.
 */
package app.im.action

import app.im.manager.IMManager

object InsertMessageHandler : ActionHandler<InsertMessageAction> {
    override suspend fun handle(action: InsertMessageAction, imClient: IMManager) {
        imClient.localRepo.insertMessage(action.message)
    }
}
