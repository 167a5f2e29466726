/*
 * Shows an overlay view as a system-level window through the application's WindowManager, so it
 * can appear above other screens. The manager is looked up on the first addView and kept. dismiss
 * removes mOverlayView and clears it, while addView leaves setting mOverlayView to subclasses.
 */
package qsbk.app.remix.ui.widget.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public abstract class OverlayWindowManager {
    private static final String TAG = "OverlayWindowManager";

    public WindowManager mWindowManager;
    /**
     * Created in the constructor and bound to the Looper of the constructing thread.
     */
    public Handler mHandler;
    public View mOverlayView;
    public WindowManager.LayoutParams mParams;

    public OverlayWindowManager() {
        mHandler = new Handler();
    }

    public void addView(Context context, View view, int width, int height, int marginLeft, int marginTop) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        mParams = new WindowManager.LayoutParams();
        mParams.packageName = context.getPackageName();
        mParams.width = width;
        mParams.height = height;
        // FLAG_NOT_TOUCH_MODAL passes touches outside the view to the windows behind it, and
        // FLAG_NOT_FOCUSABLE keeps key input with them.
        mParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY; earlier versions use
        // TYPE_SYSTEM_ERROR. Both require the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            //noinspection deprecation
            mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        mParams.format = PixelFormat.RGBA_8888;
        mParams.gravity = Gravity.START | Gravity.TOP;
        mParams.x = marginLeft;
        mParams.y = marginTop;
        // A failed add is printed and not rethrown.
        try {
            mWindowManager.addView(view, mParams);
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
     * Does nothing before the first addView.
     */
    public void removeViewSafety(View view) {
        if (null != mWindowManager) {
            try {
                mWindowManager.removeViewImmediate(view);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
