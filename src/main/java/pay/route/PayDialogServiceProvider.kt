/*
 * Shows the low-balance recharge dialog as a router service. display looks the provider up by
 * interface, show builds a full-screen dialog with message, recharge and cancel buttons, and
 * PayDialogAction logs each button press, with the recharge button also starting payment.
 */
package pay.route

import android.content.Context
import androidx.fragment.app.FragmentActivity
import account.UserHelper
import app.config.AppServices
import app.config.RemixLogger
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import pay.stat.PayStat
import qsbk.app.core.pay.PayDialogProvider
import qsbk.app.core.widget.dialog.DialogBuilder
import qsbk.app.core.widget.dialog.DialogFragment
import qsbk.app.pay.R

/**
 * Pay余额不足弹窗
 */
@Route(path = "/pay/service/paydialog")
class PayDialogServiceProvider : PayDialogProvider {

    override fun init(context: Context?) {
        RemixLogger.d("OvoInviteServiceProvider", "init() called")
    }

    override fun show(
        activity: FragmentActivity,
        from: String,
        reqCode: Int,
        message: String,
        positive: String
    ) {
        val styleRes = R.style.SimpleDialog_Fullscreen
        AppServices.showDialogFragment(
            activity,
            PayDialogAction(activity, from, reqCode, styleRes)
                .message(message)
                .positiveAction(positive)
                .negativeAction(activity.getString(R.string.setting_cancel)),
            "pay_dialog"
        )
    }

    companion object {


        /**
         * 显示支付弹窗
         */
        @JvmStatic
        @JvmOverloads
        fun display(
            activity: FragmentActivity,
            from: String,
            reqCode: Int = 0,
            message: String = AppServices.getString(R.string.pay_balance_not_sufficient_hint),
            positive: String = AppServices.getString(R.string.pay_charge),
        ): Boolean {
            // The provider is resolved through the router on every call, so display shows nothing
            // and returns false when no PayDialogProvider is registered.
            val provider = ARouter.getInstance().navigation(PayDialogProvider::class.java)
            if (provider != null) {
                provider.show(activity, from, reqCode, message, positive)
                return true
            }
            return false
        }
    }

    /**
     * 支付弹窗配置
     */
    class PayDialogAction(
        private val activity: FragmentActivity,
        private val from: String,
        private val reqCode: Int,
        styleRes: Int,
    ) :
        DialogBuilder.Builder(styleRes) {
        override fun onNegativeActionClicked(fragment: DialogFragment) {
            super.onNegativeActionClicked(fragment)
            PayStat.statPayDialogBtnClick(false, from)
        }

        /**
         * The base handler runs first, then payment starts with the caller's request code and the
         * click is logged as positive; the cancel button only logs.
         */
        override fun onPositiveActionClicked(fragment: DialogFragment) {
            super.onPositiveActionClicked(fragment)
            UserHelper.get().toPay(activity, from, reqCode)
            PayStat.statPayDialogBtnClick(true, from)
        }
    }
}
