/*
 * Bridges a WebView page and native plugins through JSON messages. callByCallInfo() routes an
 * incoming message either to a waiting native callback or to PluginProxy.exec(). reqWeb() builds a
 * call to the page and keeps its callback in the registry under a callbackId, and the page's
 * "response" answers it later.
 */
package bridge;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.web.plugin.JsPlugin;
import app.web.plugin.PluginProxy;
import app.webcall.CallbackRegistry;
import app.webcall.WebResponseCallback;
import qsbk.app.core.web.ui.WebPluginHost;

/**
 * The page's side of the bridge. The page calls native with prompt("__native_call=>" + json):
 * {"modul", "action", "callbackId", "args"} runs a plugin; {"method": "response", "callbackId", "data"}
 * answers a request native sent with reqWeb, which runs window.__web_call({model, action, args, callbackId}).
 */
public class ExposeApi {
    private final WebView mWebView;
    private final PluginProxy mPluginProxy;
    private final CallbackRegistry mCallbacks = new CallbackRegistry();

    public ExposeApi(WebPluginHost host, WebView webView, Map<String, Class<? extends JsPlugin>> pluginMap) {
        mWebView = webView;
        mPluginProxy = new PluginProxy(host, webView, pluginMap);
    }

    public void callByCallInfo(String callInfo) {
        JSONObject json;
        try {
            // Malformed input is logged and dropped, and no callback or plugin runs.
            json = new JSONObject(callInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String callbackId = json.optString("callbackId");
        if ("response".equals(json.optString("method"))) {
            // The callback is looked up by callbackId through the registry. When none is found,
            // the response is ignored.
            WebResponseCallback callback = mCallbacks.removeNode(callbackId);
            if (callback == null) return;
            try {
                JSONObject data = json.optJSONObject("data");
                // A response without a "data" object still reaches the callback, as an empty
                // object.
                callback.webResponse(data != null ? data : new JSONObject());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (json.has("modul")) {
            Object args = json.opt("args");
            // Args are passed on as their JSON text, or null when absent.
            mPluginProxy.exec(json.optString("modul"), json.optString("action"), callbackId, args == null ? null : args.toString());
        }
    }

    public void reqWeb(String model, String action, String args, WebResponseCallback callback) {
        JSONObject call = new JSONObject();
        try {
            call.put("model", model);
            call.put("action", action);
            call.put("args", args);
            // A callbackId is only recorded when a callback is given, so fire-and-forget calls
            // leave nothing in the registry.
            if (callback != null) call.put("callbackId", mCallbacks.recordNode(callback));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The guard makes the call do nothing on pages that define no __web_call.
        final String script = "window.__web_call && window.__web_call(" + call + ")";
        // evaluateJavascript must run on the WebView's thread, hence the post, so reqWeb can be
        // called from any thread.
        mWebView.post(() -> mWebView.evaluateJavascript(script, null));
    }

    public void onDestroy() {
        mPluginProxy.onDestroy();
    }
}
