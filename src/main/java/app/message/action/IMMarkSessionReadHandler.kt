package app.message.action

import app.im.action.ActionHandler
import app.im.manager.IMManager

object IMMarkSessionReadHandler : ActionHandler<IMMarkSessionReadAction> {
    override suspend fun handle(action: IMMarkSessionReadAction, imClient: IMManager) {
        imClient.unreadData.markSessionRead(action.contactId)
        imClient.localRepo.markSessionRead(action.contactId)
    }
}
