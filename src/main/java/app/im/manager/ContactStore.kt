package app.im.manager

import androidx.lifecycle.MutableLiveData
import im.chat.ChatMessage
import im.chat.MessageList
import im.chat.SessionItem

interface ContactStore {
    /**
     * 通过会话id获取会话
     */
    fun contact(contactId: String): SessionItem<*, *>?

    fun clear()
    suspend fun getSessionData(id: String): MessageList<ChatMessage>
    fun createSession(id: String): MessageList<ChatMessage>
    fun sessionDataLiveData(id: String): MutableLiveData<MessageList<ChatMessage>?>

    fun hasSessionInMemory(id: String): Boolean
    fun containsContact(id: String): Boolean
    /**
     * 更新会话列表
     * @param list [ArrayList<SessionItem<*, *>>]
     */
    fun sortContact(list: ArrayList<SessionItem<*, *>>)
    suspend fun updateContactInMemory(contact: SessionItem<*, *>, notifyUpdate: Boolean = true)
    suspend fun updateContactLastMsg(
        contactId: String,
        msg: ChatMessage,
        notifyUpdate: Boolean = true
    )
    suspend fun updateMsgInMemory(msg: ChatMessage)
    suspend fun updateMsgListInMemory(sessionId: String, messages: List<ChatMessage>)

    /**
     * 更新当前会话的消息列表
     * @param sessionId String
     */
    suspend fun updateSessionLiveData(
        sessionId: String,
        block: (suspend (MessageList<ChatMessage>) -> Unit)? = null
    )
    fun updateConversation(item: SessionItem<*, *>)
    fun deleteConversation(contactId: String)

    suspend fun refreshContactData()
    var contactData: MutableLiveData<List<SessionItem<*, *>>>

    val currentSessionLiveData: MutableLiveData<MessageList<ChatMessage>?>
}
