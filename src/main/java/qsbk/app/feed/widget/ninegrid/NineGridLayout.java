/*
 * Keeps at most nine data items and one child view per item. Missing views are created through the
 * adapter and extra ones are dropped from the end, so existing views are reused. setImagesData
 * must run after setAdapter for any views to appear; it then rebinds every cell and requests a new
 * layout. onMeasure fixes one square cell size, and onLayout places cells row by row with mColumns
 * per row.
 */
package qsbk.app.feed.widget.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import ninegrid.NineGridAdapter;

/**
 * Up to nine images in square cells: three columns, or two for exactly four images, with a small
 * gap. Cells come from the adapter and report taps with their index.
 */
public class NineGridLayout<T> extends ViewGroup {
    private static final int MAX = 9;

    public interface OnItemClickListener<T> {
        void onItemClick(Context context, ImageView imageView, int index, List<T> list);
    }

    private final int mGap;
    private NineGridAdapter<T> mAdapter;
    private OnItemClickListener<T> mListener;
    private final List<T> mData = new ArrayList<>();
    private int mColumns = 3;
    private int mCellSize;

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 5 dp gap, e.g. 15 px at density 3.
        mGap = Math.round(5 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridAdapter<T> adapter) {
        mAdapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    public void setImagesData(List<T> data) {
        mData.clear();
        if (data != null) {
            // Items beyond nine are dropped; a null or empty list hides the grid.
            mData.addAll(data.subList(0, Math.min(MAX, data.size())));
        }
        setVisibility(mData.isEmpty() ? GONE : VISIBLE);
        if (mAdapter == null) return;
        // Four images form a 2 by 2 block; every other count fills rows of three.
        mColumns = mData.size() == 4 ? 2 : 3;
        while (getChildCount() > mData.size()) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < mData.size()) {
            addView(mAdapter.generateImageView(getContext()));
        }
        for (int i = 0; i < mData.size(); i++) {
            final int index = i;
            ImageView imageView = (ImageView) getChildAt(i);
            mAdapter.onDisplayImage(getContext(), imageView, mData.get(i));
            // The listener receives the live mData list and the index fixed at bind time.
            imageView.setOnClickListener(v -> {
                if (mListener != null) mListener.onItemClick(getContext(), imageView, index, mData);
            });
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // The cell is always a third of the content width minus two gaps, even with two columns. A
        // 330 px width and a 15 px gap give 100 px cells.
        mCellSize = Math.max(0, (width - mGap * 2) / 3);
        // Ceiling division: five children in three columns give (5 + 2) / 3 = 2 rows.
        int rows = (getChildCount() + mColumns - 1) / mColumns;
        int cellSpec = MeasureSpec.makeMeasureSpec(mCellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Two rows of 100 px with a 15 px gap give 215 px plus vertical padding; no children gives
        // 0.
        int height = rows == 0 ? 0 : rows * mCellSize + (rows - 1) * mGap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Column is i % mColumns and row is i / mColumns; with four images, index 3 sits at
            // column 1, row 1.
            int left = getPaddingLeft() + (i % mColumns) * (mCellSize + mGap);
            int top = getPaddingTop() + (i / mColumns) * (mCellSize + mGap);
            child.layout(left, top, left + mCellSize, top + mCellSize);
        }
    }
}
