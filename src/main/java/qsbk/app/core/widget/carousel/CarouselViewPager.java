/*
 * Auto-advances a ViewPager banner on a Handler timer and holds the timer while the user touches
 * the banner or while the view is hidden, unfocused or detached. A single runnable is posted with
 * a delay of mScheduledTime, and each page change through setCurrentItem re-arms it, which keeps
 * the loop running. Touch handling records when the last touch happened and decides whether a drag
 * is vertical or horizontal. It then toggles a bound refresh view and the parent's interception to
 * match. setLifeCycle lets the host pause the loop or make its next tick cancel it.
 */
package qsbk.app.core.widget.carousel;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.config.RemixLogger;

public class CarouselViewPager extends ViewPager {
    private int mLifeCycle = RESUME;
    //正在手动滚动的时候，不自动滚动
    private boolean mIsTouching = false;
    /**
     * Time of the latest down or move event; the runnable won't advance until more than
     * mScheduledTime has passed since then.
     */
    private long mTouchingTime = 0;
    //自动滚轮间隔时间
    public long mScheduledTime = 4 * 1000;
    //可滑动View
    private View mRefreshView;
    /**
     * Down position and absolute drift of the current gesture, used to tell a vertical drag from a
     * horizontal swipe.
     */
    private float xDiff, yDiff, xDown, yDown;
    private boolean needInterceptor = true;
    private boolean isAttachToWindow = false;
    private boolean enableCycleSwipe = true;

    private Handler mHandler = new Handler();
    //恢复倒计时
    public static final int RESUME = 0x00000000;
    //暂停倒计时
    public static final int PAUSE = 0x00000001;
    //销毁倒计时
    public static final int DESTROY = 0x00000002;


    /**
     * One tick of the carousel. Under RESUME, with more than one page and no touch in progress, it
     * advances if the last touch is older than the interval and re-arms itself otherwise. While
     * touching, or with fewer than two pages, it posts nothing, so the loop waits for a later
     * startTimer call; PAUSE also posts nothing.
     */
    private Runnable mScheduledRunnable = new Runnable() {
        @Override
        public void run() {
            switch (mLifeCycle) {
                case RESUME:
                    if (!mIsTouching && getAdapter() != null && getAdapter().getCount() > 1) {
                        long curTime = System.currentTimeMillis();
                        if (curTime - mTouchingTime > mScheduledTime) {
                            int position = getCurrentItem() + 1;
                            if (!enableCycleSwipe) {
                                // Wraps only when cycling is off: with 3 pages and current item 2
                                // this gives 0. With cycling on, the index just grows by one.
                                position = (getCurrentItem() + 1) % getAdapter().getCount();
                            }
                            // setCurrentItem restarts the timer, so returning here still keeps the
                            // loop going.
                            setCurrentItem(position);
                            return;
                        }
                        startTimer();
                    }
                    break;
                case PAUSE:
                    break;
                case DESTROY:
                    shutdownTimer();
                    break;
            }

        }
    };

    private void shutdownTimer() {
        mHandler.removeCallbacks(mScheduledRunnable);
    }

    /**
     * Removing first means repeated visibility, focus or attach events reset the countdown instead
     * of queuing extra ticks.
     */
    private void startTimer() {
        shutdownTimer();
        mHandler.postDelayed(mScheduledRunnable, mScheduledTime);
    }

    public CarouselViewPager(Context context) {
        super(context);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The bound view is disabled during a horizontal gesture and enabled again for vertical drags
     * and on release. This keeps it from reacting to banner swipes.
     */
    public void bindRefreshView(View view) {
        this.mRefreshView = view;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startTimer();
        } else {
            shutdownTimer();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus){
            startTimer();
        }else{
            shutdownTimer();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachToWindow = true;
        startTimer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachToWindow = false;
        shutdownTimer();
    }

    public void setLifeCycle(int lifeCycle) {
        this.mLifeCycle = lifeCycle;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        RemixLogger.d("banner", "onInterceptTouchEvent:" + ev.getAction());
        switch (ev.getAction()) {
            // ACTION_DOWN falls through to the move case, so the first event also marks touching
            // and sets the parent's interception.
            case MotionEvent.ACTION_DOWN:
                shutdownTimer();
                if (mRefreshView != null)
                    mRefreshView.setEnabled(false);
                xDown = ev.getX();
                yDown = ev.getY();
            case MotionEvent.ACTION_MOVE:
                mIsTouching = true;
                mTouchingTime = System.currentTimeMillis();
                xDiff = Math.abs(ev.getX() - xDown);
                yDiff = Math.abs(ev.getY() - yDown);
                // A drag counts as vertical when its drift exceeds 10 px and is more than twice
                // the horizontal drift: dy 30 with dx 12 is vertical and lets the parent intercept
                // again. dy 30 with dx 20 counts as horizontal and keeps the parent out.
                if (yDiff > 10 && yDiff > xDiff * 2) {
                    if (mRefreshView != null) {
                        mRefreshView.setEnabled(true);
                    }
                    if (needInterceptor)
                        getParent().requestDisallowInterceptTouchEvent(false);
                } else if (needInterceptor) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsTouching = false;
                if (mRefreshView != null)
                    mRefreshView.setEnabled(true);
                // The next check comes 2 s after release. With the default 4 s interval the last
                // touch is still recent then, so that tick re-arms and the page moves about 6 s
                // after the last move.
                mHandler.postDelayed(mScheduledRunnable, 2000);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        RemixLogger.d("banner", "onTouchEvent:" + ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 开始计时
                mIsTouching = false;
                if (mRefreshView != null)
                    mRefreshView.setEnabled(true);
                // Restarting here covers gestures the pager took over itself, whose later events
                // reach onTouchEvent rather than the intercept path.
                startTimer();
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // Every page change, manual or automatic, resets the countdown to a full interval.
        super.setCurrentItem(item);
        startTimer();
    }


    public long getScheduledTime() {
        return mScheduledTime;
    }

    public boolean isAttachToWindow() {
        return this.isAttachToWindow;
    }

    public void setNeedInterceptor(boolean needInterceptor) {
        this.needInterceptor = needInterceptor;
    }

    public void setScheduledTime(long scheduledTime) {
        this.mScheduledTime = scheduledTime;
    }

    public boolean isEnableCycleSwipe() {
        return enableCycleSwipe;
    }

    public void setEnableCycleSwipe(boolean enableCycleSwipe) {
        this.enableCycleSwipe = enableCycleSwipe;
    }
}
