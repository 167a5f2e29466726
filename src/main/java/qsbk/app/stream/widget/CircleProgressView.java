/*
 * Draws a ring-shaped progress indicator: a full background circle plus an arc whose sweep grows
 * with the progress, and the ring can spin. The constructor reads the range, colors, stroke width
 * and rotation flag from XML and builds the two stroke paints that onDraw uses. While the view is
 * visible and rotation is enabled, a runnable reposts itself every few milliseconds, moves the
 * start angle forward and redraws. Because that loop redraws anyway, setProgress skips its own
 * redraw while it runs. The loop stops when the view is hidden or detached, or one tick after
 * progress reaches the maximum.
 */
package qsbk.app.stream.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import qsbk.app.stream.R;

public class CircleProgressView extends View {

    /**
     * Delay in milliseconds between rotation ticks. With a 5-degree step, a full turn takes 72
     * ticks, about 864 ms.
     */
    private static final int REFRESH_INTERNAL = 12;
    private int mMinProgress = 0;
    private int mMaxProgress = 100;
    private int mCircleColor = Color.WHITE;
    private int mBackgroundColor = Color.GRAY;
    private float mCircleWidth = 12;
    private boolean mRotateEnable = true;
    private Paint mCirclePaint, mBackgroundPaint;

    private long mProgress = 5;
    private RectF oval = new RectF();

    /**
     * Start angle in degrees, measured clockwise from the 3 o'clock position, so 270 starts the
     * arc at the top.
     */
    private float mStartAngle = 270;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView, defStyleAttr, 0);
        mMinProgress = a.getInt(R.styleable.CircleProgressView_minProgress, mMinProgress);
        mMaxProgress = a.getInt(R.styleable.CircleProgressView_maxProgress, mMaxProgress);
        mCircleColor = a.getColor(R.styleable.CircleProgressView_circleColor, mCircleColor);
        mBackgroundColor = a.getColor(R.styleable.CircleProgressView_backgroundColor, mBackgroundColor);
        mCircleWidth = a.getDimension(R.styleable.CircleProgressView_circleWidth, mCircleWidth);
        mRotateEnable = a.getBoolean(R.styleable.CircleProgressView_rotateEnable, mRotateEnable);
        a.recycle();

        mCirclePaint = new Paint();
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStrokeWidth(mCircleWidth);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setAntiAlias(true);

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(mBackgroundColor);
        mBackgroundPaint.setStrokeWidth(mCircleWidth);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setAntiAlias(true);
    }

    private void setStartAngle() {
        if (mRotateEnable) {
            // The modulo keeps the angle in [0, 360), so 355 advances to 0.
            mStartAngle = (mStartAngle + 5) % 360;
        }
    }

    public void setMaxProgress(int value) {
        mMaxProgress = value;
    }

    public long getProgress() {
        return mProgress;
    }

    /**
     * Clamps to [mMinProgress, mMaxProgress] and returns false when the clamped value is
     * unchanged. While the refresh loop runs, no redraw is posted here because it redraws on
     * every tick.
     */
    public boolean setProgress(long progress) {
        long pro = constrain(progress, mMinProgress, mMaxProgress);
        if (pro == mProgress) return false;
        mProgress = pro;
        if (!mRotateEnable || !continueRefresh) {
            postInvalidate();
        }
        return true;
    }

    private long constrain(long val, long min, long max) {
        if (val < min) return min;
        if (val > max) return max;
        return val;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        continueRefresh = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width is used, so the ring assumes a square view. For example, width 100 with
        // stroke 12 gives center 50 and radius 44, which keeps the stroke's outer edge on the view
        // edge.
        int center = getWidth() / 2;
        int radius = (int) (center - mCircleWidth / 2);
        //定义的圆弧的形状和大小
        oval.set(center - radius, center - radius, center + radius, center + radius);
        canvas.drawCircle(center, center, radius, mBackgroundPaint);
        // The sweep uses integer division, so progress 25 of 100 gives 90 degrees. The maximum
        // must be nonzero.
        canvas.drawArc(oval, mStartAngle, mProgress * 360 / mMaxProgress, false, mCirclePaint);//绘制圆弧
    }

    private Handler mHandler = new Handler();
    /**
     * Shared by the refresh runnable, setProgress and the lifecycle callbacks. Clearing it ends
     * the loop after the current tick.
     */
    private volatile boolean continueRefresh = true;
    private Runnable mRefreshRunable = new Runnable() {
        @Override
        public void run() {
            setStartAngle();
            postInvalidate();
            if (continueRefresh) {
                // Once progress is full, one more tick is still scheduled, and the next run finds
                // the flag cleared. The full ring is therefore drawn before the loop ends.
                if (mProgress >= mMaxProgress) {
                    continueRefresh = false;
                }
                postDelayed(mRefreshRunable, REFRESH_INTERNAL);
            }
        }
    };

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (View.VISIBLE == visibility) {
            continueRefresh = true;
            // Only the rotating mode needs periodic redraws. Without rotation, setProgress posts
            // its own invalidation.
            if (mRotateEnable) {
                mHandler.postDelayed(mRefreshRunable, REFRESH_INTERNAL);
            }
        } else {
            continueRefresh = false;
        }
    }
}
