/*
 * Watches how much of an activity's window is covered at the bottom and reports each change to a
 * KeyboardVisibilityListener. The listener sorts each change into a navigation-bar change or a
 * keyboard change, using the watcher's stored heights and threshold. Static helpers show, hide and
 * toggle the soft keyboard through InputMethodManager.
 */
package qsbk.app.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft-keyboard helpers, and a watcher of the part of an activity's window that is covered at the
 * bottom: a covered height under a quarter of the window is the navigation bar, more is the keyboard.
 */
public class KeyBoardUtils {
    private int mPreviousHeight;
    /**
     * Last covered height that fell under the threshold, taken as the navigation bar's.
     */
    private int mNavigationHideHeight;
    private boolean mKeyboardHide = true;
    /**
     * A quarter of the root view's height, recomputed on every layout.
     */
    private int mThreshold;

    public static KeyBoardUtils build() {
        return new KeyBoardUtils();
    }

    public int getNavigationHideHeight() {
        return mNavigationHideHeight;
    }

    public int getPreviousKeyboardHeight() {
        return mPreviousHeight;
    }

    public boolean isKeyboardHide() {
        return mKeyboardHide;
    }

    public void setOnKeyboardHiddenChangedListener(Activity activity, KeyboardVisibilityListener listener) {
        // Links the listener to this watcher so its helpers read these fields; a listener passed
        // to a second watcher reads only the later one.
        listener.mUtils = this;
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int total = root.getRootView().getHeight();
                // Skips layouts that happen before the root has a height, which would give a zero
                // threshold.
                if (total <= 0) return;
                mThreshold = total / 4;
                // Covered height is what lies below the visible frame, clamped at 0. With a 2000
                // px root the threshold is 500, so 120 px counts as keyboard hidden and 800 px as
                // keyboard shown.
                int height = Math.max(0, total - visible.bottom);
                if (height == mPreviousHeight) return;
                boolean hidden = height < mThreshold;
                mKeyboardHide = hidden;
                if (hidden) mNavigationHideHeight = height;
                listener.onKeyboardHiddenChanged(height, hidden);
                // Stored after the callback, so during it getPreviousKeyboardHeight still returns
                // the height from before this change.
                mPreviousHeight = height;
            }
        });
    }

    /** Gets each change of the covered height; by default tells navigation-bar changes from keyboard ones. */
    public abstract static class KeyboardVisibilityListener {
        KeyBoardUtils mUtils;

        public void onKeyboardHiddenChanged(int height, boolean hidden) {
            // The delta against the previous height picks the branch. With threshold 500, going
            // from 0 to 120 keeps both heights below it and is a navigation change, while going
            // from 120 to 800 is a keyboard change.
            if (isVirtualNavigationChanged(height - getPreviousKeyboardHeight())) onNavigationBarChanged(height);
            else onSoftKeyboardHiddenChanged(height, hidden);
        }

        public void onNavigationBarChanged(int navigationHeight) {
        }

        public void onSoftKeyboardHiddenChanged(int height, boolean hidden) {
        }

        /** A change between two heights that are both below the keyboard threshold. */
        public boolean isVirtualNavigationChanged(int delta) {
            if (mUtils == null || delta == 0) return false;
            int previous = mUtils.mPreviousHeight;
            return previous < mUtils.mThreshold && previous + delta < mUtils.mThreshold;
        }

        public int getPreviousKeyboardHeight() {
            return mUtils != null ? mUtils.mPreviousHeight : 0;
        }

        public int getNavigationHideHeight() {
            return mUtils != null ? mUtils.mNavigationHideHeight : 0;
        }
    }

    public static void showSoftInput(Context context) {
        // Only an Activity has a focused view to show the keyboard for; otherwise, or with no
        // focus, the keyboard is toggled with SHOW_FORCED.
        View view = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (view != null) showSoftInput(context, view);
        else imm(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void showSoftInput(Context context, View view) {
        if (view == null) return;
        // Focus comes first, since the input method shows only for the view that has it.
        view.requestFocus();
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context context) {
        if (!(context instanceof Activity)) return;
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        // Without a focused view, the decor view's window token is used, which belongs to the same
        // window.
        hideSoftInput(context, view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) return;
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void toggleSoftInput(Context context) {
        imm(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
