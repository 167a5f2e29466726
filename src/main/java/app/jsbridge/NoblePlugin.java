/*
 * Lets a web page open a native screen by its class name, with no arguments. Any other action does
 * nothing, and errors are only printed.
 */
package app.jsbridge;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

import app.web.plugin.JsPlugin;

import qsbk.app.core.web.plugin.Callback;

/**
 * JsPlugin，主要实现js调用原生的方法 用于开启直播-贵族
 */
public class NoblePlugin extends JsPlugin {

    public static final String MODEL = "noble";
    public static final String ACTION_OPEN_NOBLE = "open_noble";

    @Override
    public void exec(String action, JSONObject args, Callback callback) {
        try
        {
            // The activity is fetched before the action is checked. A failure from setClassName or
            // startActivity is caught below.
            Activity activity = mContext.getCurActivity();
            if (ACTION_OPEN_NOBLE.equals(action)) {
                Intent intent = new Intent();
                intent.setClassName(activity, "qsbk.app.live.ui.noble.NobleActivity");
                activity.startActivity(intent);
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }

}
