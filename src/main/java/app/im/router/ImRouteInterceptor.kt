/*
 * Intercepts ARouter navigation before it reaches its target. A postcard carrying an IMContact
 * with a positive sortWeight is sent to the feedback web page instead, and the original navigation
 * is interrupted. Opening a chat session without a contact records a chat-button click statistic.
 * All other navigations pass through unchanged.
 */
package app.im.router

import android.content.Context
import android.text.TextUtils
import app.config.RemixLogger
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import im.stats.ImStatReporter
import net.DomainManager
import qsbk.app.message.model.IMContact

@Interceptor(priority = 5)
class ImRouteInterceptor : IInterceptor {
    override fun init(context: Context) {
        RemixLogger.d("ARouter::", "ARouter init im interceptor over")
    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        val path = postcard.path

        RemixLogger.d("ARouter::", "ARouter process im interceptor $path")

        // A null contact counts as weight 0 and passes through. For example, sortWeight 2 opens
        // the feedback page and interrupts, while 0 continues.
        if (postcard.extras.containsKey("contact")) {

            val contact = postcard.extras.getParcelable<IMContact>("contact")

            if ((contact?.sortWeight ?: 0) > 0) {
                ARouter.getInstance()
                    .build("/web/common")
                    .withString("url", DomainManager.getApiDomain() + "/v1/feedback/main")
                    .navigation()
                // Interrupting stops the original target from opening, so only the feedback page
                // is shown.
                callback.onInterrupt(Exception("go feedback"))
                // The return keeps onContinue below from also being called for the same postcard.
                return
            }
        }

        if (TextUtils.equals("/im/session", path)) {
            // Only session opens that carry sessionId and from extras, rather than a contact, are
            // counted as chat-button clicks.
            if (!postcard.extras.containsKey("contact")) {
                val sessionId = postcard.extras.getString("sessionId")
                val from = postcard.extras.getString("from")
                ImStatReporter.statChatBtnClick(sessionId, from)
            }
        }

        // ARouter waits for onContinue or onInterrupt, so navigation does not proceed unless one
        // of them is called.
        callback.onContinue(postcard)
    }

}
