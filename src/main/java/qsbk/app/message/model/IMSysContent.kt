/*
 * System-info payload that pairs text with optional buttons and integer flags, which decide
 * whether a session is created and whether unread counts grow. Equality looks only at the content
 * and the buttons. showOnScreen reports an exposure event at most once, through a flag that is
 * also serialized.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import analytics2.StatHelper
import com.google.gson.annotations.SerializedName

@Keep
data class IMSysContent(
        @SerializedName("content")
        var content: String?,
        @SerializedName("buttons")
        var buttons: Array<IMSysButton>?,
        @SerializedName("is_create_session")
        var isCreateSession: Int?,
        @SerializedName("is_incr_unread")
        var isIncrUnread: Int?,
        @SerializedName("local_type")
        var localType: Int?,

        /**
         * 是否已经统计过了。
         */
        @SerializedName("_has_stat")
        var hasStat: Boolean = false) : IMData(IMConstants.TYPE_SYSTEM_INFO) {
    /**
     * Flags, localType and hasStat are ignored, so payloads with equal text and equal buttons
     * compare equal; the arrays are compared element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IMSysContent

        if (content != other.content) return false
        if (buttons != null) {
            if (!buttons!!.contentEquals(other.buttons)) return false
        } else if (other.buttons != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = content?.hashCode() ?: 0
        result = 31 * result + (buttons?.contentHashCode() ?: 0)
        return result
    }

    /**
     * 需要创建会话。
     */
    fun needCreateSession(): Boolean {
        // Only the value 1 counts; null or any other number gives false.
        return isCreateSession == 1
    }

    /**
     * 需要增加未读数。
     */
    fun needAddUnreadNum(): Boolean {
        return isIncrUnread == 1
    }

    /**
     * 需要增加未读数并且创建会话。
     */
    fun needCreateSessionAndUnread(): Boolean {
        return needCreateSession() && needAddUnreadNum()
    }

    override fun showOnScreen(): Boolean {
        // A payload restored with _has_stat set to true never reports again. Without buttons, the
        // flag is still set and true is returned, but no event is sent.
        if (hasStat) {
            return false
        }

        hasStat = true
        buttons?.getOrNull(0)?.let {
            StatHelper.onEvent("mobile_im_guide_expose", it.statMap())
        }
        
        return true
    }
}
