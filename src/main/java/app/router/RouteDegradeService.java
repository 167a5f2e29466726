/*
 * Handles routes that ARouter cannot find. It asks LostRouteDispatcher to deal with them first and
 * records only the routes that the dispatcher does not handle.
 */
package app.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.DegradeService;

import analytics2.StatReporter;

import app.config.RemixLogger;

/**
 * ARouter 降级服务
 */
@Route(path = "/mremix/service/degrade")
public class RouteDegradeService implements DegradeService {

    @Override
    public void onLost(Context context, Postcard postcard) {
        // A true return means the dispatcher took over the route, so nothing is logged or counted.
        if (!LostRouteDispatcher.INSTANCE.onLost(context, postcard)) {
            RemixLogger.d("ARouter::", "ARouter degrade service onLost " + postcard);

            //统计lost路由的情况
            StatReporter.onEvent("router_lost", postcard.getUri());
        }
    }

    @Override
    public void init(Context context) {
        RemixLogger.d("ARouter::", "ARouter init degrade service over");
    }
}
