/*
 * Supplies the follow tab of the feed: category "follow", its stat key and page title, a visit
 * event whenever the refresh check finds it visible, and an empty state whose button switches the
 * parent pager to tab 1.
 */
package qsbk.app.feed.ui.list;

import androidx.fragment.app.Fragment;

import analytics2.StatHelper;

import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.feed.R;

public class FeedFollowListFragment extends FeedBaseListFragment {

    @Override
    public void forceRefreshIfNeed() {
        super.forceRefreshIfNeed();
        if (isVisibleToUser()) {
            StatHelper.onEvent("mobile_share_follow_visit");
        }
    }

    @Override
    public String getCategory() {
        return "follow";
    }

    @Override
    public String getPageTitle() {
        return "关注页";
    }

    @Override
    public String getTabIndex() {
        return "followlist";
    }

    @Override
    public void setEmptyView(EmptyPlaceholderView emptyPlaceholderView) {
        // Tab 1 is the hot list when the follow tab is present, since the pager puts follow at 0;
        // nothing happens when the parent is not the pager.
        emptyPlaceholderView.setEmptyContent(false, R.drawable.feed_follow_no_data_icon, R.string.feed_follow_no_data, 0, R.string.goto_hot, v -> {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof FeedGridPagerFragment) {
                ((FeedGridPagerFragment)parentFragment).setTabSelected(1);
            }
        });
    }
}
