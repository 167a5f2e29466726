/*
 * Adds a bottom pull to SwipeRefreshLayout by watching raw touches in dispatchTouchEvent, while
 * the base class keeps handling the top pull. A gesture can end in a bottom refresh only under two
 * checks. At ACTION_DOWN the layout must be enabled and idle, with content that cannot scroll
 * further down. At ACTION_UP the finger must have moved up by more than the trigger distance, with
 * those conditions still true. mDirection records which end started the latest refresh, and both
 * ends report through the one listener with that direction.
 */
package qsbk.app.core.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** A SwipeRefreshLayout that also refreshes (loads more) when pulled up at the bottom of its content, and tells the listener which end was pulled. */
public class SwipeRefreshLayoutBoth extends SwipeRefreshLayout {

    public enum SwipeRefreshLayoutDirection { TOP, BOTTOM, BOTH }

    public interface OnRefreshListener {
        void onRefresh(SwipeRefreshLayoutDirection direction);
    }

    /** Decides whether the content can still scroll, which suppresses the pull at that end. */
    public interface ChildScrollCallback {
        boolean canChildScrollUp(@NonNull SwipeRefreshLayoutBoth parent, @Nullable View child);

        boolean canChildScrollDown(@NonNull SwipeRefreshLayoutBoth parent, @Nullable View child);
    }

    /**
     * Starts as TOP; callers read it through getDirection and isBottomDirection while a refresh
     * runs.
     */
    private SwipeRefreshLayoutDirection mDirection = SwipeRefreshLayoutDirection.TOP;
    private OnRefreshListener mListener;
    private ChildScrollCallback mChildScrollCallback;
    private int mDistanceToTrigger;
    private float mDownY;
    /**
     * Set on ACTION_DOWN and cleared on every ACTION_UP or ACTION_CANCEL, so each gesture is
     * judged on its own.
     */
    private boolean mBottomPullPossible;
    /**
     * True only during the setRefreshing call made for a bottom pull, so the override does not
     * reset mDirection to TOP.
     */
    private boolean mBottomPulling;

    public SwipeRefreshLayoutBoth(@NonNull Context context) {
        this(context, null);
    }

    public SwipeRefreshLayoutBoth(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 64 dp in pixels, e.g. 192 px at density 3; setDistanceToTriggerSync replaces it.
        mDistanceToTrigger = (int) (64 * getResources().getDisplayMetrics().density);
        // The base class calls this for its own top pull, so the direction recorded is TOP.
        super.setOnRefreshListener(() -> {
            mDirection = SwipeRefreshLayoutDirection.TOP;
            if (mListener != null) mListener.onRefresh(mDirection);
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setOnChildScrollCallback(ChildScrollCallback callback) {
        mChildScrollCallback = callback;
    }

    public SwipeRefreshLayoutDirection getDirection() {
        return mDirection;
    }

    public boolean isBottomDirection() {
        return mDirection == SwipeRefreshLayoutDirection.BOTTOM;
    }

    @Override
    public void setDistanceToTriggerSync(int distance) {
        super.setDistanceToTriggerSync(distance);
        mDistanceToTrigger = distance;
    }

    public boolean canScrollVertically(View child, int direction) {
        // A null child counts as unable to scroll, so with no content view a bottom pull is
        // allowed.
        return child != null && child.canScrollVertically(direction);
    }

    /** The content view: the first child after the spinner the base class adds. */
    private View target() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mChildScrollCallback != null) return mChildScrollCallback.canChildScrollUp(this, target());
        return super.canChildScrollUp();
    }

    public boolean canChildScrollDown() {
        if (mChildScrollCallback != null) return mChildScrollCallback.canChildScrollDown(this, target());
        return canScrollVertically(target(), 1);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // A refresh started from code counts as a top refresh, unless one is already running or
        // the bottom-pull branch below is the caller.
        if (refreshing && !isRefreshing() && !mBottomPulling) mDirection = SwipeRefreshLayoutDirection.TOP;
        super.setRefreshing(refreshing);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBottomPullPossible = isEnabled() && !isRefreshing() && !canChildScrollDown();
                break;
            case MotionEvent.ACTION_UP:
                // Distance is measured from the down point: down at 900 and up at 700 is 200 px
                // upward, above a 192 px trigger.
                if (mBottomPullPossible && isEnabled() && !isRefreshing() && mDownY - ev.getY() > mDistanceToTrigger
                        && !canChildScrollDown()) {
                    // Set before setRefreshing, so the listener and getDirection both see BOTTOM.
                    mDirection = SwipeRefreshLayoutDirection.BOTTOM;
                    mBottomPulling = true;
                    setRefreshing(true);
                    mBottomPulling = false;
                    if (mListener != null) mListener.onRefresh(mDirection);
                }
                mBottomPullPossible = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mBottomPullPossible = false;
                break;
        }
        // Every event still reaches the base class, so the top pull and the child's own scrolling
        // keep working.
        return super.dispatchTouchEvent(ev);
    }
}
