/*
 * Intercepts JavaScript prompt() calls whose message starts with a fixed marker and treats the
 * rest as a JSON call description. A "finish" method or a "close" method or module triggers
 * overridable hooks. Every marked message, parsed or not, is also passed to the WebView's
 * ExposeApi when one exists. Unmarked prompts get the default handling, and progress changes are
 * reported to ClickTracker first.
 */
package qsbk.app.core.web.ui;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import bridge.ExposeApi;
import com.bytedance.applog.tracker.ClickTracker;

public class BridgeChromeClient extends WebChromeClient {

    /**
     * Hook for a page "close" call; receives the call's "action" field, or an empty string when it
     * is absent.
     */
    public void onCloseAction(@Nullable String action) {
        // do nothing
    }

    public void onFinishAction() {
        // do nothing
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        final String prefix = "__native_call=>";
        // Only prompts carrying the marker are bridge calls; the marker is stripped so the rest
        // can be parsed as JSON.
        if (message.startsWith(prefix)) {
            message = message.substring(prefix.length());

            try {
                JSONObject j = new JSONObject(message);
                String method = j.optString("method");
                String modul = j.optString("modul");
                String action = j.optString("action");
                if ("finish".equals(method)) { // web主动关闭activity
                    onFinishAction();
                } else if ("close".equals(method) || "close".equals(modul)) {
                    onCloseAction(action);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The view must be a QsbkWebView, since the cast fails otherwise.
            final ExposeApi exposeApi = ((QsbkWebView) view).getExposeApi();
            if (exposeApi != null) {
                exposeApi.callByCallInfo(message);
            }
            // Confirming and returning true tells the WebView the prompt was handled, so no dialog
            // is shown.
            result.confirm();
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ClickTracker.onProgressChanged(this, view, newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
