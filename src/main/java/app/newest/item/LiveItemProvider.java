/*
 * Binds view type 1 by forwarding both layout and convert to a LiveVideoItemProvider, which
 * receives the item's live data.
 */
package app.newest.item;

import androidx.annotation.NonNull;

import provider.LiveVideoItemProvider;
import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.remix.ui.adapter.NewestAdapter;

public class LiveItemProvider extends NewestItemProvider {

    private LiveVideoItemProvider mDelegate;

    /**
     * Created on first use, then reused for every later layout and convert call.
     */
    private LiveVideoItemProvider getDelegate() {
        if (mDelegate == null) {
            mDelegate = new LiveVideoItemProvider();
        }
        return mDelegate;
    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return getDelegate().layout();
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, NewestAdapter.AdapterItem adapterItem, int position) {
        // Only the live part of the adapter item reaches the delegate, along with the same holder
        // and position.
        getDelegate().convert(helper, adapterItem.getLive(), position);
    }

}
