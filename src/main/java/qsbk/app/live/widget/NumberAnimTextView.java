/*
 * Counts a text from one decimal number to another. setNumberString parses both ends as BigDecimal
 * and shows the start. On each frame of a 0-to-1 animator, eased by a decelerate interpolator, it
 * sets the text to the start plus that fraction of the difference, rounded to the larger of the
 * two scales. Duration, delay and prefix are read when a run begins, so set them before the call.
 */
package qsbk.app.live.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Text that counts from one number to another, with an optional prefix (e.g. "x").
 */
public class NumberAnimTextView extends AppCompatTextView {
    private String mPrefix = "";
    private long mDuration = 1000;
    private long mStartDelay;
    private ValueAnimator mAnimator;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPrefixString(String prefix) {
        mPrefix = prefix == null ? "" : prefix;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setStartDelay(long startDelay) {
        mStartDelay = startDelay;
    }

    /** Non-numeric input is shown as the end text at once. */
    public void setNumberString(String from, String to) {
        // Cancels a count already running so that only one animator writes the text.
        if (mAnimator != null) mAnimator.cancel();
        final BigDecimal start, end;
        try {
            start = new BigDecimal(from);
            end = new BigDecimal(to);
        } catch (NumberFormatException | NullPointerException e) {
            setText(mPrefix + to);
            return;
        }
        // Example: "1.5" to "10" gives scale 1; halfway through, 1.5 + 8.5 × 0.5 = 5.75, shown as
        // 5.8.
        final int scale = Math.max(start.scale(), end.scale());
        setText(mPrefix + start.toPlainString());
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(mDuration);
        mAnimator.setStartDelay(mStartDelay);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(animation -> {
            BigDecimal value = start.add(end.subtract(start).multiply(BigDecimal.valueOf(animation.getAnimatedFraction())));
            setText(mPrefix + value.setScale(scale, RoundingMode.HALF_UP).toPlainString());
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops updating the text once the view leaves the window.
        if (mAnimator != null) mAnimator.cancel();
    }
}
