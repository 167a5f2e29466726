/*
 * Detects a horizontal drag on an item and reports it, holding the parent off while the drag might
 * still become a slide. ACTION_DOWN stores the start x and blocks parent interception. Each later
 * move is compared against that start.
 */
package qsbk.app.remix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import app.config.ScreenUtils;

public class SlideItemLayout extends LinearLayout {
    /**
     * The threshold is computed once for the class from 20 dp.
     */
    private static final int SLIDE_TOUCH_SLOP = ScreenUtils.dp2Px(20);
    private float mFirstX;
    private OnSlideItemListener mOnSlideItemListener;

    public SlideItemLayout(Context context) {
        this(context, null);
    }

    public SlideItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mFirstX = x;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel counts. Once past the threshold, every move calls onSlide
                // again and is consumed without reaching the children. A move still inside the
                // threshold lets the parent intercept again, so a parent scroll can take over.
                if (Math.abs(x - mFirstX) >= SLIDE_TOUCH_SLOP) {
                    if (mOnSlideItemListener != null) {
                        mOnSlideItemListener.onSlide();
                    }

                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setOnSlideItemListener(OnSlideItemListener onSlideItemListener) {
        mOnSlideItemListener = onSlideItemListener;
    }

    public interface OnSlideItemListener {
        void onSlide();
    }
}
