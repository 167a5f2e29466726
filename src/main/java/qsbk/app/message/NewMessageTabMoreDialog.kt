/*
 * Shows a full-width dialog pinned to the bottom of the screen with three actions: delete all
 * chats, mark all unread as read, and cancel. initViews makes the dialog itself the click handler
 * for the three text views, and onClick sends each tap to the optional MoreClickListener. The
 * dialog closes after a tap unless that listener returns true. Cancel closes it in every case.
 */
package qsbk.app.message

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import qsbk.app.core.widget.dialog.BaseDialogFragment
import com.bytedance.applog.tracker.ClickTracker

class NewMessageTabMoreDialog : BaseDialogFragment(), View.OnClickListener{

    /**
     * Stays null until setOnMoreClickListener is called; while null, the delete and clear taps
     * just close the dialog.
     */
    private var mOnMoreClickListener: MoreClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.new_message_tab_more_dialog
    }

    override fun bindView(view: View) {
    }

    override fun initViews(view: View?) {

        // If the view is null or an id is absent from the layout, that row gets no handler.
        view?.findViewById<TextView>(R.id.tv_delete_all_chat)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_clear_all_unread)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(this)
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getHeightLayout(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getWidthLayout(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }
    interface MoreClickListener {
        /**
         * 删除所有聊天会话 点击
         *
         * @return 返回true 拦截 不走默认消失弹窗
         */
        fun onDeleteAllChatClick(): Boolean

        /***
         * 清除所有未读 点击监听
         *
         * @return 返回true 拦截 不走默认消失弹窗
         */
        fun onClearAllUnreadClick(): Boolean
    }

    override fun onClick(v: View?) {
        // Reports the tap to ClickTracker before handling it.
        ClickTracker.onClick(v)
        val viewId = v?.id
        if (viewId == R.id.tv_delete_all_chat) {
            // 删除所有
            if (mOnMoreClickListener?.onDeleteAllChatClick() != true) {
                dismiss()
            }
        } else if (viewId == R.id.tv_clear_all_unread) {
            // 全部已读
            if (mOnMoreClickListener?.onClearAllUnreadClick() != true) {
                dismiss()
            }
        } else if (viewId == R.id.tv_cancel) {
            dismiss()
        }
    }

    /**
     * Returns this so the call can be chained onto newInstance().
     */
    fun setOnMoreClickListener(onMoreClickListener: MoreClickListener?): NewMessageTabMoreDialog {
        mOnMoreClickListener = onMoreClickListener
        return this
    }

    companion object{
        @JvmStatic
        fun newInstance(): NewMessageTabMoreDialog {
            return NewMessageTabMoreDialog()
        }

        const val TAG: String = "NewMessageTabMoreDialog"
    }
}
