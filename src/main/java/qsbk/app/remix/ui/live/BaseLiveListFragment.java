/*
 * Base for paged live-stream lists: it builds the page request parameters, replaces or appends
 * feed results, and keeps rows in sync with results returned from the live screen. mPage starts at
 * 1, a refresh resets it, and each successful response increments it; a response for page 1 clears
 * the old rows first. A rotating autoplay helper is attached in initData and paused, resumed and
 * destroyed with visibility and lifecycle. Hiding records a timestamp, so showing the list again
 * after more than a minute forces a refresh. Subclasses supply the tab index.
 */
package qsbk.app.remix.ui.live;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;

import account.UserHelper;

import app.config.CollectionUtils;
import app.config.ToastUtils2;

import app.video.filter.VideoListFilter;

import autoplay.RotatingAutoPlayHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.live.widget.BorderSpaceItemDecoration;
import qsbk.app.remix.R;
import qsbk.app.remix.model.Video;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.MainTab;
import qsbk.app.remix.ui.adapter.NewestAdapter;
import qsbk.app.remix.ui.base.BaseDiscoverFragment;
import qsbk.app.stream.widget.player.AutoPlayVideoView;

public abstract class BaseLiveListFragment extends BaseDiscoverFragment {
    private static final String TAG = "BaseLiveListFragment";
    /**
     * After a response, if fewer than 6 rows exist and more pages are available, the next page
     * loads at once.
     */
    public static final int LOAD_MORE_SLOP = 6;
    /**
     * Sixty seconds, in milliseconds.
     */
    public static final long TIME_LIMIT_TO_REFRESH = 60 * 1000;
    public RotatingAutoPlayHelper mAutoPlayVideoHelper;
    /**
     * The page to request next.
     */
    public int mPage = 1;
    /**
     * 0 means no hide has been recorded since the last show.
     */
    public long mLastTime = 0;

    @Override
    public void initView() {
        super.initView();
        mRecyclerView.setFocusable(true);
        mRecyclerView.setFocusableInTouchMode(true);
    }

    @Override
    public void initData() {
        super.initData();
        // The helper looks for the same player view id that isVideoPlaying looks up in each row.
        mAutoPlayVideoHelper = new RotatingAutoPlayHelper(R.id.live_list_item_auto_player_video);
        mAutoPlayVideoHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public void clickItem(@NonNull Video entry, View view, int position) {
        UserHelper.toLive(getActivity(), entry, getTabIndex(), position, 1009);
    }

    @Override
    public void setRefreshRequestParams() {
        mPage = 1;
    }

    @Override
    public void setLoadMoreRequestParams() {
        // onRequestSuccess already advances mPage, so this only moves off page 1 when no response
        // has arrived yet. For example, a refresh sets 1, its success sets 2, load more keeps 2
        // and its success sets 3.
        if (mPage == 1) ++mPage;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("page", mPage + "");
        // Multi-column grids ask for 20 items per page; otherwise no count is sent.
        if (getColumnNum() > 2) {
            params.put("count", "20");
        }
        return params;
    }

    @Override
    public void forceRefreshIfNeed() {
        if (isVisibleToUser()) {
            // While mLastTime is 0, no hide was recorded, so only empty data refreshes. It is
            // reset on every show so the next hide starts a new timer.
            if (isDataEmpty() || (mLastTime != 0 && System.currentTimeMillis() - mLastTime > TIME_LIMIT_TO_REFRESH)) {
                forceRefresh();
            }
            mLastTime = 0;
            if (mAutoPlayVideoHelper != null) mAutoPlayVideoHelper.onResume();
        } else {
            // Only the first hide call records the time. Repeated hide calls keep the earlier timestamp.
            if (mLastTime == 0) {
                mLastTime = System.currentTimeMillis();
            }
            if (mAutoPlayVideoHelper != null) mAutoPlayVideoHelper.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAutoPlayVideoHelper != null) mAutoPlayVideoHelper.onDestroy();
    }

    @Override
    public void onPostRequestSuccess(BaseResponse response) {
        // This chains requests: with 4 rows and more available, another page loads, repeating
        // until there are at least 6 rows or no more pages.
        if (mData.size() < LOAD_MORE_SLOP && mHasMore) {
            loadMore();
        }
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        // mPage is 1 only after a refresh reset, so the old rows are replaced rather than appended
        // to.
        if (mPage == 1) mData.clear();
        List<Video> newLives = BaseResponseExKt.getListResponse(response, "feeds", new TypeToken<List<Video>>() {
        });
        // A null or empty page ends paging.
        mHasMore = CollectionUtils.isNotNullAndEmpty(newLives);

        if (mHasMore) {
            // The new items are filtered against mData with a predicate that drops those
            // VideoListFilter.isMeLive flags, and the kept list is handed to addLivesToData. The
            // lambda returns null to satisfy its function type.
            VideoListFilter.filterAndAddAll(mData, newLives, (item) -> !VideoListFilter.isMeLive(item), filteredList -> {
                addLivesToData(filteredList);
                return null;
            });
        } else if (mSwipeRefreshLayout.isRefreshing() && mSwipeRefreshLayout.isBottomDirection()) {
            ToastUtils2.Short(R.string.no_more_content);
        }
        addExtraData(response);
        mAdapter.notifyDataSetChanged();
        // The page advances even when the response was empty.
        mPage++;
    }

    /**
     * A subclass hook that runs before the adapter is notified; it is empty by default.
     */
    public void addExtraData(BaseResponse response) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles results from the live screen opened with request code 1009. A missing stream id
        // is ignored, status 0 removes the row, and any other status (including the default -1)
        // replaces the row when a Video is supplied.
        if (requestCode == 1009
                && resultCode == Activity.RESULT_OK && data != null) {
            String liveStreamId = data.getStringExtra("liveStreamId");
            long liveStatus = data.getIntExtra("liveStatus", -1);
            CommonVideo basicLive = (CommonVideo) data.getSerializableExtra("live");
            if (!TextUtils.isEmpty(liveStreamId)) {
                if (liveStatus == 0) {
                    removeLiveItem(liveStreamId);
                } else if (basicLive instanceof Video) {
                    updateLiveItem(liveStreamId, basicLive);
                }
            }
        }
    }

    public void addLivesToData(List<? extends Video> newLiveList) {
        if (mData != null && CollectionUtils.isNotNullAndEmpty(newLiveList)) {
            for (Video live : newLiveList) {
                // Each item is passed through NewestAdapter.wrapLiveUncertainly, the same step
                // updateLiveItem applies.
                mData.add(NewestAdapter.wrapLiveUncertainly(live));
            }
        }
    }

    public void removeLiveItem(String liveId) {
        int index = NewestAdapter.indexOfStreamId(mData, liveId);
        // -1 means the stream id is not in the list.
        if (index != -1) {
            mData.remove(index);
            mAdapter.notifyDataSetChanged();
        }
        // Runs even when nothing was removed, so an already empty list shows the placeholder
        // again.
        if (mData.isEmpty()) {
            mEmptyPlaceholderView.show();
            setEmptyContent();
        }
    }

    public void updateLiveItem(String liveId, CommonVideo live) {
        int index = NewestAdapter.indexOfStreamId(mData, liveId);
        if (index != -1) {
            // Replaces the entry in place and redraws only that row.
            mData.set(index, NewestAdapter.wrapLiveUncertainly((Video) live));
            mAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void setEmptyContent() {
        mEmptyPlaceholderView.setEmptyContent(false, R.drawable.has_no_follow, getString(R.string.no_live),
                0, getString(R.string.click_view_feed), v -> {
                    // The button switches to the feed tab only when hosted by MainActivity; in any
                    // other host it does nothing.
                    if (getActivity() instanceof MainActivity) {
                        Intent intent = new Intent();
                        intent.putExtra("tab", MainTab.FEED.value());
                        ((MainActivity) getActivity()).enterTab(intent);
                    }
                });
        mSwipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void setItemDecoration() {
        super.setItemDecoration();
        mRecyclerView.addItemDecoration(new BorderSpaceItemDecoration(12));
    }

    public boolean isVideoPlaying(View itemView) {
        View playerView = itemView.findViewById(R.id.live_list_item_auto_player_video);
        // Rows without an autoplay view count as not playing.
        if (playerView instanceof AutoPlayVideoView) {
            return ((AutoPlayVideoView) playerView).isPlaying();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mSwipeRefreshLayout.setEnabled(true);
    }

    @Override
    public abstract String getTabIndex();
}
