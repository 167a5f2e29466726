/*
 * Feed list tab for the newest category: it supplies the category, title and tab key the base list
 * uses, logs a visit event on a forced refresh, and sets an empty state whose button refreshes the
 * list.
 */
package qsbk.app.feed.ui.list;

import analytics2.StatHelper;

import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.feed.R;

public class FeedNewListFragment extends FeedBaseListFragment {

    @Override
    public void forceRefreshIfNeed() {
        super.forceRefreshIfNeed();
        // The event is counted only while the tab is visible to the user, so refreshing a hidden
        // tab is not logged.
        if(isVisibleToUser()){
            StatHelper.onEvent("mobile_share_all_visit");
        }
    }

    @Override
    public void setEmptyView(EmptyPlaceholderView emptyPlaceholderView) {
        emptyPlaceholderView.setEmptyContent(false, R.drawable.feed_follow_no_user_icon, R.string.feed_follow_no_data, 0, R.string.goto_refresh, v -> mRefreshRecyclerView.forceRefresh());
    }

    @Override
    public String getCategory() {
        return "newest";
    }

    @Override
    public String getPageTitle() {
        return "全部页";
    }

    @Override
    public String getTabIndex() {
        return "alllist";
    }
}
