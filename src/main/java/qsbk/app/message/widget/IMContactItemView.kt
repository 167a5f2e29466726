/*
 * Builds one conversation-list row in code and fills it from a SessionItem. bind stores the item,
 * takes the name and avatar from UserCache and fetches user info on a cache miss, then sets the
 * summary, time and unread count. A click uses the stored item to open the session screen through
 * ARouter.
 */
package qsbk.app.message.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.core.ext.getDp
import app.core.ext.load
import app.im3.UserInfoFetcher
import app.message.util.extGetMessageSummary
import app.message.util.extTimeFormatInMilliSeconds
import app.message.util.unreadNum
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import im.cache.UserCache
import im.chat.SessionItem
import qsbk.app.message.IMKit
import qsbk.app.message.model.IMContact

/** One row of the conversation list: avatar, name, last message, time and unread count; a click opens the chat. */
class IMContactItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val avatar = SimpleDraweeView(context)
    private val name = TextView(context).apply { setSingleLine(); ellipsize = TextUtils.TruncateAt.END; textSize = 15f }
    private val summary = TextView(context).apply { setSingleLine(); ellipsize = TextUtils.TruncateAt.END; textSize = 13f }
    private val time = TextView(context).apply { textSize = 11f }
    private val unread = TextView(context).apply { textSize = 11f }
    /**
     * Null until bind, so a click before binding opens nothing.
     */
    private var item: SessionItem<*, *>? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(getDp(16), getDp(10), getDp(16), getDp(10))
        avatar.hierarchy.roundingParams = RoundingParams.asCircle()
        addView(avatar, LayoutParams(getDp(48), getDp(48)))
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(name)
            addView(summary)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { leftMargin = getDp(12) })
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.END
            addView(time)
            addView(unread)
        })
        setOnClickListener { open() }
    }

    fun bind(sessionItem: SessionItem<*, *>) {
        item = sessionItem
        val contactId = sessionItem.contact.contactId
        val user = UserCache.get(contactId)
        // On a cache miss the name shows the contactId and the avatar loads with no icon; this
        // view does not bind again when the fetch completes.
        if (user == null) UserInfoFetcher.fetch(contactId)
        name.text = user?.name ?: contactId
        load(avatar, user?.icon)
        summary.text = sessionItem.message?.extGetMessageSummary() ?: ""
        // A timestamp of 0 or less leaves the time blank.
        time.text = if (sessionItem.timeStamp > 0) extTimeFormatInMilliSeconds(sessionItem.timeStamp) else ""
        val count = IMKit.client().getSessionUnreadNum(contactId)
        // Blank when there are no unread messages; otherwise unreadNum formats the count.
        unread.text = if (count > 0) unreadNum(count) else ""
    }

    private fun open() {
        val session = item ?: return
        ARouter.getInstance().build("/im/session")
            .withString("sessionId", session.contact.contactId)
            .withParcelable("contact", session.contact as? IMContact)
            .withString("from", "私聊")
            .navigation(context)
    }
}
