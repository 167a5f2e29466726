/*
 * Recycler view for a paged gift grid that decides, during each gesture, whether its parent may
 * take over touch events. A down event claims the gesture and records where it started. Each move
 * hands the gesture back to the parent when it is mostly vertical, when the layout manager is not
 * a GridPagerLayoutManager, or when a horizontal swipe would go past the first or last page.
 */
package qsbk.app.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import qsbk.app.live.widget.gridpager.GridPagerLayoutManager;

public class GiftRecyclerView extends RecyclerView {
    private int startX;
    private int startY;

    public GiftRecyclerView(Context context) {
        super(context);
    }

    public GiftRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                startX = (int) e.getRawX();
                startY = (int) e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int newX = (int) e.getRawX();
                int newY = (int) e.getRawY();
                LayoutManager layoutManager = getLayoutManager();
                if (Math.abs(newX - startX) < Math.abs(newY - startY) || !(layoutManager instanceof GridPagerLayoutManager)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    GridPagerLayoutManager pagerLayoutManager = (GridPagerLayoutManager) layoutManager;
                    // A rightward swipe on page 0 and a leftward swipe on the last page are handed
                    // to the parent. For example, moving from (100, 200) to (40, 210) is leftward,
                    // so with three pages and index 2 the parent may intercept.
                    if (newX >= startX) {
                        if (pagerLayoutManager.getCurrentPageIndex() == 0) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        if (pagerLayoutManager.getCurrentPageIndex() == (pagerLayoutManager.getTotalPageCount() - 1)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so the choice above only affects the parent's
        // interception, not delivery here.
        return super.dispatchTouchEvent(e);
    }
}
