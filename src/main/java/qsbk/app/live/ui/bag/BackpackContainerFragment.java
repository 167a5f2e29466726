/*
 * Hosts five backpack list tabs in a pager container and chooses which tab opens first.
 * newInstance stores the starting tab in the arguments under "tab". initData copies it into
 * mSelectedTab before the base setup runs, and defaultShowPage then checks it against the tab
 * count. Each tab page is a MarketListFragment built with its own endpoint, and each has a title
 * string at the same index.
 */
package qsbk.app.live.ui.bag;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.live.R;

public class BackpackContainerFragment extends BaseEnterAnimContainerFragment {
    /**
     * Starting tab index. It stays 0 when no "tab" argument is present, because Bundle.getInt
     * returns 0 for a missing key.
     */
    private int mSelectedTab = 0;

    @Override
    public int defaultShowPage() {
        // A requested tab at or above the tab count falls back to the first tab. For example, "tab" = 9
        // with five tabs opens tab 0.
        return mSelectedTab >= getTabFragments().size() ? 0 : mSelectedTab;
    }

    @NonNull
    @Override
    public List<BaseFragment> getTabFragments() {
        // Each call builds a new list of new fragment instances, including the call made inside
        // defaultShowPage just to read the size.
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(MarketListFragment.newInstance("https://api.service.example/v2/backpack/props", true));
        fragments.add(MarketListFragment.newInstance("https://api.service.example/v2/backpack/join/scene", true));
        fragments.add(MarketListFragment.newInstance("https://api.service.example/v2/backpack/avatar/frame", true));
        fragments.add(MarketListFragment.newInstance("https://api.service.example/v2/backpack/chat/effect", true));
        fragments.add(MarketListFragment.newInstance("https://api.service.example/v2/backpack/medal", true));
        return fragments;
    }

    @NonNull
    @Override
    public List<String> getTabStrings() {
        // Built in the same order as getTabFragments, with five entries each, so index i of both
        // lists refers to the same tab.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.live_market_prop));
        titles.add(getString(R.string.live_level_enter));
        titles.add(getString(R.string.live_market_selfie_decor));
        titles.add(getString(R.string.live_market_chat_box));
        titles.add(getString(R.string.live_market_medal));
        return titles;
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            // Read before super.initData() so mSelectedTab already holds the requested tab when
            // the base class's setup runs.
            mSelectedTab = getArguments().getInt("tab");
        }
        super.initData();
    }

    public static BackpackContainerFragment newInstance(int initTab) {
        Bundle bundle = new Bundle();
        BackpackContainerFragment fragment = new BackpackContainerFragment();
        bundle.putInt("tab", initTab);
        fragment.setArguments(bundle);
        return fragment;
    }
}
