/*
 * Recycler adapter for live list entries: every item maps to one view type served by a single
 * provider, and taps are forwarded to a listener in the AdapterView style that the owning fragment
 * sets.
 */
package qsbk.app.live.ui.list;

import android.view.View;
import android.widget.AdapterView;

import provider.LiveItemProvider;

import java.util.List;

import qsbk.app.core.adapter.base.BaseQuickAdapter;
import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.core.adapter.base.multi.delegate.MultipleItemRvAdapter;
import qsbk.app.core.model.CommonVideo;

public class LiveListAdapter extends MultipleItemRvAdapter<CommonVideo, BaseViewHolder> {
    public static final int TYPE_LIVE = 0x10001;

    private AdapterView.OnItemClickListener mListener;

    public LiveListAdapter(List<CommonVideo> data) {
        super(data);
        finishInitialize();
        // This three-argument lambda binds the base adapter's click callback, not the overload
        // below; it drops taps on positions with no item and relays the rest to mListener.
        setOnItemClickListener((adapter, view, position) -> {
            CommonVideo item = getItem(position);
            if (item == null) {
                return;
            }
            delegateItemClick(adapter, view, position);
        });
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new LiveItemProvider());
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    private void delegateItemClick(BaseQuickAdapter<CommonVideo, BaseViewHolder> adapter, View view, int position) {
        if (mListener != null) {
            // No AdapterView exists here, so the parent is passed as null and the row id as 0.
            mListener.onItemClick(null, view, position, 0);
        }
    }

    @Override
    public int getViewType(CommonVideo commonVideo) {
        return TYPE_LIVE;
    }
}
