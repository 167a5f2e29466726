/*
 * Shows two level pages, for users and for anchors, in a ViewPager with a tab indicator above it.
 * initView looks up the pager, builds a two-title navigator whose taps move the pager, and binds
 * the indicator to the pager. initData then attaches the fragment adapter, so it relies on
 * initView having set mPager. A tab title grows to 18 when selected and shrinks to 16 when
 * deselected.
 */
package qsbk.app.live.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.navigator.NavigatorAdapter;
import app.navigator.PagerNavigatorListener;
import app.navigator.PagerTitleStateListener;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.config.IndicatorFactory;

import indicator.IndicatorBinder;

import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.magicindicator.MagicIndicator;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import qsbk.app.live.R;
import qsbk.app.live.ui.fragment.LiveLevelOfAnchorFragment;
import qsbk.app.live.ui.fragment.LiveLevelOfUserFragment;

@Route(path = "/live/level")
public class LiveUserLevelActivity extends BaseActivity {

    private ViewPager mPager;
    private LevelPagerAdapter mAdapter;

    private MagicIndicator mTabs;

    @Override
    public int getLayoutId() {
        return R.layout.live_user_exp_activity;
    }

    @Override
    public void initData() {
        mAdapter = new LevelPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);
    }

    @Override
    public void initView() {
        setUp();

        mPager = findViewById(R.id.pager);
        // A limit of 2 is more than the one other page, so both fragments stay alive while the
        // user switches tabs.
        mPager.setOffscreenPageLimit(2);

        // The count of 2 must equal LevelPagerAdapter.getCount so that every tab index maps to a
        // page.
        NavigatorAdapter adapter = new NavigatorAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public PagerTitleStateListener getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(getActivity()) {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        setTextSize(16);
                    }

                    // 选中
                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                        setTextSize(18);
                    }
                };
                // The view id is the tab index, and a tap sends the pager to that same index.
                titleView.setId(index);
                // Starts at the selected size of 18 before any selection callback adjusts it.
                titleView.setTextSize(18);
                titleView.setNormalColor(context.getResources().getColor(R.color.user_exp_text_color_1_unselected));
                titleView.setSelectedColor(context.getResources().getColor(R.color.user_exp_text_color_1));
                titleView.setOnClickListener(view -> {
                    mPager.setCurrentItem(index);
                });
                titleView.setText(getPageTitle(index));
                return titleView;
            }

            // Position 0 is the user level page and any other position is the anchor page,
            // matching getItem in LevelPagerAdapter.
            public CharSequence getPageTitle(int position) {
                CharSequence title;
                if (position == 0) {
                    title = getString(R.string.level_user);
                } else {
                    title = getString(R.string.level_anchor);
                }
                return title;
            }

            @Override
            public PagerNavigatorListener getIndicator(Context context) {
                return IndicatorFactory.generateWithColorResId(context, R.color.white);
            }
        };
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(adapter);
        mTabs = findViewById(R.id.tabs);
        mTabs.setNavigator(commonNavigator);

        IndicatorBinder.bind(mTabs, mPager);
    }

    /**
     * Index 0 creates the user level fragment and any other index the anchor level fragment.
     * FragmentPagerAdapter only asks for an item when the manager holds no fragment for that
     * position.
     */
    public static class LevelPagerAdapter extends FragmentPagerAdapter {

        public LevelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int index) {
            if (index == 0) {
                return new LiveLevelOfUserFragment();
            } else {
                return new LiveLevelOfAnchorFragment();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and makes the window background transparent.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }
}
