/*
 * Forwards DiffUtil list updates to a BaseQuickAdapter. Each position is shifted by the adapter's
 * header count, because the diff works on data indexes while adapter positions include header
 * rows; counts are passed on unchanged.
 */
package qsbk.app.core.adapter.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ListUpdateCallback;

public final class BaseQuickListUpdateCallback implements ListUpdateCallback {

    @NonNull private final BaseQuickAdapter mAdapter;

    public BaseQuickListUpdateCallback(@NonNull BaseQuickAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onChanged(int position, int count, @Nullable Object payload) {
        mAdapter.notifyItemRangeChanged(position + mAdapter.getHeaderLayoutCount(), count, payload);
    }

    @Override
    public void onInserted(int position, int count) {
        mAdapter.notifyItemRangeInserted(position + mAdapter.getHeaderLayoutCount(), count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        // Both ends shift by the same offset; with two headers, a move from 0 to 3 is notified as
        // 2 to 5.
        fromPosition = fromPosition + mAdapter.getHeaderLayoutCount();
        toPosition = toPosition + mAdapter.getHeaderLayoutCount();
        mAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onRemoved(int position, int count) {
        mAdapter.notifyItemRangeRemoved(position + mAdapter.getHeaderLayoutCount(), count);
    }
}
