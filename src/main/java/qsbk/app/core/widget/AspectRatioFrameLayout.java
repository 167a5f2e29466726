/*
 * Measures as a plain FrameLayout first. Then, when a positive ratio is set, it derives one side
 * from the other and measures the children again at that exact size.
 */
package qsbk.app.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout that keeps a width/height ratio, fitting inside the measured size or fixing one side. */
public class AspectRatioFrameLayout extends FrameLayout {
    public static final int RESIZE_MODE_FIT = 0;
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;

    private float mAspectRatio;
    private int mResizeMode = RESIZE_MODE_FIT;

    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** width / height; 0 or less keeps the plain FrameLayout size. */
    public void setAspectRatio(float widthHeightRatio) {
        if (mAspectRatio != widthHeightRatio) {
            mAspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    public void setResizeMode(int resizeMode) {
        if (mResizeMode != resizeMode) {
            mResizeMode = resizeMode;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAspectRatio <= 0) return;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Fit mode shrinks whichever side is too long: a 1000 x 1000 measure with ratio 16/9 is
        // too tall and becomes 1000 x 562, while 1000 x 400 is too wide and becomes 711 x 400.
        // Fixed height, and fit with a zero height, set the width from the height.
        if (mResizeMode == RESIZE_MODE_FIXED_WIDTH || (mResizeMode == RESIZE_MODE_FIT && height > 0 && (float) width / height < mAspectRatio)) {
            height = (int) (width / mAspectRatio);
        } else {
            width = (int) (height * mAspectRatio);
        }
        // The second pass lays the children out at the derived size rather than the first one.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
