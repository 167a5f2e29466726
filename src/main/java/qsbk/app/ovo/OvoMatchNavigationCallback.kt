/*
 * Navigation callback for the match dialog's detail-page route that only logs the finished
 * postcard and status code.
 */
package qsbk.app.ovo

import app.config.RemixLogger
import app.router.NavigationCallbackAdapter
import com.alibaba.android.arouter.facade.Postcard

class OvoMatchNavigationCallback : NavigationCallbackAdapter() {
    override fun onComplete(postcard: Postcard?, statusCode: Int) {
        RemixLogger.d("OvoMatchDialog", "onComplete: $postcard and $statusCode")
    }
}
