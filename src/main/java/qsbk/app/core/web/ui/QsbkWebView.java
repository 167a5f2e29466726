package qsbk.app.core.web.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Map;

import app.web.plugin.JsPlugin;
import app.webcall.WebResponseCallback;
import bridge.ExposeApi;

/** The app's WebView: JavaScript on, and a bridge through which the page calls the given JS plugins (see ExposeApi). */
public class QsbkWebView extends WebView {
    private ExposeApi mExposeApi;

    public QsbkWebView(Context context) {
        super(context);
    }

    public QsbkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init(WebPluginHost host, Map<String, Class<? extends JsPlugin>> pluginMap) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        if (mExposeApi != null) mExposeApi.onDestroy();
        mExposeApi = new ExposeApi(host, this, pluginMap);
        setWebChromeClient(new BridgeChromeClient());
    }

    public ExposeApi getExposeApi() {
        return mExposeApi;
    }

    /** Asks the page (model, action, args); callback gets its answer. */
    public void reqWeb(String model, String action, String args, WebResponseCallback callback) {
        if (mExposeApi != null) mExposeApi.reqWeb(model, action, args, callback);
    }

    /** Releases the plugins; destroy() still has to be called for the view. */
    public void onDestroy() {
        if (mExposeApi != null) {
            mExposeApi.onDestroy();
            mExposeApi = null;
        }
        stopLoading();
    }
}
