/*
 * Defines the Room entity for the "contact" table: one row per conversation, keyed by contact id,
 * holding the last message's time and local id plus per-session display settings. Rows are built
 * from a chat message, a bare id or an existing ChatSession. Later, updateMessageInfo or
 * copyMessageInfo refresh the message fields and updateSessionInfo fills the settings from a
 * server bean. The class also passes between components as a Parcelable.
 */
package qsbk.app.message.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import im.chat.ChatMessage
import im.chat.ChatSession

@Entity(tableName = "contact")
@Keep
class IMContact(
    @ColumnInfo(name = "contact_id")
    @PrimaryKey
    override var contactId: String,

    @ColumnInfo(name = "ts")
    override var timeMs: Long,

    @ColumnInfo(name = "last_local_id")
    override var lastMessageLocalId: String,

    @ColumnInfo(name = "session_type")
    override var sessionType: String,

    @ColumnInfo(name = "is_show_send")
    override var isShowSend: Boolean? = true,

    @ColumnInfo(name = "sort_weight")
    override var sortWeight: Int? = 0,

    @ColumnInfo(name = "is_show_user_page")
    override var isShowUserPage: Boolean? = true
) : ChatSession(), Parcelable {

    /**
     * The contact id comes from message.genContactId(myUserId), and the settings take their
     * defaults: send shown, sort weight 0, user page shown.
     */
    constructor(myUserId: String, message: ChatMessage) : this(
        message.genContactId(myUserId),
        message.timeMs,
        message.localId,
        message.sessionType
    )

    /**
     * Uses myUserId itself as the contact id, with time 0, an empty last local id and session type
     * "single".
     */
    constructor(myUserId: String) : this(
        myUserId,
        0L,
        "",
        "single",
        true,
        0,
        true
    )

    /**
     * Copies all seven fields as they are, so null settings from the source stay null.
     */
    constructor(session: ChatSession) : this(
        session.contactId,
        session.timeMs,
        session.lastMessageLocalId,
        session.sessionType,
        session.isShowSend,
        session.sortWeight,
        session.isShowUserPage
    )

    /**
     * Takes only the time and last local id from the other session and leaves this contact's
     * display settings unchanged.
     */
    override fun copyMessageInfo(session: ChatSession) {
        session?.also {
            timeMs = session.timeMs
            lastMessageLocalId = session.lastMessageLocalId
        }
    }

    /**
     * Identity is the contact id alone, so two instances with different timestamps are still
     * equal, and hashCode matches this by hashing the same id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is IMContact) {
            return false
        }

        return contactId == other.contactId
    }

    override fun hashCode(): Int {
        return contactId.hashCode()
    }

    override fun toString(): String {
        return contactId
    }

    /**
     * True only when all three settings are null. The primary constructor's defaults never give
     * that, but the session and Parcel constructors can.
     */
    override fun lackSessionInfo(): Boolean {
        return sortWeight == null && isShowSend == null && isShowUserPage == null
    }

    fun updateMessageInfo(message: IMChatMessage) {
        timeMs = message.timeMs
        lastMessageLocalId = message.localId
    }

    /**
     * A null bean changes nothing. Otherwise all three settings are overwritten, including with
     * nulls from the bean.
     */
    fun updateSessionInfo(bean: UserSessionBean?) {
        bean?.also {
            sortWeight = it.sort_weight
            isShowSend = it.is_show_send
            isShowUserPage = it.is_show_user_page
        }
    }

    /**
     * Parcelable Imp
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    )

    /**
     * The write order must match the Parcel constructor's read order exactly. The settings use
     * writeValue so that their nulls survive the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contactId)
        parcel.writeLong(timeMs)
        parcel.writeString(lastMessageLocalId)
        parcel.writeString(sessionType)

        parcel.writeValue(isShowSend)
        parcel.writeValue(sortWeight)
        parcel.writeValue(isShowUserPage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IMContact> {
        override fun createFromParcel(parcel: Parcel): IMContact {
            return IMContact(parcel)
        }

        override fun newArray(size: Int): Array<IMContact?> {
            return arrayOfNulls(size)
        }
    }

}
