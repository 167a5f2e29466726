/*
 * Supplies the featured tab: category "jingxuan", its stat key and page title, and a visit event
 * whenever the refresh check finds it visible.
 */
package qsbk.app.feed.ui.list;

import analytics2.StatHelper;

import app.config.CollectionUtils;

import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.feed.R;

public class FeedHotListFragment extends FeedBaseListFragment {

    @Override
    public void forceRefreshIfNeed() {
        super.forceRefreshIfNeed();
        if (isVisibleToUser()) {
            StatHelper.onEvent("mobile_share_select_visit");
        }
    }

    @Override
    public String getCategory() {
        return "jingxuan";
    }

    @Override
    public String getPageTitle() {
        return "精选页";
    }

    @Override
    public String getTabIndex() {
        return "jingxuanlist";
    }

    @Override
    public void setEmptyView(EmptyPlaceholderView emptyPlaceholderView) {
        // The placeholder with a refresh button appears only when there are no topics; once topics
        // exist the placeholder is hidden, even if the feed itself came back empty.
        if (CollectionUtils.isNullOrEmpty(mTopics)) {
            emptyPlaceholderView.setEmptyContent(false, R.drawable.feed_follow_no_user_icon, R.string.feed_follow_no_data, 0, R.string.goto_refresh, v -> mRefreshRecyclerView.forceRefresh());
        }
        else {
           emptyPlaceholderView.hide();
        }
    }
}
