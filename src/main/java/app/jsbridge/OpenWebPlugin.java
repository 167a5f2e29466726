/*
 * Handles the open_web JS bridge model. The "activity" action opens the given url in one of the
 * app's web screens, and "external_browser" hands it to whatever app answers ACTION_VIEW. Both
 * actions need a current activity and do nothing without one, other actions are ignored, and the
 * callback is never used.
 */
package app.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import app.web.plugin.JsPlugin;

import qsbk.app.core.web.plugin.Callback;
import qsbk.app.core.web.ui.FullScreenWebActivity;
import qsbk.app.core.web.ui.WebActivity;

import app.core.ext.StringExtensionsKt;

public class OpenWebPlugin extends JsPlugin {

    private static final String ACTION_OPEN_WEB = "activity";
    private static final String ACTION_OPEN_EXTERNAL_BROWSER = "external_browser";

    public static final String MODEL = "open_web";

    @Override
    public void exec(String action, JSONObject args, Callback callback) throws JSONException {
        if (ACTION_OPEN_WEB.equals(action)) {
            Activity activity = mContext.getCurActivity();
            if (activity != null) {
                // transparent is true only when args sets it to 0; a missing key defaults to 1, so
                // the plain WebActivity is the default screen.
                boolean transparent = (args.optInt("transparent", 1) == 0);
                String url = args.optString("url");
                Uri uri = Uri.parse(url);
                // The timeout is read from the url's own query string, not from args, with 0 as
                // the default given to toLong; e.g. a url ending "?timeout=5000" gives 5000. It is
                // used only by WebActivity.
                String timeout = uri.getQueryParameter("timeout");
                long longTimeout = StringExtensionsKt.toLong(timeout, 0L);
                try {
                    if (transparent) {
                        FullScreenWebActivity.launch(activity, url);
                    } else {
                        WebActivity.launch(activity, url, longTimeout);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (ACTION_OPEN_EXTERNAL_BROWSER.equals(action)) {
            Activity activity = mContext.getCurActivity();
            if (activity != null) {
                String url = args.optString("url");
                // 使用其他浏览器打开
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The browser is launched with FLAG_ACTIVITY_NEW_TASK, so it starts in its own
                    // task rather than on top of this app's activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {

    }
}
