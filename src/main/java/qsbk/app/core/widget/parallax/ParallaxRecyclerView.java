/*
 * Stretches a header view by changing its layout height while the list sits at its top and the
 * finger moves down, then animates it back to the height captured when it was registered.
 * setImageViewToParallax must come first. Until that view has a measured height, every touch goes
 * straight to RecyclerView and the height is read again. Touch handling keeps one piece of state,
 * the last finger y. It is reset on each release or cancel, so a new gesture starts with zero
 * movement.
 */
package qsbk.app.core.widget.parallax;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose header image stretches when the list is pulled down at its top, up to a
 * bound; released far enough (more than a third of the way to the bound) it refreshes, then springs back.
 */
public class ParallaxRecyclerView extends RecyclerView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private View mImageView;
    private int mImageHeight;
    /**
     * Upper bound as a multiple of the resting height; 2 lets a 300 px image reach 600 px.
     */
    private double mZoomRatio = 2;
    /**
     * Negative means no move has been seen yet in this gesture, so the next ACTION_MOVE counts as
     * zero distance.
     */
    private float mLastY = -1;
    private OnRefreshListener mOnRefreshListener;

    public ParallaxRecyclerView(Context context) {
        super(context);
    }

    public ParallaxRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setImageViewToParallax(View imageView) {
        mImageView = imageView;
        // Read once here. If the view has not been laid out yet this is 0, and onTouchEvent keeps
        // re-reading it.
        mImageHeight = imageView.getHeight();
    }

    public boolean hasSetParallaxImageView() {
        return mImageView != null;
    }

    /** The image may grow to zoomRatio times its height. */
    public void setViewsBounds(double zoomRatio) {
        mZoomRatio = zoomRatio;
    }

    private void setImageHeight(int height) {
        ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
        lp.height = height;
        mImageView.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mImageView == null || mImageHeight <= 0) {
            if (mImageView != null) mImageHeight = mImageView.getHeight();
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = mLastY < 0 ? 0 : e.getY() - mLastY;
                mLastY = e.getY();
                // A layout height of 0 or below means the view has not been stretched yet, so the
                // resting height is used.
                int height = mImageView.getLayoutParams().height > 0 ? mImageView.getLayoutParams().height : mImageHeight;
                // Stretch only when the list cannot scroll further up. Upward moves are still
                // handled while the image is taller than rest, so it shrinks back. Returning true
                // keeps the list from scrolling meanwhile.
                if (!canScrollVertically(-1) && (dy > 0 || height > mImageHeight)) {
                    // Adds half the finger distance, clamped between rest and rest times ratio.
                    // With rest 300, ratio 2, height 300 and dy 40 the result is 320.
                    setImageHeight((int) Math.max(mImageHeight, Math.min(mImageHeight * mZoomRatio, height + dy / 2)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                int current = mImageView.getLayoutParams().height;
                if (current > mImageHeight) {
                    // Refreshes when stretched past a third of the extra room. Rest 300 and ratio
                    // 2 give a 100 px threshold, so a release at 420 refreshes and one at 380 does
                    // not.
                    if (current - mImageHeight > mImageHeight * (mZoomRatio - 1) / 3 && mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh();
                    }
                    // Springs back from the current height to rest, setting the layout height on
                    // each frame.
                    ValueAnimator animator = ValueAnimator.ofInt(current, mImageHeight);
                    animator.addUpdateListener(a -> setImageHeight((Integer) a.getAnimatedValue()));
                    animator.start();
                }
                break;
        }
        return super.onTouchEvent(e);
    }
}
