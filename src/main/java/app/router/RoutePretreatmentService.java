/*
 * Runs before every ARouter navigation and can stop it or change the postcard. Requests for the
 * browser route are sent to the system browser instead of an in-app page, and that navigation ends
 * there. When a route asks for showMode=1 and has no enter animation yet, it gets a roll-up
 * transition.
 */
package app.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PretreatmentService;

import app.config.RemixLogger;
import app.config.AppServices;

import qsbk.app.core.R;

@Route(path = "/mremix/service/pretreatment")
public class RoutePretreatmentService implements PretreatmentService {

    @Override
    public void init(Context context) {
        RemixLogger.d("ARouter::", "ARouter init pretreatment service over");
    }

    @Override
    public boolean onPretreatment(Context context, Postcard postcard) {
        // Returning true lets ARouter go on with the navigation; false stops it.
        boolean isHandled = true;
        // With no URI, for example a route built from a bare path, nothing is checked and
        // navigation goes on.
        Uri uri = postcard.getUri();
        if (uri != null) {
            String path = postcard.getPath();
            if (TextUtils.equals(path, "/web/browser")) {
                toOpenBrowser(context, uri.getQueryParameter("url"));
                // The browser has already been started, so the router route is cancelled to avoid
                // opening a second page.
                isHandled = false;
            } else if (postcard.getEnterAnim() == -1 && TextUtils.equals(uri.getQueryParameter("showMode"), "1")) {
                postcard.withTransition(R.anim.core_anim_roll_up, R.anim.core_anim_still_when_down);
            }
        }
        return isHandled;
    }

    /**
     * 调用系统浏览器打开网页
     *
     * @param url 网页连接
     */
    public void toOpenBrowser(Context context, String url) {
        // A null context falls back to the application context.
        if (context == null) {
            context = AppServices.getInstance().getAppContext();
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(android.net.Uri.parse(url));
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context
            // that is not an Activity, such as the application context.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
