/*
 * Base for discover-style grid fragments built on NewestAdapter items. It builds the adapter,
 * releases cached images while the fragment is hidden, drops videos that the app controller lists
 * as deleted on each resume, and routes clicks to a live-video or a plain-item clickItem overload.
 * It also reports exposure stats for rows that come into view, running on the first scroll, when
 * scrolling settles and shortly after the fragment becomes visible again. A window
 * [mFirstLiveVisiblePosition, mLastLiveVisiblePosition] remembers the last reported range, so each
 * pass reports only positions outside it, and resetLiveVisiblePosition clears the window so
 * everything on screen is reported again. Subclasses supply the stat origin, position mapping,
 * click and per-item stat hooks, which do nothing by default.
 */
package qsbk.app.remix.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import analytics2.StatHelper;

import java.util.ArrayList;
import java.util.List;

import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.config.CollectionUtils;

import app.stream.stats.StreamStats;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.User;
import qsbk.app.remix.AppController;
import qsbk.app.remix.R.id;
import qsbk.app.remix.model.Video;
import qsbk.app.remix.ui.adapter.NewestAdapter;

import app.live.starter.AppNavigator;

/**
 * 发现页基类
 */
public abstract class BaseDiscoverFragment extends BaseListFragment<NewestAdapter, NewestAdapter.AdapterItem> {
    private static final String TAG = "BaseDiscoverFragment";
    /**
     * Half the screen width, computed once when the class loads. With a 1080 px screen the cover
     * is 540 × 405, because the height is 0.75 of the width.
     */
    public static final int COVER_WIDTH = ScreenUtils.getScreenWidth() / 2;
    public static final int COVER_HEIGHT = (int) (COVER_WIDTH * 0.75F);
    /**
     * Public switch; while false, statLiveVisible returns without reporting.
     */
    public boolean mLiveVisibleStatable = true;
    /**
     * True until the first scroll event has triggered a stat pass; re-visible stats are skipped
     * while it is still true.
     */
    private boolean mRecyclerViewFirstVisible = true;
    /**
     * NO_POSITION is -1, so the empty window [-1, -1] contains no real position and the first pass
     * reports every visible row.
     */
    private int mFirstLiveVisiblePosition = RecyclerView.NO_POSITION;
    private int mLastLiveVisiblePosition = RecyclerView.NO_POSITION;

    public boolean hideRecommendIcon() {
        return false;
    }

    @Override
    public void buildAdapter() {
        // hideRecommendIcon is read only once, when the adapter is built.
        mAdapter = new NewestAdapter(mData, hideRecommendIcon());
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void forceRefreshIfNeed() {
        // The base class refreshes only when the fragment is visible and empty; when hidden, image
        // memory for the live items is released instead.
        super.forceRefreshIfNeed();

        if (!isVisibleToUser()) {
            deleteThumbnailCache();
        }
    }

    public void observeRecyclerViewScroll() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Reports exposure once scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    statLiveVisible();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 首次滚动时统计一次可见项
                if (mRecyclerViewFirstVisible) {
                    statLiveVisible();
                    mRecyclerViewFirstVisible = false;
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The scroll listener is added each time the activity is created, after the base setup has
        // run.
        observeRecyclerViewScroll();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 with RESULT_OK reloads the list. Code 1002 with RESULT_OK empties the
        // list only if the user is no longer logged in.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            forceRefresh();
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            if (!AppNavigator.isLogin()) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item is treated as a position outside mData.
        NewestAdapter.AdapterItem item = CollectionUtils.get(mData, position);
        if (item != null) {
            // Items holding a live video go to the Video overload; every other item goes to the
            // item overload.
            Video nullableVideo = item.getLiveUncertainly();
            if (null != nullableVideo) {
                clickItem(nullableVideo, view, position);
            } else {
                clickItem(item, view, position);
            }
        } else {
            RemixLogger.w(TAG, "onItemClick: position out of data ranges");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so deletions made on other screens are removed from this list as
        // soon as it returns.
        updateDeleteVideoCache();
    }

    @Override
    public void reVisibleIfNeed() {
        super.reVisibleIfNeed();
        stateListVisibleWhenReVisible();
    }

    private void deleteThumbnailCache() {
        // Only live items are processed; both the original thumbnail URL and its cover-sized
        // variant are released, along with the author's avatar.
        List<CommonVideo> videos = NewestAdapter.filterLives(mData);
        if (CollectionUtils.isNotNullAndEmpty(videos)) {
            for (CommonVideo video : videos) {
                String thumbnail = video.getThumbUrl();
                if (!TextUtils.isEmpty(thumbnail)) {
                    AppNavigator.releaseFrescoCache(thumbnail);
                    thumbnail = AppNavigator.getVideoThumbnail(thumbnail, COVER_WIDTH, COVER_HEIGHT);
                    AppNavigator.releaseFrescoCache(thumbnail);
                }

                User author = video.author;
                if (author != null && !TextUtils.isEmpty(author.headUrl)) {
                    AppNavigator.releaseFrescoCache(video.author.headUrl);
                }
            }
        }
    }

    private void stateListVisibleWhenReVisible() {
        // Only after the first scroll pass; the window is cleared so every row on screen is
        // reported again, and the pass waits 400 ms.
        if (!mRecyclerViewFirstVisible) {
            resetLiveVisiblePosition();
            mRecyclerView.postDelayed(this::statLiveVisible, 400);
        }
    }

    public String getStatLiveOrigin(int position) {
        // An empty origin turns off live exposure reporting in statLiveVisible.
        return "";
    }

    public int getStatLivePosition(int position) {
        return position;
    }

    @Override
    public abstract String getTabIndex();

    public void clickItem(NewestAdapter.AdapterItem item, View view, int position) {

    }

    public void clickItem(Video video, View view, int position) {

    }

    public void statNewestItemVisit(NewestAdapter.AdapterItem item, int position) {

    }

    public void statHorizontalListVisit(NewestAdapter.AdapterItem item, RecyclerView innerRecyclerView) {

    }

    /**
     * 发现页更新删除视频缓存
     */
    private void updateDeleteVideoCache() {
        ArrayList<Video> deleteVideos = AppController.getInstance().getDeleteVideos();
        if (deleteVideos != null && !deleteVideos.isEmpty()) {
            // The deleted videos are wrapped into adapter items so they can be removed from mData,
            // and the shared list is then cleared so each deletion is applied only once.
            mData.removeAll(NewestAdapter.wrapLiveUncertainly(deleteVideos));
            mAdapter.notifyDataSetChanged();
            AppController.getInstance().setDeleteVideos(null);
        }
    }

    public void resetLiveVisiblePosition() {
        mFirstLiveVisiblePosition = RecyclerView.NO_POSITION;
        mLastLiveVisiblePosition = RecyclerView.NO_POSITION;
    }

    public void statLiveVisible() {
        if (!mLiveVisibleStatable) {
            StatHelper.d(TAG, "statLiveVisible: mLiveVisibleStatable is false, return");
            return;
        }
        if (mLayoutManager == null) {
            StatHelper.d(TAG, "statLiveVisible: mLayoutManager is null, return");
            return;
        }

        // These are adapter positions and include header rows.
        int first = mLayoutManager.findFirstVisibleItemPosition();
        int last = mLayoutManager.findLastVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
            StatHelper.d(TAG, "statLiveVisible: first(%d) or last(%d) is RecyclerView.NO_POSITION, return", first, last);
            return;
        }

        for (int i = first; i <= last; ++i) {
            // 加载过程(0,3) -> (1,3) -> (2,3) -> (2,3) -> (1,6) -> (2,6) -> (3,6)，这里我们对重复的部分进行忽略
            if (i >= mFirstLiveVisiblePosition && i <= mLastLiveVisiblePosition) {
                StatHelper.d(TAG, "statLiveVisible: i(%d) in [%d, %d], ignore", i, mFirstLiveVisiblePosition, mLastLiveVisiblePosition);
                continue;
            }

            View view = null;
            try {
                view = mLayoutManager.findViewByPosition(i);
                // A row is skipped when it has no view, is not VISIBLE, is not shown, or has no
                // on-screen rectangle. An exception during the lookup is swallowed and the row is
                // still processed, with view possibly null.
                if (view == null || view.getVisibility() != View.VISIBLE || !view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
                    StatHelper.d(TAG, "statLiveVisible: view is not visible, continue");
                    continue;
                }
            } catch (Exception ignored) {
            }

            // Converts to a data index; with one header row, adapter position 1 maps to mData
            // index 0.
            int liveItemPosition = i - mAdapter.getHeaderLayoutCount();
            if (liveItemPosition < 0 || liveItemPosition >= mData.size()) {
                //header or out of range
                StatHelper.d(TAG, "statLiveVisible: header view or out of range, continue");
                continue;
            }

            NewestAdapter.AdapterItem item = mData.get(liveItemPosition);
            // Live items are reported through StreamStats, horizontal-list rows through their
            // inner RecyclerView, and all other items through statNewestItemVisit.
            if (item.isLiveTypeUncertainly()) {
                Video video = item.getLiveUncertainly();
                if (video != null) {
                    String origin = getStatLiveOrigin(liveItemPosition);
                    if (!TextUtils.isEmpty(origin)) {
                        StreamStats.statLiveVisible(origin, video, getStatLivePosition(liveItemPosition));
                    }
                }
            } else if (item.isListItemType()) {
                // The inner horizontal list is found inside the row view, so this branch needs the
                // view from the lookup above.
                if (view != null) {
                    RecyclerView rv = view.findViewById(id.newest_item_inner_rv_live);
                    if (rv != null) {
                        statHorizontalListVisit(item, rv);
                    }
                }
            } else {
                statNewestItemVisit(item, liveItemPosition);
            }
        }

        // Stores the whole first-to-last range, including rows skipped as invisible, so those rows
        // are not reported until the window is reset or they leave the range and come back.
        mFirstLiveVisiblePosition = first;
        mLastLiveVisiblePosition = last;
    }
}
