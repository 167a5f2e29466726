package app.im2

import androidx.lifecycle.MutableLiveData
import im.chat.ChatMessage
import java.util.concurrent.ConcurrentHashMap
import qsbk.app.message.model.IMChatMessage

/** Unread counts per conversation, their sum, and the latest unread message of each conversation. */
class UnreadManager : app.im.manager.UnreadManager {
    override var allUnreadNum: MutableLiveData<Int> = MutableLiveData(0)
    private val sessionUnread = ConcurrentHashMap<String, Int>()
    private val lastUnread = ConcurrentHashMap<String, ChatMessage>()

    /** Latest unread message of each conversation, newest first. */
    val unreadLastMessageListData = MutableLiveData<List<ChatMessage>>()

    override fun getSessionUnreadNum(sessionId: String): Int = sessionUnread[sessionId] ?: 0

    override fun addUnread(msg: ChatMessage) {
        put(msg)
        updateAllUnread()
    }

    override fun addUnread(messages: List<ChatMessage>) {
        messages.forEach { put(it) }
        updateAllUnread()
    }

    private fun put(msg: ChatMessage) {
        if (!msg.needIncreaseUnreadNum() || msg.state != IMChatMessage.STATE_UNREAD) return
        sessionUnread[msg.contactId] = getSessionUnreadNum(msg.contactId) + 1
        val last = lastUnread[msg.contactId]
        if (last == null || last.timeMs <= msg.timeMs) lastUnread[msg.contactId] = msg
    }

    override fun markSessionRead(sessionId: String) {
        sessionUnread.remove(sessionId)
        lastUnread.remove(sessionId)
        updateAllUnread()
    }

    /** Publishes the counts held in memory (those of messages received before the store was read). */
    fun markLocalUnreadAsLast() = updateAllUnread()

    override fun updateAllUnread() {
        allUnreadNum.postValue(sessionUnread.values.sum())
        unreadLastMessageListData.postValue(lastUnread.values.sortedByDescending { it.timeMs })
    }

    override fun markAllIMRead() {
        sessionUnread.clear()
        lastUnread.clear()
        updateAllUnread()
    }

    override fun reset() = markAllIMRead()

    override fun bulkInitSessionUnread(unread: Map<String, Int>, summary: ChatMessage?) {
        unread.forEach { (id, num) -> if (num > 0) sessionUnread[id] = num else sessionUnread.remove(id) }
        if (summary != null && (unread[summary.contactId] ?: 0) > 0) lastUnread[summary.contactId] = summary
        updateAllUnread()
    }

    override fun initSessionUnread(sessionId: String, num: Int, message: ChatMessage) {
        if (num > 0) {
            sessionUnread[sessionId] = num
            lastUnread[sessionId] = message
        } else {
            sessionUnread.remove(sessionId)
            lastUnread.remove(sessionId)
        }
        updateAllUnread()
    }
}
