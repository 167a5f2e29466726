/*
 * Shows one message summary at a time in a TextSwitcher and rotates through the bound list on a
 * timer. bindMessages replaces the list, resets to the first entry and shows it, and
 * onFragmentVisibleChange starts or stops the rotation. The rotation runs only while the page is
 * visible and more than one message is bound. The single Runnable next is the only timer, so every
 * entry point removes it before posting it again.
 */
package qsbk.app.remix.ui.widget.im

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextSwitcher
import android.widget.TextView
import app.message.util.extGetMessageSummary
import com.alibaba.android.arouter.launcher.ARouter
import im.chat.ChatMessage

/**
 * A one-line bar over the 1v1 list that cycles through the latest unread message of each
 * conversation (every 3 s while its page is visible); a tap opens that conversation. Hidden when
 * nothing is unread.
 */
class IMViewSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextSwitcher(context, attrs) {

    private var messages: List<ChatMessage> = emptyList()
    private var index = 0
    private var visibleToUser = false
    private val next = Runnable { showNext(true) }

    init {
        setFactory {
            TextView(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }
        }
        setOnClickListener {
            // getOrNull keeps a tap on an empty list from throwing; the tap opens the conversation
            // of the message shown now.
            messages.getOrNull(index)?.let {
                ARouter.getInstance().build("/im/session")
                    .withString("sessionId", it.contactId)
                    .withString("from", "1v1")
                    .navigation(context)
            }
        }
        visibility = View.GONE
    }

    fun bindMessages(list: List<ChatMessage>?) {
        messages = list ?: emptyList()
        index = 0
        visibility = if (messages.isEmpty()) View.GONE else View.VISIBLE
        showNext(false)
    }

    fun onFragmentVisibleChange(visible: Boolean) {
        visibleToUser = visible
        // Removing first keeps repeated visibility calls from stacking two timers.
        removeCallbacks(next)
        if (visible && messages.size > 1) postDelayed(next, INTERVAL)
    }

    private fun showNext(advance: Boolean) {
        removeCallbacks(next)
        if (messages.isEmpty()) return
        // Wraps around: with three messages, index 2 advances to 0.
        if (advance) index = (index + 1) % messages.size
        setText(messages[index].extGetMessageSummary())
        // Posting itself again keeps the loop going until the page is hidden, the view is detached
        // or only one message is left.
        if (visibleToUser && messages.size > 1) postDelayed(next, INTERVAL)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val INTERVAL = 3000L
    }
}
