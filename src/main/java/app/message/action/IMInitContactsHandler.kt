package app.message.action

import app.im.action.ActionHandler
import app.im.action.LoadSessionAction
import app.log.ImLog
import app.im.manager.IMManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import qsbk.app.message.model.IMChatMessage

/**
 * 初始化 conversation到内存中
 */
object IMInitContactsHandler : ActionHandler<LoadSessionAction> {
    override suspend fun handle(action: LoadSessionAction, imClient: IMManager) {
         //----无论会话列表存不存在，都应该刷新会话列表------
        val contacts = imClient.localRepo.getAllContactInfo()
        contacts?.also { contactList ->
            contactList.forEach {
                //更新会话列表
                imClient.memLayer.updateConversation(it)
            }
            //使用 localUnread 填充未读数
            (imClient.unreadData as app.im2.UnreadManager).markLocalUnreadAsLast()
       }
        //刷新显示
        imClient.memLayer.refreshContactData()
        if (contacts == null) {
            ImLog.i("IMManager", "initContactData end ${contacts?.size}")
            return
        }

        val noReadCounts: Map<String, Int> = withContext(Dispatchers.IO) {
            imClient.localRepo.initUnread(contacts)
        }
        var latestMessage: IMChatMessage? = null
        contacts.forEach {
            val message = it.message
            val messageTime = message?.timeMs ?: 0
            val latestTime = latestMessage?.timeMs ?: 0
            if (messageTime > latestTime && message is IMChatMessage) {
                latestMessage = message
            }

        }
        imClient.unreadData.bulkInitSessionUnread(noReadCounts, latestMessage)
        ImLog.i("IMManager", "initContactData end ${contacts?.size}")
    }
}
