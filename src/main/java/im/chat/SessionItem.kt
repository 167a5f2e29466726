/*
 * Pairs a session with its optional latest message. Equality and hashing come from the contact,
 * which compares by contactId.
 */
package im.chat

abstract class SessionItem<K : ChatSession, T : ChatMessage> {
    abstract var contact: K
    abstract var message: T?

    open val timeStamp: Long
        get() {
            // Is 0 when there is no message.
            return message?.timeMs ?: 0
        }

    /**
     * The message reference is shared with other, not copied.
     */
    fun copy(other: SessionItem<K, T>){
        contact.copyMessageInfo(other.contact)
        message = other.message
    }

    override fun equals(other: Any?): Boolean {
        return this === other || (other is SessionItem<*,*> && contact == other.contact)
    }

    override fun hashCode(): Int {
        return contact.hashCode()
    }

}
