/*
 * Tracks soft-keyboard visibility for one view and passes each change to registered
 * SizeChangeListeners. init binds the view and records the top system inset through an insets
 * listener. When the context is an Activity, init also attaches a KeyboardHeightProvider whose
 * results are forwarded unchanged. Otherwise the host calls onLayout on each layout pass, and the
 * height is computed from the visible window frame. init must run before onLayout or
 * isFullScreenMode.
 */
package ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.List;

import app.config.RemixLogger;
import app.keyboard.KeyboardHeightProvider;
import app.keyboard.KeyboardStatusListener;

public class SizeNotifierHelper implements KeyboardStatusListener {
    private static final String TAG = "SizeNotifierHelper";
    private static final boolean DEBUG = true;

    /**
     * Kept free of duplicates by add; listeners must not add or remove during dispatch, or the
     * for-each loops throw ConcurrentModificationException.
     */
    private List<SizeChangeListener> mDelegate = new ArrayList<>();

    private KeyboardHeightProvider mKeyBoardStatusNotifier;
    /**
     * Top system window inset, 0 until the insets listener first runs.
     */
    private int mTopInset;
    private Rect mDecorViewVisibleRect = new Rect();
    private View mView;

    public void addSizeNotifierDelegate(SizeChangeListener delegate) {
        if (!mDelegate.contains(delegate)) {
            mDelegate.add(delegate);
        }
    }

    public void init(View parent) {
        mView = parent;
        ViewCompat.setOnApplyWindowInsetsListener(parent, (v, insets) -> {
            insets.getStableInsetTop();
            mTopInset = insets.getSystemWindowInsetTop();
            return insets;
        });
        // Requests an insets pass so the listener above runs and mTopInset gets a value.
        ViewCompat.requestApplyInsets(mView);

        if (parent.getContext() instanceof Activity) {
            mKeyBoardStatusNotifier = new KeyboardHeightProvider(
                    (Activity) mView.getContext(),
                    this);
        }

    }

    public boolean isFullScreenMode() {
        return (mView.getRootView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    // 没有键盘状态监听时，根据可见区域主动计算键盘高度
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        // A non-null provider means changes already arrive through onSizeChanged, so returning
        // here avoids reporting each change twice.
        if (mDelegate == null || mKeyBoardStatusNotifier != null) {
            return;
        }

        View decorView = mView.getRootView();
        decorView.getWindowVisibleDisplayFrame(mDecorViewVisibleRect);

        int decorViewHeight = decorView.getHeight();
        int targetViewHeight = mView.getHeight();
        int decorViewMinusTargetView = decorViewHeight - targetViewHeight;

        int visibleHeight = mDecorViewVisibleRect.height();

        // 非全屏模式下减去状态栏高度
        boolean isFullMode = isFullScreenMode();
        int realDecorViewMinusTargetView = decorViewMinusTargetView - (isFullMode ? 0 : mTopInset);

        // 键盘高度 = 根视图高度 - 可见区域高度 - 非内容区高度
        int keyboardDistance = decorView.getHeight()- mDecorViewVisibleRect.height() - realDecorViewMinusTargetView;

        if (DEBUG) {
            RemixLogger.i(TAG, "decor view height = " + decorView.getHeight()
                    + "\ndecor view visible height = " + visibleHeight
                    + "\nthis view height = " + mView.getHeight()
                    + "\nkeyboard height = " + keyboardDistance);
        }

        for (SizeChangeListener delegate : mDelegate) {
            // Distances of 200 px or less are reported as hidden, though the distance is still
            // passed.
            delegate.onSizeChanged(keyboardDistance > 200, keyboardDistance);
        }
    }

    @Override
    public void onSizeChanged(boolean visible, int height) {
        for (SizeChangeListener delegate : mDelegate) {
            delegate.onSizeChanged(visible, height);
        }
    }

    public void removeSizeNotifierDelegate(SizeChangeListener delegate) {
        mDelegate.remove(delegate);
    }
}
