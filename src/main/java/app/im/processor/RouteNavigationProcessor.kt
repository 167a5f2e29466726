/*
 * Opens the target of a route-navigation message through DelayedTaskRunner.runInMain. A URL that
 * DomainManager accepts goes to FullScreenWebActivity along with the message's time. Anything else
 * is parsed as a Uri and routed through ARouter.
 */
package app.im.processor

import android.content.Context
import android.net.Uri
import app.config.AppServices
import app.im.manager.ImClient
import app.time.DelayedTaskRunner
import app.timer.ReceiveProcessor
import com.alibaba.android.arouter.launcher.ARouter
import net.DomainManager
import qsbk.app.core.web.ui.FullScreenWebActivity
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.message.model.IMRouteNavigationMessage

class RouteNavigationProcessor : ReceiveProcessor() {

    override suspend fun preProcessMessage(client: ImClient, message: IMBaseMessage): IMBaseMessage {
        if (message is IMRouteNavigationMessage) {
            DelayedTaskRunner.runInMain {
                message.data?.url?.also {
                    // Falls back to the application context when no activity is attached, so
                    // navigation still has a context to start from.
                    val activity: Context = AppServices.instance.attachedActivity ?: AppServices.instance.appContext
                    if(DomainManager.isValidUrl(it)){
                        // The time defaults to 0 when the message data has none.
                        FullScreenWebActivity.launch(activity, it, message.data?.time ?: 0)
                    }else {
                        ARouter.getInstance().build(Uri.parse(it))
                            .navigation(activity)
                    }
                }
            }
        }
        return message
    }
}
