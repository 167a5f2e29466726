/*
 * A full-screen WebActivity variant with a transparent web view, reached through the ARouter path
 * /web/full. Every launch overload ends in the four-argument one, which packs url, title and
 * timeout as extras and turns off the open transition. finish turns off the close transition to
 * match. ARouter's generated injector fills the three annotated fields from those extras. On
 * Android P and later the window draws into display-cutout areas on the short edges. On destroy
 * the web view is removed from its container before the parent's teardown runs.
 */
package qsbk.app.core.web.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import qsbk.app.core.R;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/web/full")
public class FullScreenWebActivity extends WebActivity {
    /**
     * These names must match the extra keys written in launch and read by the injector.
     */
    @Autowired(name = "url")
    public String injectUrl;
    @Autowired(name = "title")
    public String injectTitle;
    @Autowired(name = "timeout")
    public long injectTimeout;

    /**
     * Delegates with a null title.
     */
    public static void launch(Context context, String url, long timeout) {
        launch(context, url, null, timeout);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_webview_activity_fullscreen;
    }

    @Override
    public void initView() {
        super.initView();
        try {
            if (mWebView != null) {
                // An ARGB value of all zeros is fully transparent, so whatever lies behind the web
                // view shows through.
                mWebView.setBackgroundColor(0x00000000);
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 异形屏全屏适配代码
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public void onDestroy() {
        // A null result means the layout has no ll_web container, and the removal is skipped.
        ViewGroup viewGroup = findViewById(R.id.ll_web);
        if (viewGroup != null) {
            viewGroup.removeView(mWebView);
        }
        super.onDestroy();
    }

    public static void launch(Context context, String url) {
        // Delegates with a null title and a timeout of 0.
        launch(context, url, null, 0);
    }

    public static void launch(Context context, String url, String title, long timeout) {
        ARouter.getInstance()
                .build("/web/full")
                .withString("url", url)
                .withString("title", title)
                .withLong("timeout", timeout)
                .withTransition(0, 0)
                .navigation(context);
    }
}
