/*
 * Shows one chat message as a right-side bubble (sent by the current IM user) or a left-side
 * bubble. Clicks, long clicks, resend and image actions go to listeners held by the owning
 * IMMessageAdapter2. bind must run first: it stores the holder, moves the observer subscription to
 * the new message, then sets visibility, listeners and content. Later change flags from the
 * observed message are posted and redraw only the affected part. Without a holder whose adapter is
 * an IMMessageAdapter2, the user and listeners resolve to null and clicks are dropped.
 */
package qsbk.app.message.widget.item

import app.chat.timestamp.getAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import im.cache.UserCache
import im.chat.ChatMessage
import app.ovo.invite.ImMessageActionListener
import qsbk.app.core.ext.extIsVisible
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.message.IMKit
import qsbk.app.message.R
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMUser
import qsbk.app.message.widget.UserChatView
import qsbk.app.message.widget.recyclerview.multitype.IMMessageAdapter2
import qsbk.app.message.widget.recyclerview.multitype.IMViewHolder2
import qsbk.app.message.widget.recyclerview.multitype.LifeViewHolder
import com.bytedance.applog.tracker.ClickTracker

/**
 * 聊天消息列表项的视图
 */
class IMChatItemLayout : LinearLayout, View.OnClickListener, View.OnLongClickListener ,
    ImMessageActionListener {

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null) : super(context, attr) {
        LayoutInflater.from(context).inflate(R.layout.chat_user_layout, this, true)
    }

    /**
     * The work is posted, and it runs only if the view is still attached and has a message. Flag 1
     * redraws the send state, 3 the content and 4 the labels; any other value, such as 2, is
     * ignored. currentMessage is read when the post runs, so a rebind in between updates the newer
     * message.
     */
    private val observer = Observer<Int?> { flag ->
        post {
            if (isAttachedToWindow && flag != null) {
                val msg = currentMessage
                if (msg != null) {
                    when (flag) {
                        // 发送状态
                        1 -> {
                            updateSendView(msg)
                        }
                        // 消息内容
                        3 -> {
                            updateViewContent(msg)
                        }
                        // 标签
                        4 -> {
                            updateLabelView(msg)
                        }
                    }
                }
            }
        }
    }

    private var currentMessage: IMChatMessage? = null
    private var viewHolder: IMViewHolder2? = null

    /**
     * This is looked up from the holder's adapter on every read. It is null when there is no
     * holder or the adapter is of another type. reSendClickListener below works the same way.
     */
    private val mMe: IMUser?
        get() {
            val adapterData = viewHolder?.let { it.getAdapter() }
            return if (adapterData is IMMessageAdapter2) {
                adapterData.me
            } else {
                null
            }
        }

    private val reSendClickListener: ImMessageActionListener?
        get() {
            val adapterData = viewHolder?.let { it.getAdapter() }
            return if (adapterData is IMMessageAdapter2) {
                adapterData.reSendClickListener
            } else {
                null
            }
        }

    /**
     * The shared observer is removed from the old message only when a different message arrives.
     * Removal has to happen before currentMessage is overwritten, or the old message would keep
     * redrawing this recycled view.
     */
    private fun subscribe(message: IMChatMessage, lifeViewHolder: LifecycleOwner) {
        if (currentMessage != message) {
            //取消订阅旧的对象
            currentMessage?.let { it.removeObserver(observer) }
        }
        currentMessage = message
        currentMessage?.let { it.observe(lifeViewHolder, observer) }

    }


    /**
     * Labels are refreshed on both sides, but only in a container that is currently visible.
     */
    private fun updateLabelView(message: IMChatMessage) {
        val action: (UserChatView) -> Unit = {
            if (it.extIsVisible()) {
                it.updateLabelContent(message)
            }
        }
        updateUserChatView(R.id.right_chat_container, action)
        updateUserChatView(R.id.left_chat_container, action)
    }

    /**
     * Send state is refreshed only in the right container, which shows messages sent by the
     * current user.
     */
    private fun updateSendView(message: IMChatMessage) {
        val action: (UserChatView) -> Unit = { it.updateSendState(message) }
        updateUserChatView(R.id.right_chat_container, action)
    }

    private fun updateViewContent(message: IMChatMessage) {
        val updateUserChatVie: (UserChatView) -> Unit = { it.updateContent(message) }
        updateUserChatView(R.id.right_chat_container, updateUserChatVie)
        updateUserChatView(R.id.left_chat_container, updateUserChatVie)
    }

    /**
     * If a container id is not found, the block is skipped.
     */
    private inline fun updateUserChatView(resId: Int, block: (UserChatView) -> Unit) {
        findViewById<UserChatView>(resId)?.also {
            block(it)
        }
    }

    /**
     * Both sides are hidden first, so a recycled view never keeps the other side visible. Then
     * exactly one side is shown: right when the client's IM user id equals fromId, left otherwise.
     * All listeners are reassigned on every bind.
     */
    private fun updateNormalChat(baseMessage: IMBaseMessage, lifeViewHolder: LifeViewHolder) {
        val message = baseMessage as IMChatMessage
        val left = findViewById<UserChatView>(R.id.left_chat_container)
        val right = findViewById<UserChatView>(R.id.right_chat_container)

        right.visibility = View.GONE
        left.visibility = View.GONE

        left.onMessageClickListener = this
        right.onMessageClickListener = this

        val rightId = R.id.chat_text_right
        findViewById<View>(rightId).setOnLongClickListener(this)
        findViewById<View>(R.id.chat_content_img_right).setOnLongClickListener(this)

        val leftId = R.id.chat_text_left
        findViewById<View>(leftId).setOnLongClickListener(this)
        val leftImgId = R.id.chat_content_img_left
        findViewById<View>(leftImgId).setOnLongClickListener(this)


        if (IMKit.client().imUserId == message.fromId) {
            right.visibility = View.VISIBLE
            right.update(message, mMe)
            // The resend callback reads adapterPosition when it is clicked, not when it is bound,
            // so the position stays correct after items shift.
            right.msgSendStatesView.onReSendClickListener = View.OnClickListener { _ ->
                reSendClickListener?.onReSendClick(lifeViewHolder.adapterPosition)
            }
        } else {
            left.visibility = View.VISIBLE
            // left.update runs only when UserCache returns an entry for the contact id.
            UserCache.get(message.contactId)?.let {
                left.update(message, it)
            }
        }

        findViewById<View>(leftId).setOnClickListener(this)
        findViewById<View>(rightId).setOnClickListener(this)

        findViewById<View>(R.id.chat_content_gift_left).setOnClickListener(this)
        findViewById<View>(R.id.chat_content_gift_right).setOnClickListener(this)

        findViewById<View>(R.id.chat_ovo_invite_left).setOnClickListener(this)


    }

    fun bind(item: IMChatMessage, lifeViewHolder: IMViewHolder2) {
        viewHolder = lifeViewHolder
        subscribe(item, lifeViewHolder)
        updateNormalChat(item, lifeViewHolder)

    }

    /**
     * Passes the clicked view and the bound message to the adapter's item click listener. Nothing
     * happens without a holder, an IMMessageAdapter2, or a bound message.
     */
    override fun onClick(v: View?) {
        ClickTracker.onClick(v)
        val holder = viewHolder
        if (holder != null) {
            val adapterData = holder.getAdapter()
            if (adapterData is IMMessageAdapter2) {
                v?.let { view ->
                    currentMessage?.apply {
                        adapterData.messageItemViewClickListener.invoke(view, this)
                    }
                }
            }
        }

    }

    /**
     * Long clicks are forwarded the same way. Returning false reports the long click as not
     * consumed.
     */
    override fun onLongClick(v: View?): Boolean {
        val adapterData = viewHolder?.let { it.getAdapter() }
        if (adapterData is IMMessageAdapter2) {
            v?.let { view ->
                currentMessage?.apply {
                    adapterData.messageItemViewLongClickListener.invoke(view, this)
                }
            }
        }

        return false
    }

    override fun onImageClick(message: ChatMessage) {
        reSendClickListener?.onImageClick(message)
    }

    /**
     * Returns false when no resend listener can be resolved.
     */
    override fun onReSendClick(position: Int) = reSendClickListener?.onReSendClick(position)
            ?: false
}
