/*
 * Drives a paged community feed list for one tab. initData wires a refresh callback that builds
 * each page request from the positions of the last loaded items, wraps the response into list
 * items and records the highest community position seen. Subclasses supply the category, tab key,
 * empty-state view and page title. The parent pager supplies a gender filter and receives a
 * success callback with this tab's index. An auto-play helper on the RecyclerView is resumed,
 * paused and destroyed with visibility and lifecycle, a timer measures each visible stretch for
 * stats, and rows changed on the detail screen are updated through onActivityResult.
 */
package qsbk.app.feed.ui.list;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AccountStore;
import app.config.ElapsedTimer;
import app.stat.FeedStats;
import autoplay.VisibleAreaAutoPlayHelper;

import qsbk.app.core.model.FeedItem;
import qsbk.app.core.model.Topic;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseTabListFragment;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.RefreshRecyclerView;
import qsbk.app.feed.R;
import qsbk.app.feed.adapter.FeedListAdapter;
import qsbk.app.feed.ui.FeedDetailActivity;

import page.PageFragmentContract;
import contract.TabContract;

public abstract class FeedBaseListFragment extends BaseTabListFragment<FeedListAdapter.FeedListItem> implements PageFragmentContract, TabContract {
    /**
     * Runs the base refresh check, then resumes video auto-play only when visible; the helper is
     * null until initData has run. Passing the visibility on starts a new visit timer when visible
     * and otherwise reports and clears any running one.
     */
    @Override
    public void forceRefreshIfNeed() {
        super.forceRefreshIfNeed();
        if (isVisibleToUser() && mAutoPlayVideoHelper != null) {
            mAutoPlayVideoHelper.onResume();
        }
        statVisitDuration(isVisibleToUser());
    }

    /**
     * Passed to FeedListAdapter.wrap both for fetched pages and for items returned from the detail
     * screen, so both are wrapped the same way.
     */
    public boolean mWrapFeedItemSimply = false;
    /**
     * When non-empty, adapter positions run one ahead of data indexes, which onActivityResult
     * accounts for; FeedHotListFragment also reads it to decide on its empty placeholder.
     */
    public List<Topic> mTopics = new ArrayList<>();

    public abstract String getCategory();
    @Override
    public abstract String getTabIndex();

    /**
     * Sent as comm_position; reset to 0 on the first page, otherwise taken from the last loaded
     * item whose communityType is "comm".
     */
    private long mCommPosition = 0L;//社区已请求到的位置
    private long mRemixPosition = 0L;//混合流已请求到的位置
    /**
     * Set by the parent pager before use and handed back through mCallback; defaults to 0.
     */
    private int mTabIndex;//嵌套Fragment中的第几个TAB
    private UpdateDataCallback mCallback;//需要获取加载的数据和状态时回调的接口

    private VisibleAreaAutoPlayHelper mAutoPlayVideoHelper;//自动播放视频的工具

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feed_list;
    }

    /**
     * Builds the adapter with the request tag as stat prefix. A click with position -1 removes the
     * item held as the clicked view's tag, redraws the whole list and shows the empty view once
     * nothing is left. Any other position opens the detail screen with REQUEST_CODE_FEED, whose
     * result comes back through onActivityResult.
     */
    public RecyclerView.Adapter<?> getListAdapter(List<FeedListAdapter.FeedListItem> listItems, String statPosPrefix) {
        FeedListAdapter listAdapter = new FeedListAdapter(listItems, statPosPrefix);
        //点击某条Item，跳转到详情；position为-1时移除该条数据
        listAdapter.setOnItemClickListener((parent, view, position, id) -> {
            if (position == -1) {
                mRefreshRecyclerView.getData().remove(view.getTag());//移除View对应的数据
                mRefreshRecyclerView.getAdapter().notifyDataSetChanged();
                if (mRefreshRecyclerView.getData().isEmpty()) {
                    mRefreshRecyclerView.getEmptyView().show();
                }
                return;
            }
            FeedItem item = FeedListAdapter.getFeedItem(mRefreshRecyclerView.getData(), position);
            FeedDetailActivity.launch(getActivity(), item, FeedDetailActivity.REQUEST_CODE_FEED, false);
        });
        return listAdapter;
    }

    @Override
    public void initData() {
        super.initData();
        //构建刷新逻辑
        mRefreshRecyclerView.buildRefreshLogic(new RefreshRecyclerView.RequestCallback<FeedListAdapter.FeedListItem>() {
            @Override
            public String getTag() {
                // This tag is also the adapter's stat prefix and the AccountStore key written in
                // onFinished, so each category gets its own key.
                return "feed_" + getCategory();
            }

            @Override
            public String getRequestUrl() {
                return "https://api.community.example/v1/community/index";
            }

            @Override
            public Map<String, String> getRequestParams() {
                // Paging cursors: if the loaded items are comm 10, remix 5, comm 8 in that order,
                // the next page sends comm_position 8 and remix_position 5, because each lookup
                // scans backward to the last item of its type; a type with no loaded item sends 0.
                if (mRefreshRecyclerView.isFirstPage()) {
                    mCommPosition = 0;
                    mRemixPosition = 0;
                }
                else {
                    mCommPosition = getLastArticlePosition("comm");
                    mRemixPosition = getLastArticlePosition("remix");
                }
                Map<String, String> params = new HashMap<>();
                params.put("comm_position", String.valueOf(mCommPosition));
                params.put("remix_position", String.valueOf(mRemixPosition));
                params.put("cate", getCategory());
                // The gender filter is only sent when nested in the pager fragment, whose filter()
                // changes it and forces the current list to refresh.
                if (getParentFragment() instanceof FeedGridPagerFragment) {
                    params.put("gender", ((FeedGridPagerFragment)getParentFragment()).mGender);
                }
                return params;
            }

            @Override
            public RecyclerView.Adapter<?> getAdapter(List<FeedListAdapter.FeedListItem> listItems) {
                return getListAdapter(listItems, getTag());
            }

            @Override
            public void setEmptyContent(EmptyPlaceholderView emptyPlaceholderView) {
                FeedBaseListFragment.this.setEmptyView(emptyPlaceholderView);
            }

            @Override
            public List<FeedListAdapter.FeedListItem> onSuccess(BaseResponse baseData) {
                // The subclass hook runs first, then the parent is told this tab loaded so it can
                // clear its red dot, and only then is the data array parsed and wrapped.
                onHandleExtraData(baseData);
                if (mCallback != null) {
                    mCallback.onUpdateDataSuccess(mTabIndex);//通知父Fragment数据已更新
                }
                return FeedListAdapter.wrap(BaseResponseExKt.getListResponse(baseData, "data", new TypeToken<List<FeedItem>>() {
                }), mWrapFeedItemSimply);
            }

            @Override
            public void onFinished() {
                // Stores the largest "comm" position among all loaded items under this list's tag;
                // with items comm 10 and comm 8 the saved value is "10", and with no comm items it
                // is "0".
                AccountStore.INSTANCE.setValue(getTag(), getMaxArticlePosition("comm"));
            }
        });
        //绑定列表，自动播放视频
        mAutoPlayVideoHelper = new VisibleAreaAutoPlayHelper(R.id.view_video);
        // The helper is only non-null from here on, which is why the lifecycle methods check it
        // for null.
        mAutoPlayVideoHelper.attachToRecyclerView(mRefreshRecyclerView.getRecyclerView());
    }

    /**
     * 提取列表内所有数据项指定类型的最大position
     * @param type 类型
     * @return 该类型下的最大position
     */
    private String getMaxArticlePosition(String type){
        // Starting at 0 means positions that are not positive never raise the result.
        long maxPosition = 0;
        List<FeedListAdapter.FeedListItem> listItems = mRefreshRecyclerView.getData();
        if (listItems != null) {
            for (int i = 0; i < listItems.size(); ++i) {
                FeedItem feedItem = FeedListAdapter.getFeedItem(listItems, i);
                if (feedItem != null && type.equals(feedItem.communityType) && maxPosition < feedItem.position) {
                    maxPosition = feedItem.position;
                }
            }
        }
        return String.valueOf(maxPosition);
    }

    /**
     * 提取列表内指定类型的最后一条数据的position
     * @param type 社区类型
     * @return 类型的position
     */
    private long getLastArticlePosition(String type) {
        long lastPosition = 0;
        List<FeedListAdapter.FeedListItem> listItems = mRefreshRecyclerView.getData();
        if (listItems != null) {
            // Stops at the first match from the end, so the most recently appended item of that
            // type wins.
            for (int i = listItems.size() - 1; i >= 0; --i) {//从后往前查找
                FeedItem feedItem = FeedListAdapter.getFeedItem(listItems, i);
                if (feedItem != null && type.equals(feedItem.communityType)) {
                    lastPosition = feedItem.position;
                    break;
                }
            }
        }
        return lastPosition;
    }

    /**
     * 当有些数据需要根据返回来的数据进行内部处理，通过此方法回调
     * @param baseData  网络请求返回的完整对象
     */
    public void onHandleExtraData(BaseResponse baseData) {

    }

    /**
     * 有些逻辑不一样，需要重写
     */
    public abstract void setEmptyView(EmptyPlaceholderView emptyPlaceholderView);

    /**
     * Only one callback is kept; a later call replaces the earlier one.
     */
    public void setCallback(UpdateDataCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 和嵌套Fragment的父容器通信，传递TabIndex
     */
    public void setTabIndex(int tabIndex) {
        this.mTabIndex = tabIndex;
    }

    /**
     * 和父容器FeedGridPagerFragment通信的回调
     */
    public interface UpdateDataCallback {
        /**
         * 数据更新成功如果需要回调，主要用于更新红点等
         */
        void onUpdateDataSuccess(final int index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // The detail screen returns the item under "data" and a "status" string; the item is
       // located in the current list with FeedListAdapter.indexOf and ignored when not found.
       if (requestCode == FeedDetailActivity.REQUEST_CODE_FEED && data != null) {
           FeedItem feedItem = (FeedItem) data.getSerializableExtra("data");
           String status = data.getStringExtra("status");
           List<FeedListAdapter.FeedListItem> listData = mRefreshRecyclerView.getData();
           int position = FeedListAdapter.indexOf(listData, feedItem);
           if (position != -1) {
               // A deleted item is removed and the whole list redrawn; otherwise the row is
               // rewrapped and only its adapter position is refreshed, one past the data index
               // when topics exist (index 3 becomes position 4).
               if (TextUtils.equals(status, "deleted")) {
                   listData.remove(position);
                   mRefreshRecyclerView.getAdapter().notifyDataSetChanged();
               }else {
                   listData.set(position, FeedListAdapter.wrap(feedItem, mWrapFeedItemSimply));
                   mRefreshRecyclerView.getAdapter().notifyItemChanged(position + (mTopics.isEmpty() ? 0 : 1));
               }
           }
        }
    }

    public String getPageTitle() {
        return "";
    }

    /**
     * 统计该Fragment页面的访问时长
     */
    private void statVisitDuration(boolean visited){
        // A new visible period replaces any running timer without reporting it; reporting happens
        // only when not visible with a timer present, and the timer is then cleared so one period
        // is never sent twice.
        if (visited) {
            mTimeDelta = new ElapsedTimer();
        }
        else if (mTimeDelta != null) {
            FeedStats.statFeedVisitDuration(getPageTitle(), mTimeDelta.getDeltaSecond());
            mTimeDelta = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAutoPlayVideoHelper != null) {
            mAutoPlayVideoHelper.onDestroy();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only pauses here; resuming happens in forceRefreshIfNeed once the tab is visible again.
        if (hidden && mAutoPlayVideoHelper != null) {
            mAutoPlayVideoHelper.onPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes the current visit period and sends its duration.
        statVisitDuration(false);
    }

    private ElapsedTimer mTimeDelta;//专门统计栏目（列表）的访问时长

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && mAutoPlayVideoHelper != null) {
            mAutoPlayVideoHelper.onPause();
        }
    }

    @Override
    public int getMaxSmoothScrollPosition() {
        return 4;
    }
}
