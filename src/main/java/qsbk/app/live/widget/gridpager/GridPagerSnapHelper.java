/*
 * Works from the GridPagerLayoutManager's page geometry instead of child edges. The snap view is
 * the first item of the nearest page, and the snap distance is that item's page start minus the
 * current offset. For a fling the target is the first item of a page chosen from the offset and
 * the velocity sign. Any other layout manager gets a zero distance, no snap view and no target
 * position.
 */
package qsbk.app.live.widget.gridpager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps a GridPagerLayoutManager to whole pages: a fling moves at most one page, a drag settles
 * on the nearest page.
 */
public class GridPagerSnapHelper extends SnapHelper {

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager instanceof GridPagerLayoutManager) {
            GridPagerLayoutManager lm = (GridPagerLayoutManager) layoutManager;
            int delta = lm.getPageOffset(lm.getPosition(targetView)) - lm.getOffset();
            // Only the entry for the scroll axis is filled; with offset 1300, width 1000 and a
            // target on page 1, the delta is -300, a scroll back.
            out[lm.canScrollHorizontally() ? 0 : 1] = delta;
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof GridPagerLayoutManager)) return null;
        GridPagerLayoutManager lm = (GridPagerLayoutManager) layoutManager;
        // The first item of the page the offset rounds to; if it has no attached view, any
        // attached child is used instead.
        int first = lm.getCurrentPageIndex() * lm.getOnePageSize();
        View view = lm.findViewByPosition(first);
        return view != null ? view : (lm.getChildCount() > 0 ? lm.getChildAt(0) : null);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof GridPagerLayoutManager)) return RecyclerView.NO_POSITION;
        GridPagerLayoutManager lm = (GridPagerLayoutManager) layoutManager;
        int velocity = lm.canScrollHorizontally() ? velocityX : velocityY;
        int length = lm.pageLength();
        if (length <= 0 || lm.getItemCount() == 0) return RecyclerView.NO_POSITION;
        // The page the drag started from is the one whose start lies at or before the offset.
        int page = lm.getOffset() / length;
        // A positive velocity goes one page forward; otherwise the floored page is kept, which is
        // the earlier page when flinging backward; with offset 1300 and width 1000 this gives page
        // 2 or page 1.
        if (velocity > 0) page++;
        // Clamped so a fling on the last page stays there.
        page = Math.max(0, Math.min(page, lm.getPageCount() - 1));
        return page * lm.getOnePageSize();
    }
}
