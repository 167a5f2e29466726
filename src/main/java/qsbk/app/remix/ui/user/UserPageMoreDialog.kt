/*
 * Shows a full-width action sheet at the bottom of the screen for a user page, with report, add or
 * remove from blacklist, an optional cancel-follow row, and cancel. newInstance stores the block
 * and follow flags in the fragment arguments. initViews attaches click handlers and caches the
 * blacklist label, and bindView then sets that label's text and reveals the follow row. Each
 * action click is passed to the optional listener, and the dialog closes itself unless the
 * listener returns true.
 */
package qsbk.app.remix.ui.user

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import qsbk.app.core.widget.dialog.BaseDialogFragment
import qsbk.app.remix.R
import com.bytedance.applog.tracker.ClickTracker

class UserPageMoreDialog : BaseDialogFragment(), View.OnClickListener {

    private var mOnMoreClickListener: OnMoreClickListener? = null

    /**
     * Read on first use; it is false when there are no arguments or the key is absent.
     */
    private val isBlock by lazy { arguments?.getBoolean("is_block")?: false }
    private var tvBlacklist: TextView? = null

    private val isFollow by lazy { arguments?.getBoolean("is_follow")?: false }

    interface OnMoreClickListener {
        fun onReportClick(): Boolean
        fun onBlacklistClick(isBlack: Boolean): Boolean
        fun onFollowClick(isFollow: Boolean): Boolean
    }

    override fun bindView(v: View?) {
        // tvBlacklist is assigned in initViews, so this text is only set when initViews has
        // already run.
        if (isBlock) {
            tvBlacklist?.setText(R.string.blacklist_delete)
        } else {
            tvBlacklist?.setText(R.string.blacklist_add)
        }
        // The follow row is only ever made visible, and only with cancel-follow text. When not
        // following, its layout visibility is left untouched and it gets no click listener.
        if (isFollow) {
            v?.findViewById<TextView>(R.id.tv_follow)?.apply {
                visibility = View.VISIBLE
                setOnClickListener(this@UserPageMoreDialog)
                setText(R.string.user_follow_cancel)
            }
            v?.findViewById<View>(R.id.line_follow)?.apply {
                visibility = View.VISIBLE
            }
        }
    }

    override fun initViews(v: View?) {
        v?.findViewById<TextView>(R.id.tv_report)?.setOnClickListener(this)
        v?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(this)
        tvBlacklist = v?.findViewById(R.id.tv_blacklist)
        tvBlacklist?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        ClickTracker.onClick(v)
        when (v?.id) {
            R.id.tv_report -> {
                // A listener returning true keeps the sheet open. A missing listener or a false
                // result closes it.
                if (mOnMoreClickListener?.onReportClick() != true) dismiss()
            }

            R.id.tv_blacklist -> {
                // Passes the current block state so the listener can choose between adding and
                // removing.
                if (mOnMoreClickListener?.onBlacklistClick(isBlock) != true) dismiss()
            }

            R.id.tv_follow -> {
                if (mOnMoreClickListener?.onFollowClick(isFollow) != true) dismiss()
            }

            R.id.tv_cancel -> dismiss()
        }
    }

    /**
     * Returns this so it can be chained after newInstance. The listener is a plain field and is
     * not stored in the arguments, so a recreated fragment has none, and each action just
     * dismisses.
     */
    fun setOnMoreClickListener(listener: OnMoreClickListener?): UserPageMoreDialog {
        this.mOnMoreClickListener = listener
        return this
    }

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getHeightLayout(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getLayoutId(): Int = R.layout.dialog_user_page_more_operator

    override fun getWidthLayout(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    companion object {
        const val TAG = "UserPageMoreDialog"

        /**
         * @param isBlock 是否是黑名单用户
         */
        @JvmStatic
        fun newInstance(isBlock: Boolean, isFollow: Boolean): UserPageMoreDialog {
            val dialog = UserPageMoreDialog()
            val arguments = Bundle()
            arguments.putBoolean("is_block", isBlock)
            arguments.putBoolean("is_follow", isFollow)
            dialog.arguments = arguments
            return dialog
        }
    }
}
