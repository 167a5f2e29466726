/*
 * Shows a dimmed, centred dialog that hosts a web view for the given URL and lets the page's JS
 * plugins use the owning activity. initView builds the web view and its clients, and initData then
 * loads the page into that web view, so initData relies on mWebView already being set. A
 * main-frame HTTP error, a load error or a close action from the page all call dismiss, which
 * destroys the web view before the dialog closes.
 */
package qsbk.app.stream.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import net.RequestManager;

import java.util.Map;

import app.web.plugin.JsPlugin;
import qsbk.app.core.web.ui.AppWebViewClient;
import qsbk.app.core.web.ui.BridgeChromeClient;
import qsbk.app.core.web.ui.QsbkWebView;
import qsbk.app.core.web.ui.WebPluginHost;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.stream.R;
import com.bytedance.applog.tracker.ClickTracker;
import registry.PluginRegistry;

public class LiveStartUpDialog extends BaseDialog implements WebPluginHost {
    private QsbkWebView mWebView;
    private final Activity mActivity;
    private final String mWebUrl;

    public LiveStartUpDialog(Activity context, String url) {
        super(context);
        mActivity = context;
        mWebUrl = url;
    }

    public LiveStartUpDialog(Activity context, int theme, String url) {
        super(context, theme);
        mActivity = context;
        mWebUrl = url;
    }

    @Override
    public void dismiss() {
        // Several error callbacks can each call dismiss, so the null check keeps the web view from
        // being destroyed twice.
        if (mWebView != null) {
            mWebView.onDestroy();
            mWebView = null;
        }
        super.dismiss();
    }

    @Override
    public Activity getCurActivity() {
        return mActivity;
    }

    @Override
    public void startActivityForResult(JsPlugin plugin, Intent intent, int requestCode) {
        // The plugin argument is not passed on, so the result comes back to the activity's
        // onActivityResult and not to the plugin.
        mActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setFocusPlugin(JsPlugin plugin) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.live_start_up_dialog;
    }

    @Override
    public void initData() {
        String url = RequestManager.handleRequestUrl(mWebUrl);
        // The flag is true only when handleRequestUrl changed the URL, so rewritten URLs get a
        // different default header set from URLs left as passed in.
        Map<String, String> headers = RequestManager.getDefaultWebHeaders(!mWebUrl.equals(url));
        ClickTracker.loadUrl(mWebView, url, headers);
    }

    @Override
    public void initView() {
        setUp();
        mWebView = findViewById(R.id.webview);
        // A colour of 0 is fully transparent, so areas the page leaves unpainted show the dialog's
        // dim instead of a white box.
        mWebView.setBackgroundColor(0);
        mWebView.init(LiveStartUpDialog.this, PluginRegistry.getInstance().getPluginMap());
        mWebView.setWebViewClient(new AppWebViewClient() {
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Only a failure of the page itself closes the dialog; a failing sub-resource such
                // as an image keeps it open, and isForMainFrame needs API 21.
                if (Build.VERSION.SDK_INT >= 21 && request.isForMainFrame()) {
                    dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This callback has no frame filter, so any error it reports closes the dialog.
                dismiss();
            }
        });
        mWebView.setWebChromeClient(new BridgeChromeClient() {
            @Override
            public void onCloseAction(String data) {
                dismiss();
            }
        });
    }

    @Override
    public float getDimAmount() {
        return 0.6f;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
