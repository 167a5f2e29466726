/*
 * Shows a grid of videos that pages through the feed by a score cursor. A refresh asks with order
 * "inc" and the first item's score, and a load-more asks with "desc" and the last item's score.
 * The next cursor comes from the response's "score" field, or from the last item's score when that
 * field is not positive. The base list fragment calls the set*RequestParams method, then
 * getRequestParams, then onRequestSuccess. mOrder still holds the order of the request that just
 * finished when onRequestSuccess runs, so it decides whether the list is replaced, and it is
 * passed to the detail screen together with the cursor.
 */
package qsbk.app.remix.ui.adolescent;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;

import app.video.filter.VideoListFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.ToastUtils2;
import app.config.RemixLogger;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.widget.refresh.SwipeRefreshLayoutBoth;
import qsbk.app.live.widget.BorderSpaceItemDecoration;
import qsbk.app.remix.AppController;
import qsbk.app.remix.R;
import qsbk.app.remix.model.Video;
import qsbk.app.remix.ui.adapter.NewestAdapter;
import qsbk.app.remix.ui.base.BaseDiscoverFragment;

import app.live.starter.AppNavigator;

public class AdolescentVideoListFragment extends BaseDiscoverFragment {
    private static final String TAG = "AdolescentVideoListFragment";
    /**
     * Starts as "inc", so a success before any refresh or load-more call is treated as a refresh
     * and clears the list.
     */
    private String mOrder = "inc";
    /**
     * Paging cursor sent as the "score" parameter; 0 until the first cursor is set.
     */
    private long mScore = 0;
    /**
     * 0 means no refresh has succeeded yet, and the one-hour check never fires while it stays 0.
     */
    private long mLastRefreshTime = 0;

    @Override
    public String getTabIndex() {
        return "hot";
    }

    @Override
    public String getTitle() {
        return AppController.getAppContext().getString(R.string.hot_grid_choice);
    }

    @Override
    public void initData() {
        super.initData();
        // Assumes the refresh layout's parent gives it MarginLayoutParams; the cast fails
        // otherwise.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mSwipeRefreshLayout.getLayoutParams();
        params.bottomMargin = 0;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.videoapp.example/v1/feed/index_alpha";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("score", mScore + "");
        params.put("order", mOrder);
        return params;
    }

    @Override
    public void setRefreshRequestParams() {
        mOrder = "inc";
        // Asks for items newer than the current top item; this needs mData to be read before
        // onRequestSuccess clears it.
        mScore = VideoListFilter.getFirstArticleScore(mData);
    }

    @Override
    public void setLoadMoreRequestParams() {
        mOrder = "desc";
        // Asks for items older than the current bottom item.
        mScore = VideoListFilter.getLastArticleScore(mData);
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        // A refresh result replaces the list, while a load-more result is appended to it.
        if (mOrder.equals("inc")) {
            mData.clear();
            mLastRefreshTime = System.currentTimeMillis();
        }
        List<Video> videos = BaseResponseExKt.getListResponse(response, "feeds", new TypeToken<List<Video>>() {
        });
        // A missing or empty "feeds" list ends paging, and the base class's scroll listener then
        // stops calling loadMore.
        mHasMore = null != videos && videos.size() > 0;
        if (mHasMore) {
            // filterAndAddAll hands the videos it keeps to this callback, which wraps each one as
            // an adapter item before it is added.
            VideoListFilter.filterAndAddAll(mData, videos, (newVideos) -> {
                for (Video video : newVideos) {
                    mData.add(NewestAdapter.wrapLiveUncertainly(video));
                }
                return null;
            });
        } else if (mSwipeRefreshLayout.isRefreshing() && mSwipeRefreshLayout.getDirection() == SwipeRefreshLayoutBoth.SwipeRefreshLayoutDirection.BOTTOM) {
            ToastUtils2.Short(R.string.no_more_content);
        }
        mAdapter.notifyDataSetChanged();

        // If the response carries score 5000, the next request starts at 5000. If it carries 0,
        // the cursor falls back to the score of the last item now in mData.
        long score = response.getSimpleDataLong("score");
        if (score > 0) {
            mScore = score;
        } else {
            mScore = VideoListFilter.getLastArticleScore(mData);
        }
    }

    @Override
    public void setItemDecoration() {
        super.setItemDecoration();
        mRecyclerView.addItemDecoration(new BorderSpaceItemDecoration(12));
    }

    @Override
    public boolean hideRecommendIcon() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a second tap that comes too soon after the first one.
        if (AppNavigator.isFastDoubleClick()) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (null != activity) {
            // Hands the video items to the app controller, where the detail screen can pick them
            // up; the Intent carries only the tapped position, the order and the cursor.
            AppController.getInstance().setTempCachedFeeds(NewestAdapter.filterVideos(mData));
            Intent intent = new Intent();
            intent.setClass(activity, AdolescentVideoDetailActivity.class);
            intent.putExtra("pos", position);
            intent.putExtra("order", mOrder);
            intent.putExtra("score", mScore);
            AppNavigator.startActivityWithScaleUpAnimation(activity, intent, view);
        } else {
            RemixLogger.w(TAG, "onItemClick: activity is null, return");
        }
    }

    @Override
    public boolean isVisibleToUser() {
        return !isHidden();
    }

    @Override
    public void forceRefreshIfNeed() {
        if (isVisibleToUser()) {
            if (mData.isEmpty() || isLastRefreshIntervalOverOneHour()) {
                forceRefresh();
            }
        }
    }

    private boolean isLastRefreshIntervalOverOneHour() {
        // 3600000 ms is one hour. A refresh at time T makes this true from T + 3600001 ms onward.
        return mLastRefreshTime > 0 && (System.currentTimeMillis() - mLastRefreshTime) > 3600000;
    }
}
