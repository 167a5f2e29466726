/*
 * Floats favor icons from the bottom of the layout to its top along random cubic Bezier curves.
 * Each addFavor call creates one FrameAnimationView, picks a drawable from the color index, and
 * plays a 200ms pop-in followed by an 1800ms curve. Plain favors fade out along the curve, while
 * exploding ones shrink mid-flight and then play an asset frame animation. At most 100 children
 * are shown at once; extra requests are queued, up to 150, and each finished favor starts one
 * queued favor through FavorRecycleListener. initIfNeed loads drawables and sizes lazily,
 * onMeasure provides the bounds the random points depend on, and releaseResource drops pending
 * batch posts, the queue and all views.
 */
package qsbk.app.live.widget.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import app.live.LiveRoomCallback;

import java.util.ArrayList;
import java.util.Random;

import app.config.RemixLogger;
import app.config.ScreenUtils;

import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.live.R;

public class FavorLayout extends RelativeLayout {

    /**
     * Used by the batch addFavor as the minimum spacing, in milliseconds, between scheduled
     * favors.
     */
    public static final int FAVOR_COUNT = 10;

    /**
     * Length of the curve part only; the 200ms pop-in comes before it.
     */
    public static final int LOVE_ANIM_DURATION = 1800;
    private static final int MAX_SHOWING_FAVOR_COUNT = 100;
    private static final int MAX_WAITING_FAVOR_COUNT = 150;
    private static final String TAG = "FavorLayout";
    private final Random random = new Random();
    /**
     * A single params object shared by every favor view; onMeasure fills in its size and rules, so
     * views added before the first measure use WRAP_CONTENT.
     */
    private final RelativeLayout.LayoutParams lp =
            new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    private int dWidth;
    private int dHeight;
    /**
     * Zero until measured, but getPointF and getBezierValueAnimator pass mWidth - dWidth and
     * similar values to Random.nextInt, which throws unless the bound is positive, so the layout
     * must be measured larger than one icon before favors animate.
     */
    private int mHeight;
    private int mWidth;

    private Drawable[] favor_drawables;

    private final Interpolator line = new LinearInterpolator();
    private final Interpolator acc = new LinearInterpolator();
    private final Interpolator dce = new LinearInterpolator();
    private final Interpolator accdec = new LinearInterpolator();
    /**
     * All four slots hold a LinearInterpolator, so the random choice in getAnimator always gives
     * linear timing.
     */
    private Interpolator[] interpolators;

    private Handler mHandler;
    private LiveRoomCallback mLiveMessageListener;

    /**
     * Color indices waiting for a free slot while the view holds 100 or more children.
     */
    private final ArrayList<Integer> mWaitingLoves = new ArrayList<>();

    public FavorLayout(Context context) {
        this(context, null);
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mHandler = new Handler();
        initIfNeed();
    }

    private void initIfNeed() {
        if (favor_drawables == null) {
            TypedArray ta = getResources().obtainTypedArray(R.array.LiveFavors);
            favor_drawables = new Drawable[ta.length()];

            for (int i = 0; i < ta.length(); ++i) {
                favor_drawables[i] = ta.getDrawable(i);
            }

            ta.recycle();

            dWidth = ScreenUtils.dp2Px(34);
            dHeight = ScreenUtils.dp2Px(34);

            interpolators = new Interpolator[4];
            interpolators[0] = line;
            interpolators[1] = acc;
            interpolators[2] = dce;
            interpolators[3] = accdec;

        }
    }

    public void addFavor(int colorIndex) {
        addFavor(colorIndex, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        // Each measure rewrites the shared params: a 34dp square at the bottom right with a 24dp
        // right margin.
        lp.width = dWidth;
        lp.height = dHeight;
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.rightMargin = ScreenUtils.dp2Px(24);
    }

    /**
     * Plays the pop-in and then the curve in sequence. For exploding favors, 1000ms after the
     * pop-in ends, while the icon is on its curve, it shrinks to 0.2 over 200ms, then its image is
     * cleared and it is scaled to 2.2 to play its frame animation.
     */
    private Animator getAnimator(final FrameAnimationView target, final boolean explode) {
        Animator inner = getEnterAnimator(target);
        inner.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (explode) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (target != null) {
                                ObjectAnimator scaleX =
                                        ObjectAnimator.ofFloat(target, SCALE_X, 1f, 0.2f);
                                ObjectAnimator scaleY =
                                        ObjectAnimator.ofFloat(target, SCALE_Y, 1f, 0.2f);

                                AnimatorSet set = new AnimatorSet();
                                set.playTogether(scaleX, scaleY);
                                set.setDuration(200);
                                set.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        target.setImageDrawable(null);
                                        target.setScaleX(2.2f);
                                        target.setScaleY(2.2f);
                                        target.play();
                                    }
                                });
                                set.start();
                            }
                        }
                    }, 1000);
                }
            }
        });
        Animator bezier = getBezierValueAnimator(target, explode);
        AnimatorSet finalSet = new AnimatorSet();
        finalSet.playSequentially(inner, bezier);
        // Set on the whole set, so it applies to both child animators.
        finalSet.setInterpolator(interpolators[random.nextInt(4)]);
        finalSet.setTarget(target);
        return finalSet;

    }


    private ValueAnimator getBezierValueAnimator(View target, boolean explode) {
        // getPointF(2) gives the first control point in the lower part and getPointF(1) the second
        // in the upper half. With mWidth 300, mHeight 900 and a 100px icon, the curve starts at x
        // = 100 + 17dp, y = 800 and ends at y = 0 with a random x in [0, 250).
        BezierEvaluator evaluator = new BezierEvaluator(getPointF(2), getPointF(1));
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, new PointF(
                        (mWidth - dWidth) / 2f + ScreenUtils.dp2Px(17), mHeight - dHeight),
                new PointF(random.nextInt(mWidth - dWidth / 2), 0));
        animator.addUpdateListener(new BezierUpdateListener(target, explode));
        animator.setTarget(target);
        animator.setDuration(LOVE_ANIM_DURATION);
        return animator;
    }

    private AnimatorSet getEnterAnimator(View target) {
        // The icon pops in from 0.2 scale and 0.4 alpha to full size and opacity over 200ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, ALPHA, 0.4f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, SCALE_Y, 0.2f, 1f);
        AnimatorSet enter = new AnimatorSet();
        enter.setDuration(200);
        enter.playTogether(alpha, scaleX, scaleY);
        enter.setTarget(target);
        return enter;
    }


    /**
     * Removes the batch favors still scheduled on mHandler, the queued colors and every child
     * view.
     */
    public void releaseResource() {
        mHandler.removeCallbacksAndMessages(null);
        mWaitingLoves.clear();
        removeAllViews();
    }

    public void setLiveMessageListener(LiveRoomCallback listener) {
        mLiveMessageListener = listener;
    }

    public static class BezierUpdateListener
            implements ValueAnimator.AnimatorUpdateListener {

        private final View target;
        private final boolean explode;

        public BezierUpdateListener(View target, boolean explode) {
            this.target = target;
            this.explode = explode;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            // Only plain favors fade, with alpha equal to 1 minus the fraction, so halfway along
            // the curve alpha is 0.5; exploding ones stay opaque for their frame animation.
            if (!explode) {
                target.setAlpha(1 - animation.getAnimatedFraction());
            }
        }
    }

    /**
     * x lies in [0, mWidth - dWidth). For scale 1, y lies in the upper half [0, h/2), where h =
     * mHeight - dHeight; for other scales it lies in [h/2, h/2 + h/4). With h = 800, that is [0,
     * 400) versus [400, 600).
     */
    private PointF getPointF(int scale) {
        PointF pointF = new PointF();
        pointF.x = random.nextInt(mWidth - dWidth);
        if (scale == 1) {
            pointF.y = random.nextInt((mHeight - dHeight) / 2);
        } else {
            pointF.y = (mHeight - dHeight) / 2f + random.nextInt((mHeight - dHeight) / 4);
        }
        return pointF;
    }

    public static class BezierEvaluator implements TypeEvaluator<PointF> {
        private final PointF pointF1, pointF2;

        public BezierEvaluator(PointF pointF1, PointF pointF2) {
            this.pointF1 = pointF1;
            this.pointF2 = pointF2;
        }

        @Override
        public PointF evaluate(float fraction, PointF startValue,
                               PointF endValue) {
            // Standard cubic Bezier: the weights (1-f)^3, 3(1-f)^2 f, 3(1-f) f^2 and f^3 blend
            // start, control 1, control 2 and end. A fraction of 0 gives the start and 1 gives the
            // end; at 0.5 the weights are 1/8, 3/8, 3/8, 1/8.
            float t = 1 - fraction;
            PointF point = new PointF();
            point.x = t * t * t * startValue.x + 3 * t * t * fraction * pointF1.x
                    + 3 * t * fraction * fraction * pointF2.x + fraction * fraction
                    * fraction * endValue.x;
            point.y = t * t * t * (startValue.y) + 3 * t * t * fraction * pointF1.y
                    + 3 * t * fraction * fraction * pointF2.y + fraction
                    * fraction * fraction * (endValue.y);
            return point;
        }
    }

    public void addFavor(final int colorIndex, int count, int duration) {
        RemixLogger.d(TAG, "live add love color index " + colorIndex + " favor " + count);
        // The first favor is shown immediately, and the remaining count - 1 are posted on
        // mHandler.
        addFavor(colorIndex);
        if (count > 1) {
            int endDur = 200; // 未指定时长时使用默认点赞间隔
            if (duration > 0) {
                // Spreads the favors over duration + 1 seconds with a floor of 10ms. For count 5
                // and duration 4, the spacing is 5000 / 5 = 1000ms.
                endDur = (duration + 1) * 1000 / count;
                endDur = endDur > FAVOR_COUNT ? endDur : FAVOR_COUNT;
            }
            for (int i = 1; i < count; i++) {
                // Random.nextInt() may be negative, so the jitter lies in (-endDur, endDur) around
                // i * endDur; with endDur 1000 the second favor lands between 1ms and 1999ms.
                final long randomDelay = random.nextInt() % endDur + (long) i * endDur;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addFavor(colorIndex);
                    }
                }, randomDelay);
            }
        }
    }

    /**
     * @param animDelay  动画延迟时间
     */
    public void addFavor(int colorIndex, long animDelay) {
        initIfNeed();

        synchronized (this) {
            // With 100 or more children the favor is queued instead of shown, and once 150 are
            // waiting, further requests are dropped.
            if (getChildCount() >= MAX_SHOWING_FAVOR_COUNT) {
                if (mWaitingLoves.size() < MAX_WAITING_FAVOR_COUNT) {
                    mWaitingLoves.add(colorIndex);
                }
                return;
            }
        }

        int index;
        // A zero or negative index picks a drawable from the clock; 1..length maps to 0..length-1;
        // larger values wrap, so with 4 drawables, 6 becomes (6 - 1) % 4 = 1.
        if (colorIndex <= 0) {
            index = (int) (System.currentTimeMillis() % favor_drawables.length);
        } else if (colorIndex <= favor_drawables.length) {
            index = colorIndex - 1;
        } else {
            index = (colorIndex - 1) % favor_drawables.length;
        }
        final FrameAnimationView iv = new FrameAnimationView(getContext());
        iv.disableChangedByWindowFocus();
        iv.setImageDrawable(favor_drawables[index]);
        iv.setLayoutParams(lp);
        iv.setFillAfter(true);
        iv.loop(false);

        iv.enableCache(true);
        long time = System.currentTimeMillis();

        // Explodes only when a listener is set and reports neither overload nor a low-end device,
        // and the clock mod 3 is 0 or 1. That same remainder picks the frame asset suffix, so the
        // suffix is always 0 or 1.
        final boolean explode = mLiveMessageListener != null && !mLiveMessageListener.isMessageOverloadOrLowDevice() && (time % 3 < 2);
        if (explode) {
            final String name;
            String prefix = "love_disappear_";
            if (index == 1) {
                name = prefix + "yellow_";
            } else if (index == 3) {
                name = prefix + "blue_";
            } else {
                name = prefix + "red_";
            }
            iv.setFramesInAssets(name + time % 3);
            iv.setAnimationListener(new FrameAnimationView.AnimationListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd() {
                    // Exploding favors are recycled when their frame animation ends, not when the
                    // Animator ends, which is why the listener below is added only to plain
                    // favors.
                    new FavorRecycleListener(iv).onAnimationEnd(null);
                }
            });
        }
        addView(iv);
        Animator set = getAnimator(iv, explode);
        if (!explode) {
            set.addListener(new FavorRecycleListener(iv));
        }
        // The single-argument addFavor passes 0, so queued and batch favors start without extra
        // delay.
        if (animDelay != 0) {
            set.setStartDelay(animDelay);
        }
        set.start();
    }

    public class FavorRecycleListener extends AnimatorListenerAdapter {
        private final FrameAnimationView target;

        public FavorRecycleListener(FrameAnimationView target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Detaches the drawable callback and frees the frame resources before removal.
            // removeView is posted so that it runs after the current animation callback returns.
            target.setVisibility(GONE);
            Drawable d = target.getDrawable();
            if (d != null) {
                d.setCallback(null);
            }
            target.setImageDrawable(null);
            target.clearFocus();
            target.release();
            post(new Runnable() {
                @Override
                public void run() {
                    removeView(target);
                }
            });

            // Each finished favor takes one queued color and calls addFavor, which checks the
            // 100-child cap again.
            if (mWaitingLoves.size() > 0) {
                int loveColorIndex;
                synchronized (this) {
                    loveColorIndex = mWaitingLoves.remove(0);
                }
                addFavor(loveColorIndex);
            }
        }
    }

}
