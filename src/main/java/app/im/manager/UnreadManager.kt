package app.im.manager

import androidx.lifecycle.MutableLiveData
import im.chat.ChatMessage

interface UnreadManager {
    var allUnreadNum: MutableLiveData<Int>

    /**
     * 获取某个号主未读数
     * @param sessionId String 号主id
     * @return Int
     */
    fun getSessionUnreadNum(sessionId: String): Int

    /**
     * 添加未读数
     */
    fun addUnread(msg: ChatMessage)

    fun addUnread(messages: List<ChatMessage>)

    fun markSessionRead(sessionId: String)

    fun updateAllUnread()
    fun markAllIMRead()
    fun reset()
    fun bulkInitSessionUnread(unread: Map<String, Int>, summary: ChatMessage?)
    fun initSessionUnread(sessionId: String, num: Int, message: ChatMessage)
}
