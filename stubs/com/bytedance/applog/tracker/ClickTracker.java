// Stand-in for the DataRangers (com.bytedance.applog) auto-track hooks: the analytics part records nothing; the WebView loads still happen.
package com.bytedance.applog.tracker;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.util.Map;

public final class ClickTracker {
    private ClickTracker() {
    }

    /**
     * Each empty hook records nothing here, while the real SDK logs the click, the change or the
     * page event it is given.
     */
    public static void onClick(View view) {
    }

    public static void onClick(android.content.DialogInterface dialog, int which) {
    }

    public static void onCheckedChanged(View button, boolean checked) {
    }

    public static void onFocusChange(View view, boolean hasFocus) {
    }

    public static void onItemClick(Object parent, Object view, int position, long id) {
    }

    public static void onItemSelected(Object parent, Object view, int position, long id) {
    }

    public static void onHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void onPause(Object fragment) {
    }

    public static void onResume(Object fragment) {
    }

    public static void setUserVisibleHint(Object fragment, boolean visible) {
    }

    public static void onProgressChanged(Object chromeClient, WebView view, int progress) {
    }

    public static void dispatchTouchEvent(MotionEvent event) {
    }

    /** Loads the page; a non-WebView target is asked to load it through its own loadUrl(String). */
    public static void loadUrl(Object target, String url) {
        if (target instanceof WebView) {
            ((WebView) target).loadUrl(url);
            return;
        }
        try {
            target.getClass().getMethod("loadUrl", String.class).invoke(target, url);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot load " + url + " into " + target, e);
        }
    }

    public static void loadUrl(WebView webView, String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }

    public static void loadDataWithBaseURL(WebView webView, String baseUrl, String data, String mimeType,
                                           String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
