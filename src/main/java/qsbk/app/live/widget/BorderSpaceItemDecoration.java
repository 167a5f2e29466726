package qsbk.app.live.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 四边均有空隙的 item 分隔符
 */
public class BorderSpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Offset in pixels, applied only on the grid's outer edges, never between columns.
     */
    private final int mSpace;
    /**
     * When true, the first row gets top space and the last row gets bottom space.
     */
    private final boolean mSpacing;

    /**
     * supply a space, with no top and bottom border spacing
     *
     * @param space item offset space
     */
    public BorderSpaceItemDecoration(int space) {
        this(space, false);
    }

    /**
     * supply a space value, and spacing behaviour
     *
     * @param space   item offset space
     * @param spacing whether the first and last rows get top and bottom spacing
     */
    public BorderSpaceItemDecoration(int space, boolean spacing) {
        mSpace = space;
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // No effect on the result: every path below either returns early or overwrites outRect.
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.Adapter adapter = parent.getAdapter();

        if (adapter == null) return; // beware null adapters

        GridLayoutManager manager = parent.getLayoutManager() instanceof GridLayoutManager
                ? (GridLayoutManager) parent.getLayoutManager()
                : null;

        if (manager == null) return; // beware non grid layouts

        int position = parent.getChildAdapterPosition(view);
        GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();

        // check if this is a full-span view
        boolean isFullSpan = lookup.getSpanSize(position) != 1;

        // Any span size other than 1 counts as full-span and gets no offsets.
        if (isFullSpan) {
            // no spacing for full-span views
            outRect.set(0, 0, 0, 0);
        } else {
            // how many items in this adapter?
            int itemCount = adapter.getItemCount();
            if (itemCount == 0) {
                outRect.set(0, 0, 0, 0);
            } else {
                // total grid columns
                int totalSpanCount = manager.getSpanCount();

                // column this item occupies
                int column = lookup.getSpanIndex(position, totalSpanCount);

                // set appropriate spacing
                int top = 0;
                int bottom = 0;
                if (mSpacing) {
                    // top spacing for the first row, bottom spacing for the last row
                    if (position < totalSpanCount) {
                        top = mSpace;
                    }
                    // Treats this as the last row when the row's final slot reaches past the end.
                    // Example: 3 columns, 7 items: position 6 (column 0) gives 6+3-0=9>=7, so it
                    // gets bottom space; position 4 (column 1) gives 6<7, so it does not.
                    if (position + totalSpanCount - column >= itemCount) {
                        bottom = mSpace;
                    }
                }
                // set spacing
                outRect.set(
                        column == 0 ? mSpace : 0,
                        top,
                        (column == totalSpanCount - 1) ? mSpace : 0,
                        bottom);
            }
        }
    }
}
