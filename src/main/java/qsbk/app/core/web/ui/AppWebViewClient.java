/*
 * Routes each navigation inside a WebView: links to .apk files and URLs that
 * DomainManager.isValidUrl rejects are handed to other apps through ACTION_VIEW intents. The
 * remaining URLs go to the Alipay PayTask interceptor when the WebView sits in an Activity, and
 * otherwise load normally. Any SSL error cancels the request. The other overrides only defer to
 * WebViewClient.
 */
package qsbk.app.core.web.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.DomainManager;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;

import app.config.AppServices;
import app.config.RemixLogger;

import com.alipay.sdk.util.H5PayResultModel;
import com.bytedance.applog.tracker.ClickTracker;

public class AppWebViewClient extends WebViewClient {

    /**
     * Opens the URL with a browsable ACTION_VIEW intent so another app can fetch the file. If no
     * activity can start, the exception is only printed, and the caller still reports the URL as
     * handled.
     */
    private void downloadAPK(final Context context, String url) {

        RemixLogger.d("download url:" + url);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            context.startActivity(intent);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancels the load on every certificate error instead of proceeding.
        handler.cancel();
    }

    @TargetApi(11)
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        RemixLogger.d("url:" + url);
        // Matches both a plain ending and a query form. For example "a/b.apk?v=2" fails endsWith
        // but matches ".apk?". Returning true stops the WebView from loading the link itself.
        if (url.endsWith(".apk") || url.contains(".apk?")) {
            downloadAPK(view.getContext(), url);
            return true;
        }

        //放过服务器的请求以外的所有请求
        if (!DomainManager.isValidUrl(url)) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector leaves the intent to be resolved by action,
                // category and data alone. NEW_TASK lets it start from a Context that may not be
                // an Activity.
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                return true;
            } catch (Exception _e) {
                _e.printStackTrace();
            }
            // If no app takes the intent, returning false lets the WebView try to load the URL
            // itself.
            return false;
        }

        boolean handlePay = false;
        // PayTask needs an Activity, so payment interception only happens when the WebView's
        // context is one.
        if (view.getContext() instanceof Activity) {
            final Activity activity = (Activity) view.getContext();
            PayTask task = new PayTask(activity);
            // A true result means the Alipay SDK claimed this URL. The callback then either posts
            // the return URL back onto the WebView's thread, or finishes the activity when there
            // is no return URL.
            final boolean result = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                @Override
                public void onPayResult(final H5PayResultModel payResult) {
                    String returnUrl = payResult.getReturnUrl();
                    if (!TextUtils.isEmpty(returnUrl)) {
                        //支付宝支付后跳转到返回页面
                        view.post(() -> ClickTracker.loadUrl(view, returnUrl));
                    } else {
                        //返回到app
                        if (AppServices.isActive(activity)) {
                            activity.finish();
                        }
                    }
                }
            });
            if (result) {
                handlePay = true;
            }
        }
        // URLs that the interceptor did not claim fall back to the default WebView handling.
        if (!handlePay) {
            return super.shouldOverrideUrlLoading(view, url);
        } else {
            return true;
        }
    }
}
