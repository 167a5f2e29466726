/*
 * Wraps a contact row and its latest chat message as one session entry; Room fills the message by
 * matching the contact's last_local_id to a message's client_id.
 */
package app.im.ui

import androidx.room.Embedded
import androidx.room.Relation
import im.chat.SessionItem
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMContact

class ContactWithLastMessage(
        @Embedded
        override var contact: IMContact,
        @Relation(parentColumn ="last_local_id", entityColumn = "client_id")
        override var message: IMChatMessage?
): SessionItem<IMContact,IMChatMessage>()
{

    fun copy(other: ContactWithLastMessage) {
        contact.copyMessageInfo(other.contact)
        message = other.message
    }

    /**
     * Compares only the contact and ignores the message, which keeps it consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactWithLastMessage) return false

        return contact == other.contact
    }

    override val timeStamp: Long
        get() = message?.timeMs?:0

    override fun hashCode(): Int {
        return contact.hashCode()
    }
}
