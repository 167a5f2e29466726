/*
 * Lets the user stamp copies of a selected gift's image across the view by tapping or dragging,
 * and redraws those stamps. setGift sets the current gift and loads its bitmap in the background
 * into a cache keyed by gift id. onTouchEvent adds a point only when that bitmap is ready, the
 * touch is inside the edge margin, it is far enough from the last accepted point, and the
 * configured cap is not reached. onDraw paints each point from the cache at a fixed display size,
 * and every change to the point list is passed to the listener.
 */
package qsbk.app.live.widget.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import net.DomainManager;

import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.FrescoImageLoader;

import app.config.AppServices;
import app.config.ConfigManager;
import app.config.ScreenUtils;
import app.config.ToastUtils2;

import live.GiftDoodlePoint;

import qsbk.app.core.model.GiftData;
import qsbk.app.live.R;

/**
 * 礼物涂鸦
 */
public class GiftDoodleTouchView extends View {
    private int mDoodleWidth;
    private int mDoodleHeight;
    private float mLastX;
    private float mLastY;
    private long mShowToastStarted;

    private GiftDoodlePointsListener mListener;
    private Map<Long, Bitmap> mGiftBitmapCache = new HashMap<>();

    private Bitmap mGiftBitmap;
    private GiftData mGift;
    private float mShowSize = ScreenUtils.dp2Px(40); // 展示的大小
    /**
     * Half the display size, used as the edge margin in onTouchEvent so that a stamp centred on an
     * accepted point stays inside the view.
     */
    private float mHalfShowSize = mShowSize * 0.5f;

    private List<GiftDoodlePoint> mPoints = new ArrayList<>();
    /**
     * Only a starting value: every setGift call replaces it with the configured maximum.
     */
    private int mMaxPointSize = 100;
    /**
     * One matrix is reused for every point in onDraw instead of creating one per stamp.
     */
    private Matrix mMatrix = new Matrix();

    // 涂鸦礼物点数改变时通知
    public interface GiftDoodlePointsListener {
        void onGiftDoodlePointsChanged(List<GiftDoodlePoint> points);
    }

    public GiftDoodleTouchView(Context context) {
        super(context);

    }

    public GiftDoodleTouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftDoodleTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GiftDoodleTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // These sizes set the bounds for the edge check in onTouchEvent. Before the first layout
        // both are 0, so every touch falls outside and is ignored.
        mDoodleWidth = getWidth();
        mDoodleHeight = getHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPoints.isEmpty()) {
            canvas.drawColor(Color.TRANSPARENT);
        } else {
            Bitmap drawBitmap;
            float scale;
            float translateXY;
            for (GiftDoodlePoint point : mPoints) {
                if (point == null) {
                    continue;
                }
                // A point whose gift bitmap is missing or recycled is skipped, so it does not
                // appear.
                drawBitmap = mGiftBitmapCache.get(point.giftId);
                if (drawBitmap != null && !drawBitmap.isRecycled()) {
                    // First the bitmap is moved so its centre sits on the point, then it is scaled
                    // about that point. Example: a 240 px bitmap with a 120 px display size gives
                    // a scale of 0.5, so a 120 px stamp is drawn centred at (x, y), with height
                    // scaled by the same factor.
                    scale = mShowSize / drawBitmap.getWidth();
                    translateXY = drawBitmap.getWidth() * 0.5f;
                    mMatrix.reset();
                    mMatrix.preTranslate(point.x - translateXY, point.y - drawBitmap.getHeight() * 0.5f);
                    mMatrix.postScale(scale, scale, point.x, point.y);
                    canvas.drawBitmap(drawBitmap, mMatrix, null);
                }
            }
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearCache(true);
    }

    /**
     * With true this also deselects the gift and recycles and empties every cached bitmap. With
     * false only the points are cleared. In both cases the listener is told the list is now empty.
     */
    private void clearCache(boolean rmCache) {
        if (rmCache) {
            if (mGift != null) {
                mGift.selected = false;
                mGift = null;
            }

            if (mGiftBitmap != null) {
                if (!mGiftBitmap.isRecycled()) {
                    mGiftBitmap.recycle();
                }
                mGiftBitmap = null;
            }

            if (!mGiftBitmapCache.isEmpty()) {
                // mGiftBitmap is normally also a value in this map, so the isRecycled check stops
                // the same bitmap from being recycled twice.
                for (Bitmap bitmap : mGiftBitmapCache.values()) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                mGiftBitmapCache.clear();
            }
        }
        mPoints.clear();
        notifyGiftPointsChanged();
    }

    /**
     * 通知礼物数据发生变化
     */
    private void notifyGiftPointsChanged() {
        if (mListener != null) {
            // The listener gets the live list, not a copy, so later additions and clears show up
            // in the same object.
            mListener.onGiftDoodlePointsChanged(mPoints);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down and move events add points, and only once the current gift's bitmap has loaded
        // and the cap has not been reached.
        if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
                && mGift != null && mGiftBitmap != null && !mGiftBitmap.isRecycled() && mPoints.size() < mMaxPointSize) {
            float curX = event.getX();
            float curY = event.getY();
            if (curX <= mHalfShowSize || curX > mDoodleWidth - mHalfShowSize || curY <= mHalfShowSize || curY > mDoodleHeight - mHalfShowSize) {
                // 不再展示边缘外
                return true;
            }
            // Distance from the last accepted point. Example: with a 120 px display size and the
            // last point at (200, 200), a move to (260, 260) is about 85 px away and is ignored,
            // while (300, 300) is about 141 px away and is accepted.
            double distance = Math.sqrt((curX - mLastX) * (curX - mLastX) + (curY - mLastY) * (curY - mLastY));
            if (distance < mShowSize) {
                return true;
            }
            mPoints.add(new GiftDoodlePoint(mGift.getId(), curX, curY));
            invalidate();
            notifyGiftPointsChanged();
            mLastX = curX;
            mLastY = curY;
        } else if (mPoints.size() >= mMaxPointSize
                && System.currentTimeMillis() - mShowToastStarted > 2000) {
            ToastUtils2.Short(getResources().getString(R.string.live_gift_doodle_draw_max, mMaxPointSize));
            mShowToastStarted = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Resets the last point to the origin, so the next stroke's first touch is measured
            // from (0, 0). A touch near the top-left corner, such as (61, 61) against a 120 px
            // display size, can therefore be skipped.
            mLastX = mLastY = 0f;
        }
        // The event is always consumed, so the view keeps receiving the move events of the
        // gesture.
        return true;
    }

    /**
     * 设置礼物
     */
    public void setGift(final GiftData gift) {
        // gift must not be null. A different gift id wipes the points and all cached bitmaps,
        // while the same id keeps them.
        if (mGift != null && mGift.getId() != gift.getId()) {
            clear(true);
        }
        mGift = gift;
        // If the cache has no bitmap, mGiftBitmap stays null or recycled until the load callback
        // runs, and touches add nothing in the meantime. The same holds indefinitely when the
        // image URL is invalid.
        mGiftBitmap = mGiftBitmapCache.get(gift.getId());
        mMaxPointSize = ConfigManager.instance().getMaxDoodleGiftCount();
        if ((mGiftBitmap == null || mGiftBitmap.isRecycled()) && DomainManager.isValidUrl(gift.imageUrl)) {
            final long giftId = gift.getId();
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(gift.imageUrl))
                    .setRequestPriority(Priority.HIGH)
                    .build();
            AppServices.getInstance().getImageProvider().getCacheBitmap(AppServices.getInstance().getAppContext(), request,
                    new FrescoImageLoader.BitmapCallback() {
                        @Override
                        public void call(Bitmap bitmap) {
                            // Used only if the requested gift is still current when the load completes.
                            if (mGift == null || mGift.getId() != giftId) {
                                return;
                            }
                            mGiftBitmap = bitmap;
                            // Caching under the id lets onDraw find the bitmap for every point
                            // stamped with this gift.
                            mGiftBitmapCache.put(giftId, mGiftBitmap);
                        }

                        @Override
                        public void fail() {
                            // mGiftBitmap is left unset after a failure, so drawing stays disabled
                            // for this gift.
                            ToastUtils2.Short(R.string.get_pic_from_content_fail);
                        }
                    });
        }
    }

    /**
     * 设置监听
     */
    public void setOnGiftDoodlePointsChangedListener(GiftDoodlePointsListener listener) {
        mListener = listener;
    }

    public int getGiftDoodleWidth() {
        return mDoodleWidth;
    }

    public int getGiftDoodleHeight() {
        return mDoodleHeight;
    }

    public List<GiftDoodlePoint> getGiftDoodlePoints() {
        // Returns the live list that onTouchEvent and clearCache modify.
        return mPoints;
    }

    public GiftData getGift() {
        return mGift;
    }

    /**
     * Passing false keeps the cached bitmaps so the same gift can be reused. invalidate makes the
     * emptied canvas show.
     */
    public void clear(boolean clearFullCache) {
        clearCache(clearFullCache);
        invalidate();
    }
}
