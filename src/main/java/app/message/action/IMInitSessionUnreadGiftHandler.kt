package app.message.action

import app.im.action.ActionHandler
import app.log.ImLog
import app.im.manager.IMManager
import app.im2.IMLocalRepository
import app.im2.IMMemoryLayer

class IMInitSessionUnreadGiftHandler : ActionHandler<IMInitSessionUnreadGiftAction> {
    override suspend fun handle(action: IMInitSessionUnreadGiftAction, imClient: IMManager) {
        val repo = imClient.localRepo
        if (repo !is IMLocalRepository) return
        val list = repo.getUnreadGiftMessages(action.contactId, action.clientId)
        ImLog.d("IMManager", "getUnreadGiftMessageLiveData 数据库未读消息，IM礼物消息状态，未读礼物消息数量=${list?.size}，markSessionRead。data=$list")
        if (!list.isNullOrEmpty()) {
            (imClient.memLayer as IMMemoryLayer).currentUnreadGiftLiveData.postValue(list)
        }

    }
}
