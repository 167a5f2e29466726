package qsbk.app.message.chat.presenter

import app.im.manager.ImClient
import app.timer.ReceiveProcessor
import chat.ChatMessageHandler
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMConstants

/** While a chat is open: each text, image, voice or video message I sent uses one free message card. */
class FreeCardProcessor(val view: ChatMessageHandler) : ReceiveProcessor() {
    override suspend fun preProcessMessage(client: ImClient, message: IMBaseMessage): IMBaseMessage {
        if (message is IMChatMessage && message.type in IMConstants.TYPE_TEXT..IMConstants.TYPE_VIDEO &&
            message.isFromMe(client.myUserId) && !IMChatMessage.isSendMsgFail(message.state)
        ) {
            view.scheduleUISafe { view.handleFreeCardMessage(message) }
        }
        return message
    }
}
