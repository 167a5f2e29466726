package qsbk.app.core.web.plugin;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/** Answers one call from the page: runs window.__native_callback(callbackId, {code, msg, data}) in the page. */
public class Callback {
    private final WebView mWebView;
    private final String mCallbackId;

    public Callback(WebView webView, String callbackId) {
        mWebView = webView;
        mCallbackId = callbackId;
    }

    /** code 0 is success; msg explains a failure; data is the result (a string, JSON or other value). */
    public void sendResult(int code, String msg, Object data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg);
            result.put("data", JSONObject.wrap(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String script = "window.__native_callback && window.__native_callback(" + JSONObject.quote(mCallbackId) + "," + result + ")";
        mWebView.post(() -> mWebView.evaluateJavascript(script, null));
    }
}
