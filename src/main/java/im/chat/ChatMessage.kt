/*
 * Declares the abstract base for chat messages: the sender and receiver ids, time, state, payload
 * and offline flag, plus an Int value that observers can follow. It also works out the
 * conversation id from the local user's id. Subclasses supply the storage, the copy and delete
 * behaviour, the rules for unread counts, session creation and ignoring messages, and the
 * observation plumbing.
 */
package im.chat

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.livedata.ObservableData
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.im.model.IMData

abstract class ChatMessage(type: Int) : IMBaseMessage(type), ObservableData<Int> {

    //唯一标示
    abstract var localId: String

    abstract var toId: String

    abstract var fromId: String

    abstract var timeMs: Long

    abstract var sessionType: String

    //评论：会话id
    abstract var contactId: String

    abstract var state: Int

    //错误内容
    abstract var errorMsg: String?

    abstract var data: IMData?

    abstract var offlineFlag: OfflineFlag

    open fun isToMe(userId: String?): Boolean {
        return toId == userId
    }

    open fun isFromMe(userId: String?): Boolean {
        return fromId == userId
    }

    /**
     * Uses the non-short-circuit or, so both checks always run. A null userId never matches, since
     * toId and fromId are non-null.
     */
    open fun isMine(userId: String?): Boolean {
        return isToMe(userId) or isFromMe(userId)
    }

    /**
     * Must run before contactId is read for a freshly built message, because contactId is abstract
     * and this is the only place here that fills it.
     */
    fun setMyId(userId: String) {
        contactId = genContactId(userId)
    }

    fun genContactId(myUserId: String): String {
        return genContactId(myUserId, toId, fromId)
    }

    /**
     * Returns the other party's id. For example, with my id "7", toId "7" and fromId "3", the
     * result is "3". When my id matches neither side, the result is "".
     */
    fun genContactId(myUserId: String, toId: String, fromId: String): String {
        return when (myUserId) {
            toId -> {
                fromId
            }
            fromId -> {
                toId
            }
            else -> {
                //传入错误的id
                ""
            }
        }
    }

    // 状态6表示已删除
    fun isDelete(): Boolean = state == 6

    abstract fun postRefreshAll()

    abstract fun copy(message: ChatMessage)

    abstract fun markAsDelete()

    /**
     * 是否是未处理，本地无法处理的消息
     */
    abstract fun isUnknown(): Boolean

    /**
     * 是否更新会话的最后一条消息
     */
    abstract fun isUpdateContactLastMsg(): Boolean

    /**
     * 是否需要提示未读消息
     */
    abstract fun needIncreaseUnreadNum(): Boolean

    abstract fun needCreateSession(): Boolean

    abstract fun justIgnore(): Boolean

    abstract override val liveData: LiveData<Int>

    abstract override fun observe(owner: LifecycleOwner, observer: Observer<Int?>)

    abstract override fun observeForever(observer: Observer<Int?>)

    abstract override fun postValue(value: Int)

    abstract override fun removeObserver(observer: Observer<Int?>)
}
