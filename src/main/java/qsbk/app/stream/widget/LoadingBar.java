/*
 * Draws a strip that scrolls left by tiling one bitmap across the view and shifting the tiles a
 * little on each frame, with fades in and out. show starts a fade-in after the given delay and,
 * when it begins, decodes the bitmap, makes the view visible and starts the redraw loop. onDraw
 * keeps posting another frame while isStarted is true, so clearing that flag ends the loop. hide
 * fades out and then sets GONE, and detaching from the window recycles the bitmap.
 */
package qsbk.app.stream.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.config.ScreenUtils;

import qsbk.app.stream.R;

public class LoadingBar extends View {

    public LoadingBar(Context context) {
        super(context);
        init();
    }

    public LoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private Bitmap mBitmap;
    private float mOffset;
    private ObjectAnimator mAnimator;
    /**
     * Frame interval in milliseconds for the redraw loop; setSpeed also uses it to turn a
     * per-second speed into a per-frame step.
     */
    private final int mSpeed = 25;
    /**
     * Pixels the tiles shift on each frame, derived in setSpeed.
     */
    private float mEveryStepMoved;

    /**
     * Each new fade cancels the previous one, so two alpha animators never run at once.
     */
    private void cancelAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void init() {
        setSpeed(20);
    }

    public void hide() {
        cancelAnimator();
        // Without a running loop there is nothing to fade, so the bar is hidden at once.
        if (isStarted) {
            isStarted = false;
            // Redraws once with the flag cleared, so onDraw posts no further frame and the strip
            // stops.
            invalidate();
            mAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f).setDuration(1000);
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
                }
            });
            mAnimator.start();
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseResource();
    }

    private final Rect clipBounds = new Rect();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null || mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        canvas.getClipBounds(clipBounds);
        // Brings the offset into the range (-width, 0]; with a 100 px bitmap, -250 becomes -50, so
        // the tiles never drift off to the left.
        while (mOffset <= -mBitmap.getWidth()) {
            mOffset += mBitmap.getWidth();
        }

        float targetOffset = mOffset;
        // Draws tiles from the offset until the clip width is covered; with a 300 px clip, a 100
        // px bitmap and an offset of -50, tiles are drawn at -50, 50, 150 and 250.
        while (targetOffset < clipBounds.width()) {
            canvas.drawBitmap(mBitmap, targetOffset, 0, null);
            targetOffset += mBitmap.getWidth();
        }
        if (isStarted) {
            // A decreasing offset moves the tiles left, and the delayed invalidate schedules the
            // next frame.
            mOffset -= mEveryStepMoved;
            postInvalidateDelayed(mSpeed);
        }
    }

    public void releaseResource() {
        isStarted = false;
        cancelAnimator();
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    public void setSpeed(int speedDp) {
        // The multiplication is done in ints before the float division; at 20 dp and a density of
        // 2 this gives 40 * 25 / 1000 = 1 px per frame.
        mEveryStepMoved = ScreenUtils.dp2Px(speedDp) * mSpeed / 1000f;
        if (isStarted)
            invalidate();
    }

    /**
     * Volatile because the flag is read inside animator callbacks and posted draws as well as in
     * the public methods.
     */
    private volatile boolean isStarted = false;

    public void show(int delayTimer) {
        if (!isStarted) {
            isStarted = true;
            cancelAnimator();
            mAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f).setDuration(1000);
            mAnimator.setStartDelay(delayTimer);
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Skips setup if hide or releaseResource cleared the flag during the start
                    // delay.
                    if (isStarted) {
                        if (mBitmap == null || mBitmap.isRecycled())
                            try {
                                // If decoding fails, the error is logged and the bitmap stays
                                // null, so onDraw draws nothing but the view still becomes
                                // visible.
                                mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_connecting);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        setVisibility(VISIBLE);
                        postInvalidateDelayed(mSpeed);
                    }
                }
            });
            mAnimator.start();
        }
    }

}
