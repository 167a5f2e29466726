/*
 * Intercepts ARouter navigation to "/home/tab" and, when LaunchConfigHelper.canUpdateIgnoreResult
 * returns false, sends it to "/home/tabvalid" instead. Every other route, and the home tab when
 * the check passes, continues unchanged.
 */
package app.arouter.service

import android.content.Context
import app.config.RemixLogger
import app.helper.AppHelper
import app.live.starter.LaunchConfigHelper
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor

@Interceptor(priority = 2)
class HomeTabInterceptor : IInterceptor {

    /**
     * Assigned in init and read in process for the launch config check.
     */
    private lateinit var context: Context

    override fun init(context: Context) {
        this.context = context
        RemixLogger.d("MainInterceptor", "init() called")
    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        if ("/home/tab" == postcard.path) {
            val result = LaunchConfigHelper.canUpdateIgnoreResult(context)
            if (!result) {
                // The redirected postcard is completed directly. The method then returns without
                // calling callback, so this interceptor does not hand the postcard on. Errors from
                // completion are printed and dropped.
                postcard.path = "/home/tabvalid";
                try {
                    AppHelper.completion(postcard)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                return
            }
        }
        callback.onContinue(postcard)
    }
}
