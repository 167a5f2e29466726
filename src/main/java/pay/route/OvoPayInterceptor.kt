/*
 * Intercepts navigation to the OVO recharge route while an activity is in front, asks the server
 * for the balance state, and then either diverts to a first-charge deeplink or lets the navigation
 * continue. Other routes, a failed request and no first charge all call onContinue, and the
 * first-charge case calls onInterrupt before it opens the deeplink.
 */
package pay.route

import android.content.Context
import android.net.Uri
import app.config.RemixLogger
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.blankj.utilcode.util.ActivityUtils
import com.alibaba.android.arouter.launcher.ARouter
import net.RequestBuilder

/**
 * 拦截并检查是否首充，ovo充值处理跳转充值
 */
@Interceptor(priority = 7)
class OvoPayInterceptor : IInterceptor {

    companion object {
        private const val TAG = "OvoPayInterceptor"
    }

    override fun init(context: Context?) {
        RemixLogger.d(TAG, "ARouter init ovo pay interceptor")
    }

    /**
     * Either check skips the balance request: a different path, a null postcard or no top activity
     * continues at once.
     */
    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        // 不是充值路由或没有前台页面，直接放行
        if (postcard?.path != "/pay/ovo" || ActivityUtils.getTopActivity() == null) {
            callback?.onContinue(postcard)
            return
        }
        RemixLogger.d(TAG, "intercept ovo pay")
        // 检查余额并拦截
        RequestBuilder.get("https://service.example/user/balance")
            .tag("request_balance").silent()
            .onSuccess { json ->
                val first =
                    json.optBoolean("first_charge_1v1") // 表示是否需要首充，false：不需要，true：需要
                val firstDeeplink =
                    json.optString("first_charge_1v1_deeplink") // 表示直接跳转到首充的链接，如果为空字符串，则跳转到普通充值
                // Both conditions are needed; for example, first set to true with an empty
                // deeplink still continues to the ordinary recharge page.
                if (first && (firstDeeplink != null && firstDeeplink.isNotEmpty())) {
                    // 需要首充，跳转deeplink
                    callback!!.onInterrupt(Exception("先进行首充充值"))
                    // The pending navigation is interrupted before the deeplink opens, and a
                    // failure to open the deeplink is only printed, not reported through the
                    // callback.
                    try {
                        ARouter.getInstance().build(Uri.parse(firstDeeplink)).navigation()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // 不需要首充
                    callback?.onContinue(postcard)
                }
            }.onFailed { _, _ ->
                // 请求失败默认直接放行
                callback?.onContinue(postcard)
            }.request()
    }
}
