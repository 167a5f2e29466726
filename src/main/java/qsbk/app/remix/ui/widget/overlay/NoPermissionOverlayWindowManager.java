/*
 * Shows an overlay view as a sub-panel window on the top activity's own WindowManager instead of a
 * system-level overlay. addView first removes the view from the last manager used, then attaches
 * it with fixed-size params at the given offsets. dismiss removes mOverlayView and clears it;
 * addView itself never sets mOverlayView.
 */
package qsbk.app.remix.ui.widget.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.ActivityUtils;

import java.lang.ref.WeakReference;

public abstract class NoPermissionOverlayWindowManager {
    private static final String TAG = "OverlayWindowManager";

    /**
     * Created in the constructor, so it runs on the Looper of the thread that builds the instance.
     */
    public Handler mHandler;
    public View mOverlayView;
    public WindowManager.LayoutParams mParams;
    /**
     * Manager of the last add, held weakly, so removal does nothing once it has been collected.
     */
    private WeakReference<WindowManager> mWindowManagerRef;

    public NoPermissionOverlayWindowManager() {
        mHandler = new Handler();
    }

    /**
     * Returns without adding when there is no top activity or it has no WindowManager; the earlier
     * manager reference is then kept.
     */
    public void addView(Context context, View view, int width, int height, int marginLeft, int marginTop) {
        removeViewSafety(view);

        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        WindowManager windowManager = activity.getWindowManager();
        if (windowManager == null) {
            return;
        }
        mWindowManagerRef = new WeakReference<>(windowManager);

        mParams = new WindowManager.LayoutParams();
        mParams.packageName = context.getPackageName();
        mParams.width = width;
        mParams.height = height;
        mParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        mParams.format = PixelFormat.RGBA_8888;
        mParams.gravity = Gravity.START | Gravity.TOP;
        mParams.x = marginLeft;
        mParams.y = marginTop;
        try {
            windowManager.addView(view, mParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        if (mOverlayView == null) {
            android.util.Log.e(TAG, "window can not be dismiss cause it has not been added");
            return;
        }
        removeViewSafety(mOverlayView);
        mOverlayView = null;
    }

    /**
     * Removal errors, such as the view not being attached to that manager, are printed and
     * ignored.
     */
    public void removeViewSafety(View view) {
        final WeakReference<WindowManager> windowManagerRef = mWindowManagerRef;
        WindowManager windowManager = null;
        if (windowManagerRef != null) {
            windowManager = windowManagerRef.get();
        }
        if (null != windowManager) {
            try {
                windowManager.removeViewImmediate(view);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
