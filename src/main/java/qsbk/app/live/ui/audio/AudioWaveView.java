/*
 * Draws a white disc with two rings that expand and fade around it, driven by a Handler tick every
 * 40ms that redraws and advances the ring widths. setAnim(true) starts the pulse. setAnim(false)
 * stops it after one second, and the rings then finish their current growth before the ticks end.
 * hide stops and clears everything at once. Detaching drops all pending callbacks and resets
 * state.
 */
package qsbk.app.live.ui.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import app.config.ScreenUtils;

import qsbk.app.live.R;

public class AudioWaveView extends View {

    private Runnable mWaveRunnable;
    private Handler mHandler = new Handler();

    /**
     * Rings grow by STEP pixels per FREQ ms tick and wrap to 0 at LIMIT. At 3x density LIMIT is
     * 30px, so one ring cycle is 15 ticks, or 600ms.
     */
    private final int LIMIT = ScreenUtils.dp2Px(10);
    private final int STEP = 2;
    private final int FREQ = 40;

    private int mRadius;
    private int mWidth1;
    private int mWidth2;

    private boolean mAnim = false;
    private Paint mPaint;
    private Runnable mDelayHideRunnable;

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray tArray = getContext().obtainStyledAttributes(attrs, R.styleable.AudioWaveView, 0, 0);
        // Base radius is half the size attribute, or 0 when the attribute is absent.
        mRadius = tArray.getDimensionPixelSize(R.styleable.AudioWaveView_size, 0) / 2;
        tArray.recycle();

        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }


    /**
     * One runnable is reused, and removing it before posting keeps at most one tick pending.
     */
    private void loadWave() {
        if (mWaveRunnable == null) {
            mWaveRunnable = new Runnable() {
                @Override
                public void run() {
                    invalidate();
                    if (mAnim) {
                        // Width wraps modulo LIMIT; with LIMIT 30, 28 + 2 becomes 0.
                        mWidth1 = (mWidth1 + STEP) % LIMIT;
                        // start the second ring once the first one has reached this width, then keep it growing
                        if (mWidth2 != 0 || mWidth1 == 22) {
                            mWidth2 = (mWidth2 + STEP) % LIMIT;
                        }
                        loadWave();
                    } else if (mWidth1 != 0 || mWidth2 != 0) {
                        if (mWidth1 != 0) {
                            mWidth1 = (mWidth1 + STEP) % LIMIT;
                        }
                        if (mWidth2 != 0) {
                            mWidth2 = (mWidth2 + STEP) % LIMIT;
                        }
                        loadWave();
                    }
                }
            };
        }
        mHandler.removeCallbacks(mWaveRunnable);
        mHandler.postDelayed(mWaveRunnable, FREQ);
    }

    /**
     * Cancels any delayed stop and zeroes both rings. It then posts one last tick whose invalidate
     * clears the drawing and which posts nothing further.
     */
    public void hide() {
        mHandler.removeCallbacks(mDelayHideRunnable);
        if (mAnim || mWidth1 != 0 || mWidth2 != 0) {
            mAnim = false;
            mWidth1 = mWidth2 = 0;
            loadWave();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending ticks and the delayed stop so nothing posts into a detached view, and
        // resets the state so a later setAnim(true) starts the pulse again.
        mHandler.removeCallbacksAndMessages(null);
        mAnim = false;
        mWidth1 = mWidth2 = 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The wider, fainter ring is drawn first and the narrower one on top.
        int minWidth = mWidth1 > mWidth2 ? mWidth2 : mWidth1;
        int maxWidth = mWidth1 > mWidth2 ? mWidth1 : mWidth2;

        // While animating, a ring at width 0 is still drawn as the base disc at mRadius. Alpha
        // falls linearly from 150 at width 0 to 0 at LIMIT; with LIMIT 30 and width 15 it is 75.
        if (mAnim || maxWidth != 0) {
            mPaint.setAlpha((LIMIT - maxWidth) * 150 / LIMIT);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, mRadius + maxWidth, mPaint);
        }

        if (mAnim || minWidth != 0) {
            mPaint.setAlpha((LIMIT - minWidth) * 150 / LIMIT);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, mRadius + minWidth, mPaint);
        }
    }

    /**
     * Every call cancels a pending delayed stop, so a true arriving within a second of a false
     * keeps the pulse running without a restart. A true while already animating does nothing else.
     */
    public void setAnim(boolean anim) {
        mHandler.removeCallbacks(mDelayHideRunnable);
        if (anim) {
            if (!mAnim) {
                mAnim = true;
                loadWave();
            }
        } else {
            if (mDelayHideRunnable == null) {
                mDelayHideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mAnim = false;
                    }
                };
            }
            // Only mAnim is cleared after one second; the tick loop then lets the rings wind down
            // on their own.
            mHandler.postDelayed(mDelayHideRunnable, 1000);
        }
    }
}
