/*
 * A RecyclerView that disables one registered view when a gesture starts and enables it again once
 * the gesture turns mostly vertical, ends or is cancelled. It also refuses focus requests, so
 * requestFocus on it does nothing.
 */
package qsbk.app.remix.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class VideoRecommendRecyclerView extends RecyclerView {
    private float mLastX;
    private float mLastY;
    /**
     * View set through setView; it is disabled only between a finger-down and a vertical move or
     * gesture end.
     */
    private View mView;

    public VideoRecommendRecyclerView(Context context) {
        super(context);
    }

    public VideoRecommendRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoRecommendRecyclerView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Handles UP and CANCEL here too, because after interception the events come here instead
        // of to onInterceptTouchEvent.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mView != null) {
                    mView.setEnabled(true);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                if (mView != null) {
                    mView.setEnabled(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Vertical means moved more than 10 px and more than twice the horizontal
                // distance; dx 8 with dy 20 qualifies, dx 12 with dy 20 does not.
                if (Math.abs(y - mLastY) > 10 && (Math.abs(x - mLastX) * 2.0f) < Math.abs(y - mLastY)
                        && mView != null) {
                    mView.setEnabled(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mView != null) {
                    mView.setEnabled(true);
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean requestFocus(final int direction, final Rect previouslyFocusedRect) {
        // Returning false refuses focus in every direction.
        return false;
    }

    public void setView(View view) {
        this.mView = view;
    }
}
