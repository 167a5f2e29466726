/*
 * Provides an abstract activity base for a tab page that shows one pull-to-refresh list, and
 * reloads it when it comes back into view. initView binds the list view and initData records the
 * current user id. Each onResume, empty click or tab click runs through forceRefreshIfNeed or
 * forceRefresh. forceRefreshIfNeed clears the data when the user id has changed, then refreshes an
 * empty list while the activity is resumed. Subclasses can opt into a login gate by overriding
 * checkUserLogin and getNotLoginText.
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

public abstract class BaseTabListActivity<T> extends BaseActivity implements EmptyPlaceholderView.EmptyClickListener, PageFragmentContract {

    /**
     * Stays null until initView runs, so every helper checks it before use.
     */
    public RefreshRecyclerView<T> mRefreshRecyclerView;

    /**
     * Last seen user id, compared to detect an account switch.
     */
    private long mLastVisibleUserId;

    /**
     * 清空数据
     */
    public void clearData() {
        // The adapter check keeps clearData from reaching the list before an adapter is attached.
        if (mRefreshRecyclerView != null && mRefreshRecyclerView.getAdapter() != null) {
            mRefreshRecyclerView.clearData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_base_activity_base_tab_list;
    }

    public void forceRefresh() {
        if (null != mRefreshRecyclerView) {
            LinearLayoutManager layoutManager = getLayoutManager();
            if (layoutManager != null) {
                // Jumps to the top without animation, so the refresh header sits at the top of the
                // visible list.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
            // Re-enables pull-to-refresh, because the login gate in forceRefreshIfNeed may have
            // turned it off.
            mRefreshRecyclerView.setEnabled(true);
            mRefreshRecyclerView.forceRefresh();
        }
    }

    public GridLayoutManager getLayoutManager() {
        // Returns null before initView has bound the list.
        return mRefreshRecyclerView != null ? mRefreshRecyclerView.getGridLayoutManager() : null;
    }

    @Override
    public void initData() {
        // Sets the baseline user id, so the first onResume does not count as an account switch and
        // clear the data.
        mLastVisibleUserId = UserHelper.getUserId();
    }

    @Override
    public void initView() {
        mRefreshRecyclerView = findViewById(R.id.refresh_recycler_view);
        // Tags the list with the concrete subclass's simple name.
        mRefreshRecyclerView.setRefreshTag(getClass().getSimpleName());
    }

    public boolean isNeedRefresh() {
        // Only an empty list counts as needing a refresh, so a list that already has data is left
        // alone on resume.
        return mRefreshRecyclerView != null && mRefreshRecyclerView.isDataEmpty();
    }

    @Override
    public void onResume() {
        super.onResume();
        forceRefreshIfNeed();
    }

    @Override
    public void onEmptyClick(View view) {
        forceRefresh();
    }

    public void forceRefreshIfNeed() {
        // A different user id means the account changed, so the old user's items are dropped first
        // and the list becomes empty.
        if (mLastVisibleUserId != UserHelper.getUserId()) {
            mLastVisibleUserId = UserHelper.getUserId();
            clearData();
        }
        if (isVisibleToUser()) {
            if (isNeedRefresh()) {
                // Short-circuit: showIfUserNotLogin runs only when checkUserLogin is true. If it
                // returns true, the refresh is skipped and pulling is disabled.
                if (!checkUserLogin() || !mRefreshRecyclerView.getEmptyView().showIfUserNotLogin(getNotLoginText(), getActivity())) {
                    forceRefresh();
                } else {
                    mRefreshRecyclerView.setEnabled(false);
                }
            }
        }
    }

    public boolean isVisibleToUser() {
        // Visibility follows the inherited isOnResume flag.
        return isOnResume;
    }

    public boolean checkUserLogin() {
        // Returns false by default, which skips the login gate and always allows the refresh.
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
            // Scrolls to the top only when the list has data and is not already at the top.
            // Otherwise it falls through to the conditional refresh.
            if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0 && !isNeedRefresh()) {
                if (null != mRefreshRecyclerView.getRecyclerView()) {
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int maxScrollPosition = getMaxSmoothScrollPosition();
                    // Example with the default of 10: if position 25 is first visible, the list
                    // jumps to 10 and then animates to 0. From position 4 it animates the whole
                    // way.
                    if (position >= maxScrollPosition) {
                        mRefreshRecyclerView.getRecyclerView().scrollToPosition(maxScrollPosition);
                    }
                    mRefreshRecyclerView.getRecyclerView().smoothScrollToPosition(0);
                }
            } else {
                forceRefreshIfNeed();
            }
        }
    }
}
