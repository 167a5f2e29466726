/*
 * Draws a round gift-sending button whose inner disc holds a scrolling sine wave that drains from
 * full to empty over three seconds as a countdown. Layout sizes an off-screen bitmap, builds a
 * wave table and starts the wave animator. Each animator tick sets the fill level and wave offset,
 * then invalidates, and onDraw composes disc, wave and ring from those shared fields. Pressing
 * replaces the countdown with a 200 ms repeating timer and a repeating vibration. Releasing stops
 * the vibration and, through startWave, the timer, then restarts the countdown. One outside
 * listener gets a repeat callback each timer cycle, and an end callback only when a countdown runs
 * out uninterrupted.
 */
package qsbk.app.live.widget.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.config.ScreenUtils;

import permission.VibratorUtils;

import qsbk.app.live.R;

public class SendContinueButton extends View {
    private int mBackgroundColor;
    public int mWidth;
    public int mHeight;
    /**
     * Fill level from 0 to 1, set by the wave animator; 1 puts the wave baseline at the top of the
     * view, 0 at the bottom.
     */
    private float mPercent = 1.0f;

    private Canvas mBitmapCanvas;
    private Paint mForegroundPaint;
    private Bitmap mBitmap;
    private final Path mWavePath = new Path();
    private int mWaveIndex;
    /**
     * Sine offsets in pixels, one entry per mStep of x; mWaveIndex is the rotating start position
     * into this table.
     */
    private int[] mWavePoints;
    public int mStep = ScreenUtils.dp2Px(2);

    private int mCircleWidth = ScreenUtils.dp2Px(4);
    private Paint mBackgroundPaint;

    private ValueAnimator mWaveAnimator;
    private AnimatorListenerAdapter mOnWaveAnimListener;
    private Bitmap mHighlightBitmap;

    public SendContinueButton(Context context) {
        this(context, null);
    }

    public SendContinueButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendContinueButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackgroundColor = Color.rgb(253, 219, 46);
        mForegroundColor = Color.rgb(253, 170, 46);

        mForegroundPaint = new Paint();
        mForegroundPaint.setColor(mForegroundColor);
        mForegroundPaint.setStyle(Paint.Style.FILL);
        mForegroundPaint.setAntiAlias(true);
        // SRC_IN paints the wave only where the bitmap already has pixels, so the fill stays
        // inside the disc drawn first on each pass.
        mForegroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(mBackgroundColor);
        mBackgroundPaint.setStrokeWidth(mCircleWidth);
        mBackgroundPaint.setAntiAlias(true);
    }

    /**
     * 填充颜色
     */
    private int mForegroundColor;

    private float mRadius;
    private int mCenter;

    /**
     * Cancels whichever of the countdown and the hold timer is running, so the two never run at
     * the same time.
     */
    private void clearAnimators() {
        if (mPressingAnimator != null && mPressingAnimator.isRunning()) {
            mPressingAnimator.cancel();
        }
        if (mWaveAnimator != null && mWaveAnimator.isRunning()) {
            mWaveAnimator.cancel();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimators();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Width stays zero until the first layout, and onLayout starts the wave itself, so this
        // only restarts it when the view is shown again later.
        if (visibility == VISIBLE && mWidth > 0) {
            startWave();
        }
    }

    /**
     * 使用sin函数画出波的形状
     */
    private void initWavePoints() {
        // With num = 2*width/step entries the sine argument approaches 2π at the last index,
        // giving one full period; for example, width 200 and step 4 give 100 entries.
        double frequency = mStep * Math.PI / mWidth;
        int amplitude = ScreenUtils.dp2Px(6);

        int num = mWidth * 2 / mStep;
        // The array is sized on the first call only; later calls refill it at its existing length.
        if (mWavePoints == null) {
            mWavePoints = new int[num];
        }
        for (int i = 0; i < mWavePoints.length; i++) {
            int x = i;
            double y = amplitude * Math.sin(frequency * x);
            mWavePoints[i] = (int) y;
        }
        mWaveIndex = 0;
        //每次进来重画bitmap
        mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        mBitmapCanvas = new Canvas(mBitmap);
    }

    private void setWavePath(Path wavePath, int index, int[] values) {
        wavePath.reset();

        wavePath.moveTo(0, mHeight);
        int length = values.length;
        for (int i = 0; i < length; i++) {
            // Reading from index onward rotates the table, so raising mWaveIndex slides the wave
            // sideways; the modulo wraps past the end.
            int changeIndex = (i + index) % length;
            // Each y is the sine offset plus the fill baseline: with height 100 and mPercent 0.25
            // the baseline sits 75 px down.
            wavePath.lineTo(mStep * i, values[changeIndex] + mHeight * (1 - mPercent));
        }
        int preEdgeIndex = (index + length - 1) % length;
        wavePath.lineTo(mWidth, values[preEdgeIndex] + mHeight * (1 - mPercent));

        // Running down the right edge and closing along the bottom makes the region below the wave
        // a filled shape.
        wavePath.lineTo(mWidth, mHeight);
        wavePath.close();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mBackgroundPaint.setStyle(Paint.Style.FILL);
        // The off-screen bitmap goes on screen before this pass redraws into it below.
        canvas.drawBitmap(mBitmap, 0, 0, mBackgroundPaint);

        // The filled disc is redrawn into the bitmap on each pass, giving the destination pixels
        // that the SRC_IN wave paint needs.
        mBitmapCanvas.drawCircle(mCenter, mCenter, mRadius, mBackgroundPaint);
        if (mHighlightBitmap == null || mHighlightBitmap.isRecycled()) {
            // Decoded on first use, and again if it has been recycled.
            mHighlightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_gift_highlight);
        }
        canvas.drawBitmap(mHighlightBitmap, 0, 0, mBackgroundPaint);

        setWavePath(mWavePath, mWaveIndex, mWavePoints);
        mBitmapCanvas.drawPath(mWavePath, mForegroundPaint);

        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        // A stroke is centered on its path, so a radius of center minus half the ring width keeps
        // the 4 dp ring just inside the view edge.
        mBitmapCanvas.drawCircle(mCenter, mCenter, mCenter - mCircleWidth / 2.0f, mBackgroundPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWidth = getWidth();
        mHeight = getHeight();
        mCenter = mWidth / 2;
        // The disc ends at the inner edge of the ring.
        mRadius = mCenter - mCircleWidth;
        // Every layout pass rebuilds the bitmap and restarts the countdown.
        initWavePoints();
        startWave();
    }

    public void setOnWaveAnimListener(AnimatorListenerAdapter listener) {
        mOnWaveAnimListener = listener;
    }

    /**
     * 开始波形动画
     */
    public void startWave() {
        // Cancelling a running countdown sets its cancel flag, so restarting does not report an
        // end to the outside listener.
        clearAnimators();
        if (mWaveAnimator == null) {
            mWaveAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            mWaveAnimator.setInterpolator(new LinearInterpolator());
            mWaveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // The last 50 ms slot already handled; it keeps its value across restarts.
                private long updateWaveIndex;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mPercent = (Float) animation.getAnimatedValue();
                    invalidate();

                    // Steps the wave 4 entries every 50 ms of play time; 3000 ms gives 60 steps,
                    // wrapping to 0 at the end of the table.
                    long index = animation.getCurrentPlayTime() / 50;
                    if (updateWaveIndex != index) {
                        updateWaveIndex = index;
                        mWaveIndex = mWaveIndex + 4;
                        if (mWavePoints != null && mWaveIndex >= mWavePoints.length) {
                            mWaveIndex = 0;
                        }
                    }
                }
            });
            mWaveAnimator.addListener(new AnimatorListenerAdapter() {
                // onAnimationEnd also fires after a cancel, so this flag limits the outside end
                // callback to a countdown that ran its full 3000 ms.
                private boolean mCanceled;

                @Override
                public void onAnimationStart(Animator animation) {
                    mCanceled = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mCanceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!mCanceled && mOnWaveAnimListener != null) {
                        mOnWaveAnimListener.onAnimationEnd(animation);
                    }
                }
            });
            mWaveAnimator.setDuration(3000);
        } else {
            // The animator is reused, so it is rewound before it starts again.
            mWaveAnimator.setCurrentPlayTime(0);
        }
        mWaveAnimator.start();
    }

    private final Runnable mVibratorRunnable = new Runnable() {
        @Override
        public void run() {
            VibratorUtils.vibrator(5L);
            // Reposts itself, giving a 5 ms buzz every 120 ms until onPressUp removes it.
            postDelayed(this, 120);
        }
    };

    /**
     * 连送定时器
     */
    private ValueAnimator mPressingAnimator;

    private void startAutoSendGiftTimer() {
        clearAnimators();
        if (mPressingAnimator == null) {
            // The values are unused; only the 200 ms infinite repeat matters, and each repeat is
            // passed on to the outside listener.
            mPressingAnimator = ValueAnimator.ofInt(1, 0);
            mPressingAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (mOnWaveAnimListener != null) {
                        mOnWaveAnimListener.onAnimationRepeat(animation);
                    }
                }
            });
            mPressingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mPressingAnimator.setDuration(200);
        }
        mPressingAnimator.start();
    }

    public void onPressDown() {
        startAutoSendGiftTimer();
        // Vibration starts on the next pass of the message loop and runs until release.
        post(mVibratorRunnable);
    }

    public void onPressUp() {
        removeCallbacks(mVibratorRunnable);
        // startWave cancels the hold timer through clearAnimators and begins a fresh countdown.
        startWave();
    }
}
