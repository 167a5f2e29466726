/*
 * DiffUtil callback that turns position queries into item comparisons between an old list and a
 * new list. The new list is fixed at construction. setOldList must be called before the diff runs,
 * because until then the old list is null and the size and lookup methods throw. A null list on
 * either side becomes an empty list.
 */
package qsbk.app.core.adapter.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickDiffCallback<T> extends DiffUtil.Callback {
    private List<T> mOldList;
    private List<T> mNewList;

    public BaseQuickDiffCallback(@Nullable List<T> newList) {
        this.mNewList = newList == null ? new ArrayList<>() : newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Each position is an index within its own list, with no header offset.
        return areContentsTheSame(mOldList.get(oldItemPosition), mNewList.get(newItemPosition));
    }

    public abstract boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem);

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return areItemsTheSame(mOldList.get(oldItemPosition), mNewList.get(newItemPosition));
    }

    public abstract boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem);

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return getChangePayload(mOldList.get(oldItemPosition), mNewList.get(newItemPosition));
    }

    /**
     * Null means no partial-update payload, so DiffUtil has a changed item rebound in full.
     */
    @Nullable
    public Object getChangePayload(@NonNull T oldItem, @NonNull T newItem) {
        return null;
    }

    public List<T> getNewList() {
        return mNewList;
    }

    @Override
    public int getNewListSize() {
        return mNewList.size();
    }

    public List<T> getOldList() {
        return mOldList;
    }

    @Override
    public int getOldListSize() {
        return mOldList.size();
    }

    public void setOldList(@Nullable List<T> oldList) {
        this.mOldList = oldList == null ? new ArrayList<>() : oldList;
    }
}
