/*
 * Places adapter items in fixed cells: each page is the view area minus padding split into mRows
 * by mColumns cells, and page p starts p page-lengths along the scroll axis. mOffset is the only
 * scroll state, in pixels; layout and scrolling clamp it to between 0 and (pages - 1) times the
 * page length, and every pass rebuilds the visible children from scratch through fill. After each
 * layout or scroll, notifyPages tells the listener when the page count or the current page has
 * changed. GridPagerSnapHelper reads getOffset, getPageOffset and pageLength to settle on whole
 * pages.
 */
package qsbk.app.live.widget.gridpager;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows x columns, page after page along the orientation
 * (1 = horizontal, otherwise vertical), and reports page count and current page.
 */
public class GridPagerLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public interface OnPageChangeListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    private final int mRows;
    private final int mColumns;
    private final boolean mHorizontal;
    private int mOffset;
    /**
     * Starts at -1 so the first notifyPages always reports, even a count of zero.
     */
    private int mPageCount = -1;
    private int mPageIndex = -1;
    private OnPageChangeListener mListener;

    public GridPagerLayoutManager(int rows, int columns, int orientation) {
        // Values below 1 become 1, so the page size is at least 1 and the divisions below never
        // divide by zero.
        mRows = Math.max(1, rows);
        mColumns = Math.max(1, columns);
        mHorizontal = orientation == 1;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public int getOnePageSize() {
        return mRows * mColumns;
    }

    public int getCurrentPageIndex() {
        int page = pageLength();
        // Rounds to the nearest page: with a width of 1000, offset 1400 gives (1400 + 500) / 1000
        // = 1 and offset 1600 gives 2; before measuring, a zero length gives page 0.
        return page <= 0 ? 0 : (mOffset + page / 2) / page;
    }

    public int getTotalPageCount() {
        return getPageCount();
    }

    int getPageCount() {
        int size = getOnePageSize();
        // Rounds up: 19 items at 8 per page give (19 + 7) / 8 = 3 pages, and 0 items give 0.
        return (getItemCount() + size - 1) / size;
    }

    int pageLength() {
        return mHorizontal ? getWidth() : getHeight();
    }

    /** Scroll offset of the page that holds the given adapter position. */
    int getPageOffset(int position) {
        // Position 9 at 8 per page is on page 1, so with a width of 1000 its page starts at offset
        // 1000.
        return position / getOnePageSize() * pageLength();
    }

    int getOffset() {
        return mOffset;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return mHorizontal;
    }

    @Override
    public boolean canScrollVertically() {
        return !mHorizontal;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            notifyPages();
            return;
        }
        // Clamped because the item count or view size may have shrunk since the last scroll; going
        // from 3 pages to 2 at width 1000 pulls offset 2000 back to 1000.
        mOffset = Math.max(0, Math.min(mOffset, maxOffset()));
        fill(recycler);
        notifyPages();
    }

    private int maxOffset() {
        // With zero or one page the maximum offset is 0, so no scrolling happens.
        return Math.max(0, (getPageCount() - 1) * pageLength());
    }

    private void itemRect(int position, Rect out) {
        int inPage = position % getOnePageSize();
        // Integer division leaves any remainder pixels empty at the right and bottom; a width of
        // 1000 with no padding and 4 columns gives cells of 250.
        int w = (getWidth() - getPaddingLeft() - getPaddingRight()) / mColumns;
        int h = (getHeight() - getPaddingTop() - getPaddingBottom()) / mRows;
        int left = getPaddingLeft() + inPage % mColumns * w;
        int top = getPaddingTop() + inPage / mColumns * h;
        // The cell is moved by its page's start minus the current scroll, so the current page
        // lands at the padding edge.
        int shift = getPageOffset(position) - mOffset;
        if (mHorizontal) left += shift; else top += shift;
        out.set(left, top, left + w, top + h);
    }

    private void fill(RecyclerView.Recycler recycler) {
        // Every attached view is scrapped first; only the cells found visible below are bound
        // again and the rest are recycled at the end.
        detachAndScrapAttachedViews(recycler);
        Rect rect = new Rect();
        Rect visible = new Rect(0, 0, getWidth(), getHeight());
        int size = getOnePageSize();
        // Only the pages around the visible window can intersect it.
        int firstPage = Math.max(0, getCurrentPageIndex() - 1);
        // At most three pages are examined, from the one before the current page; with current
        // page 2 and 8 per page that is positions 8 to 31.
        int last = Math.min(getItemCount(), (firstPage + 3) * size);
        for (int i = firstPage * size; i < last; i++) {
            itemRect(i, rect);
            // Mid-scroll two pages can be partly on screen; cells wholly outside the view get no
            // child.
            if (!Rect.intersects(rect, visible)) continue;
            View child = recycler.getViewForPosition(i);
            addView(child);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The layout params are set to the cell size before measuring so each child fills its
            // cell.
            lp.width = rect.width();
            lp.height = rect.height();
            measureChildWithMargins(child, 0, 0);
            layoutDecoratedWithMargins(child, rect.left, rect.top, rect.right, rect.bottom);
        }
        // Iterates a copy, because recycling a scrapped view takes it out of the scrap list.
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // At an edge less than the delta is used; with offset 1900, maximum 2000 and dx 300, only
        // 100 is consumed and reported back to the RecyclerView.
        int target = Math.max(0, Math.min(mOffset + delta, maxOffset()));
        int consumed = target - mOffset;
        mOffset = target;
        fill(recycler);
        notifyPages();
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) return;
        // Jumps to the start of the page holding the item, not to the item itself; the layout pass
        // then fills from that offset.
        mOffset = getPageOffset(position);
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position < 0 || position >= getItemCount()) return;
        // The smooth scroll distance runs to the start of the target page, along the scroll axis
        // only.
        int delta = getPageOffset(position) - mOffset;
        if (mHorizontal) recyclerView.smoothScrollBy(delta, 0); else recyclerView.smoothScrollBy(0, delta);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Gives 1 toward later pages, -1 toward earlier ones, and 0 when the target's page already
        // starts at the current offset.
        int sign = Integer.signum(getPageOffset(targetPosition) - mOffset);
        return mHorizontal ? new PointF(sign, 0) : new PointF(0, sign);
    }

    private void notifyPages() {
        if (mListener == null) return;
        int count = getPageCount();
        // The listener hears only changes, so repeated layouts on the same page send nothing.
        if (count != mPageCount) {
            mPageCount = count;
            mListener.onPageSizeChanged(count);
        }
        int index = getCurrentPageIndex();
        if (index != mPageIndex) {
            mPageIndex = index;
            mListener.onPageSelect(index);
        }
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return mOffset;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getWidth();
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        // Only the scroll axis reports a range, so the other axis gets 0.
        return mHorizontal ? getPageCount() * getWidth() : 0;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return mOffset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return mHorizontal ? 0 : getPageCount() * getHeight();
    }
}
