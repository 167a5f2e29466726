/*
 * A login-only live list shows the followed anchors who are streaming and falls back to
 * recommended anchors when none are live or all are filtered out. A refresh resets the paging
 * cursor (mLast, mScore). getRequestParams sends that cursor, and onRequestSuccess rebuilds mData
 * from a header bar item plus the filtered videos. It then stores the server's "last" cursor in
 * the field and in the app-wide params map under "follow", where setLoadMoreRequestParams reads it
 * back. Recommendations go after their own bar item, and the indexes of that bar and of the empty
 * view decide the stats origin and position and which sublist is cached for switching lives.
 * Activity results and onResume drop ended streams, refresh, or clear the list when the account
 * changes.
 */
package qsbk.app.remix.ui.live;

import app.live.model.ActionItem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import net.RequestBuilder;

import app.live.LiveActivityHelper;

import com.google.gson.reflect.TypeToken;

import account.UserHelper;

import analytics2.StatHelper;

import app.video.filter.VideoListFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.AccountStore;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.config.CollectionUtils;
import app.config.PackageUtils;
import app.config.AppServices;

import app.stream.stats.StreamStats;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import qsbk.app.live.widget.BorderSpaceItemDecoration;
import qsbk.app.remix.AppController;
import qsbk.app.remix.R;
import qsbk.app.remix.model.Video;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.adapter.NewestAdapter;
import qsbk.app.remix.ui.base.BaseDiscoverFragment;

import app.live.starter.AccountManager;
import app.live.starter.AppNavigator;

public class LiveFollowFragment extends BaseDiscoverFragment {
    private final static String TAG = "LiveFollowFragment";
    /**
     * Paging cursor taken from the response's "last" field; 0 marks the first page, which makes
     * onRequestSuccess clear the list and re-add the header.
     */
    private long mLast = 0;
    /**
     * Score of the last article in mData, sent as the "score" request parameter when loading more.
     */
    private long mScore = 0;
    private static final String STAT_ORIGIN_FOLLOW = "我的关注";
    private static final String STAT_ORIGIN_RCMD = "为你推荐";
    /**
     * User id seen when data was initialised; onResume compares it with the current one to detect
     * an account switch.
     */
    private long mLastVisibleUserId;

    /**
     * Position of the recommend bar item in mData, or -1 when none has been added; clearData
     * resets it.
     */
    private int mRcmdBarItemIndex = -1;
    //关注界面空view
    private int mFollowEmptyViewIndex = -1;
    /**
     * Time of the last visit that started a refresh window; 0 means the page has not been visited
     * yet.
     */
    public long mLastTime = 0;

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    @Override
    public String getTitle() {
        return AppController.getAppContext().getString(R.string.grid_pager_follow);
    }

    @Override
    public void initView() {
        super.initView();
        mTitleTv.setVisibility(View.GONE);
        findViewById(R.id.container).setBackgroundColor(Color.WHITE);
    }

    @Override
    public void initData() {
        super.initData();
        mLastVisibleUserId = AccountManager.getInstance().getUserId();
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        // Visibility stats stay off while the list is rebuilt; loadRecommendAnchors turns them
        // back on when its request finishes.
        mLiveVisibleStatable = false;
        if (mLast == 0) {
            // No notify here because the adapter is notified once below, after the whole page is
            // rebuilt.
            clearData(false);
            //关注界面添加头
            ActionItem item = new ActionItem(R.string.user_myfollow, R.drawable.user_live_icon);
            mData.add(NewestAdapter.wrapBarItem(item));
        }

        List<Video> videos = BaseResponseExKt.getListResponse(response, "stream", new TypeToken<List<Video>>() {
        });
        mHasFollowAnchorLive = videos != null && videos.size() > 0;
        if (mHasFollowAnchorLive) {
            final int preSize = mData.size();
            // A holder object is needed because the lambda cannot assign a local; it keeps the
            // size of the list the callback receives, which is the number reported in the popup.
            AtomicInteger count = new AtomicInteger();
            VideoListFilter.filterAndAddAll(mData, videos, list -> {
                for (Video video : list) {
                    mData.add(NewestAdapter.wrapLiveUncertainly(video, false));
                }
                count.set(list.size());
                return null;
            });
            showFollowLivingPopup(count.get());

            // If filtering added nothing, the page counts as having no live follows, so later
            // loadData calls go straight to recommendations.
            if (preSize == mData.size()) {
                mHasFollowAnchorLive = false;
                loadRecommendAnchors();
            } else {
                // A short first page is topped up at once, e.g. the header plus 7 lives makes 8
                // items and triggers loadMore.
                if (mData.size() <= 8) {
                    loadMore();
                }
            }
        } else {
            //关注空 推荐
            if (mLast == 0) {
                // A non -1 value makes getStatLiveOriginAndPos count every clicked position as a
                // recommendation.
                mFollowEmptyViewIndex = mData.size();
                mData.add(NewestAdapter.wrapFollowEmptyEntity(null));
            }
            loadRecommendAnchors();
        }

        notifyAdapterDataSetChanged();

        // Only the first page clears the unread count and asks MainActivity to hide the follow red
        // dot.
        if (mLast == 0) {
            //把红点消除
            AccountStore.INSTANCE.setFeedFollowLiveUnread(0);
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity && AppServices.isActive(activity)) {
                ((MainActivity) activity).updateLiveFollowUnread(false);
            }
        }

        // The cursor is saved after the mLast == 0 checks above, so those checks refer to the page
        // this response answers.
        mLast = response.getSimpleDataLong("last");
        AppController.getInstance().getParamsMap().put("follow", mLast);
    }

    private void loadRecommendAnchors() {
        // Asks for 20 anchors on layouts with more than 2 columns, otherwise 10.
        int columns = getColumnNum() > 2 ? 20 : 10;
        RequestBuilder.get("https://api.live.example/v1/user/follow/recommend")
                .lifecycle(this)
                .tag("loadRecommendAnchors")
                .params("count", columns + "")
                .onSuccessCallback(response -> {
                    List<Video> videoList = BaseResponseExKt.getListResponse(response, "feeds", new TypeToken<List<Video>>() {
                    });
                    if (CollectionUtils.isNotNullAndEmpty(videoList)) {
                        // The bar is added before the videos so its index marks the boundary
                        // between followed and recommended items.
                        addRcmdBarItem();
                        VideoListFilter.filterAndAddAll(mData, videoList, list -> {
                            for (Video video : list) {
                                mData.add(NewestAdapter.wrapLiveUncertainly(video));
                            }
                            return null;
                        });
                        notifyAdapterDataSetChanged();
                    }
                })
                .onFinished(() -> {
                    // When the request finishes, visibility stats are re-enabled and logged after
                    // 400 ms, and the refresh spinner stops.
                    mLiveVisibleStatable = true;
                    postDelayed(this::statLiveVisible, 400);
                    mSwipeRefreshLayout.setRefreshing(false);
                })
                .request();
    }

    private void clearData(boolean notify) {
        mData.clear();
        mRcmdBarItemIndex = -1;
        mFollowEmptyViewIndex = -1;
        if (notify){
            notifyAdapterDataSetChanged();
        }
    }

    private void addRcmdBarItem() {
        // Returning here leaves mRcmdBarItemIndex at -1, so videos appended afterwards are counted
        // as followed items in stats and click caching.
        if (CollectionUtils.isNullOrEmpty(mData)) {
            RemixLogger.d(TAG, "addRcmdBarItem: mData is null or empty, return");
            return;
        }
        // Only one bar per data set; later recommendation loads append under the same bar.
        if (mRcmdBarItemIndex == -1) {
            ActionItem item = new ActionItem(R.string.recommend_follow, R.drawable.user_recommend_icon);
            mRcmdBarItemIndex = mData.size();
            mData.add(NewestAdapter.wrapBarItem(item));
        }
    }

    /**
     * Starts true so the first loadData uses the follow feed; setRefreshRequestParams sets it back
     * to true.
     */
    private boolean mHasFollowAnchorLive = true;

    @SuppressLint("NotifyDataSetChanged")
    private void notifyAdapterDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    private void showFollowLivingPopup(final int number) {
        if (PackageUtils.isPackageRemix(getContext())) {
            RemixLogger.d(TAG, "showFollowLivingPopup: app is remix, return");
            return;
        }
        // The flag is static and is set once below and never cleared in this class, so the popup
        // shows at most once per process, even across fragment instances.
        if (sFollowLivingPopupShowed) {
            RemixLogger.d(TAG, "showFollowLivingPopup: sFollowLivingPopupShowed is true, return");
            return;
        }
        // Nothing is shown when no followed anchors are live after filtering.
        if (number <= 0) {
            RemixLogger.d(TAG, "showFollowLivingPopup: number <= 0, return");
            return;
        }

        sFollowLivingPopupShowed = true;

        TextView popView = new TextView(getContext());
        popView.setText(String.format(Locale.getDefault(), "关注的%d个主播已上线", number));
        popView.setBackgroundResource(R.drawable.bg_live_follow_living_toast);
        popView.setTextSize(12);
        popView.setPadding(ScreenUtils.dp2Px(10), 0, ScreenUtils.dp2Px(10), ScreenUtils.dp2Px(3));
        popView.setTextColor(Color.WHITE);
        popView.setGravity(Gravity.CENTER);

        // Integer division; e.g. a 96 px status bar gives 96 / 4 * 3 = 72 px from the top.
        int popTop = ScreenUtils.getStatusBarHeight() / 4 * 3;
        int defaultLeft = ScreenUtils.dp2Px(74);
        int popLeft = defaultLeft;

        // 在首页的话要对准“关注”二字
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            View viewById = activity.findViewById(0);
            // The position is adjusted only when the found title view reads "关注"; otherwise the
            // popup stays at the 74 dp default.
            if (viewById instanceof ScaleTransitionPagerTitleView && TextUtils.equals(
                    (String) ((ScaleTransitionPagerTitleView) viewById).getText(), "关注")) {
                Rect rect = new Rect();
                viewById.getGlobalVisibleRect(rect);
                // The popup is placed relative to the title's centre, e.g. width 100, left 200 and
                // 27 dp = 81 px give 50 + 200 - 81 = 169.
                popLeft = viewById.getWidth() / 2 + rect.left - ScreenUtils.dp2Px(27);
            }
        }

        // -2 is WRAP_CONTENT for both width and height.
        PopupWindow popToast = new PopupWindow(popView, -2, -2);
        popToast.setClippingEnabled(false);
        popToast.setOutsideTouchable(true);
        popToast.showAtLocation(getView(), Gravity.TOP | Gravity.START, popLeft, popTop);
    }

    private static boolean sFollowLivingPopupShowed = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1009 is the request code clickItem passes to UserHelper.toLive; a returned liveStatus of
        // 0 removes that stream from the list.
        if (requestCode == 1009) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String reswitchStreamId = data.getStringExtra("liveStreamId");
                // A missing extra defaults to -1, so nothing is removed.
                long reLiveStatus = data.getIntExtra("liveStatus", -1);
                if (!TextUtils.isEmpty(reswitchStreamId)) {
                    if (reLiveStatus == 0) {
                        int index = NewestAdapter.indexOfStreamId(mData, reswitchStreamId);
                        if (index != -1) {
                            mData.remove(index);
                            notifyAdapterDataSetChanged();
                        }
                    }
                }
            }
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // 1001 forces a refresh, and 1002 empties the list only if the user is now logged out.
            forceRefresh();
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK && !AppNavigator.isLogin()) {
            //账号已退出登录时清空关注列表
            clearData(true);
        }
    }

    @Override
    public void onTabClick() {
        final int videoUnread = AccountStore.INSTANCE.getFeedFollowVideoUnread();
        final int liveUnread = AccountStore.INSTANCE.getFeedFollowLiveUnread();
        // A tab click refreshes only when there are unread follow videos or lives.
        if (videoUnread > 0 || liveUnread > 0) {
            forceRefresh();
        }
        super.onTabClick();
    }

    @Override
    public void forceRefreshIfNeed() {
        super.forceRefreshIfNeed();
        if (!isVisibleToUser()) {
            return;
        }
        StatHelper.onEvent("mobile_follow_page_visit");
        final long curMills = System.currentTimeMillis();
        // Refreshes at most once per minute of visits; e.g. visits at 0 s, 30 s and 70 s only
        // record the time, do nothing, then refresh and restart the window.
        if (mLastTime != 0 && curMills - mLastTime > 60000L) {
            mLastTime = curMills;
            forceRefresh();
        } else if (mLastTime == 0) {
            mLastTime = System.currentTimeMillis();
        }
    }

    @Override
    public void setItemDecoration() {
        super.setItemDecoration();
        mRecyclerView.addItemDecoration(new BorderSpaceItemDecoration(12));
    }

    @Override
    public String getTabIndex() {
        return "followlist";
    }

    @Override
    public String getRequestUrl() {
        return "https://api.live.example/v1/user/follow/feed/list";
    }

    @Override
    public void setRefreshRequestParams() {
        mHasFollowAnchorLive = true;
        mLast = 0;
        mScore = 0;
    }

    @Override
    public void setLoadMoreRequestParams() {
        // The cursor is read back from the app-wide map where onRequestSuccess stored it under
        // "follow".
        mLast = AppController.getInstance().getLongValueParam("follow");
        mScore = VideoListFilter.getLastArticleScore(mData);
    }

    @Override
    public void clickItem(Video video, View view, int position) {
        //我的关注 跳转
        final String tabIndex = getTabIndex();
        String statOrigin = statLiveClick(position, video);
        UserHelper.toLive(getActivity(), video, tabIndex,
                position, 1009, statOrigin);
        // Positions before the recommend bar, or every position when there is no bar, give true
        // and use the follow feed URL; later positions give null and use the recommend URL.
        Boolean isRcmd = mRcmdBarItemIndex == -1 || position < mRcmdBarItemIndex ? true : null;
        String listJsonUrl = isRcmd != null ? getRequestUrl() : "https://api.live.example/v1/user/follow/recommend";
        // The list filtered by that flag is cached together with its source URL, so the live
        // screen can switch between neighbouring lives from the same list.
        LiveActivityHelper.cacheLoadSwitchLives(NewestAdapter.filterLives(mData, isRcmd), video, listJsonUrl);
    }

    @Override
    public boolean isDataEmpty() {
        return mData.isEmpty();
    }

    @Override
    public void loadData() {
        // Once no followed anchor is live, loading bypasses the follow feed and fetches
        // recommendations only.
        if (mHasFollowAnchorLive) {
            super.loadData();
        } else {
            loadRecommendAnchors();
        }
    }

    @Override
    public String getStatLiveOrigin(int position) {
        return getStatLiveOriginAndPos(position).first;
    }

    @Override
    public int getStatLivePosition(int position) {
        return getStatLiveOriginAndPos(position).second;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params;
        params = new HashMap<>();
        params.put("last", mLast + "");
        params.put("score", mScore + "");
        return params;
    }

    @Override
    public void onResume() {
        super.onResume();
        //用户退出账号，进入此界面时应该刷新
        if (mLastVisibleUserId != AccountManager.getInstance().getUserId()) {
            mLastVisibleUserId = AccountManager.getInstance().getUserId();
            clearData(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //隐藏不刷新
        forceRefreshIfNeed();
    }

    private Pair<String, Integer> getStatLiveOriginAndPos(int position) {
        String statOrigin;
        int pos;
        // With the empty view, the list is header, empty view, bar and then recommendations, so
        // position 3 becomes recommendation 1.
        if (mFollowEmptyViewIndex != -1) {
            statOrigin = STAT_ORIGIN_RCMD;
            pos = position - 2;
        } else if (mRcmdBarItemIndex == -1 || position <= mRcmdBarItemIndex) {
            statOrigin = STAT_ORIGIN_FOLLOW;
            pos = position;
        } else {
            statOrigin = STAT_ORIGIN_RCMD;
            pos = position - mRcmdBarItemIndex;
        }
        return new Pair<>(statOrigin, pos);
    }

    private String statLiveClick(int position, Video video) {
        Pair<String, Integer> pair = getStatLiveOriginAndPos(position);
        // Logs the click with the origin and position worked out above.
        StreamStats.statLiveClick(pair.first, video, false, pair.second);
        // The returned JSON carries the same origin and position and is passed to the live screen.
        return StreamStats.generateLiveClickExtraJson(pair.first, pair.second);
    }
}
