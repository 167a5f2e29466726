/*
 * Shows a countdown digit as an image that pops in each time the value changes, and hides the
 * whole view once zero has been shown. The layout is inflated once at construction and its image
 * view is reused. setCurrentTime picks the drawable named after the value, runs a one-second scale
 * and fade, and makes the view visible.
 */
package qsbk.app.live.widget.pk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import qsbk.app.live.R;

public class PkCountDownView extends FrameLayout {

    private ImageView mPkCountDownIv;
    /**
     * Starts at 0, so a first call with 0 changes nothing and the view keeps its current
     * visibility.
     */
    private long mCurrentTime = 0;

    public PkCountDownView(@NonNull Context context) {
        this(context, null);
    }

    public PkCountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkCountDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.pk_count_down_view, this);

        mPkCountDownIv = findViewById(R.id.iv_pk_count_down);
    }

    public void setCurrentTime(long time) {
        // Repeated calls with the same value are ignored, so a caller can push the time on every
        // tick without restarting the animation.
        if (mCurrentTime != time) {
            mCurrentTime = time;
            // The drawable is looked up by name at run time; for example, a time of 3 loads
            // live_pk_count_down_3.
            int resId = getResources().getIdentifier("live_pk_count_down_" + mCurrentTime, "drawable", getContext().getPackageName());
            mPkCountDownIv.setImageResource(resId);

            //缩放效果
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mPkCountDownIv, View.SCALE_X, 1.2f, 0.7f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mPkCountDownIv, View.SCALE_Y, 1.2f, 0.7f);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mPkCountDownIv, View.ALPHA, 0f, 1.0f);

            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(scaleX, scaleY, alphaAnim);
            // Scale shrinks from 1.2 to 0.7 while alpha rises from 0 to 1, and all three run
            // together over 1000 ms.
            animSet.setDuration(1000);

            //倒计时结束,隐藏倒计时动画
            if (mCurrentTime == 0) {
                animSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Hides only after the zero image has finished animating, so the last
                        // digit is still seen.
                        setVisibility(GONE);
                    }
                });
            }

            animSet.start();
            // Made visible on each change, which also brings the view back after an earlier zero
            // hid it.
            setVisibility(VISIBLE);
        }
    }
}
