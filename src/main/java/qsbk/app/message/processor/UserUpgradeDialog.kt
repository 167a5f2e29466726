/*
 * Shows a level-up dialog built from an IMUserUpgradeBean carried in fragment arguments. of packs
 * the bean, and initViews reads it back to set the icon and a description with the level and name
 * coloured. The button opens the bean's deeplink and then dismisses the dialog. Calling show
 * records an exposure stat, and the button records a click stat.
 */
package qsbk.app.message.processor

import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.StringUtils
import app.core.ext.getDp
import app.core.ext.toColorInt
import qsbk.app.core.widget.dialog.BaseDialogFragment
import qsbk.app.core.widget.viewhelper.ViewHelper
import qsbk.app.message.R
import qsbk.app.message.model.IMUserUpgradeBean
import com.alibaba.android.arouter.launcher.ARouter
import app.gamestat.LiveStats
import com.bytedance.applog.tracker.ClickTracker

/**
 * 用户等级提升弹窗
 */
class UserUpgradeDialog : BaseDialogFragment(), View.OnClickListener {

    companion object {
        private const val FRAG_TAG = "UserUpgradeDialog"
        private const val KEY_DATA = "key_data"

        /**
         * Keeping the bean in arguments rather than a field lets it survive the fragment being
         * recreated.
         */
        fun of(data: IMUserUpgradeBean): UserUpgradeDialog {
            return UserUpgradeDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_DATA, data)
                }
            }
        }
    }

    private val vh by lazy { ViewHelper.of(this) }
    /**
     * Null when arguments are missing or hold another type, and then both initViews and go return
     * early.
     */
    private val mData: IMUserUpgradeBean? by lazy {
        arguments?.getParcelable(KEY_DATA) as? IMUserUpgradeBean
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_user_upgrade
    }

    override fun getWidthLayout(): Int {
        return getDp(234)
    }

    override fun getHeightLayout(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun initViews(view: View) {
        val data = mData ?: return
        vh.setImageUri(R.id.iv_upgrade_icon, data.picUrl)
        val strLv = data.level.toString()
        val strName = data.name
        val fmt = StringUtils.format(getString(R.string.user_upgrade_desc), strLv, strName)
        val spb = SpannableStringBuilder(fmt)
        val focusColor = ForegroundColorSpan("#FF258F".toColorInt())
        // indexOf finds the first match, e.g. level 12 colours just those two characters. A miss
        // returns -1 and leaves the text uncoloured.
        val lvIndex = fmt.indexOf(strLv)
        if (lvIndex != -1) {
            spb.setSpan(focusColor, lvIndex, lvIndex + strLv.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // A second span object is needed, because setting the same instance again on one Spannable
        // moves it instead of adding another.
        val nameFocusColor = ForegroundColorSpan("#FF258F".toColorInt())
        val nameIndex = fmt.indexOf(strName)
        if (nameIndex != -1) {
            spb.setSpan(nameFocusColor, nameIndex, nameIndex + strName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        vh.setText(R.id.tv_upgrade_desc, spb)
        (vh.getView(R.id.btn_go) as Button).setOnClickListener(this)
    }

    private fun go() {
        val data = mData ?: return
        LiveStats.UserUpgradeStats.statMobileUserUpgradeClick()
        // The click stat is recorded first, then the deeplink string is parsed and handed to
        // ARouter to navigate.
        ARouter.getInstance().build(Uri.parse(data.deeplink)).navigation()
    }

    override fun onClick(v: View?) {
        ClickTracker.onClick(v)
        // Every click is tracked, but only the go button navigates and dismisses.
        if (v?.id == R.id.btn_go) {
            go()
            dismiss()
        }
    }

    /**
     * The exposure stat is recorded on each call, after the base show with the fixed tag.
     */
    override fun show(activity: FragmentActivity) {
        super.show(activity, FRAG_TAG)
        LiveStats.UserUpgradeStats.statMobileUserUpgradeExpose()
    }

}
