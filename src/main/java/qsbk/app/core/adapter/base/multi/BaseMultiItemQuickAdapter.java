/*
 * Lets each item report its own view type through getItemType, and maps each type to a layout
 * registered with addItemType. This replaces the MultiTypeDelegate path of BaseQuickAdapter for
 * type lookup and holder creation.
 */
package qsbk.app.core.adapter.base.multi;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.util.List;

import app.item.HasItemType;
import qsbk.app.core.adapter.base.BaseQuickAdapter;
import qsbk.app.core.adapter.base.BaseViewHolder;

/**
 * An adapter whose items say their own view type; each type is given its layout by addItemType.
 */
public abstract class BaseMultiItemQuickAdapter<T extends HasItemType, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray mLayouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        // A null item is type 0, so a layout registered for type 0 serves null rows.
        return item != null ? item.getItemType() : 0;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // A type never registered looks up 0 in the SparseIntArray and is inflated as layout 0.
        return createBaseViewHolder(parent, mLayouts.get(viewType));
    }
}
