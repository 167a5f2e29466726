/*
 * Defines a chat message that is stored as a row of the Room table "message" and also converted to
 * and from JSON with Gson. Each instance is observable: changing fields posts an integer code to
 * LiveData, and screens watching that message decide how much to redraw. The codes are 1 for a
 * state change, 2 for media progress, 3 for a full refresh and 4 for a label refresh. copy()
 * assigns state first, which posts 1, and then posts 3. The companion object holds the state
 * codes, forwards message creation to IMMessageFactory, and provides the id and state helpers.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import app.annotation.LocalOnly
import im.chat.ChatMessage
import im.chat.OfflineFlag
import com.google.gson.annotations.SerializedName
import com.blankj.utilcode.util.EncryptUtils
import java.util.Locale
import app.config.GsonHelper
import app.livedata.ObservableDataImpl
import app.im.ui.ChatEntry
import app.im.ui.IMMessageFactory
import app.im.ui.PlaceholderChatMessage
import app.timer.ServerTimer
import app.message.util.isFromMe

/**
 * The composite indexes serve queries that filter on contact_id and order by ts, and queries that
 * filter on state and then contact_id.
 */
@Entity(
    tableName = "message",
    indices = [
        Index(value = ["contact_id", "ts"]),
        Index(value = ["state", "contact_id"])
    ]
)
@Keep
open class IMChatMessage(
    type: Int,
    myId: String,
    localId: String,
    fid: String,
    tid: String,
    sessionType: String,
    timeMs: Long,
) : ChatMessage(type) {
    /**
     * 数据库主键
     */
    @ColumnInfo(name = "client_id")
    @SerializedName("client_id")
    @PrimaryKey
    override var localId: String = localId

    /**
     * 消息类型，取值参考[IMConstants]
     */
    @ColumnInfo(name = "type")
    @SerializedName("type")
    override var type: Int = type

    /**
     * 消息来自谁
     */
    @ColumnInfo(name = "fid")
    @SerializedName("fid")
    override var fromId: String = fid

    /**
     * 消息发送给谁
     */
    @ColumnInfo(name = "tid")
    @SerializedName("tid")
    override var toId: String = tid

    @ColumnInfo(name = "session_type")
    @SerializedName("session_type")
    override var sessionType: String = sessionType

    @ColumnInfo(name = "ts")
    @SerializedName("ts")
    override var timeMs: Long = timeMs

    @SerializedName("is_new")
    @LocalOnly
    @ColumnInfo(name = "is_new")
    var isNew: Boolean? = false

    @LocalOnly
    @ColumnInfo(name = "contact_id")
    override var contactId: String = ""

    @LocalOnly
    @ColumnInfo(name = "consume", defaultValue = "0")
    var consume: Int = 0

    /**
     * Not persisted, so a row loaded from the database has 0 here until copy() fills it in from
     * another message.
     */
    @LocalOnly
    @Ignore
    override var this_seqid: Long = 0

    @LocalOnly
    @Ignore
    override var pre_seqid: Long = 0

    @ColumnInfo(name = "data", typeAffinity = ColumnInfo.TEXT)
    @SerializedName("data")
    override var data: qsbk.app.im.model.IMData? = null

    /**
     * Upload progress is kept only in memory; each instance gets its own fresh IMSendInfo, which
     * updateMediaProgress writes into.
     */
    @LocalOnly
    @Ignore
    var sendInfo = IMSendInfo()

    @SerializedName("session_id")
    @Ignore
    var sessionId: String? = null

    /**
     * Initialised from isNew when the object is built, and isNew is still false at that moment, so
     * this starts as false. Later changes to isNew do not carry over.
     */
    @SerializedName("ignore")
    @Ignore
    var ignoreFlag: Boolean? = isNew

    /**
     * Every assignment through the setter posts code 1, even when the value does not change. The
     * initializer writes the backing field directly and posts nothing.
     */
    override var state = 0
        set(value) {
            field = value
            // 1：状态变化
            postValue(1)
        }

    @LocalOnly
    @Ignore
    override var errorMsg: String? = ""

    @LocalOnly
    @Ignore
    override var offlineFlag: OfflineFlag = OfflineFlag.Default

    @LocalOnly
    @Ignore
    var unreadFlag: ChatEntry = ChatEntry.Loading

    @LocalOnly
    @Ignore
    override var sync_type: String = "s"

    @LocalOnly
    @Ignore
    override var need_sync: Boolean = false

    /**
     * This block runs after the property initializers above it, so toId and fromId already hold
     * the constructor values, and the "" default of contactId is overwritten here.
     */
    init {
        contactId = genContactId(myId, toId, fromId)
    }

    /**
     * Leaves localId empty, so the caller must assign one before the row can be told apart from
     * others by its primary key.
     */
    constructor(
        type: Int,
        myId: String,
        fid: String,
        tid: String,
        sessionType: String,
        timeMs: Long
    ) : this(type, myId, "", fid, tid, sessionType, timeMs)

    /**
     * Builds an empty message with blank ids, stamped with the server-corrected current time.
     */
    constructor() : this(0, "", "", "", "", "", ServerTimer.getInstance().correctTime())

    override fun copy(other: ChatMessage) {
        state = other.state
        data = other.data
        pre_seqid = other.pre_seqid
        this_seqid = other.this_seqid
        timeMs = other.timeMs
        postValue(3)
    }

    override fun markAsDelete() {
        state = STATE_DELETE
    }

    fun isSent() = state == STATE_SENT

    fun isUnread() = state == STATE_UNREAD

    fun isSending() = Companion.isSending(state)

    fun isSendMgsFail() = Companion.isSendMsgFail(state)

    /**
     * Two messages are equal when they share a localId. Two TYPE_USER_CARD messages are also equal
     * whatever their ids, so any two user cards compare as the same message.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is IMChatMessage) {
            if (type == other.type && type == IMConstants.TYPE_USER_CARD) {
                return true
            }
            if (localId == other.localId) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        return localId.hashCode()
    }

    override fun isMine(myId: String?): Boolean {
        return isToMe(myId) || isFromMe(myId)
    }

    override fun justIgnore(): Boolean {
        return ignoreFlag == true
    }

    /**
     * A user card never updates the contact's last message. With IMData, a system accost sent by
     * me, or a message of type TYPE_SYSTEM_INFO or TYPE_GIFT_AUTO_REQUEST, returns false. For
     * example, type 5 with IMData gives false. Data of any other kind returns true.
     */
    override fun isUpdateContactLastMsg(): Boolean {
        if (type == IMConstants.TYPE_USER_CARD) {
            return false
        } else if (data is IMData) {
            val isFromSystem = (data as IMData).isSystemAccost && app.message.util.isFromMe(this);
            val isIMViewMessage = type == IMConstants.TYPE_SYSTEM_INFO || type == IMConstants.TYPE_GIFT_AUTO_REQUEST
            return !isFromSystem && !isIMViewMessage;
        } else {
            return true
        }
    }

    /**
     * Rules are checked in order. User cards never create a session, and a system-info message
     * lets its IMSysContent decide. A system accost sent by me is also excluded. Everything else
     * returns true.
     */
    override fun needCreateSession(): Boolean {
        if (type == IMConstants.TYPE_USER_CARD) {
            return false
        }
        if (type == IMConstants.TYPE_SYSTEM_INFO && data is IMSysContent) {
            if (!(data as IMSysContent).needCreateSession()) {
                return false
            }
        }
        if (data is IMData) {
            //自己发出的系统搭讪消息不创建session
            val isFromSystem = (data as IMData).isSystemAccost && app.message.util.isFromMe(this);
            if (isFromSystem) {
                return false
            }
        }
        return true
    }

    /**
     * Only STATE_UNREAD messages can count. A system-info message with IMSysContent defers to
     * needAddUnreadNum(), and every other unread message counts.
     */
    override fun needIncreaseUnreadNum(): Boolean {
        if (state == STATE_UNREAD) {
            if (type == IMConstants.TYPE_SYSTEM_INFO && data is IMSysContent) {
                return (data as IMSysContent).needAddUnreadNum()
            }
            return true
        }
        return false;
    }

    override fun isFromMe(myId: String?): Boolean = fromId == myId

    override fun isToMe(myId: String?): Boolean = toId == myId


    /**
     * Compares exact classes, so only a direct PlaceholderChatMessage instance is reported as
     * unknown, not a subclass of it.
     */
    override fun isUnknown() = this::class.java == PlaceholderChatMessage::class.java

    override fun postRefreshAll() {
        // 3：全部刷新
        postValue(3)
    }

    private val observableData = ObservableDataImpl<Int>()
    override val liveData: LiveData<Int>
        get() = observableData.liveData

    override fun observe(owner: LifecycleOwner, observer: Observer<Int?>) {
        observableData.observe(owner, observer)
    }

    override fun observeForever(observer: Observer<Int?>) {
        observableData.observeForever(observer)
    }

    override fun postValue(value: Int) {
        observableData.postValue(value)
    }

    override fun removeObserver(observer: Observer<Int?>) {
        observableData.removeObserver(observer)
    }

    fun notifyUpdateAllUI() {
        postValue(3)
    }

    fun notifyUpdateLabelUI() {
        // 4：标签刷新
        postValue(4)
    }

    fun showOnScreen(): Boolean {
        if (data is IMData) {
            if ((data as IMData).showOnScreen()) {
                return true
            }
        }
        return false
    }

    /**
     * Values of 0 or less leave the field unchanged, so the -1 defaults let a caller pass just one
     * value. For example, updateMediaProgress(uploadProgress = 40) sets only the upload progress.
     * Code 2 is posted in every case.
     */
    fun updateMediaProgress(localProgress: Int = -1, uploadProgress: Int = -1) {
        if (localProgress > 0) {
            sendInfo.mediaLocalProcess = localProgress
        }
        if (uploadProgress > 0) {
            sendInfo.mediaUploadProgress = uploadProgress
        }
        // 2：进度刷新
        postValue(2)
    }

    /**
     * Prints the whole object as JSON through GsonHelper.
     */
    override fun toString(): String {
        return GsonHelper.toJson(this)
    }

    companion object {
        const val STATE_UNKNOWN = 0
        const val STATE_SENDING = 1
        const val STATE_SENT = 2
        const val STATE_UNREAD = 3
        const val STATE_READ = 4
        const val STATE_ERROR = 5
        const val STATE_DELETE = 6
        const val STATE_RECALL = 7

        @JvmStatic
        fun newTextMessage(myId: String, fromId: String, toId: String, sessionType: String, text: IMText): IMChatMessage {
            return IMMessageFactory.newTextMessage(myId, fromId, toId, sessionType, text)
        }

        @JvmStatic
        fun newImageMessage(myId: String, toId: String, sessionType: String, image: IMImage, timeMs: Long = ServerTimer.getInstance().correctTime()): IMChatMessage {
            return IMMessageFactory.newImageMessage(myId, toId, sessionType, image, timeMs)
        }

        @JvmStatic
        fun newMessage(type: Int, myId: String, fromId: String, toId: String, sessionType: String): IMChatMessage {
            return IMMessageFactory.newMessage(type, myId, fromId, toId, sessionType)
        }

        @JvmStatic
        fun newUserCardMessage(myId: String, toId: String, sessionType: String): IMChatMessage {
            return IMMessageFactory.newUserCardMessage(myId, toId, sessionType)
        }

        /**
         * The arguments are joined with no separator before hashing to a lowercase MD5 hex string.
         * As a result, ("ab", "c") and ("a", "bc") produce the same id.
         */
        fun getLocalId(vararg args: String): String {
            val sb = StringBuilder()
            for (i in args) {
                sb.append(i)
            }
            return EncryptUtils.encryptMD5ToString(sb.toString()).lowercase(Locale.ENGLISH)
        }

        /**
         * Returns the other party. With myUserId "u1", toId "u1" and fromId "u2", the result is
         * "u2". If neither id matches, the result is "". If both ids match, the toId branch wins
         * and the result is myUserId itself.
         */
        fun contactId(myUserId: String, toId: String, fromId: String): String {
            return when (myUserId) {
                toId -> fromId
                fromId -> toId
                else -> ""
            }
        }

        fun isSending(state: Int): Boolean {
            return state == STATE_SENDING
        }

        /**
         * STATE_UNKNOWN (0) also counts as a failure. A message whose state was never set, which
         * still holds the default 0, therefore reports itself as failed.
         */
        fun isSendMsgFail(state: Int): Boolean {
            return state == STATE_ERROR || state == STATE_UNKNOWN
        }

        fun isRecall(state: Int): Boolean {
            return state == STATE_RECALL
        }
    }
}
