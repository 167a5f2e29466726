/*
 * Describes an abstract conversation entry keyed by contactId, which also holds the last message's
 * time and localId and optional display settings. Equality, hashing and toString all depend only
 * on contactId.
 */
package im.chat

abstract class ChatSession {
    abstract var contactId: String

    abstract var timeMs: Long

    abstract var lastMessageLocalId: String

    /**
     * 会话排序权重
     */
    abstract var sortWeight: Int?

    abstract var sessionType: String

    /**
     * True only when sortWeight, isShowSend and isShowUserPage are all null.
     */
    open fun lackSessionInfo(): Boolean {
        return sortWeight == null && isShowSend == null && isShowUserPage == null
    }

    abstract var isShowSend: Boolean?

    abstract var isShowUserPage: Boolean?

    override fun equals(other: Any?): Boolean {
        // Two sessions with the same contactId count as equal even if their other fields differ.
        return this === other || (other is ChatSession && contactId == other.contactId)
    }

    override fun hashCode(): Int {
        return contactId.hashCode()
    }

    /**
     * Keeps the session's time and last-message pointer in step with the given message. It does
     * not check that the message belongs to this contact.
     */
    fun updateMessageInfo(message: ChatMessage) {
        timeMs = message.timeMs
        lastMessageLocalId = message.localId
    }

    abstract fun copyMessageInfo(other: ChatSession)

    override fun toString(): String {
        return "$contactId"
    }
}
