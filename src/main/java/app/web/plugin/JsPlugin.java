/*
 * Base class for plugins called from web page script. The string-argument exec parses the argument
 * text into a JSON object, marks this plugin as the host's focus plugin, and then passes the call
 * to the subclass's JSONObject exec.
 */
package app.web.plugin;

import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import qsbk.app.core.web.plugin.Callback;
import qsbk.app.core.web.ui.WebPluginHost;

public abstract class JsPlugin {
    public WebPluginHost mContext;

    public WebPluginHost getContext() {
        return mContext;
    }

    public void setContext(WebPluginHost context) {
        this.mContext = context;
    }

    public void exec(String action, String args, Callback callback) throws JSONException {
        JSONObject json = null;
        if (TextUtils.isEmpty(args)) {
            json = null;
        } else {
            try {
                json = new JSONObject(args);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        mContext.setFocusPlugin(this);
        exec(action, json, callback);
    }

    public abstract void exec(String action, JSONObject args, Callback callbackContext) throws JSONException;

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public abstract void onDestroy();
}
