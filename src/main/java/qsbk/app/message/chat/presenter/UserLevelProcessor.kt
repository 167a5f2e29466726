package qsbk.app.message.chat.presenter

import app.im.manager.ImClient
import app.timer.ReceiveProcessor
import chat.ChatMessageHandler
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.message.model.IMUserUpgradeMessage

/** While a chat is open: a level-up message (1101) updates the level shown in the gift box. */
class UserLevelProcessor(val view: ChatMessageHandler) : ReceiveProcessor() {
    override suspend fun preProcessMessage(client: ImClient, message: IMBaseMessage): IMBaseMessage {
        val data = (message as? IMUserUpgradeMessage)?.data
        if (data != null) view.scheduleUISafe { view.updateUserLevel(data.level) }
        return message
    }
}
