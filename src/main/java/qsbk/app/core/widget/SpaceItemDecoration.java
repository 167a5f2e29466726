/*
 * Adds spacing around the cells of a RecyclerView laid out by GridLayoutManager, and adds none
 * without an adapter or with another layout manager. Single-span cells get the space above them
 * and, in the last row, below. Columns share each gap in halves, with the full space at the outer
 * edges only when includeEdge is set.
 */
package qsbk.app.core.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ScreenUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration
{
    private static final int DEFAULT_SPACE = ScreenUtils.dp2Px(8);

    private final int mSpace;
    private final boolean mIncludeEdge;

    public SpaceItemDecoration()
    {
        this(DEFAULT_SPACE);
    }

    public SpaceItemDecoration(int space)
    {
        this(space, true);
    }

    public SpaceItemDecoration(boolean includeEdge)
    {
        this(DEFAULT_SPACE, includeEdge);
    }

    public SpaceItemDecoration(int space, boolean includeEdge)
    {
        mSpace = space;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null)
        {
            return;
        }

        GridLayoutManager layoutManager = parent.getLayoutManager() instanceof GridLayoutManager ?  (GridLayoutManager) parent.getLayoutManager() : null;
        if (layoutManager == null)
        {
            return;
        }

        int position = parent.getChildAdapterPosition(view);

        GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
        // Any span size other than 1, such as a header, counts as full width and gets no offsets.
        boolean isFullSpan = spanSizeLookup.getSpanSize(position) != 1;

        if (isFullSpan)
        {
            outRect.set(0, 0, 0, 0);
            return;
        }

        int itemCount = adapter.getItemCount();
        if (itemCount == 0)
        {
            outRect.set(0, 0, 0, 0);
            return;
        }

        int spanCount = layoutManager.getSpanCount();
        int spanIndex = spanSizeLookup.getSpanIndex(position, spanCount);
        // Adapter position of the first cell on the next row, assuming single-span cells; e.g.
        // spanCount 3 and itemCount 7: position 6 at spanIndex 0 gives 9 >= 7, so it gets bottom
        // space, while position 3 gives 6 and does not.
        int lastLineCount = position + spanCount - spanIndex;

        int left = 0;
        int right = 0;
        int top = mSpace;
        int bottom = lastLineCount >= itemCount ? mSpace : 0;

        if (mIncludeEdge)
        {
            // With space 8 and three columns the cells get 8|4, 4|4 and 4|8, so each inner gap
            // totals 8 like the edges.
            left = spanIndex == 0 ? mSpace : mSpace / 2;
            right = spanIndex == spanCount - 1 ? mSpace : mSpace / 2;
        }
        else if (spanCount > 1)
        {
            // Without edges only the first column differs; every other column, the last included,
            // gets half space on the left only.
            if (spanIndex == 0)
            {
                left = 0;
                right = mSpace / 2;
            }
            else
            {
                left = mSpace / 2;
                right = 0;
            }
        }
        outRect.set(left, top, right, bottom);
    }
}
