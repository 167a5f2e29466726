/*
 * Measures the soft keyboard's height as the root view's height minus the window's visible display
 * frame, and reports it to the listener with a shown or hidden flag. The constructor hands its
 * setup to ThreadRunner.runInMain, which attaches a global layout listener to the first child of
 * the activity's content frame. Each layout pass and each foreToMeasure call go through
 * possiblyResizeChildOfContent. That method reports only when the visible height differs from the
 * one last reported. While mChildOfContent is still null, foreToMeasure does nothing.
 */
package app.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import ui.ScreenUtils;

import app.schedule.ThreadRunner;

/**
 * Watches the global layout of the activity's content view and derives the keyboard height
 * from the visible display frame, reporting it to a {@link KeyboardStatusListener}.
 * If a layout change is not observed, foreToMeasure can be called to force a new measurement.
 */
public class KeyboardHeightProvider {
    private View mChildOfContent;

    /**
     * Visible height at the last report; it starts at 0, so the first measurement with a nonzero
     * height is always reported.
     */
    private int usableHeightPrevious;

    private FrameLayout.LayoutParams frameLayoutParams;

    private KeyboardStatusListener keyBoardStatusListener;

    public KeyboardHeightProvider(Activity activity, KeyboardStatusListener listener) {
        this.keyBoardStatusListener = listener;
        ThreadRunner.runInMain(new Runnable() {
            @Override
            public void run() {
                FrameLayout content = activity.findViewById(android.R.id.content);
                mChildOfContent = content.getChildAt(0);
                mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent(activity);
                    }
                });
                frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
            }
        });
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Height of the area not covered by system windows such as the keyboard, so it shrinks
        // when the keyboard opens.
        return r.bottom - r.top;
    }

    private boolean isFullScreenMode() {
        // True only when the root view's system UI visibility has the layout-fullscreen bit set.
        if ((mChildOfContent.getRootView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) {
            return true;
        }
        return false;
    }

    private void possiblyResizeChildOfContent(Activity activity) {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int rootViewHeight = mChildOfContent.getRootView().getHeight();
            int navigationBarHeight = ScreenUtils.getNavigationBarHeight(activity);
            // Example: root 2000, usable 1100, navigation bar 100 gives 800; outside fullscreen
            // the status bar (60) is removed below, leaving 740.
            int heightDifference = rootViewHeight - usableHeightNow - navigationBarHeight;
            int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
            Log.w("keyboard", "keyBoardShow:   navi->   " + rootViewHeight + "  " + usableHeightNow + "    " + statusBarHeight + "  " + navigationBarHeight);
            if (!isFullScreenMode()) {
                heightDifference -= statusBarHeight;
            }

            // A gap equal to the status bar height means only the bar was counted, as in
            // fullscreen with no keyboard (2000-1840-100=60), so it is reported as 0.
            if (heightDifference == statusBarHeight) {
                heightDifference = 0;
            }

            // Counted as shown only when the gap exceeds a quarter of the root height: 740 > 500
            // in the example above.
            boolean keyBoardShow = heightDifference > (rootViewHeight / 4);

            Log.w("keyboard", " " + usableHeightNow + "  " + heightDifference + " " + rootViewHeight);

            keyBoardStatusListener.onSizeChanged(keyBoardShow, heightDifference);

            // Stored after notifying, so a later pass with the same visible height produces no
            // callback.
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Forces a measurement without waiting for a layout pass, but it still reports only if the
     * visible height changed.
     */
    public void foreToMeasure(Activity activity) {
        if (mChildOfContent != null) {
            possiblyResizeChildOfContent(activity);
        }
    }
}
