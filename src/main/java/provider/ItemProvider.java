package provider;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

import qsbk.app.core.adapter.base.BaseViewHolder;

/**
 * Draws the rows of one view type of a MultipleItemRvAdapter. mContext and mData are the
 * adapter's, set before each convert.
 */
public abstract class ItemProvider<T> {

    public Context mContext;
    public List<T> mData;

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(@NonNull BaseViewHolder helper, T data, int position);
}
