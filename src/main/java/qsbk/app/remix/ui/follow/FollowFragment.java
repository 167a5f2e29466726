/*
 * Drives a login-only follow feed held in the inherited mData list, which mixes a followed-live
 * strip or a recommended-users strip with a list of posts. loadData first fetches recommended
 * users when none are cached, then requests the follow list. onRequestSuccess rebuilds the header
 * strip at positions 0 and 1 and appends the posts after it. When a follow page leaves two or
 * fewer items, type flips to TYPE_DYNAMIC, and later requests go to the hot URL with score-based
 * paging instead of the page and last cursor. The refresh and load-more hooks reset or advance
 * these cursors before getRequestParams turns them into query values.
 */
package qsbk.app.remix.ui.follow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.NetworkMonitor;
import app.config.RemixLogger;
import app.config.ToastUtils2;
import app.live.model.ActionItem;
import app.live.model.VideoSection;
import app.live.starter.AccountManager;
import app.live.starter.AppNavigator;
import app.video.filter.VideoListFilter;
import net.RequestBuilder;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.widget.refresh.SwipeRefreshLayoutBoth;
import qsbk.app.live.widget.BorderSpaceItemDecoration;
import qsbk.app.remix.AppController;
import qsbk.app.remix.R;
import qsbk.app.remix.model.Video;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.MainTab;
import qsbk.app.remix.ui.adapter.NewestAdapter;
import qsbk.app.remix.ui.base.BaseDiscoverFragment;

/**
 * 关注页面
 * <p>
 * 包含三种数据，推荐关注人数据，直播数据，动态数据
 * <ul>
 *     <li>推荐关注人数据，没有关注直播数据的时候展示</li>
 *     <li>直播数据，有关注人直播的时候展示</li>
 *     <li>动态数据，有数据的时候展示</li>
 * </ul>
 */
public class FollowFragment extends BaseDiscoverFragment {
    private static final String TAG = "FollowFragment";
    // 允许数据类型：
    // 动态
    public static int TYPE_DYNAMIC = 1;
    // 关注
    public static int TYPE_FOLLOW = 0;

    /**
     * User id seen when the list was set up; onResume compares it with the current account and
     * drops the list when they differ.
     */
    private long mLastVisibleUserId;
    // 加载的数据类型，
    public int type = TYPE_FOLLOW;

    //----------- 网络请求参数 -----------------//
    private String mOrder = "inc";  

    //=======列表页========//
    private int mIndex = 1;
    /**
     * Server cursor from the last follow page. It is also stored in the app-wide params map under
     * "follow", and load-more reads it back from there.
     */
    private long mLast = 0;
    //视频分数
    private long mScore = 0;

    //========动态json接口========//
    private long mDynamicScore = 0;

    /**
     * Recommended users, fetched once per forced refresh. An empty list is what makes loadData
     * request them again, and they are shown only when a follow page has no live streams and the
     * list is empty.
     */
    public ArrayList<Video> mRecommendUsers = new ArrayList<>();

    /* ########################### override and subclass methods ########################### */
    @Override
    public void forceRefresh() {
        // Resetting type and clearing the cached recommendations makes the next loadData start
        // again in follow mode and fetch recommendations again.
        type = TYPE_FOLLOW;
        mRecommendUsers.clear();
        super.forceRefresh();
    }

    @Override
    public void forceRefreshIfNeed() {
        // Refreshes only when the tab is visible and the list is empty, so showing a filled tab
        // again keeps its content; checkNetworkAndLoginError returns false, so it never stops
        // this.
        if (!isVisibleToUser() || checkNetworkAndLoginError()) {
            return;
        }
        if (isDataEmpty()) {
            forceRefresh();
        }
    }

    @Override
    public String getTitle() {
        return AppController.getAppContext().getString(R.string.grid_pager_follow);
    }

    @Override
    public boolean hideRecommendIcon() {
        return true;
    }

    @Override
    public void initData() {
        mTitleTv.setVisibility(View.VISIBLE);
        findViewById(R.id.container).setBackgroundColor(Color.WHITE);
        super.initData();
        // Recorded after the base setup so that onResume can detect a later account switch.
        mLastVisibleUserId = AccountManager.getInstance().getUserId();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    @Override
    public void loadData() {
        // The login and offline checks apply only in follow mode; a dynamic-mode load skips both.
        if (type == TYPE_FOLLOW) {
            if (isNeedLogin()) { // 该列表强制需要登录
                if (!AppServices.getInstance().getUserInfoProvider().isLogin()) {
                    setContentUnused();
                    mSwipeRefreshLayout.setRefreshing(false);
                    mEmptyPlaceholderView.showIfUserNotLogin(R.string.login_to_see_more, getActivity());
                    return;
                } else {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                }
            }

            // Offline with nothing cached hides the list and shows an error whose retry runs
            // forceRefresh. Offline with cached items falls through and still sends the request.
            if (!NetworkMonitor.getInstance().isNetworkAvailable() && mData.isEmpty()) {
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                mEmptyPlaceholderView.showError(getActivity(), 0, v -> FollowFragment.this.forceRefresh());
                return;
            }
        }
        // Recommendations are fetched first only when none are cached; loadRecommendUsers then
        // chains into onLoadFollowData whether or not its request succeeds.
        if (mRecommendUsers.isEmpty()) {
            loadRecommendUsers();
        } else {
            onLoadFollowData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1009 is the request code FollowLiveAdapter passes when it opens a live room. A returned
        // stream id with a status of 0 removes that stream from the live strip.
        if (requestCode == 1009 && resultCode == Activity.RESULT_OK && data != null) {
            String liveStreamId = data.getStringExtra("liveStreamId");
            // A missing extra yields -1, which never passes the status check of 0 below.
            long liveStatus = data.getIntExtra("liveStatus", -1);
            if (!TextUtils.isEmpty(liveStreamId) && liveStatus == 0 && mData.size() > 1) {
                // Position 1 holds the strip's section, right after its bar header, as
                // onRequestSuccess builds it.
                NewestAdapter.AdapterItem attentionBox = mData.get(1);
                if (attentionBox.isFollowLiveType()) {
                    VideoSection liveBox = attentionBox.getListItem();

                    for (int i = 0; i < liveBox.list.size(); i++) {
                        Video live = (Video) liveBox.list.get(i);
                        if (live != null && liveStreamId.equals(live.streamId)) {
                            // Removing inside the loop works only because the loop breaks right
                            // after, so at most the first matching stream is removed.
                            liveBox.list.remove(i);
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        forceRefreshIfNeed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (AppNavigator.isFastDoubleClick()) {
            return;
        }

        if (mData.isEmpty()) {
            return;
        }

        if (getActivity() == null) {
            RemixLogger.w(TAG, "onItemClick: activity is null, return");
        }
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        // stream carries followed live rooms and feeds carries posts; either may be null or empty.
        List<Video> stream = BaseResponseExKt.getListResponse(response, "stream", new TypeToken<List<Video>>() {
        });
        List<Video> feeds = BaseResponseExKt.getListResponse(response, "feeds", new TypeToken<List<Video>>() {
        });
        boolean hasLive = stream != null && stream.size() > 0;
        // Only the first follow page rebuilds the list from scratch; later pages and dynamic-mode
        // responses append to what is already there.
        if (mIndex == 1 && type == TYPE_FOLLOW) {
            mData.clear();
        }

        // When this flag is false, audio rooms are filtered out of both the live strip and the
        // recommendation strip.
        boolean audioListShown = AccountStore.INSTANCE.getLaunchAudioListShowOfBoolean();

        // 关注直播
        if (hasLive) {
            // The bar and a section of type 4 are created only on an empty list; later responses
            // reuse the section at position 1.
            if (mData.isEmpty()) {
                mData.add(NewestAdapter.wrapBarItem(new ActionItem(R.string.follow_live, R.drawable.user_live_icon)));
                VideoSection section = new VideoSection(4, new ArrayList<>());
                mData.add(NewestAdapter.wrapListItem(section));
            }

            // 更新直播
            NewestAdapter.AdapterItem item = mData.get(1);
            // The section is rewritten only if position 1 is a follow-live item, and its contents
            // are replaced by the latest stream, not merged with it.
            if (item.isFollowLiveType()) {
                VideoSection section = item.getListItem();
                section.list.clear();

                if (audioListShown) {
                    section.list.addAll(stream);
                } else {
                    for (Video v : stream) {
                        if (!v.isAudioRoom()) {
                            section.list.add(v);
                        }
                    }
                }
            }
        } else {
            // Recommendations, in a section of type 5, appear only when there is no live stream,
            // the list is empty and recommendations were fetched; otherwise no header strip is
            // added.
            if (mData.isEmpty()) {
                if (!mRecommendUsers.isEmpty()) {
                    List<Video> attentions = new ArrayList<>();
                    mData.add(NewestAdapter.wrapBarItem(new ActionItem(R.string.recommend_to_you, R.drawable.user_recommend_icon)));
                    VideoSection section = new VideoSection(5, attentions);
                    mData.add(NewestAdapter.wrapListItem(section));
                    if (audioListShown) {
                        attentions.addAll(mRecommendUsers);
                    } else {
                        for (Video user : mRecommendUsers) {
                            if (!user.isAudioRoom()) {
                                attentions.add(user);
                            }
                        }
                    }
                }
            }
        }

        boolean hasDynamic = feeds != null && feeds.size() > 0;
        // 动态数据
        if (hasDynamic) {
            // The posts bar is added only while the list has fewer than three items, that is
            // before any posts follow an optional two-item strip; later pages skip it.
            if (mData.size() < 3) {
                mData.add(NewestAdapter.wrapBarItem(new ActionItem(R.string
                        .personal_video, R.drawable.user_work_icon)));
            }

            mData.addAll(NewestAdapter.wrapLiveUncertainly(feeds));

            // 暂时不处理动态类型
            if (type == TYPE_FOLLOW) {
                // Every feed scoring above the highest score seen so far overwrites the stored
                // newest id and score, so the highest-scoring feed is the one kept.
                long newestScore = AccountStore.INSTANCE.getFeedFollowVideoNewestScore();
                for (Video article : feeds) {
                    if (article.score > newestScore) {
                        newestScore = article.score;
                        AccountStore preferences = AccountStore.INSTANCE;
                        preferences.setFeedFollowVideoNewestId(article.id);
                        preferences.setFeedFollowVideoNewestScore(article.score);
                    }
                }
            }
        }

        mAdapter.notifyDataSetChanged();
        // More pages are expected only when this response carried posts.
        mHasMore = hasDynamic;

        // 切换到动态数据
        if (mData.size() <= 2 && type == TYPE_FOLLOW) {
            type = TYPE_DYNAMIC;
            mHasMore = true;
            onLoadFollowData();
        }

        // The no-more toast shows only for a pull from the bottom, not for a top refresh.
        if (!mHasMore && mSwipeRefreshLayout.isRefreshing() && mSwipeRefreshLayout.getDirection() == SwipeRefreshLayoutBoth.SwipeRefreshLayoutDirection.BOTTOM) {
            ToastUtils2.Short(R.string.no_more_content);
        }

        // 设置红点
        if (mIndex == 1) {
            // 在请求第一页数据的时候，清除红点
            AccountStore preferences = AccountStore.INSTANCE;
            // On the first follow page mIndex is still 1 here, because it is incremented only
            // further down.
            preferences.setFeedFollowVideoUnread(0);
            preferences.setFeedFollowLiveUnread(0);
        }

        // 处理游标
        if (type == TYPE_DYNAMIC) {
            // A positive server score becomes the next cursor; otherwise the score of the last
            // post in mData is used.
            final long score = response.getSimpleDataLong("score");
            if (score > 0) {
                mDynamicScore = score;
            } else {
                mDynamicScore = VideoListFilter.getLastArticleScore(mData);
            }
        } else if (type == TYPE_FOLLOW) {
            // 保存游标，加载更多时使用
            mLast = response.getSimpleDataLong("last");
            // mIndex goes from 1 to 2 after the first page, and the last cursor goes into the
            // shared params map, where setLoadMoreRequestParams reads it.
            mIndex++;
            AppController.getInstance().getParamsMap().put("follow", mLast);
        }

        // 自动加载动态数据
        if (hasDynamic && mData.size() < 8) {
            // Keeps loading more while responses carry posts and the list holds fewer than eight
            // items. This repeats through each successful response, so a short first page is
            // topped up.
            loadMore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录用户变化的时候，清空该数据
        if (mLastVisibleUserId != AccountManager.getInstance().getUserId()) {
            // A different account id clears the list and records the new id.
            mLastVisibleUserId = AccountManager.getInstance().getUserId();
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabClick() {
        if (checkNetworkAndLoginError()) {
            return;
        }
        AccountStore preferences = AccountStore.INSTANCE;
        int feedFollowVideoUnread = preferences.getFeedFollowVideoUnread();
        int feedFollowLiveUnread = preferences.getFeedFollowLiveUnread();
        // Unread counts above zero force a full refresh before the base tab-click handling runs.
        if (feedFollowVideoUnread > 0 || feedFollowLiveUnread > 0) {
            forceRefresh();
        }
        super.onTabClick();
    }

    @Override
    public void setEmptyContent() {
        mEmptyPlaceholderView.setEmptyContent(
                false,
                R.drawable.has_no_follow,
                getString(R.string.no_data),
                0,
                getString(R.string.click_view_feed),
                view -> {
                    // The empty-state button switches MainActivity to the feed tab; under any
                    // other host activity it does nothing.
                    if (getActivity() instanceof MainActivity) {
                        Intent intent = new Intent();
                        intent.putExtra("tab", MainTab.FEED.value());
                        MainActivity host = (MainActivity) getActivity();
                        host.enterTab(intent);
                    }
                }
        );
        mSwipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void setItemDecoration() {
        super.setItemDecoration();
        mRecyclerView.addItemDecoration(new BorderSpaceItemDecoration(12));
    }

    @Override
    public void setLoadMoreRequestParams() {
        if (type == TYPE_FOLLOW) {
            // Page 1 is never requested again as a load-more: an index still at 1 is moved to 2.
            if (mIndex == 1) {
                mIndex += 1;
            }
            // The last cursor is read back from the shared params map rather than from mLast, and
            // the score is that of the last post in mData.
            mLast = AppController.getInstance().getLongValueParam("follow");
            mScore = VideoListFilter.getLastArticleScore(mData);
        } else if (type == TYPE_DYNAMIC) {
            // Dynamic load-more pages downward, with order "desc", from the score of the last
            // post.
            mOrder = "desc";
            mDynamicScore = VideoListFilter.getLastArticleScore(mData);
        }
    }

    @Override
    public void setRefreshRequestParams() {
        // A refresh always restarts in follow mode at page 1 with cleared cursors. mDynamicScore
        // takes the first post's score from the current list, with order "inc", and these are the
        // values the dynamic request sends if the follow page then switches modes.
        type = TYPE_FOLLOW;
        mIndex = 1;
        mLast = 0;
        mScore = 0;
        mOrder = "inc";
        mDynamicScore = VideoListFilter.getFirstArticleScore(mData);
    }

    private boolean checkNetworkAndLoginError() {
        return false;
    }

    public String getHotUrl() {
        return "https://api.liveapp.example/v1/feed/index_alpha";
    }

    @Override
    public String getRequestUrl() {
        return "https://api.liveapp.example/v1/user/follow/feed/list";
    }

    private void loadRecommendUsers() {
        // The recommendation request is tagged "getRecommendUsers". A null or empty result leaves
        // any earlier list untouched, and onFinished continues to the follow request either way.
        RequestBuilder.get("https://api.liveapp.example/v1/user/follow/recommend")
                .tag("getRecommendUsers")
                .onSuccessCallback(response -> {
                    List<Video> items = BaseResponseExKt.getListResponse(response, "feeds", new TypeToken<List<Video>>() {
                    });
                    if (items != null && items.size() > 0) {
                        mRecommendUsers.clear();
                        mRecommendUsers.addAll(items);
                    }
                })
                .onFinished(this::onLoadFollowData)
                .request();
    }

    private void onLoadFollowData() {
        // TYPE_DYNAMIC goes to the hot URL and any other type uses the follow list URL; both send
        // the params from getRequestParams.
        String url = type == TYPE_DYNAMIC ? getHotUrl() : getRequestUrl();
        RequestBuilder.get(url)
                .params(getRequestParams())
                .onPreExecute(() -> mLoading = true)
                .onSuccessCallback(this::onRequestSuccess)
                .onFailed((code, msg) -> {
                    // Failures are handled only in dynamic mode. With an empty list the error view
                    // replaces the list; otherwise the list stays shown. In both cases paging
                    // stops.
                    if (type == TYPE_DYNAMIC) {
                        if (mData.isEmpty()) {
                            //无数据,且请求失败显示错误
                            //noinspection unchecked
                            mEmptyPlaceholderView.showError(getActivity(), code, this);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            mEmptyPlaceholderView.hide();
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        mHasMore = false;
                    }
                })
                .onFinished(() -> {
                    // Runs after both success and failure, so the spinner and the mLoading flag
                    // are reset either way.
                    mSwipeRefreshLayout.setRefreshing(false);
                    mLoading = false;
                })
                .request();
    }

    @Override
    public void buildAdapter() {
        super.buildAdapter();
        mAdapter.bindRefreshView(mSwipeRefreshLayout);
    }

    @Override
    public String getTabIndex() {
        return "followlist";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // Example: after a first follow page returned last=50, a load-more sends last=50, page=2
        // and the score of the last post; dynamic mode sends only score and order.
        if (type == TYPE_FOLLOW) {
            params.put("last", "" + mLast);
            params.put("page", "" + mIndex);
            params.put("score", "" + mScore);
        } else if (type == TYPE_DYNAMIC) {
            params.put("score", "" + mDynamicScore);
            params.put("order", "" + mOrder);
        }
        return params;
    }
}
