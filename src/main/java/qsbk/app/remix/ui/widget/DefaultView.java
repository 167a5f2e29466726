/*
 * Draws a filled bar whose width a self-rescheduling runnable grows toward the current view width
 * while the view is visible. onVisibilityChanged starts the loop. Becoming hidden or being
 * detached clears continueRefresh, which the runnable checks before posting itself again. onDraw
 * only paints the rectangle up to mWidth.
 */
package qsbk.app.remix.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import qsbk.app.remix.R;

/**
 * Bar that grows from the left by OFFSET px every REFRESH_INTERVAL ms until it fills the view
 * width.
 */
public class DefaultView extends View {

    private static final int REFRESH_INTERVAL = 40;
    private static final int OFFSET = 15;
    private int mProgressColor = Color.RED;
    private Paint mProgressPaint;
    private Handler mHandler = new Handler();
    private float mMaxWidth;
    private float mWidth;
    /**
     * Shared stop flag: once it is false, a runnable already queued still takes its step but does
     * not post the next one.
     */
    private boolean continueRefresh = true;

    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The limit is re-read on every step so a resize is followed. With width 100 and
            // mWidth 90, 90 + 15 exceeds 100, so the bar snaps to 100 and the loop stops rather
            // than overshooting.
            mMaxWidth = getWidth();
            if (mWidth + OFFSET > mMaxWidth) {
                mWidth = mMaxWidth;
                continueRefresh = false;
            } else {
                mWidth += OFFSET;
            }
            invalidate();
            if (continueRefresh) {
                postDelayed(mRefreshRunnable, REFRESH_INTERVAL);
            }
        }
    };

    public DefaultView(Context context) {
        this(context, null);
    }

    public DefaultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DefaultView, defStyleAttr, 0);
        // Index 0 is the first attribute of the DefaultView styleable; red is kept when it is not
        // set.
        mProgressColor = typedArray.getColor(0, mProgressColor);
        typedArray.recycle();

        mProgressPaint = new Paint();
        mProgressPaint.setColor(mProgressColor);
        mProgressPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        continueRefresh = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, mWidth, getHeight(), mProgressPaint);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            continueRefresh = true;
            // mWidth is not reset here, so a bar that has already filled the view is redrawn full
            // and the loop stops after one step.
            mHandler.postDelayed(mRefreshRunnable, REFRESH_INTERVAL);
        } else {
            continueRefresh = false;
        }
    }
}
