/*
 * Registers view type 10 with layout id 0 and an empty convert, so items of this type have nothing
 * bound to them.
 */
package app.newest.item;

import androidx.annotation.NonNull;

import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.remix.ui.adapter.NewestAdapter;

public class BlankItemProvider extends NewestItemProvider {

    @Override
    public int viewType() {
        return 10;
    }

    @Override
    public int layout() {
        return 0;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, NewestAdapter.AdapterItem data, int position) {

    }
}
