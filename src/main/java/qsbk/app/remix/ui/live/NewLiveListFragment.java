/*
 * Newest-live list tab. A click records a stat with a fixed origin and a 1-based position, opens
 * the room with the same origin and index in its extra JSON, and caches the listed lives so the
 * room can switch between them. A refresh that runs while the tab is visible also records a page
 * visit.
 */
package qsbk.app.remix.ui.live;

import android.view.View;

import java.util.List;

import app.live.LiveActivityHelper;

import account.UserHelper;

import analytics2.StatHelper;

import app.stream.stats.StreamStats;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.remix.R;
import qsbk.app.remix.model.Video;
import qsbk.app.remix.ui.adapter.NewestAdapter;

public class NewLiveListFragment extends BaseLiveListFragment {

    @Override
    public void clickItem(Video data, View itemView, int viewType) {
        // The stat index and the extra JSON share the same origin and index, so both records
        // agree.
        final int statIndex = getStatLivePosition(viewType);
        final String liveOrigin = getStatLiveOrigin(viewType);
        StreamStats.statLiveClick(liveOrigin, data, isVideoPlaying(itemView), statIndex);
        final String extra = StreamStats.generateLiveClickExtraJson(liveOrigin, statIndex);
        UserHelper.toLive(getActivity(), data, getTabIndex(), viewType, 1009, extra);
        List<CommonVideo> cachedVideos = NewestAdapter.filterLives(mData);
        LiveActivityHelper.cacheLoadSwitchLives(cachedVideos, data, getRequestUrl());
    }

    @Override
    public void forceRefreshIfNeed() {
        super.forceRefreshIfNeed();
        if (isVisibleToUser()) {
            StatHelper.onEvent("mobile_new_page_visit");
        }
    }

    @Override
    public String getRequestUrl() {
        return "https://api.liveapp.example/v1/live/stream/newest_list";
    }

    @Override
    public String getStatLiveOrigin(int viewType) {
        return "最新页";
    }

    @Override
    public int getStatLivePosition(int viewType) {
        // Converts the 0-based position to a 1-based one, so the first item is reported as 1.
        return viewType + 1;
    }

    @Override
    public String getTabIndex() {
        return "newlist";
    }

    @Override
    public String getTitle() {
        return getString(R.string.grid_pager_live_new);
    }
}
