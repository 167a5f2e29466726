package app.im2

import app.im.manager.ContactFactory
import app.im.ui.ContactWithLastMessage
import app.quasarex.SyncData
import im.chat.ChatMessage
import im.chat.ChatSession
import im.chat.SessionItem
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMContact
import qsbk.app.message.model.QuasaRexData

/** Builds the app's IM models: sync records, conversations and conversation list items. */
class IMModelFactory : ContactFactory {
    override fun createSyncData(id: String, authCode: Long, msgID: Long): SyncData = QuasaRexData(id, authCode, msgID)

    override fun createContact(id: String, parameter: ChatMessage): ChatSession = IMContact(id, parameter)

    override fun createContactAndMessage(session: ChatSession, parameter: ChatMessage): SessionItem<*, *> =
        ContactWithLastMessage(session as? IMContact ?: IMContact(session), parameter as? IMChatMessage)
}
