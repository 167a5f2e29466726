/*
 * Shows a withdrawal help web page whose address comes from the launching intent's url extra, with
 * appname added as a query parameter. initView finds the views, initData reads the url and queues
 * the first load, and pull-to-refresh repeats it. loadUrl starts the spinner, turns off the cache,
 * enables JavaScript, and installs a client that stops the spinner on finish or error, cancels on
 * SSL errors and keeps clicked links in this view. Back steps through WebView history before
 * leaving.
 */
package qsbk.app.pay.ui;

import android.content.Intent;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.ToastUtils2;

import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.pay.R;

import com.bytedance.applog.tracker.ClickTracker;

public class WithdrawHelpActivity extends BaseActivity {
    private WebView wv_help;
    private SwipeRefreshLayout refresher;
    private boolean isLoaded = false;
    private String mUrl;

    @Override
    public int getLayoutId() {
        return R.layout.pay_withdraw_help;
    }

    @Override
    public void initData() {
        // The posted runnable runs only after initData returns, so it reads mUrl after the extra
        // and appname have been applied, even though it is queued first.
        try {
            refresher.post(new Runnable() {
                @Override
                public void run() {
                    ClickTracker.loadUrl(WithdrawHelpActivity.this, mUrl);
                }
            });
            Intent intent = getIntent();
            if (intent != null) {
                mUrl = intent.getStringExtra("url");
                addDefaultParams();
            }
        } catch (Exception e) {
            // An exception while reading the intent or building the url shows a toast, and the
            // refresh listener below is still installed.
            ToastUtils2.Long(R.string.withdraw_web_wrong);
        }
        refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ClickTracker.loadUrl(WithdrawHelpActivity.this, mUrl);
            }
        });
    }

    public void addDefaultParams() {
        // Appends with & when a query already exists and with ? otherwise: "h?x=1" becomes
        // "h?x=1&appname=" plus the app name. A null or empty url is left unchanged.
        if (!TextUtils.isEmpty(mUrl)) {
            if (mUrl.contains("?")) {
                mUrl += "&appname=" + getString(R.string.app_name);
            } else {
                mUrl += "?appname=" + getString(R.string.app_name);
            }
        }
    }

    @Override
    public void initView() {
        wv_help = findViewById(R.id.wv_help);
        refresher = findViewById(R.id.refresher);
        setTitle(getString(R.string.pay_withdraw_help));
        setUp();
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    public void loadUrl(String url) {
        // A null url returns before the spinner starts.
        if (url == null) {
            return;
        }
        refresher.setRefreshing(true);
        WebSettings webSettings = wv_help.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        ClickTracker.loadUrl(wv_help, url);
        wv_help.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isLoaded = true;
                refresher.setRefreshing(false);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                refresher.setRefreshing(false);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                refresher.setRefreshing(false);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops loading of the page that has the certificate error.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the click is handled here; the url is passed to
                // ClickTracker.loadUrl with this view.
                ClickTracker.loadUrl(view, url);
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back walks the page history first and closes the screen only when no history is
            // left.
            if (wv_help.canGoBack()) {
                wv_help.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
