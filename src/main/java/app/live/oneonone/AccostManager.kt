/*
 * Sends the accost request and the two requests that turn message receiving on or off, and prompts
 * the user to turn those settings on. A successful accost updates AccostTracker, FreeCardCache and
 * the event stats. It then opens AccostTriggerTipsDialog when either AccountStore flag is off, and
 * that dialog's buttons call back into the two update methods.
 */
package app.live.oneonone

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.config.AccountStore
import app.config.AppServices
import app.config.TextFormat
import app.config.ToastUtils2
import net.RequestBuilder
import net.RequestBuilder.OnFailedListener
import net.RequestBuilder.OnSuccessListener
import ovo.OvoUtils
import qsbk.app.core.model.Ovo
import qsbk.app.core.pay.PayDialogProvider
import qsbk.app.core.ui.base.BaseActivity
import qsbk.app.ovo.OvoHelper
import qsbk.app.ovo.R
import com.alibaba.android.arouter.launcher.ARouter

object AccostManager {

    /**
     * 生成搭讪请求
     */
    fun generateAccostRequest(
        owner: LifecycleOwner?,
        position: Int,
        ovo: Ovo,
        from: String,
        successListener: OnSuccessListener?,
        failedListener: OnFailedListener?,
        activity: FragmentActivity,
        statPosition: Int
    ): RequestBuilder {
        // The builder is returned without being sent, so the caller must issue the request. The
        // caller's listeners run before the toasts and stats below.
        return RequestBuilder.post("https://api.example/im/hit_on")
            .silent()
            .lifecycle(owner)
            .tag("accost")
            .param("to_source_id", ovo.originIdStr)
            .param("to_source", ovo.originStr)
            .onSuccess {
                successListener?.call(it)
                ToastUtils2.Short(TextFormat.format("%s成功", OvoUtils.getOvoAccostText()))
                AccostTracker.addAccosted(ovo)
                // The click stat records the cost type the server returned, not one worked out
                // locally.
                val cost_type = it.optInt("cost_type")
                OvoEventStats.statAccostClick(from, position, ovo.author, cost_type, null)
                // The remaining card total goes under the same key FreeCardCache uses for accost
                // counts, so later getAccostCount calls prefer it over the count carried by an
                // Ovo.
                FreeCardCache.cache("free_card_accost", it.optInt("card_total"))
                if (!AccountStore.imAccostOn || !AccountStore.imActiveOn) {
                    showTriggerTipsDialog(activity, true)
                }
            }
            .onFailed { code, errorMsg ->
                failedListener?.call(code, errorMsg)
                // Code -8 opens the pay dialog with the low-balance hint and a charge button; any
                // other failure only shows the server message.
                if (code == -8) {
                    val message = AppServices.getString(R.string.live_balance_not_sufficient_hint)
                    val positive = AppServices.getString(
                        R.string.live_charge)
                    val payDialogProvider =
                        ARouter.getInstance().navigation(PayDialogProvider::class.java)
                    payDialogProvider.show(activity, from, statPosition, message, positive)
                } else {
                    ToastUtils2.Short(errorMsg)
                }
                // Failure stat type is 3 for an anchor, otherwise 2 if this Ovo can be accosted
                // free, else 1; for example, a non-anchor with canFree true records 2.
                val type = if (OvoHelper.isAnchor()) {
                    3
                } else if (ovo.canFree) {
                    2
                } else {
                    1
                }
                OvoEventStats.statAccostClick(from, position, ovo.author, type, errorMsg)
            }
    }

    fun showTriggerTipsDialog(activity: FragmentActivity, isAccost: Boolean) {
        val builder = AccostTriggerTipsDialog(
            isAccost, activity, R.style.SimpleDialog).also {
            it.title("温馨提示")
            it.message("打开消息接收设置, 对方才可回复你哦")
            it.positiveAction("马上开启")
            it.negativeAction("暂不开启")
            it.setCancelable(false)
        }
        // The stat is recorded only when the dialog was actually shown.
        if (AppServices.showDialogFragment(activity, builder, "accost_im_trigger")) {
            OvoEventStats.statMessageTriggerTipsDialog(isAccost)
        }
    }

    fun updateAcceptAccostTrigger(
        activity: FragmentActivity,
        on: Boolean,
        failedListener: OnFailedListener? = null
    ) {
        RequestBuilder.post("https://api.example/v1/onematch/user/trigger/op")
            .lifecycle(activity)
            .param("say_hi_on", if (on) "1" else "0")
            // say_hi_on=1/0 ,是否接受消息
            .tag("im_trigger_accost")
            .onPreExecute {
                // The saving dialog is shown and hidden only for BaseActivity hosts; other
                // activities get no progress UI.
                if (activity is BaseActivity)
                    activity.showSavingDialog()
            }
            .onSuccess {
                // The flag is written only on success, so a failed request leaves AccountStore at
                // the last value the server accepted.
                AccountStore.imAccostOn = on
            }
            .onFailed(failedListener)
            .onFinished {
                if (activity is BaseActivity)
                    activity.hideSavingDialog()
            }
            .request()
    }

    fun updateAcceptStrangerMsgTrigger(
        activity: FragmentActivity,
        on: Boolean,
        failedListener: OnFailedListener? = null
    ) {
        RequestBuilder.post("https://api.example/im/trigger/op")
            .lifecycle(activity)
            .param("type", "1")
            .param("val", if (on) "1" else "0")
            .tag("im_trigger_active")
            .onSuccess {
                // This request shows no saving dialog, and only the flag write happens on success.
                AccountStore.imActiveOn = on
            }
            .onFailed(failedListener)
            .request()
    }
}
