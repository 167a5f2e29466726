/*
 * Mirrors the tab-list activity base for fragments, binding one pull-to-refresh list and reloading
 * it when the fragment becomes visible. initData records the user id, and forceRefreshIfNeed
 * clears the data after an account change. It then refreshes an empty list when the inherited
 * isVisibleToUser reports true. Unlike the activity, a tab click that does not scroll to the top
 * calls forceRefresh directly, without the login gate.
 */
package qsbk.app.core.ui.base;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import account.UserHelper;

import qsbk.app.core.R;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.RefreshRecyclerView;

import page.PageFragmentContract;

public abstract class BaseTabListFragment<T> extends BaseFragment implements EmptyPlaceholderView.EmptyClickListener, PageFragmentContract {

    /**
     * Holds the user id seen at initData or at the last switch check.
     */
    private long mLastVisibleUserId;

    public RefreshRecyclerView<T> mRefreshRecyclerView;

    /**
     * 清空数据
     */
    public void clearData() {
        if (mRefreshRecyclerView != null && mRefreshRecyclerView.getAdapter() != null) {
            mRefreshRecyclerView.clearData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_base_fragment_base_tab_list;
    }

    public void forceRefresh() {
        if (null != mRefreshRecyclerView) {
            LinearLayoutManager layoutManager = getLayoutManager();
            if (layoutManager != null) {
                // Moves to the top before refreshing, so the loading header is visible.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
            // Undoes the pulling disable that the login gate below may have applied.
            mRefreshRecyclerView.setEnabled(true);
            mRefreshRecyclerView.forceRefresh();
        }
    }

    public GridLayoutManager getLayoutManager() {
        return mRefreshRecyclerView != null ? mRefreshRecyclerView.getGridLayoutManager() : null;
    }

    @Override
    public void initData() {
        // Sets the baseline, so the first visibility check does not treat an unchanged user as a
        // switch.
        mLastVisibleUserId = UserHelper.getUserId();
    }

    @Override
    public void initView() {
        mRefreshRecyclerView = findViewById(R.id.refresh_recycler_view);
        mRefreshRecyclerView.setRefreshTag(getClass().getSimpleName());
    }

    public boolean isNeedRefresh() {
        // False before initView, so no refresh is attempted without a bound list.
        return mRefreshRecyclerView != null && mRefreshRecyclerView.isDataEmpty();
    }

    @Override
    public void onEmptyClick(View view) {
        forceRefresh();
    }

    @Override
    public void forceRefreshIfNeed() {
        // Clearing on a user change empties the list, which makes isNeedRefresh true for the check
        // below.
        if (mLastVisibleUserId != UserHelper.getUserId()) {
            mLastVisibleUserId = UserHelper.getUserId();
            clearData();
        }
        if (isVisibleToUser()) {
            if (isNeedRefresh()) {
                // The login view is consulted only when checkUserLogin is true. If it shows,
                // pulling is disabled instead of refreshing.
                if (!checkUserLogin() || !mRefreshRecyclerView.getEmptyView().showIfUserNotLogin(getNotLoginText(), getActivity())) {
                    forceRefresh();
                } else {
                    mRefreshRecyclerView.setEnabled(false);
                }
            }
        }
    }

    public boolean checkUserLogin() {
        // Returns false by default, so the login gate is skipped.
        return false;
    }

    public String getNotLoginText() {
        return "暂未登录";
    }

    /**
     * @return 当前子类支持最大的可以使用smoothScrollTo回到顶部的节点位置，默认为10
     */
    public int getMaxSmoothScrollPosition() {
        return 10;
    }

    @Override
    public void onTabClick() {
        LinearLayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            // Scrolls back to the top when the list has data and is scrolled away from position 0.
            if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0 && !isNeedRefresh()) {
                if (null != mRefreshRecyclerView.getRecyclerView()) {
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int maxScrollPosition = getMaxSmoothScrollPosition();
                    // With the default of 10, first-visible 30 jumps to 10 and then animates to 0,
                    // keeping the animation short.
                    if (position >= maxScrollPosition) {
                        mRefreshRecyclerView.getRecyclerView().scrollToPosition(maxScrollPosition);
                    }
                    mRefreshRecyclerView.getRecyclerView().smoothScrollToPosition(0);
                }
            } else {
                // Reloads unconditionally when already at the top or when the list is empty.
                forceRefresh();
            }
        }
    }
}
