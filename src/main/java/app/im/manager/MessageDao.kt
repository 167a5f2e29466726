package app.im.manager

import android.content.Context
import app.quasarex.SyncData
import im.chat.ChatMessage
import im.chat.ChatSession
import im.chat.NamedEntity
import im.chat.SessionItem

interface MessageDao {
    fun init(context: Context, authCode: String)
    fun close()

    suspend fun getAllUnreadNum(): Int

    /**
     * 获取该会话的未读条数
     * @param sessionId String
     * @return Int
     */
    suspend fun getSessionUnReadNum(sessionId: String): Int

    suspend fun getMessagesBeforeId(
        contactId: String,
        msgId: String?,
        pageCount: Int = DEFAULT_PAGE_COUNT
    ): List<ChatMessage>

    suspend fun insertUser(user: NamedEntity)
    suspend fun getAllUsers(): List<NamedEntity>

    suspend fun updateMessageAndContact(
        contact: ChatSession,
        lastMessage: ChatMessage,
    ): Long

    suspend fun insertMessage(message: ChatMessage): Long

    suspend fun insertMessageList(list: List<ChatMessage>)

    suspend fun markMessageStateByClientId(clientId: String, state: Int)

    suspend fun updateContactListSync(contacts: List<ChatSession>)

    suspend fun updateContactInfo(contact: ChatSession)

    suspend fun getAllContactInfo(): List<SessionItem<*, *>>

    suspend fun deleteConversation(id: String)

    suspend fun deleteSessionMessage(id: String)

    suspend fun markSessionRead(id: String)

    suspend fun markSendingMsgFail()

    suspend fun markAllRead()

    suspend fun deleteAllMsg()

    suspend fun deleteAllConversation()

    /**
     *　查询
     * @return Map<String, Int> 号主id，未读条数
     */
    suspend fun initUnread(list: List<SessionItem<*, *>>): Map<String, Int>

    suspend fun getAllSyncType(): List<SyncData>

    suspend fun updateSyncData(syncData: SyncData)

    suspend fun getMessage(messageId: String): ChatMessage?
    suspend fun deleteMessage(messageId: String)
    suspend fun deleteSessionTypeMsg(id: String, type: Int)

    companion object {
        const val DEFAULT_PAGE_COUNT = 20
    }
}
