// Stand-in for SVGAPlayer's view (com.opensource.svgaplayer.SVGAImageView): an ImageView that steps through its SVGADrawable's frames at the movie's rate, drawing a plain frame, and reports steps, repeats and the end to its callback.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private int loops;
    private SVGACallback callback;
    private ValueAnimator animator;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 0 plays forever. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        stopAnimation(false);
        Drawable d = getDrawable();
        if (!(d instanceof SVGADrawable)) return;
        SVGADrawable drawable = (SVGADrawable) d;
        int frames = Math.max(drawable.videoItem.frames, 1);
        ValueAnimator a = ValueAnimator.ofInt(0, frames - 1);
        a.setInterpolator(new LinearInterpolator());
        a.setDuration(frames * 1000L / drawable.videoItem.fps);
        a.setRepeatCount(loops <= 0 ? ValueAnimator.INFINITE : loops - 1);
        a.addUpdateListener(v -> {
            drawable.currentFrame = (int) v.getAnimatedValue();
            drawable.invalidateSelf();
            if (callback != null) callback.onStep(drawable.currentFrame, (drawable.currentFrame + 1) / (double) frames);
        });
        a.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) callback.onRepeat();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && animator == animation) {
                    animator = null;
                    if (callback != null) callback.onFinished();
                }
            }
        });
        animator = a;
        a.start();
    }

    /** Stops without reporting the end; with clear the frame is removed. */
    public void stopAnimation(boolean clear) {
        ValueAnimator a = animator;
        animator = null;
        if (a != null) a.cancel();
        // The drawable is dropped, so a later startAnimation finds no SVGADrawable and returns
        // without playing; SVGAPlayer instead keeps its drawable and only marks it cleared.
        if (clear) setImageDrawable(null);
    }
}
