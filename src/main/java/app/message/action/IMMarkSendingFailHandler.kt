package app.message.action

import app.im.action.ActionHandler
import app.im.action.LoadContactAction
import app.im.manager.IMManager

object IMMarkSendingFailHandler : ActionHandler<LoadContactAction> {

    override suspend fun handle(action: LoadContactAction, imClient: IMManager) {
        imClient.localRepo.markSendingMsgFail()
    }

}
