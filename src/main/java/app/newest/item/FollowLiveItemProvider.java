/*
 * Binds view type 4 by filling an inner horizontal list with a section's live items. Each bind
 * wraps the section list, builds a new FollowLiveAdapter from it, sets a new horizontal layout
 * manager and gives the inner list the provider's mRefreshView.
 */
package app.newest.item;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import app.live.model.VideoSection;
import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.core.widget.SafeLinearLayoutManager;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.adapter.NewestAdapter;
import qsbk.app.remix.ui.follow.FollowLiveAdapter;
import qsbk.app.remix.ui.widget.VideoRecommendRecyclerView;

public class FollowLiveItemProvider extends NewestItemProvider {

    @Override
    public int viewType() {
        return 4;
    }

    @Override
    public int layout() {
        return R.layout.item_newest_follow_live;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, NewestAdapter.AdapterItem adapterItem, int position) {
        VideoSection section = adapterItem.getListItem();
        if (section == null) {
            return;
        }
        VideoRecommendRecyclerView rv = helper.getView(R.id.newest_item_inner_rv_live);
        // The section's raw list is wrapped into FollowLiveItem entries, with 1 passed as the
        // first argument.
        List<FollowLiveAdapter.FollowLiveItem> data = FollowLiveAdapter.wrapLive(1, section.list);
        FollowLiveAdapter adapter = new FollowLiveAdapter(data);
        // A new layout manager and adapter are set on every bind, so a recycled row keeps nothing
        // from the section it showed before.
        rv.setLayoutManager(SafeLinearLayoutManager.create(mContext, LinearLayoutManager.HORIZONTAL));
        rv.setAdapter(adapter);
        // mRefreshView is handed to the inner list unchanged.
        rv.setView(mRefreshView);
    }

}
