/*
 * Replays a gift doodle, which is a list of points that each name a gift and a position, by
 * showing each point in turn as its gift image popping in. setGiftPoints resets state, starts
 * loading each gift's image into mGiftBitmapCache, and runs a linear ValueAnimator. That animator
 * moves points from mPoints into mDrawingPoints and stamps each one with its start time. onDraw
 * draws every point in mDrawingPoints, scaling positions from the sender's canvas width to this
 * view's width. It uses the default gift bitmap until a point's image arrives and keeps
 * invalidating while any point is still popping in. Bitmaps are recycled on detach, or by clear
 * when it is asked to delete them.
 */
package qsbk.app.live.widget.doodle;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import net.DomainManager;

import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import account.FrescoImageLoader;

import app.config.AppServices;
import app.config.BitmapDecoder;
import app.config.ConfigManager;
import app.config.ScreenUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import live.GiftDoodlePoint;

import qsbk.app.core.model.GiftData;
import qsbk.app.live.R;

public class GiftDoodleAnimationView extends View {

    /**
     * Keyed by gift id; a null value marks a request still loading or failed, and onDraw then
     * falls back to mDefaultBitmap.
     */
    private Map<Long, Bitmap> mGiftBitmapCache = new HashMap<>();
    private Bitmap mDefaultBitmap;
    /**
     * On-screen width, in pixels, that every gift image is scaled to.
     */
    private int mShowSize = ScreenUtils.dp2Px(40);
    private float mHalfShowSize = mShowSize / 2;
    /**
     * Points still waiting to appear; mDrawingPoints holds those already shown, in the order they
     * appeared.
     */
    private List<GiftDoodlePoint> mPoints = new ArrayList<>();
    private List<GiftDoodlePoint> mDrawingPoints = new ArrayList<>();
    private int mDoodleWidth;
    private int mDoodleHeight;
    private int mTargetWidth;
    private int mTargetHeight;

    /**
     * Each point pops in over 480 ms, and a new point appears every 80 ms.
     */
    private int mPointRenderTime = 480;
    private int mPointIntervalTime = 80;

    private Matrix mMatrix = new Matrix();
    /**
     * Never started: onDraw only seeks it to sample a 0 to 1.2 to 1 overshoot factor for the
     * pop-in.
     */
    private ValueAnimator mScaleAnimator = ValueAnimator.ofFloat(0f, 1.2f, 1f).setDuration(mPointRenderTime);

    private AnimatorListenerAdapter mListener;

    private ValueAnimator mAnimator;

    public GiftDoodleAnimationView(Context context) {
        super(context);
    }

    public GiftDoodleAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftDoodleAnimationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GiftDoodleAnimationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Recycling is optional, so a clear that keeps bitmaps can reuse them; the point lists are
     * always emptied.
     */
    private void clearCache(boolean deleteCacheBitmap) {
        if (deleteCacheBitmap) {
            Collection<Bitmap> bitmaps = mGiftBitmapCache.values();
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            mGiftBitmapCache.clear();
        }
        mPoints.clear();
        mDrawingPoints.clear();
    }

    private long now() {
        return SystemClock.uptimeMillis();
    }

    public void clear(boolean deleteCacheBitmap) {
        clearCache(deleteCacheBitmap);
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        clearCache(true);
        if (mDefaultBitmap != null) {
            if (!mDefaultBitmap.isRecycled()) {
                mDefaultBitmap.recycle();
            }
            mDefaultBitmap = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int size = mDrawingPoints.size();
        // Nothing to draw: the method fills with transparent and returns without scheduling
        // another frame.
        if (size == 0) {
            canvas.drawColor(Color.TRANSPARENT);
            return;
        }
        // Positions were recorded on a canvas mTargetWidth wide. A target of 1080 on a 720-pixel
        // view gives a scale of 0.667, so x = 540 draws at 360; with no target width the scale is
        // 1.
        float wScale = mTargetWidth <= 0 ? mDoodleWidth : mTargetWidth;
        float scale = mDoodleWidth / wScale;
        boolean shouldUpdate = false;
        long nowTime = now();

        for (int i = 0; i < size; i++) {
            GiftDoodlePoint point = mDrawingPoints.get(i);
            long playTime = nowTime - point.playTime;

            Bitmap cache = mGiftBitmapCache.get(point.giftId);
            if (cache == null || cache.isRecycled()) {
                cache = mDefaultBitmap;
            }
            if (cache != null && !cache.isRecycled()) {
                float left = point.x * scale;
                float top = point.y * scale;
                // Fits the bitmap to mShowSize: a 240-pixel-wide image with mShowSize 120 gets
                // 0.5, which is then multiplied by the pop-in factor during the first
                // mPointRenderTime ms.
                float actualScale = mShowSize / ((float) cache.getWidth());
                if (playTime < mPointRenderTime) {
                    mScaleAnimator.setCurrentPlayTime(playTime);
                    //noinspection ConstantConditions
                    actualScale *= (float) mScaleAnimator.getAnimatedValue();
                }
                float offset = cache.getWidth() / 2f;
                // Translating first puts the bitmap's center on (left, top), and scaling about
                // that same point keeps it centered as it grows.
                mMatrix.reset();
                mMatrix.preTranslate(left - offset, top - cache.getHeight() / 2f);
                mMatrix.postScale(actualScale, actualScale, left, top);
                canvas.drawBitmap(cache, mMatrix, null);
            }
            // Any point still popping in requests another frame; once every point has settled,
            // drawing stops until new points arrive.
            if (!shouldUpdate && playTime < mPointRenderTime) {
                shouldUpdate = true;
            }
        }

        if (shouldUpdate) {
            invalidate();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The laid-out width is the drawing width that sender coordinates are scaled into.
        mDoodleWidth = getWidth();
        mDoodleHeight = getHeight();
    }

    public void setAnimationListener(AnimatorListenerAdapter listener) {
        mListener = listener;
    }

    public void setGiftPoints(final List<GiftDoodlePoint> points, int targetWidth, int targetHeight) {
        // Listeners are detached before cancel, so the old run neither reports an end to mListener
        // nor adds more points.
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        mPoints.clear();
        mDrawingPoints.clear();
        mGiftBitmapCache.clear();
        int size = points != null ? points.size() : 0;
        if (size > 0) {
            mTargetWidth = targetWidth;
            mTargetHeight = targetHeight;
            mPoints.addAll(points);
            // The default bitmap is decoded at mShowSize height and reused across doodles until it
            // is recycled.
            if (mDefaultBitmap == null || mDefaultBitmap.isRecycled()) {
                mDefaultBitmap = BitmapDecoder.decodeFixedHeightBitmap(getResources(),
                        R.drawable.live_gift_default, mShowSize);
            }
            // 开始获取礼物大图
            for (GiftDoodlePoint point : points) {
                GiftData gift = ConfigManager.instance().getGiftDataById(point.giftId);
                // Gifts unknown to ConfigManager, or without a valid image URL, get no request and
                // are drawn with the default bitmap.
                if (gift != null && !mGiftBitmapCache.containsKey(gift.getId()) && DomainManager.isValidUrl(gift.imageUrl)) {
                    // A null entry goes in before the request; the success callback replaces it
                    // with the bitmap, and on failure it stays null.
                    mGiftBitmapCache.put(point.giftId, null);
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(gift.imageUrl))
                            .setRequestPriority(Priority.HIGH)
                            .build();
                    AppServices.getInstance().getImageProvider().getCacheBitmap(
                            AppServices.getInstance().getAppContext(), request, new FrescoImageLoader.BitmapCallback() {
                                @Override
                                public void call(Bitmap bitmap) {
                                    mGiftBitmapCache.put(point.giftId, bitmap);
                                }

                                @Override
                                public void fail() {

                                }
                            });
                }
            }
            // 开始播放礼物动画
            ValueAnimator animator = ValueAnimator.ofInt(0, size);
            // The animator runs from 0 to size. The size check adds each point up to the current
            // index exactly once, so repeated frames at the same index add nothing. The final
            // value, size, clears mPoints.
            animator.addUpdateListener(animation -> {
                int index = (int) animation.getAnimatedValue();
                int last = Math.min(index, mPoints.size() - 1);
                if (mDrawingPoints.size() <= last) {
                    while (mDrawingPoints.size() <= last) {
                        GiftDoodlePoint point = mPoints.get(mDrawingPoints.size());
                        // onDraw measures each point's pop-in from this timestamp.
                        point.playTime = now();
                        mDrawingPoints.add(point);
                    }
                    invalidate();
                }
                if (index >= mPoints.size()) {
                    mPoints.clear();
                }
            });
            if (mListener != null) {
                animator.addListener(mListener);
            }
            animator.setStartDelay(mPointIntervalTime);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(mPointIntervalTime * size);
            mAnimator = animator;
            animator.start();
        } else {
            // With no points, mListener gets onAnimationEnd at once with a null animator, and a
            // redraw shows the emptied view.
            if (mListener != null) {
                mListener.onAnimationEnd(null);
            }
            invalidate();
        }
    }
}
