/*
 * A ViewPager that keeps horizontal swipes from its parent while it can still page, and hands the
 * gesture back at the first or last page or when the move is mostly vertical. On down it records
 * the raw start point and blocks parent interception. Each move compares the total distance from
 * that start point. Because this runs in dispatchTouchEvent, the parent is told before its own
 * intercept check on later events.
 */
package qsbk.app.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 嵌套在可滑动父控件中的ViewPager，处理与父控件的滑动冲突
 */
public class ChildViewPager extends ViewPager {

    private int startX;
    private int startY;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With one child page or fewer the parent is not blocked and can take the gesture
                // at once.
                if (getChildCount() > 1) {
                    //请求父控件不拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Raw screen coordinates keep the distance free of the pager's own scroll offset.
                startX = (int) ev.getRawX();
                startY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int endX = (int) ev.getRawX();
                int endY = (int) ev.getRawY();
                // Start (100,200) and now (60,210) give dx=-40 and dy=10. That is a horizontal
                // left swipe, so control goes back to the parent only on the last page.
                int dx = endX - startX;
                int dy = endY - startY;
                //水平滑动
                if (Math.abs(dx) > Math.abs(dy)) {
                    //右滑
                    if (dx > 0) {
                        if (getCurrentItem() == 0) {
                            //请求事件拦截
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        //左滑
                    } else {
                        PagerAdapter adapter = getAdapter();
                        if(null == adapter){
                            // Without an adapter there is no last page to test, so the parent
                            // stays blocked.
                            break;
                        }
                        int count = adapter.getCount();
                        if (getCurrentItem() == count - 1) {
                            //请求事件拦截
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                } else {
                    //请求事件拦截
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
