/*
 * Routes web page calls to plugins by model name. The constructor creates one plugin for each
 * class in the supplied map. exec looks the plugin up, gives it the host, and runs it. Unknown
 * models and JSON errors are reported back through a Callback bound to the WebView and the
 * callback id. onDestroy tears down every plugin and empties the registry, so later calls get the
 * not-exist reply.
 */
package app.web.plugin;

import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.config.RemixLogger;

import org.json.JSONException;

import qsbk.app.core.web.plugin.Callback;
import qsbk.app.core.web.ui.WebPluginHost;

public class PluginProxy {
    private static final String TAG = "WebPluginProxy";
    private final WebPluginHost mContext;
    private final WebView mWebView;
    private final Map<String, Class<? extends JsPlugin>> mPluginClassMap;
    private final Map<String, JsPlugin> mPluginMap = new HashMap<>();

    public PluginProxy(WebPluginHost context, WebView webView, Map<String, Class<? extends JsPlugin>> pluginMap) {
        mContext = context;
        mWebView = webView;
        mPluginClassMap = pluginMap;
        init();
    }

    private void addModel(String modelName, JsPlugin plugin) {
        if (!mPluginMap.containsKey(modelName)) {
            mPluginMap.put(modelName, plugin);
        }
    }

    private void init() {
        Set<String> keys = mPluginClassMap.keySet();
        for (String key : keys) {
            try {
                Class pluginClass = mPluginClassMap.get(key);
                Objects.requireNonNull(pluginClass);
                // newInstance needs an accessible no-argument constructor. A class that fails is
                // printed and left out, so calls to its model get the not-exist reply.
                addModel(key, (JsPlugin) pluginClass.newInstance());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public void exec(String model, String action, String callbackId, String args) {
        RemixLogger.d(TAG, "model = %s, action = %s, callbackId = %s, args = %s", model, action, callbackId, args);
        JsPlugin jsPlugin = mPluginMap.get(model);
        Callback callback = new Callback(mWebView, callbackId);
        if (jsPlugin == null) {
            // Status 1 is the same failure code that is sent for a JSONException below.
            callback.sendResult(1, "model:" + model + " is not exist...", "");
            return;
        }
        // The host is set on every call because plugins are created without one.
        jsPlugin.setContext(mContext);
        try {
            jsPlugin.exec(action, args, callback);
        } catch (JSONException e) {
            callback.sendResult(1, e.getMessage(), "");
            e.printStackTrace();
        }
    }


    public void onDestroy() {
        for (JsPlugin plugin :
                mPluginMap.values()) {
            plugin.onDestroy();
        }

        mPluginMap.clear();
    }
}
