/*
 * Binds view type 5, reusing the follow-live layout, by showing a section's recommended live items
 * in a horizontal inner list. Unlike the follow-live provider, no wrapping step is applied: the
 * raw section list goes straight to FollowRecommendLiveAdapter together with mContext.
 */
package app.newest.item;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.live.model.VideoSection;
import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.core.widget.SafeLinearLayoutManager;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.adapter.NewestAdapter;
import qsbk.app.remix.ui.follow.FollowRecommendLiveAdapter;
import qsbk.app.remix.ui.widget.VideoRecommendRecyclerView;

public class FollowRecommendLiveItemProvider extends NewestItemProvider {

    @Override
    public int viewType() {
        return 5;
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
        // A new adapter and layout manager are created on every bind, replacing whatever a
        // recycled row held.
        FollowRecommendLiveAdapter adapter = new FollowRecommendLiveAdapter(mContext, section.list);
        rv.setLayoutManager(SafeLinearLayoutManager.create(mContext, LinearLayoutManager.HORIZONTAL));
        rv.setAdapter(adapter);
        // The inner list also gets the provider's mRefreshView.
        rv.setView(mRefreshView);
    }
}
