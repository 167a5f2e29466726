/*
 * Shows a web page in a QsbkWebView under the "/web/common" route. The launch helpers pack url,
 * title, timeout and showMode into an ARouter navigation, and onCreate reads showMode before the
 * layout is chosen. initView wires the web view, a BridgeChromeClient and the GetWebShareInfo
 * interface; initData reads the extras, adds the appname parameter and loads the URL. After each
 * page finishes, its share globals come back through that interface and toggle the share button,
 * and a positive timeout closes the activity. Activity results go to the last JS plugin, lifecycle
 * pause and resume are sent to the page as hide and show commands, and cookies are cleared on
 * destroy.
 */
package qsbk.app.core.web.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.RomUtils;

import analytics2.StatHelper;
import analytics2.StatReporter;

import app.config.AppLifecycleHub;
import app.config.AppServices;
import app.config.RemixLogger;
import app.jsbridge.ChargePlugin;
import app.web.plugin.JsPlugin;
import registry.PluginRegistry;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.ClickTracker;
import app.webcall.PageCommand;
import app.webcall.WebResponseCallback;

import net.RequestManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import qsbk.app.core.R;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.Share;
import qsbk.app.core.ui.base.BaseActivity;

@Route(path = "/web/common")
public class WebActivity extends BaseActivity implements WebPluginHost {

    /**
     * sendAction broadcasts ACTION_CLOSE_ACTION locally, carrying the page's close action under
     * this extra key.
     */
    public static final String EXTRA_KEY_ACTION = "action";
    public static final String ACTION_CLOSE_ACTION = "qsbk.app.core.web.action";

    private static final String TAG = "WebActivity";

    public QsbkWebView mWebView;
    public ImageButton mCloseBtn;
    public ImageButton mShareBtn;
    private ProgressBar progressBar;
    /**
     * The three extras are filled by the generated injector and filled again from the Intent in
     * initData.
     */
    @Autowired(name = "url")
    public String url;
    @Autowired(name = "title")
    public String title;

    @Autowired(name = "timeout")
    public long timeout;
    /**
     * Set only after the reflective onPause call succeeds, so onResume only resumes a web view
     * that was actually paused.
     */
    private boolean isOnPause = false;
    /**
     * Set by the page's "finish" call; from then on back finishes the activity instead of walking
     * the history.
     */
    private boolean mActivityFinishFlag = false;

    /**
     * Null unless the page supplied all four share values.
     */
    private Share mShareInfo;
    /**
     * Plugin that last took focus or started an activity; it receives onActivityResult.
     */
    private JsPlugin mPlugin;
    /**
     * True when showMode is 2; it selects the layout with a status bar and a transparent status
     * bar.
     */
    private boolean isNeedImmersiveStatusBar = false;

    /**
     * Runs from every onPageFinished, so each finished load queues another finish. With timeout
     * 5000 the activity closes 5 s after the first load completes, and later loads do not postpone
     * that.
     */
    private void delayToDestroy(){

        if (timeout <= 0){
            return;
        }

        postDelayed(() -> {
            RemixLogger.e(TAG,"WebView onPageFinished timeout="+timeout+", finish");
            finish();
        },timeout);
    }

    @Override
    public int getLayoutId() {
        return isNeedImmersiveStatusBar ? R.layout.core_webview_activity_have_status_bar : R.layout.core_webview_activity;
    }

    /**
     * Needs mWebView, so it only acts after initView. An .html URL gets the app name added:
     * "a.html" becomes "a.html?appname=…", and "a.html?x=1" becomes "a.html?x=1&appname=…". Such
     * pages are also loaded without cache.
     */
    public void addDefaultParams() {
        if (mWebView != null && !TextUtils.isEmpty(url)) {
            if (url.contains(".html")) {
                if (url.contains("?")) {
                    url = url + "&appname=" + getString(R.string.app_name);
                } else {
                    url = url + "?appname=" + getString(R.string.app_name);
                }
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
        }
    }

    public WebViewClient getWebViewClient() {
        return new AppWebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                String webTitle = webView.getTitle();
                // The page's own title replaces any title passed in the Intent.
                setTitle(webTitle);

                WebActivity.this.stat(webTitle);

                // Reads the page's window share globals and passes them to the GetWebShareInfo
                // interface registered in initView.
                String javaScript = "javascript:(function(){" +
                        "    var imgUrl = window.shareImg;" +
                        "    var title = window.shareTitle;" +
                        "    var content = window.shareContent;" +
                        "    var shareUrl = window.shareUrl;" +
                        "    GetWebShareInfo.onWebShareInfo(title, content, imgUrl, shareUrl);" +
                        "})()";
                ClickTracker.loadUrl(mWebView, javaScript);

                if (mCloseBtn != null) {
                    // The close button only appears when the history allows going back.
                    mCloseBtn.setVisibility(mWebView.canGoBack() ? View.VISIBLE : View.GONE);
                }

                delayToDestroy();
            }

        };
    }

    @Override
    public boolean isStatusBarTransparent() {
        return isNeedImmersiveStatusBar;
    }

    /**
     * Maps page titles to stat events; a title with no matching keyword leaves eventName empty,
     * and nothing is sent.
     */
    private void stat(String webTitle) {
        if (TextUtils.isEmpty(webTitle)) {
            return;
        }

        String eventName = "";
        if (webTitle.contains("特惠礼包")) {
            eventName = "mobile_package_page_visit";
        }

        if (!TextUtils.isEmpty(eventName)) {
            StatHelper.onEvent(eventName);
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            // Overwrites the injected values; a missing timeout becomes 0 here.
            timeout = intent.getLongExtra("timeout", 0);
        }

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else if (mShareBtn != null) { // 如果有标题就不显示分享
            // The button starts hidden; WebShareBridge shows it once the page supplies share info.
            mShareBtn.setVisibility(View.GONE);
            mShareBtn.setImageResource(R.drawable.core_web_ic_share);
            mShareBtn.setOnClickListener(v -> {
                // A tap does nothing until share info exists; the share image URL doubles as the
                // thumbnail.
                if (mShareInfo != null) {
                    CommonVideo video = new CommonVideo();
                    video.share = mShareInfo;
                    video.thumbnailUrl = video.share.imageUrl;
                    AppServices.getInstance().getUserInfoProvider().toShare(getCurActivity(), video, "web");
                    StatReporter.onEvent("share_web", mShareInfo.url);
                }
            });
        }

        addDefaultParams();
        ClickTracker.loadUrl(this, url);
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    public void initView() {
        // The back control goes through onBackPressed, so it steps back through the web history
        // first.
        setUpClickListener(v -> onBackPressed());

        mShareBtn = findViewById(R.id.iv_action);
        progressBar = findViewById(R.id.progressbar);
        mCloseBtn = findViewById(R.id.iv_close);
        if (mCloseBtn != null) {
            mCloseBtn.setOnClickListener(view -> finish());
        }

        mWebView = findViewById(R.id.webview);
        // A layout without the web view cannot work, so the activity closes at once.
        if (mWebView == null) {
            RemixLogger.e(TAG, "WebView is null, return");
            finish();
            return;
        }

        PluginRegistry registry = PluginRegistry.getInstance();
        mWebView.init(this, registry.getPluginMap());

        WebViewClient client = getWebViewClient();
        mWebView.setWebViewClient(client);

        // A close call broadcasts the page's action and finishes. A finish call only sets the flag
        // that back checks. Progress below 100 shows the bar, and 100 hides it, so 30 shows it and
        // 100 removes it.
        BridgeChromeClient chromeClient = new BridgeChromeClient() {

            @Override
            public void onCloseAction(String action) {
                sendAction(action);
                finish();
            }

            @Override
            public void onFinishAction() {
                mActivityFinishFlag = true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if(progressBar == null){
                    return;
                }
                if (newProgress < 100 && progressBar.getVisibility() == View.GONE){
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100){
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
            }
        };
        mWebView.setWebChromeClient(chromeClient);

        // The name must match the object the injected share script calls.
        mWebView.addJavascriptInterface(new WebShareBridge(), "GetWebShareInfo");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // FIXME 数据要早于 onCreate 获取
        isNeedImmersiveStatusBar = getIntent().getIntExtra("showMode", 0) == 2;
        // showMode is read before this call so that getLayoutId and isStatusBarTransparent already
        // see the immersive flag.
        super.onCreate(savedInstanceState);

        Window windows = getWindow();
        windows.setBackgroundDrawableResource(R.color.transparent);

        // Tells the page it is hidden or shown as this owner pauses or resumes.
        AppLifecycleHub.INSTANCE.addObserver(this, new DefaultLifecycleObserver() {
            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                reqWeb(new PageCommand.HideCommand());
            }

            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                reqWeb(new PageCommand.ShowCommand());
            }

        });
    }

    /**
     * Does nothing when no web view was found.
     */
    public void reqWeb(String model, String action, String args, WebResponseCallback callback) {
        if (mWebView != null) {
            mWebView.reqWeb(model, action, args, callback);
        }
    }

    public void reqWeb(PageCommand command) {
        if (command != null) {
            // A null command is ignored; otherwise its model, action, args and callback are passed
            // through unchanged.
            reqWeb(command.getModel(), command.getAction(), command.getArgs(), command.getResp());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mWebView != null) {
                // The public onPause is found by reflection; any failure is printed and leaves
                // isOnPause false.
                Method onPause = mWebView.getClass().getMethod("onPause");
                onPause.invoke(mWebView);
                isOnPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Resumes only after a recorded pause, then clears the flag.
            if (isOnPause) {
                if (mWebView != null) {
                    Method onResume = mWebView.getClass().getMethod("onResume");
                    onResume.invoke(mWebView);
                }
                isOnPause = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The sync manager instance is created before cookie access. API 21+ removes cookies
        // asynchronously with no callback, and older levels use the synchronous call.
        CookieSyncManager.createInstance(this);
        CookieManager cm = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21){
            cm.removeAllCookies(null);
        } else {
            cm.removeAllCookie();
        }

        if (mWebView != null) {
            // The web view is torn down before the activity's own destroy.
            mWebView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes when the page asked to finish, when there is no web view, or when there is no
        // history; otherwise it goes back one page.
        if (mActivityFinishFlag || mWebView == null || !mWebView.canGoBack()) {
            finish();
        } else {
            mWebView.goBack();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful share-login or charge result reloads the current page. Request 1 with
        // result 11 reloads the view, and the focused plugin then gets the result as well.
        if (mWebView != null
                && (requestCode == SHARE_NO_LOGIN_REQUEST_CODE || requestCode == ChargePlugin.CHARGE_CODE)
                && resultCode == Activity.RESULT_OK) {
            ClickTracker.loadUrl(this, mWebView.getUrl());
        }

        if (mWebView != null && requestCode == 1
                && resultCode == 11) {
            mWebView.reload();
        }

        if (mPlugin != null) {
            mPlugin.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private static final int SHARE_NO_LOGIN_REQUEST_CODE = 799;

    public void reloadUrl() {
        ClickTracker.loadUrl(this, url);
    }

    /**
     * An empty URL closes the activity. URLs with wx_pay_refer take the referer path. Other URLs
     * pass through RequestManager.handleRequestUrl, and a rewritten result switches the default
     * headers to their services variant.
     */
    public void loadUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            String errorStr = "url is empty!!!";
            RemixLogger.e(TAG, errorStr);
            finish();
            return;
        }

        if (!TextUtils.isEmpty(url) && url.contains("wx_pay_refer")) {
            loadWxPayUrlWithReferer(url);
        } else {
            String requestUrl = RequestManager.handleRequestUrl(url);
            boolean useServices = !url.equals(requestUrl);
            Map<String, String> headers = RequestManager.getDefaultWebHeaders(useServices);
            if (mWebView != null) {
                ClickTracker.loadUrl(mWebView, requestUrl, headers);
                RemixLogger.e(TAG, requestUrl);
            }
        }
    }

    public void reloadUrl(String url) {
        ClickTracker.loadUrl(this, url);
    }

    /**
     * 加载微信支付链接，添加Referer
     * @param url 待加载Url
     */
    private void loadWxPayUrlWithReferer(String url){
        String wxPayRefer = null;
        try {
            // A missing parameter yields null, and any parse exception is printed and leaves it
            // null.
            wxPayRefer = Uri.parse(url).getQueryParameter("wx_pay_refer");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> extraHeaders = new HashMap<>();
        if(!TextUtils.isEmpty(wxPayRefer)){
            extraHeaders.put("Referer", "https://"+wxPayRefer);
        }

        // Devices that are not Vivo and run API level 24 or higher load the URL directly with the
        // Referer header. Others load a small page whose base URL is the referer origin and whose
        // script redirects to the target, so the navigation starts from that origin.
        if(!RomUtils.isVivo() && Build.VERSION.SDK_INT>23){
            if(mWebView != null){
                ClickTracker.loadUrl(mWebView, url, extraHeaders);
                RemixLogger.e(TAG, url);
            }
        }else {
            if (mWebView != null) {
                String redirectTemplet = "<script>window.location.href=\"%s\";</script>";
                ClickTracker.loadDataWithBaseURL(mWebView, "https://"+wxPayRefer, String.format(redirectTemplet, url), "text/html", "utf-8", null);
            }
        }
    }

    /**
     * JS 调用原生
     */
    public class WebShareBridge {

        /**
         * Runs on the WebView's JavaScript thread, so the button update is posted through
         * mHandler. Arguments map by position: first to caption, second to wbInfo, third to
         * imageUrl, fourth to url. Any empty or "undefined" value clears the share info and hides
         * the button.
         */
        @JavascriptInterface
        public void onWebShareInfo(String imgUrl, String title, String content, String shareUrl) {
            if (!TextUtils.isEmpty(imgUrl) && !"undefined".equals(imgUrl)
                    && !TextUtils.isEmpty(title) && !"undefined".equals(title)
                    && !TextUtils.isEmpty(content) && !"undefined".equals(content)
                    && !TextUtils.isEmpty(shareUrl) && !"undefined".equals(shareUrl)) {
                mShareInfo = new Share();
                mShareInfo.caption =  imgUrl;
                mShareInfo.wbInfo = title;
                mShareInfo.imageUrl = content;
                mShareInfo.url = shareUrl;
            } else {
                mShareInfo = null;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mShareBtn != null) {
                        mShareBtn.setVisibility(mShareInfo != null ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }

    /**
     * The launch overloads default title to null, timeout to 0 and immersive to false.
     */
    public static void launch(Context context, String url) {
        launch(context, url, null);
    }

    public static void launch(Context context, String url, long timeout) {
        launch(context, url, null, false, timeout);
    }

    public static void launch(Context context, String url, String title) {
        launch(context, url, title, false, 0);
    }

    /**
     * Immersive mode travels as showMode 2, and 0 means normal; onCreate checks for 2.
     */
    public static void launch(Context context, String url, String title, boolean isImmersive, long timeout) {
        ARouter.getInstance().build("/web/common")
                .withString("url", url)
                .withString("title", title)
                .withLong("timeout", timeout)
                .withInt("showMode", isImmersive ? 2 : 0 )
                .navigation(context);
    }

    @Override
    public void setFocusPlugin(JsPlugin plugin) {
        // The focused plugin receives later activity results.
        mPlugin = plugin;
    }

    @Override
    public Activity getCurActivity() {
        return this;
    }

    @Override
    public void startActivityForResult(JsPlugin plugin, Intent data, int requestCode) {
        // The plugin is recorded before starting, so the result reaches it in onActivityResult.
        mPlugin = plugin;
        startActivityForResult(data, requestCode);
    }

    private void sendAction(@Nullable String action) {
        // An empty or null action sends no broadcast.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Intent intent = new Intent(ACTION_CLOSE_ACTION);
        intent.putExtra(EXTRA_KEY_ACTION, action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
