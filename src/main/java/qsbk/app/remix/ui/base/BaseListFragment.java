/*
 * Generic grid list fragment with a two-direction swipe refresh, an empty-state placeholder and a
 * request cycle that subclasses fill in. A refresh goes forceRefresh, then a posted task that
 * calls setRefreshRequestParams and loadData. A load-more comes from a bottom pull or a downward
 * scroll and goes loadMore, loadMoreDirectly, setLoadMoreRequestParams and loadData. loadData
 * checks login and network, sets mLoading, sends a GET built from getRequestUrl and
 * getRequestParams, and lets onRequestSuccess fill mData before toggling the placeholder on
 * whether mData is empty. mLoading prevents overlapping requests, and mHasMore, cleared on
 * failure, stops scroll-driven paging.
 */
package qsbk.app.remix.ui.base;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.config.AppServices;
import app.config.NetworkMonitor;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.SafeGridLayoutManager;
import qsbk.app.core.widget.SpaceItemDecoration;
import qsbk.app.core.widget.refresh.SwipeRefreshLayoutBoth;
import qsbk.app.remix.R;
import qsbk.app.remix.R.id;

import contract.TabContract;
import page.PageFragmentContract;
import page.TabClickListener;

/**
 * 列表数据基类
 *
 * @param <A> 适配器类型
 * @param <T> 数据项类型
 */
public abstract class BaseListFragment<A extends RecyclerView.Adapter<?>, T> extends BaseFragment implements EmptyPlaceholderView.EmptyClickListener,
        AdapterView.OnItemClickListener, PageFragmentContract, TabClickListener, TabContract {
    /**
     * Grid column count, also used as the margin in loadMore's near-the-end check.
     */
    public static final int DEFAULT_COLUMN_NUM = 2;
    public SwipeRefreshLayoutBoth mSwipeRefreshLayout;
    public GridLayoutManager mLayoutManager;
    public RecyclerView mRecyclerView;
    public A mAdapter;
    /**
     * Shared list: subclasses fill it in onRequestSuccess, and the adapter displays it.
     */
    public List<T> mData = new ArrayList<>();
    /**
     * True from the start of a request until its finish callback.
     */
    public boolean mLoading = false;
    /**
     * Gates only the scroll-driven load-more; a bottom pull still calls loadMore when this is
     * false.
     */
    public boolean mHasMore = true;
    public EmptyPlaceholderView mEmptyPlaceholderView;
    public TextView mTitleTv;
    public Handler mHandler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void initView() {
        mTitleTv = findViewById(R.id.tv_title);
        mSwipeRefreshLayout = findViewById(R.id.refresher);
        mRecyclerView = findViewById(R.id.recyclerview);
        mEmptyPlaceholderView = findViewById(R.id.empty);
    }

    @Override
    public void initData() {
        // getTitle is called here, so it must work once initView has found the title view.
        mTitleTv.setText(getTitle());

        mSwipeRefreshLayout.setOnRefreshListener(direction -> {
            // A top pull always refreshes; a bottom pull loads more only when no request is
            // running.
            if (direction == SwipeRefreshLayoutBoth.SwipeRefreshLayoutDirection.TOP) {
                forceRefresh();
            } else if (direction == SwipeRefreshLayoutBoth.SwipeRefreshLayoutDirection.BOTTOM) {
                if (!mLoading) {
                    loadMore();
                }
            }
        });

        // The adapter and decorations are created before the layout manager and adapter are
        // attached; setItemDecoration relies on mRecyclerView already being found.
        buildAdapter();
        setItemDecoration();
        mLayoutManager = new SafeGridLayoutManager(getActivity(), getColumnNum());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires on each downward scroll event, and loadMore then decides whether the end
                // is near.
                if (!mLoading && mHasMore && dy > 0) {
                    loadMore();
                }
            }
        });
        AppServices.weakenRecyclerViewAnimations(mRecyclerView);
    }

    public abstract void buildAdapter();

    public void onPostRequestSuccess(BaseResponse response) {

    }

    public abstract String getTitle();

    public abstract String getRequestUrl();

    public abstract Map<String, String> getRequestParams();

    @Override
    public abstract String getTabIndex();

    public abstract void onRequestSuccess(BaseResponse response);

    public void onRequestFinished() {

    }

    public abstract void setRefreshRequestParams();

    public abstract void setLoadMoreRequestParams();

    public void loadMore() {
        int visibleItemCount = mLayoutManager.getChildCount();
        int totalItemCount = mLayoutManager.getItemCount();
        int firstVisibleItems = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        // With 2 columns, 10 child views and 30 items, a first fully visible position of 0 gives
        // 10 < 28, so only the spinner stops. At 18 it gives 28 < 28, which is false, so a load
        // starts. If no row is fully visible (-1), the load runs right away.
        if (firstVisibleItems >= 0 && (firstVisibleItems + visibleItemCount < totalItemCount - getColumnNum())) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            loadMoreDirectly();
        }
    }

    public void loadMoreDirectly() {
        setLoadMoreRequestParams();
        loadData();
    }

    public void loadData() {
        // When login is required but missing, the spinner stops, the list is cleared and hidden,
        // and a login prompt is shown instead of a request.
        if (isNeedLogin()) {
            if (!AppServices.getInstance().getUserInfoProvider().isLogin()) {
                mSwipeRefreshLayout.setRefreshing(false);
                setContentUnused();
                mEmptyPlaceholderView.showIfUserNotLogin(R.string.login_to_see_more, getActivity());
                return;
            }
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }

        // Being offline blocks the request only when the list is empty; with data on screen the
        // request is still sent.
        if (!NetworkMonitor.getInstance().isNetworkAvailable() && mData.isEmpty()) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mEmptyPlaceholderView.showError(getActivity(), 0, view -> forceRefresh());
            return;
        }

        mLoading = true;
        // getRequestParams reads the cursor fields that the set*RequestParams call right before
        // loadData has just set.
        RequestBuilder.get(getRequestUrl())
                .lifecycle(this)
                .params(this::getRequestParams)
                .onSuccessCallback(response -> {
                    onRequestSuccess(response);
                    // The placeholder is decided after the subclass has updated mData, and
                    // onPostRequestSuccess runs only when mData is not empty.
                    if (mData != null && !mData.isEmpty()) {
                        mEmptyPlaceholderView.hide();
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        onPostRequestSuccess(response);
                    } else {
                        mEmptyPlaceholderView.show();
                        setEmptyContent();
                    }
                })
                .onFailed((errCode, msgTip) -> {
                    // On failure an existing list stays visible; only an empty list is swapped for
                    // the error view.
                    if (mData.isEmpty()) {
                        mEmptyPlaceholderView.showError(getActivity(), errCode, this);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                    } else {
                        mEmptyPlaceholderView.hide();
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    // Stops scroll paging after a failure until a subclass sets mHasMore again on
                    // a later success.
                    mHasMore = false;
                })
                .onFinished(() -> {
                    // The spinner and mLoading are cleared here, which lets the next refresh or
                    // load-more go out.
                    onRequestFinished();
                    mSwipeRefreshLayout.setRefreshing(false);
                    mLoading = false;
                })
                .request();
    }

    public boolean isNeedLogin() {
        return false;
    }

    public void forceRefresh() {
        // Does nothing before initView has found these views.
        if (mSwipeRefreshLayout != null && mEmptyPlaceholderView != null) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setEnabled(true);
            mEmptyPlaceholderView.hide();
            // Posted to the refresh layout's queue; mLoading is checked when the task runs, so a
            // refresh queued while a request is in flight is dropped.
            mSwipeRefreshLayout.post(() -> {
                if (!mLoading) {
                    mSwipeRefreshLayout.setRefreshing(true);
                    setRefreshRequestParams();
                    loadData();
                }
            });
        }
    }

    @Override
    public void onEmptyClick(View v) {
        forceRefresh();
    }

    public boolean isDataEmpty() {
        return mData.isEmpty();
    }

    @Override
    public void onTabClick() {
        // A tap while at the top, or with no data, refreshes. Otherwise the list scrolls to the
        // top, first jumping to position 12 when it is further down so the smooth scroll stays
        // short.
        if ((mLayoutManager != null && mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) || isDataEmpty()) {
            forceRefresh();
        } else if (mRecyclerView != null && mLayoutManager != null) {
            if (mLayoutManager.findFirstCompletelyVisibleItemPosition() > 12) {
                mRecyclerView.scrollToPosition(12);
            }
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void forceRefreshIfNeed() {
        // Refreshes only when visible and empty; subclasses widen or extend this.
        if (isVisibleToUser()) {
            if (isDataEmpty()) {
                forceRefresh();
            }
        }
    }

    /**
     * Used by the login gate: clears any data, stops the spinner, and disables and hides the pull
     * layout.
     */
    public void setContentUnused() {
        mSwipeRefreshLayout.setRefreshing(false);
        if (!isDataEmpty()) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setVisibility(View.GONE);
    }

    public void setEmptyContent() {
        mEmptyPlaceholderView.setTextOnly(R.string.empty);
        // Pulling is re-enabled so the user can retry from the empty state.
        mSwipeRefreshLayout.setEnabled(true);
    }

    public int getColumnNum() {
        return DEFAULT_COLUMN_NUM;
    }

    public void setItemDecoration() {
        mRecyclerView.addItemDecoration(new SpaceItemDecoration());
    }
}
