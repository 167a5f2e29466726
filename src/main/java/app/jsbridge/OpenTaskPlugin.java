/*
 * JS bridge plugin for the "task" model: the open_task action starts the user task screen, named
 * by class, from the page's current activity; args and callback are not used.
 */
package app.jsbridge;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

import app.web.plugin.JsPlugin;

import qsbk.app.core.web.plugin.Callback;

public class OpenTaskPlugin extends JsPlugin {

    public static final String MODEL = "task";
    public static final String ACTION_OPEN_TASK = "open_task";

    @Override
    public void exec(String action, JSONObject args, Callback callback) {
        try {
            final Activity activity = mContext.getCurActivity();

            if (ACTION_OPEN_TASK.equals(action)) {
                Intent intent = new Intent();
                intent.setClassName(activity,"qsbk.app.live.ui.task.UserTaskActivity");
                activity.startActivity(intent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }
}
