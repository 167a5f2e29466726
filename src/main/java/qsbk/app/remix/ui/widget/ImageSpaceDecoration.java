/*
 * Gives grid items a top gap of mSpace and splits the horizontal gaps so that each of four columns
 * loses the same total width.
 */
package qsbk.app.remix.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ImageSpaceDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    public ImageSpaceDecoration(int spaceInPx) {
        super();
        this.mSpace = spaceInPx;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        // The layout manager must be a GridLayoutManager, or this cast throws.
        final GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        layoutManager.getSpanSizeLookup();

        // 左上右下 分割线
        int column = pos % 4;
        // The column comes from the adapter position alone, so the grid is taken to have four
        // single-span columns. With mSpace 8 the insets are (8,8,2,0), (6,8,4,0), (4,8,6,0) and
        // (2,8,8,0): every column gives up 10 px, and each gap between neighbours adds up to 8.
        if (column == 0) {
            outRect.set(mSpace, mSpace, mSpace/4, 0);
        } else if (column == 1) {
            outRect.set(mSpace*3/4, mSpace, mSpace/2, 0);
        } else if (column == 2) {
            outRect.set(mSpace*2/4, mSpace, mSpace*3/4, 0);
        } else {
            outRect.set(mSpace/4, mSpace, mSpace, 0);
        }

    }
}
