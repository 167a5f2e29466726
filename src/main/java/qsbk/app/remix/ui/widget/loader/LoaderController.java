/*
 * Draws a placeholder loading bar on a host view until the host reports it holds a value. A
 * background rectangle covers widthWeight of the canvas width and heightWeight of its height,
 * centred vertically. A foreground rectangle grows over it from the left, driven by a linear
 * animator that runs from 0 to 1 and repeats forever. The setters must be called before init(),
 * because init() builds the paints and the animator from the current fields. The host then
 * forwards onSizeChanged and onDraw, and calls stopLoading to cancel the animator and stop
 * drawing.
 */
package qsbk.app.remix.ui.widget.loader;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

/**
 * <p>仅绘制进度指示效果
 */

public class LoaderController {
    public static final int ANIMATION_DURATION = 2000;
    private int animationDuration = ANIMATION_DURATION;

    public static final float MAX_WEIGHT = 1f;
    public static final float MIN_WEIGHT = 0f;

    private float widthWeight = MAX_WEIGHT;
    private float heightWeight = MAX_WEIGHT;

    private float drawWidth;

    private Paint backgroundPaint;
    private Paint foregroundPaint;

    public static final int FOREGROUND_COLOR = Color.GRAY;
    public static final int BACKGROUND_COLOR = Color.TRANSPARENT;

    private int backgroundColor = BACKGROUND_COLOR;
    private int foregroundColor = FOREGROUND_COLOR;

    private ValueAnimator valueAnimator;
    private boolean mStop = false;

    private ILoaderView loaderView;

    public LoaderController(ILoaderView loaderView) {
        this.loaderView = loaderView;
    }

    /**
     * <p>定义进度条的长度变化
     *
     * @param repeatCount : animate repeat count
     */
    private void setValueAnimator(final int repeatCount) {
        valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setRepeatCount(repeatCount);
        // The duration is read only here, so setAnimateDuration has no effect on an animator that
        // is already built.
        valueAnimator.setDuration(animationDuration);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The foreground width tracks the animated fraction of the background width. For
                // example, a view width of 200, widthWeight 0.5 and an animated value of 0.4 give
                // drawWidth 40, and the bar reaches 100 at the end of each cycle, matching the
                // background's right edge.
                drawWidth = loaderView.getWidth() * widthWeight * (float) animation.getAnimatedValue();
                loaderView.invalidate();
            }
        });
    }

    public void init() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        backgroundPaint.setColor(backgroundColor);

        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        foregroundPaint.setColor(foregroundColor);

        // The paints and the animator are created only here, so onSizeChanged and stopLoading
        // depend on init() having run first.
        setValueAnimator(ValueAnimator.INFINITE);
    }

    public void onDraw(Canvas canvas) {
        if (!mStop) {
            // radio is the fraction cut from the top and from the bottom to centre the bar. For
            // example, heightWeight 0.6 gives radio 0.2, so on a canvas 50 tall both rectangles
            // span y from 10 to 40.
            float radio = (1-heightWeight) / 2;
            canvas.drawRect(0, canvas.getHeight() * radio, canvas.getWidth() * widthWeight,
                    canvas.getHeight() * (1-radio), backgroundPaint);
            canvas.drawRect(0, canvas.getHeight() * radio, drawWidth, canvas.getHeight() * (1-radio), foregroundPaint);
        }
    }

    /**
     * <p> this method should be called from the view's onSizeChanged
     */
    public void onSizeChanged() {
        // The animation starts only after init() has built the animator and while the host still
        // has no value. mStop is reset here so that onDraw paints again after an earlier stop.
        if (valueAnimator != null && !loaderView.valueSet()) {
            valueAnimator.start();
            mStop = false;
        }
    }

    public void setAnimateDuration(int duration) {
        animationDuration = duration;
    }

    /**
     * Colours are copied into the paints only by init(), so they must be set before it.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public void setHeightWeight(float heightWeight) {
        this.heightWeight = validateWeight(heightWeight);
    }

    public void setWidthWeight(float widthWeight) {
        this.widthWeight = validateWeight(widthWeight);
    }

    /**
     * Clamps a weight into the range 0 to 1. For example, 1.5 becomes 1 and -0.2 becomes 0.
     */
    private float validateWeight(float weight) {
        if (weight > MAX_WEIGHT) {
            return MAX_WEIGHT;
        } else if (weight < MIN_WEIGHT) {
            return MIN_WEIGHT;
        } else {
            return weight;
        }
    }

    public void stopLoading() {
        // init() must have run first, since the animator is created there. Setting mStop makes
        // onDraw skip both rectangles from now on.
        valueAnimator.cancel();
        mStop = true;
    }

}
