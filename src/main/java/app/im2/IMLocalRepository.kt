package app.im2

import android.content.Context
import app.im.manager.MessageDao
import app.quasarex.SyncData
import im.chat.ChatMessage
import im.chat.ChatSession
import im.chat.NamedEntity
import im.chat.SessionItem
import qsbk.app.im.exception.IMException
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMContact
import qsbk.app.message.model.IMUser
import qsbk.app.message.model.QuasaRexData
import qsbk.app.message.persistence.IMDatabase

/** The IM store on the device: one Room database per signed-in user. */
class IMLocalRepository : MessageDao {
    @Volatile
    private var db: IMDatabase? = null
    private val database: IMDatabase get() = db ?: throw IMException("im database is not open")
    private val messages get() = database.messageDao()
    private val contacts get() = database.contactDao()

    override fun init(context: Context, authCode: String) {
        close()
        db = IMDatabase.getDatabase(context, authCode)
    }

    override fun close() {
        db?.close()
        db = null
    }

    override suspend fun getAllUnreadNum(): Int = messages.getAllUnreadNum()

    override suspend fun getSessionUnReadNum(sessionId: String): Int = messages.getUnreadNum(sessionId)

    override suspend fun getMessagesBeforeId(contactId: String, msgId: String?, pageCount: Int): List<ChatMessage> =
        if (msgId.isNullOrEmpty()) messages.getSessionLastMessage(contactId, pageCount)
        else messages.getSessionMessagesBeforeTarget(contactId, msgId, pageCount)

    override suspend fun insertUser(user: NamedEntity) {
        val id = user.id ?: return
        database.userDao().insertUser(user as? IMUser ?: IMUser(id, user.icon, user.name))
    }

    override suspend fun getAllUsers(): List<NamedEntity> = database.userDao().getAllUsers()

    override suspend fun updateMessageAndContact(contact: ChatSession, lastMessage: ChatMessage): Long {
        contacts.updateContactInfo(contact.toEntity())
        return messages.insertChatMessage(lastMessage as IMChatMessage)
    }

    override suspend fun insertMessage(message: ChatMessage): Long = messages.insertChatMessage(message as IMChatMessage)

    override suspend fun insertMessageList(list: List<ChatMessage>) {
        list.forEach { messages.insertChatMessageSync(it as IMChatMessage) }
    }

    override suspend fun markMessageStateByClientId(clientId: String, state: Int) = messages.markMessageStateByClientId(clientId, state)

    override suspend fun updateContactListSync(contacts: List<ChatSession>) {
        contacts.forEach { this.contacts.updateContactInfoSync(it.toEntity()) }
    }

    override suspend fun updateContactInfo(contact: ChatSession) {
        contacts.updateContactInfo(contact.toEntity())
    }

    override suspend fun getAllContactInfo(): List<SessionItem<*, *>> = contacts.getAllContactInfo()

    override suspend fun deleteConversation(id: String) = contacts.deleteContact(id)

    override suspend fun deleteSessionMessage(id: String) = messages.deleteAllContactMessage(id)

    override suspend fun markSessionRead(id: String) = messages.markSessionRead(id)

    override suspend fun markSendingMsgFail() = messages.markSendingMsgFail()

    override suspend fun markAllRead() = messages.marAllMessageRead()

    override suspend fun deleteAllMsg() = messages.deleteAll()

    override suspend fun deleteAllConversation() = contacts.deleteAll()

    override suspend fun initUnread(list: List<SessionItem<*, *>>): Map<String, Int> {
        val map = HashMap<String, Int>()
        for (item in list) map[item.contact.contactId] = messages.getUnreadNum(item.contact.contactId)
        return map
    }

    override suspend fun getAllSyncType(): List<SyncData> = database.syncDao().getSyncDataSync()

    override suspend fun updateSyncData(syncData: SyncData) =
        database.syncDao().updateSyncDataSync(syncData as? QuasaRexData ?: QuasaRexData(syncData))

    override suspend fun getMessage(messageId: String): ChatMessage? = messages.getOneMsg(messageId)

    override suspend fun deleteMessage(messageId: String) = messages.deleteMsg(messageId)

    override suspend fun deleteSessionTypeMsg(id: String, type: Int) = messages.deleteSessionTypeMsg(id, type)

    /** Unread gift messages of a conversation, oldest first; only those after clientId's message when it is given. */
    suspend fun getUnreadGiftMessages(contactId: String, clientId: String?): List<IMChatMessage>? =
        if (clientId.isNullOrEmpty()) messages.getUnreadGiftMessages(contactId)
        else messages.getUnreadAfterTsGiftMessages(contactId, clientId)

    private fun ChatSession.toEntity(): IMContact = this as? IMContact ?: IMContact(this)
}
