package qsbk.app.live.widget.barrage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

/**
 * Moves an item from the right edge of its parent out past the left edge at a constant speed, then
 * removes it.
 */
final class BarrageFly {
    /** Pixels per second. */
    static final float SPEED = 300f;

    private BarrageFly() {
    }

    /** Returns the time in ms until the item's tail has entered, i.e. when the line is free again. */
    static long fly(ViewGroup parent, View item, float y, Runnable onEnd) {
        parent.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels;
        int itemWidth = item.getMeasuredWidth();
        item.setY(y);
        ObjectAnimator animator = ObjectAnimator.ofFloat(item, "translationX", width, -itemWidth);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration((long) ((width + itemWidth) / SPEED * 1000));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(item);
                if (onEnd != null) onEnd.run();
            }
        });
        item.setTag(animator);
        animator.start();
        return (long) ((itemWidth + 40) / SPEED * 1000);
    }

    /** Ends every flying item of parent at once (each runs its end action). */
    static void cancelAll(ViewGroup parent) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            Object animator = parent.getChildAt(i).getTag();
            if (animator instanceof Animator) ((Animator) animator).cancel();
        }
        parent.removeAllViews();
    }
}
