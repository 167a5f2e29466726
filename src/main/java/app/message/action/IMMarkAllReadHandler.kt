package app.message.action

import app.im.action.ActionHandler
import app.im.manager.IMManager

object IMMarkAllReadHandler : ActionHandler<IMMarkAllReadAction> {
    override suspend fun handle(action: IMMarkAllReadAction, imClient: IMManager) {
        imClient.unreadData.markAllIMRead()
        imClient.localRepo.markAllRead()
    }
}
