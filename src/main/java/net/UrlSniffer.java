/*
 * Probes a URL with a GET request that carries the default web headers and reports the outcome
 * through runnables posted to the AppServices handler. A status from 200 through 399 counts as
 * reachable. Any other status, a network failure, or an exception while building the request
 * counts as unreachable and is logged; network failures and bad statuses are also sent to
 * StatReporter. sniffer uses the probe to load the URL into a QsbkWebView and show it only when
 * reachable, and to destroy the view otherwise.
 */
package net;

import android.view.View;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import qsbk.app.core.net.okhttp.OkHttpHelper;
import qsbk.app.core.web.ui.QsbkWebView;

import analytics2.StatReporter;
import com.bytedance.applog.tracker.ClickTracker;
import app.config.AppServices;
import app.config.RemixLogger;

public class UrlSniffer {

    private static final String TAG = "URLSniffer";

    /***
     * 检测url是否可以访问
     * @param url 待访问Url
     * @param runnable 成功回调
     * @param errRunnable 失败回调
     */
    public static void checkUrlIsAvailable(String url, Runnable runnable, Runnable errRunnable) {
        try {
            // Any exception from here through enqueue, such as an invalid url rejected by
            // Request.Builder, is caught below and posts errRunnable.
            final Map<String, String> defaultWebHeaders = RequestManager.getDefaultWebHeaders(url);

            Request.Builder builder = new Request.Builder().url(url).get();
            for (String key : defaultWebHeaders.keySet()) {
                String value = defaultWebHeaders.get(key);
                // Null header values are skipped rather than added.
                if (value != null) {
                    builder.addHeader(key, value);
                }
            }

            Request request = builder.build();
            Call call = OkHttpHelper.getOkHttpClient().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    final String errorMsg = e.getMessage();
                    RemixLogger.d(TAG, "url " + url + " sniffer onFailure:" + errorMsg);
                    StatReporter.onEvent(TAG, url, "onFailure", errorMsg);
                    // OkHttp runs these callbacks on its own threads, so both outcomes are posted
                    // to the handler rather than run directly.
                    AppServices.getInstance().getHandler().post(errRunnable);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    final int code = response.code();
                    final String errorMsg = response.message();
                    RemixLogger.d(TAG, "url " + url + " sniffer onResponse code:" + code + ", message:" + errorMsg);
                    ResponseBody body = response.body();
                    // The body is never read, only closed, which releases the connection; the
                    // status code alone decides the result.
                    if (body != null) {
                        // 关闭响应体
                        body.close();
                    }
                    // Redirects count as success: 302 passes, while 404 and 500 fail.
                    if (code >= 200 && code < 400) {
                        //请求成功
                        AppServices.getInstance().getHandler().post(runnable);
                    } else {
                        //请求失败
                        StatReporter.onEvent(TAG, url, code, errorMsg);
                        AppServices.getInstance().getHandler().post(errRunnable);
                    }
                }
            });
        } catch (Throwable e) {
            RemixLogger.d(TAG, "url " + url + " sniffer error", e);
            AppServices.getInstance().getHandler().post(errRunnable);
        }
    }


    public static void sniffer(final QsbkWebView webView, final String url) {
        sniffer(webView, url, null);
    }

    /***
     * url可访问时加载到webView，否则销毁webView
     * @param url 待访问Url
     * @param successCallback 加载后回调
     */
    public static void sniffer(final QsbkWebView webView, final String url, final Runnable successCallback) {
        checkUrlIsAvailable(url, new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    // Default headers are fetched again for the real load, and the view becomes
                    // visible only after the probe succeeds. A null webView skips both the load
                    // and successCallback.
                    ClickTracker.loadUrl(webView, url, RequestManager.getDefaultWebHeaders(url));
                    webView.setVisibility(View.VISIBLE);
                    if (successCallback != null) {
                        successCallback.run();
                    }
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    // Errors during destruction are logged and swallowed so that cleanup cannot
                    // throw out of the posted runnable.
                    try {
                        //销毁webview
                        webView.onDestroy();
                        webView.destroy();
                    } catch (Throwable e) {
                        RemixLogger.d(TAG, "url " + url + " sniffer webview destroy error", e);
                    }
                }
            }
        });
    }
}
