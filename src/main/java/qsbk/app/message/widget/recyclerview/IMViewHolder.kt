/*
 * Binds a chat message to a recycler row and redraws the row's chat containers when that message
 * reports a change. subscribe swaps the observed message and passes this holder as both owner and
 * observer, so the holder's own lifecycle governs the subscription. onChanged defers work to the
 * view's message queue and chooses which parts to refresh from the flag value. When the row
 * attaches to the window, an eligible message is handed to the client as an insert action.
 */
package qsbk.app.message.widget.recyclerview

import android.view.View
import androidx.annotation.IdRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import im.chat.ChatMessage
import app.im.action.InsertMessageAction
import qsbk.app.core.ext.extIsVisible
import qsbk.app.message.IMKit
import qsbk.app.message.R
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.widget.UserChatView

/**
 * des: 聊天ViewHolder
 *
 */
open class IMViewHolder(view: View) : LifecycleViewHolder(view), Observer<Int?> {


    /**
     * Message last given to subscribe; while null, content and state refreshes do nothing, and
     * label refreshes pass null through.
     */
    private var currentMessage: ChatMessage? = null

    /**
     * 更新标签内容
     */
    private fun updateLabelView() {
        // Both containers are tried, and each is updated only when visible.
        updateUserChatView(R.id.right_chat_container) {
            if (it.extIsVisible()) {
                it.updateLabelContent(currentMessage)
            }
        }
        updateUserChatView(R.id.left_chat_container) {
            if (it.extIsVisible()) {
                it.updateLabelContent(currentMessage)
            }
        }
    }

    /**
     * 更新  发送状态
     */
    private fun updateStateView() {
        // Send state is refreshed only in the right container; the left one is never touched here.
        updateUserChatView(R.id.right_chat_container) { view ->
            currentMessage?.let {
                view.updateSendState(it)
            }
        }
    }

    /**
     * 找到根视图后执行 block
     */
    private fun updateUserChatView(@IdRes id: Int, block: (UserChatView) -> Unit) {
        //通过id 来找到根布局
        val view = getView<UserChatView>(id)
        // If no view is found for the id, the block is skipped.
        view?.apply {
            block(this)
        }
    }

    /**
     * 更新view 内容
     */
    private fun updateViewContent() {
        updateUserChatView(R.id.right_chat_container) { view ->
            currentMessage?.let {
                view.updateContent(it)
            }
        }
        updateUserChatView(R.id.left_chat_container) { view ->
            currentMessage?.let {
                view.updateContent(it)
            }
        }
    }

    /**
     * 显示在屏幕上
     */
    fun onShowOnScreen() {
        // A null message fails the type check, so nothing launches; the action is sent only when
        // showOnScreen returns true.
        currentMessage.let {
            if (it is IMChatMessage && it.showOnScreen()) {
                IMKit.client().launchAct(InsertMessageAction(it))
            }
        }
    }

    override fun onViewAttachedToWindow() {
        // super moves the lifecycle to STARTED before the screen check runs.
        super.onViewAttachedToWindow()
        onShowOnScreen()
    }

    fun subscribe(bean: IMChatMessage) {
        // The old message is unobserved only when a different message arrives.
        if (currentMessage != bean) {
            if (currentMessage is IMChatMessage) {
                (currentMessage as IMChatMessage).removeObserver(this)
            }
        }
        bean.observe(this, this)
        currentMessage = bean
    }

    /**
     * Flag 1 refreshes send state, 3 refreshes content, state and labels in that order, and 4
     * refreshes labels; null or any other value does nothing.
     */
    override fun onChanged(flag: Int?) {
        //主线程刷新
        itemView.post {
            // Checked when the posted block runs, so a row detached (STOPPED) in between skips the
            // refresh.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                when (flag) {
                    1 -> {
                        updateStateView()
                    }
                    3 -> {
                        updateViewContent()
                        updateStateView()
                        updateLabelView()
                    }
                    4 -> {
                        updateLabelView()
                    }
                }
            }
        }
    }
}
