/*
 * Tab container for the store, with four pages that each load a MarketListFragment from its own
 * endpoint under a label in the same order. initData reads the "tab" argument before calling
 * super.initData, so the selected tab is set by the time the base class runs.
 */
package qsbk.app.live.ui.bag;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.live.R;

public class MarketContainerFragment extends BaseEnterAnimContainerFragment {

	private int mSelectedTab = 0;

	public static MarketContainerFragment newInstance(int tab) {
		Bundle args = new Bundle();
		MarketContainerFragment fragment = new MarketContainerFragment();
		args.putInt("tab", tab);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Worked case: with four pages, a tab of 2 shows page 2, and a tab of 5 or -1 shows page 0.
	 */
	@Override
	public int defaultShowPage() {
		// An index outside the page range falls back to the first tab.
		return mSelectedTab < 0 || mSelectedTab >= getTabFragments().size() ? 0 : mSelectedTab;
	}

	@NonNull
	@Override
	public List<BaseFragment> getTabFragments() {
		// The order must match getTabStrings, because index i labels page i. A new list is built
		// on every call.
		List<BaseFragment> pages = new ArrayList<>();
		pages.add(MarketListFragment.newInstance("https://api.service.example/v2/mall/props", false));
		pages.add(MarketListFragment.newInstance("https://api.service.example/v2/mall/join/scene", false));
		pages.add(MarketListFragment.newInstance("https://api.service.example/v2/mall/avatar/frame", false));
		pages.add(MarketListFragment.newInstance("https://api.service.example/v2/mall/chat/effect", false));
		return pages;
	}

	@NonNull
	@Override
	public List<String> getTabStrings() {
		List<String> tabs = new ArrayList<>();
		tabs.add(getString(R.string.live_market_prop));
		tabs.add(getString(R.string.live_level_enter));
		tabs.add(getString(R.string.live_market_selfie_decor));
		tabs.add(getString(R.string.live_market_chat_box));

		return tabs;
	}

	@Override
	public void initData() {
		if (getArguments() != null) {
			// getInt returns 0 when the key is missing.
			mSelectedTab = getArguments().getInt("tab");
		}
		super.initData();
	}
}
