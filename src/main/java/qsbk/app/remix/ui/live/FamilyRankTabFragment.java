/*
 * A family rank list used as a page tab. Tapping the tab refreshes the list when it is already at
 * the top or empty, and otherwise scrolls it back to the top.
 */
package qsbk.app.remix.ui.live;

import androidx.recyclerview.widget.LinearLayoutManager;

import qsbk.app.live.ui.family.FamilyRankFragment;

import page.PageFragmentContract;

public class FamilyRankTabFragment extends FamilyRankFragment implements PageFragmentContract {
    @Override
    public void onTabClick() {
        LinearLayoutManager layoutManager = this.mLinearLayoutManager;
        // && binds tighter than ||, so an empty list refreshes even when the layout manager is
        // null.
        if (layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0 || mData.isEmpty()) {
            forceRefresh();
        } else if (mRecyclerView != null) {
            int visibleOffset = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
            // Example: with item 30 first fully visible, scrolling targets 12 and then 0; with
            // item 5, only the scroll to 0 is issued.
            if (visibleOffset > 12) {
                mRecyclerView.smoothScrollToPosition(12);
            }
            mRecyclerView.smoothScrollToPosition(0);
        }
    }
}
