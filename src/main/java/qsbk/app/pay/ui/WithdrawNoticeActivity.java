/*
 * Shows the withdrawal system notice page named by the intent's url extra. It loads the page once
 * after setup and again on pull-to-refresh. loadUrl starts the spinner, disables the cache,
 * enables JavaScript, and installs a client that clears the spinner on finish or on any load or
 * HTTP error and keeps clicked links in this view. Unlike the help page, this one uses the url as
 * given, with no added parameters. Back moves through the WebView history before closing.
 */
package qsbk.app.pay.ui;

import android.content.Intent;
import android.view.KeyEvent;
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

public class WithdrawNoticeActivity extends BaseActivity {
    private WebView wv_notice;
    private SwipeRefreshLayout refresher;
    private boolean isLoaded = false;
    private String mUrl;

    @Override
    public int getLayoutId() {
        return R.layout.pay_withdraw_notice_activity;
    }

    @Override
    public void initData() {
        // The first load is posted, so it reads mUrl only after the extra below has been assigned.
        try {
            refresher.post(new Runnable() {
                @Override
                public void run() {
                    ClickTracker.loadUrl(WithdrawNoticeActivity.this, mUrl);
                }
            });
            Intent intent = getIntent();
            if (intent != null) {
                mUrl = intent.getStringExtra("url");
            }
        } catch (Exception e) {
            // A failure while reading the intent shows a toast, and refreshing stays available.
            ToastUtils2.Long(R.string.withdraw_web_wrong);
        }
        refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ClickTracker.loadUrl(WithdrawNoticeActivity.this, mUrl);
            }
        });
    }

    @Override
    public void initView() {
        wv_notice = findViewById(R.id.wv_notice);
        refresher = findViewById(R.id.refresher);
        setTitle(getString(R.string.pay_withdraw_system_notice));
        setUp();
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    public void loadUrl(String url) {
        // With no url nothing happens, and the spinner is not started.
        if (url == null) {
            return;
        }
        refresher.setRefreshing(true);
        WebSettings webSettings = wv_notice.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        ClickTracker.loadUrl(wv_notice, url);
        wv_notice.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isLoaded = true;
                refresher.setRefreshing(false);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors also clear the spinner, so a failed load does not leave it spinning.
                refresher.setRefreshing(false);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                refresher.setRefreshing(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView's own navigation; the url is passed to
                // ClickTracker.loadUrl with this view.
                ClickTracker.loadUrl(view, url);
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to the previous page while history exists; otherwise the default handling
            // runs.
            if (wv_notice.canGoBack()) {
                wv_notice.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
