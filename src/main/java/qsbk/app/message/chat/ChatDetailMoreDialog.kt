/*
 * Shows a full-width sheet of chat actions anchored to the bottom of the screen (clear history,
 * add or remove from blacklist, report, follow, cancel) and passes each tap to a
 * MoreClickListener. newInstance packs the blacklist and follow flags into the arguments Bundle,
 * and the lazy properties read them back. initViews wires the click handlers, and bindView sets
 * the blacklist label and shows the follow row. The listener's Boolean return decides whether the
 * dialog stays open after an action.
 */
package qsbk.app.message.chat

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import qsbk.app.core.widget.dialog.BaseDialogFragment
import qsbk.app.message.R
import com.bytedance.applog.tracker.ClickTracker

/**
 * 单聊界面更多对话框
 *
 */
class ChatDetailMoreDialog : BaseDialogFragment(), View.OnClickListener {
    /**
     * 更多点击事件监听
     */
    interface MoreClickListener {
        /**
         * 清空聊天记录
         * @return true-可继续弹窗
         */
        fun onClearClick(): Boolean
        /**
         * 添加/取消黑名单
         * @param isBlack 是否是黑名单 true-黑名单 false-非黑名单
         * @return true-可继续弹窗
         */
        fun onBlacklistClick(isBlack: Boolean): Boolean
        /**
         * 举报
         * @return true-可继续弹窗
         */
        fun onReportClick(): Boolean

        /**
         * 关注、取消关注
         * @param isFollow 是否关注 true-已关注 false-未关注
         */
        fun onFollowClick(isFollow: Boolean) : Boolean
    }

    /**
     * Read once, on first access; if the dialog was built without arguments, both flags fall back
     * to false.
     */
    private val isBlock: Boolean by lazy {
        arguments?.getBoolean(KEY_IS_BLOCK) ?: false
    }

    private val isFollow: Boolean by lazy {
        arguments?.getBoolean(KEY_IS_FOLLOW) ?: false
    }

    override fun getWidthLayout(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getHeightLayout(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutId(): Int = R.layout.chat_detail_more_dialog

    /**
     * Set in initViews and read in bindView; if bindView ran first, the label would keep its
     * layout text.
     */
    private var tvBlacklist: TextView? = null

    /**
     * Kept only as a field and not in the arguments Bundle, so a dialog recreated by the system
     * has no listener until it is set again, and every action then just dismisses.
     */
    private var mOnMoreClickListener: MoreClickListener? = null

    companion object {
        const val TAG = "UserPageMoreDialog"

        private const val KEY_IS_BLOCK = "is_block"

        private const val KEY_IS_FOLLOW = "is_follow"

        /**
         * 构建对话框
         * @param isBlock 是否已加入黑名单
         * @param isFollow 是否已关注
         */
        @JvmStatic
        fun newInstance(isBlock: Boolean, isFollow:Boolean): ChatDetailMoreDialog {
            val chatDetailMoreDialog = ChatDetailMoreDialog()
            val args = Bundle()
            args.putBoolean(KEY_IS_BLOCK, isBlock)
            args.putBoolean(KEY_IS_FOLLOW, isFollow)
            chatDetailMoreDialog.arguments = args
            return chatDetailMoreDialog
        }
    }

    override fun initViews(root: View?) {
        root?.findViewById<TextView>(R.id.tv_clear_chat_record)?.setOnClickListener(this)
        root?.findViewById<TextView>(R.id.tv_report)?.setOnClickListener(this)
        root?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(this)
        tvBlacklist = root?.findViewById(R.id.tv_blacklist)
        tvBlacklist?.setOnClickListener(this)
    }

    override fun bindView(root: View?) {
        // The label follows the flag passed to newInstance: true shows the remove-from-blacklist
        // text, false shows the add text.
        if (isBlock) tvBlacklist?.setText(R.string.blacklist_delete)
        else tvBlacklist?.setText(R.string.blacklist_add)

        // The follow entry and its divider are made visible and clickable only when isFollow is
        // true; otherwise tv_follow gets no click listener here.
        if (isFollow) {
            val tvFollow = root?.findViewById<TextView>(R.id.tv_follow)
            val lineFollow : View? = root?.findViewById(R.id.line_follow)

            tvFollow?.setVisibility(View.VISIBLE)
            tvFollow?.setOnClickListener(this@ChatDetailMoreDialog)
            lineFollow?.setVisibility(View.VISIBLE)
        }

    }

    override fun onClick(v: View?) {
        ClickTracker.onClick(v)

        val id = v?.id
        when (id) {
            R.id.tv_clear_chat_record -> {
                // The `!= true` check covers both a false return and a missing listener, so the
                // dialog closes unless a listener explicitly returns true.
                if (mOnMoreClickListener?.onClearClick() != true) dismiss()
            }
            R.id.tv_blacklist -> {
                // Passes the current state, not the new one: true means the user is blacklisted
                // now.
                if (mOnMoreClickListener?.onBlacklistClick(isBlock) != true) dismiss()
            }
            R.id.tv_report -> {
                if (mOnMoreClickListener?.onReportClick() != true) dismiss()
            }

            R.id.tv_follow -> {
                if (mOnMoreClickListener?.onFollowClick(isFollow) != true) dismiss()
            }
            R.id.tv_cancel -> {
                dismiss()
            }
        }
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setOnMoreClickListener(listener: MoreClickListener?): ChatDetailMoreDialog {
        mOnMoreClickListener = listener
        return this
    }
}
