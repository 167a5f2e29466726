/*
 * Adapter base in which subclasses give a layout id for each view type and bind each item through
 * updateData with its index in the data list. View types come from getViewType, which defaults to
 * 0. The layout id 0 passed to the parent is replaced by the per-type layout in
 * onCreateDefViewHolder.
 */
package qsbk.app.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import qsbk.app.core.adapter.base.BaseQuickAdapter;
import qsbk.app.core.adapter.base.BaseViewHolder;

public abstract class BaseRecyclerViewAdapter<T> extends BaseQuickAdapter<T, BaseRecyclerViewAdapter.ViewHolder> {
    public BaseRecyclerViewAdapter(Context context) {
        super(0, null);
        mContext = context;
    }

    public BaseRecyclerViewAdapter(Context context, List<T> data) {
        super(0, data);
        mContext = context;
    }

    @Override
    public int getDefItemViewType(int position) {
        return getViewType(position);
    }

    public int getViewType(int position) {
        return 0;
    }

    @Override
    public void convert(@NonNull ViewHolder holder, T item) {
        // The adapter position counts header rows, so subtracting them gives the data index; for
        // example, position 3 with one header is item 2.
        int index = holder.getAdapterPosition() - getHeaderLayoutCount();
        if (index < 0 || (mData != null && index >= mData.size())) {
            // Adapter position is out of range: look the item up in the data list instead
            if (item == null || mData == null || mData.isEmpty()) {
                index = -1;
            } else {
                // indexOf uses equals and gives -1 if the item is absent, or the first match when
                // equal items repeat.
                index = mData.indexOf(item);
            }
            updateData(holder.getItemViewType(), holder, index, item);
        } else {
            updateData(holder.getItemViewType(), holder, index, item);
        }
    }

    @Override
    public ViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    public abstract void updateData(int viewType,
                                    ViewHolder holder,
                                    int position,
                                    T data);

    public abstract int getLayoutId(int viewType);

    public static class ViewHolder extends BaseViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }
}
