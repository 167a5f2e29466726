/*
 * Binds view type 6 as a horizontal list of recommended live items and reports which of them
 * become visible. Each bind builds a new RecommendLiveAdapter, records the section in mRcmdSection
 * and attaches one shared scroll listener. When the inner list stops scrolling,
 * statRcmdLiveVisible reports each newly visible position and skips the range it reported last
 * time. resetRcmdList lets the caller clear that range.
 */
package app.newest.item;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.model.VideoSection;
import analytics2.StatHelper;
import app.stream.stats.StreamStats;
import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.core.widget.SafeLinearLayoutManager;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.adapter.NewestAdapter;
import qsbk.app.remix.ui.adapter.RecommendLiveAdapter;
import qsbk.app.remix.ui.widget.VideoRecommendRecyclerView;

public class RcmdLiveItemProvider extends NewestItemProvider {

    private static final String TAG = "NewestRcmdLiveItemProvi";

    /**
     * Created once and then reused. It reads the section from the latest bind, because later binds
     * only reattach it.
     */
    private RecyclerView.OnScrollListener mRcmdScrollListener;

    /**
     * Holds the section from the most recent bind. The shared scroll listener reads it, so when
     * several rows are bound it refers to the last one.
     */
    private VideoSection mRcmdSection;

    private boolean mRcmdFirstVisible = true;
    /**
     * These fields store the last visible range that was reported. A value of -1 for both means
     * nothing has been reported yet, so no position is skipped.
     */
    private int mRcmdFirstVisiblePosition = -1;
    private int mRcmdLastVisiblePosition = -1;

    @Override
    public int viewType() {
        return 6;
    }

    @Override
    public int layout() {
        return R.layout.item_newest_rcmd_live;
    }

    /**
     * Forgets the reported range, so the next idle scroll reports every visible position again.
     * Passing clear also sets mRcmdFirstVisible back to true.
     */
    public void resetRcmdList(boolean clear) {
        if (clear) {
            mRcmdFirstVisible = true;
        }
        mRcmdFirstVisiblePosition = -1;
        mRcmdLastVisiblePosition = -1;
    }

    /**
     * Reports each visible position once while it stays in view. Positions inside the previous
     * range are skipped, and positions beyond the section list are ignored. Nothing happens for a
     * null or empty list, or when the layout manager is not a LinearLayoutManager.
     */
    public void statRcmdLiveVisible(@NonNull RecyclerView recyclerView, VideoSection section) {
        if (section.list == null
                || section.list.isEmpty()) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            int firstVisible = manager.findFirstVisibleItemPosition();
            int lastVisible = manager.findLastVisibleItemPosition();
            // For example, with a previous range of [0, 2] and a new range of [1, 4], only
            // positions 3 and 4 are reported, as ranks 4 and 5.
            for (int i = firstVisible; i <= lastVisible; i++) {
                // positions already reported in the previous visible range are skipped
                if (i >= mRcmdFirstVisiblePosition && i <= mRcmdLastVisiblePosition) {
                    StatHelper.d(TAG, "statLiveVisible: i(%d) in [%d, %d], ignore", i, mRcmdFirstVisiblePosition, mRcmdLastVisiblePosition);
                    continue;
                }
                if (i >= section.list.size()) {
                    continue;
                }
                // The rank is one-based (i + 1), and the source label "直播最新推荐" (newest live
                // recommendations) is fixed.
                StreamStats.statLiveVisible("直播最新推荐", section.list.get(i), i + 1);
            }
            // The whole new range is saved, skipped positions included, so an item that stays in
            // view across scrolls is not reported twice.
            mRcmdFirstVisiblePosition = firstVisible;
            mRcmdLastVisiblePosition = lastVisible;
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, NewestAdapter.AdapterItem adapterItem, int position) {
        final VideoSection section = adapterItem.getListItem();
        if (section == null) {
            return;
        }
        VideoRecommendRecyclerView rv = helper.getView(R.id.newest_item_inner_rv_live);
        rv.setLayoutManager(SafeLinearLayoutManager.create(mContext, LinearLayoutManager.HORIZONTAL));
        // The click listener comes from mExtra only when mExtra implements
        // OnRecommendLiveItemClickListener; otherwise the adapter gets null.
        RecommendLiveAdapter.OnRecommendLiveItemClickListener listener = null;
        if (mExtra instanceof RecommendLiveAdapter.OnRecommendLiveItemClickListener) {
            listener = (RecommendLiveAdapter.OnRecommendLiveItemClickListener) mExtra;
        }
        RecommendLiveAdapter adapter = new RecommendLiveAdapter(section.list, listener);
        rv.setAdapter(adapter);
        rv.setView(mRefreshView);
        // The section is stored on every bind, even when the listener already exists, so the next
        // idle scroll reports this section.
        mRcmdSection = section;
        // The listener is built once per provider and shared by every row this provider binds.
        if (mRcmdScrollListener == null) {
            mRcmdScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Visibility is reported only when scrolling comes to rest, not at each scroll
                    // step.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        statRcmdLiveVisible(recyclerView, mRcmdSection);
                    }
                }
            };
        }
        // Clearing first stops the shared listener from being added twice to a reused list. It
        // also drops any other scroll listener on that list.
        rv.clearOnScrollListeners();
        rv.addOnScrollListener(mRcmdScrollListener);
    }

}
