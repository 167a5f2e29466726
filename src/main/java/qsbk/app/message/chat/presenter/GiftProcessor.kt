package qsbk.app.message.chat.presenter

import app.im.manager.ImClient
import app.timer.ReceiveProcessor
import chat.ChatMessageHandler
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMContact
import qsbk.app.message.model.IMGiftData

/** While a chat is open: a gift message of this conversation plays its animation and updates the gift box level. */
class GiftProcessor(val view: ChatMessageHandler, val contact: IMContact?) : ReceiveProcessor() {
    override suspend fun preProcessMessage(client: ImClient, message: IMBaseMessage): IMBaseMessage {
        val gift = (message as? IMChatMessage)?.data as? IMGiftData
        if (gift != null && contact != null && message.contactId == contact.contactId) {
            view.scheduleUISafe { view.handleGiftMessage(gift) }
        }
        return message
    }
}
