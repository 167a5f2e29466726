/*
 * Base for app dialogs that builds the content view and sizes and places the window from
 * overridable hooks. It also exposes a Lifecycle and a Handler tied to show and dismiss. onCreate
 * runs init, which inflates getLayoutId and calls initView then initData; only then does it apply
 * gravity margins, width and height factors, dim and background. Subclasses tune the window by
 * overriding getters such as getGravity, getMarginArr and getWidthFactor. The lifecycle registry
 * is created in init and receives create, start, stop and destroy events as the dialog is created,
 * started, dismissed and stopped. The handler is dropped on dismiss and recreated on start.
 */
package qsbk.app.core.widget.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.config.ScreenUtils;

import qsbk.app.core.R;

/**
 * 弹框基类
 */
public abstract class BaseDialog extends Dialog implements LifecycleOwner {
    /**
     * Created in init, so getLifecycle returns null until onCreate has run.
     */
    private LifecycleRegistry mLifecycleRegistry;
    /**
     * Kept so init can compare it with the fullscreen style when choosing between real and usable
     * display metrics.
     */
    public int mTheme;

    public Handler mHandler;

    public interface ClickCallback {
        void click();
    }

    public BaseDialog(Context context) {
        this(context, R.style.SimpleDialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mTheme = themeResId;
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    public void init() {
        mHandler = new Handler();
        mLifecycleRegistry = new LifecycleRegistry(this);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // initView and initData run after setContentView, so subclasses can look up views there,
        // and before the window attributes are applied.
        setContentView(getLayoutInflater().inflate(getLayoutId(), null));
        Window window = getWindow();
        final int gravity = getGravity();
        window.setGravity(getGravity());
        initView();
        initData();
        WindowManager.LayoutParams lp = window.getAttributes();
        int[] margin = getMarginArr();
        // Margins are indexed left, top, right, bottom; with the default BOTTOM gravity only
        // margin[3] is used, as the y offset. Combined gravities such as CENTER match none of the
        // full LEFT, START, RIGHT, END, TOP or BOTTOM masks, so no offset is set.
        if (((gravity & Gravity.LEFT) == Gravity.LEFT || (gravity & Gravity.START) == Gravity.START)) {
            lp.x = margin[0];
        } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT || (gravity & Gravity.END) == Gravity.END) {
            lp.x = margin[2];
        }
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            lp.y = margin[1];
        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            lp.y = margin[3];
        }

        final float widthFactor = getWidthFactor();
        // A zero width factor wraps content in both directions and skips the dim amount, the
        // background and the dim flag.
        if (widthFactor == 0) {
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

        } else {
            WindowManager wm = window.getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            float heightFactor = getHeightFactor();
            // Only a dialog with the fullscreen theme and a height factor uses the real display
            // size, which includes the system bars; all other dialogs use the usable area.
            if (heightFactor > 0 && mTheme == R.style.SimpleDialog_Fullscreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                wm.getDefaultDisplay().getRealMetrics(displayMetrics);
            } else {
                wm.getDefaultDisplay().getMetrics(displayMetrics);
            }
            int w = (int) (displayMetrics.widthPixels * widthFactor);
            // Margins shrink the size only at factor 1: a 1080 px wide screen with 24 px side
            // margins gives 1032. At 0.8 the width is 864 and the margins are ignored.
            lp.width = widthFactor == 1f ? w - margin[0] - margin[2] : w;
            if (heightFactor > 0) {
                int h = (int) (displayMetrics.heightPixels * heightFactor);
                lp.height = heightFactor == 1f ? h - margin[1] - margin[3] : h;
            }
            lp.dimAmount = getDimAmount();
            Drawable drawable = getBackgroundDrawable();
            if (drawable != null) {
                window.setBackgroundDrawable(drawable);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(cancelOutside());
    }

    public Context getBaseContext() {
        // Dialog wraps the context it was built with in a theme wrapper, so unwrapping one level
        // returns that original context.
        Context dialogContext = getContext();
        if (dialogContext instanceof ContextThemeWrapper) {
            return ((ContextThemeWrapper) dialogContext).getBaseContext();
        }
        return dialogContext;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截音量键盘事件，转发给getBaseContext()
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            Context baseCtx = getBaseContext();
            if (baseCtx instanceof Activity) {
                ((Activity) baseCtx).onKeyDown(keyCode, event);
            }
            // Volume keys are consumed even when the base context is not an Activity, so the
            // dialog's own handling never sees them.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @return 返回dialog布局
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * dialog在窗口中的位置
     *
     * @return gravity 重力
     */
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * 初始化view
     */
    public abstract void initView();

    /**
     * 进行数据的初始化或者加载
     */
    public abstract void initData();

    /**
     * 设置dialog左上右下的margin
     *
     * @return left top right bottom
     */
    public int[] getMarginArr() {
        return new int[]{0, 0, 0, 0};
    }

    /**
     * 是否点击外部区域可关闭dialog
     *
     * @return true可以  false不可以
     */
    public boolean cancelOutside() {
        return true;
    }

    /**
     * 相对屏幕宽度的缩放border
     *
     * @return bd [0,1.0] 范围  0.5f 为屏幕宽度的一半, 0为包裹内容的大小
     */
    public float getWidthFactor() {
        return 1.0f;
    }

    /**
     * 相对屏幕高度的缩放border
     *
     * @return bd [0,1.0] 范围  0.5f 为屏幕高度的一半, 0为不设置高度
     */
    public float getHeightFactor() {
        return 0;
    }

    /**
     * 设置背景昏暗度
     *
     * @return dim [0,1.0f]范围 0.5f 为半透明
     */
    public float getDimAmount() {
        return 0f;
    }

    /**
     * @return dialog背景, 返回null时不设置背景
     */
    public Drawable getBackgroundDrawable() {
        return null;
    }

    public void setOnUpClickListener(View.OnClickListener listener) {
        // Looks up iv_up in the inflated layout, so it only works after setContentView; if the
        // layout lacks that view, no listener is bound.
        View v = findViewById(R.id.iv_up);
        if (v != null) v.setOnClickListener(listener);
    }

    public void setUp() {
        setOnUpClickListener((v) ->
                dismiss()
        );

    }

    @Override
    public void dismiss() {
        if (mLifecycleRegistry != null) {
            mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
        // Exceptions from the platform dismiss are swallowed so that the handler cleanup below
        // still runs.
        try {
            super.dismiss();
        } catch (Throwable ignore) {
        }

        // Pending runnables are dropped and the handler is nulled, so later post, postDelayed and
        // removeDelayed calls do nothing until the dialog is started again.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    //是否需要沉浸式状态栏
    public boolean isNeedImmersiveStatusBar() {
        return false;
    }

    //是否需要沉浸式导航栏
    public boolean isNeedImmersiveNavigationBar() {
        return false;
    }

    /**
     * 设置透明状态栏
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 设置沉浸式导航栏
     */
    public void setImmersiveNavigationBar(Window w) {
        // The layout flags let content extend under the navigation bar on API 19 and above, while
        // the bar colour from getImmersiveNavigationBarColor is applied on every version.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        ScreenUtils.setNavigationBarColor(w, getContext().getResources().getColor(getImmersiveNavigationBarColor()), true);
    }

    public int getImmersiveNavigationBarColor() {
        return R.color.black_50_percent_transparent;
    }

    public void removeDelayed(Runnable run) {
        if (mHandler != null && run != null) {
            mHandler.removeCallbacks(run);
        }
    }

    public void postDelayed(Runnable runnable, long tick) {
        if (mHandler != null && runnable != null) {
            // Removing first means posting the same runnable again replaces its pending run
            // instead of queuing a second one.
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, tick);
        }
    }

    public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }


    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Recreates the handler dropped by dismiss, so a reshown dialog can post again.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mLifecycleRegistry != null) {
            mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mLifecycleRegistry != null) {
            // Observers see the dialog as destroyed once its window stops, after dismiss has
            // already reported ON_STOP.
            mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }
    }
}
