/*
 * Two-tab record screen, routed at /pay/withdraw/record, that pairs a ViewPager of
 * WithdrawRecordFragment pages with a MagicIndicator tab bar. initView builds the pager adapter
 * and a navigator adapter, then IndicatorBinder ties the tabs to the pager so swipes and tab taps
 * stay in step. Tab 0 is the withdraw record and tab 1 the exchange record, and each fragment is
 * created from its position. setTipsInfo shows a tip line that can open a web page.
 */
package qsbk.app.pay.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.navigator.NavigatorAdapter;
import app.navigator.PagerNavigatorListener;
import app.navigator.PagerTitleStateListener;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.config.IndicatorFactory;

import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.core.widget.magicindicator.MagicIndicator;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import qsbk.app.pay.R;

import com.bytedance.applog.tracker.ClickTracker;

import indicator.IndicatorBinder;

@Route(path = "/pay/withdraw/record")
public class WithdrawRecordActivity extends BaseActivity {

    private MagicIndicator mTabs;
    public ViewPager mPager;

    /**
     * The adapter gets its count and pages from the activity's getPageCount and getPageFragment.
     * The page-change callbacks it registers do nothing.
     */
    public class WithdrawPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

        public WithdrawPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public Fragment getItem(int position) {
            return getPageFragment(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_withdraw_record_activity;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        setUp();
        setTitle(getString(R.string.withdraw_record_title));
        // The pager gets its adapter before the navigator is bound at the end. An offscreen limit
        // of 2 keeps the fragments of both tabs alive while the user switches.
        WithdrawPagerAdapter adapter = new WithdrawPagerAdapter(getSupportFragmentManager());
        mPager = findViewById(R.id.pager);
        mPager.setAdapter(adapter);
        mPager.setOffscreenPageLimit(2);
        mPager.addOnPageChangeListener(adapter);

        NavigatorAdapter navigatorAdapter = new NavigatorAdapter() {
            @Override
            public int getCount() {
                // This must match getPageCount, because tab index i selects pager page i; a tab
                // added here without a matching page would have nothing to select.
                return 2;
            }

            public CharSequence getPageTitle(int index) {
                // Index 0 is the withdraw record; every other index falls back to the exchange
                // record title.
                if (index == 0) {
                    return getString(R.string.pay_withdraw_record);
                }
                return getString(R.string.pay_exchange_record);
            }

            @Override
            public PagerNavigatorListener getIndicator(Context context) {
                return IndicatorFactory.generateWithColorResId(context, R.color.remix_color_1);
            }

            @Override
            public PagerTitleStateListener getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(getActivity());
                simplePagerTitleView.setId(index);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.remix_color_3));
                simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.remix_color_1));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        // Tapping a title moves the pager to the index captured when the title was
                        // built.
                        mPager.setCurrentItem(index);
                    }
                });
                simplePagerTitleView.setText(getPageTitle(index));
                return simplePagerTitleView;
            }
        };

        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setAdjustMode(true);
        navigator.setAdapter(navigatorAdapter);
        mTabs = findViewById(R.id.tabs);
        mTabs.setNavigator(navigator);
        IndicatorBinder.bind(mTabs, mPager);

    }

    /**
     * Page content depends only on position, which WithdrawRecordFragment.newInstance receives as
     * 0 or 1.
     */
    public Fragment getPageFragment(int position) {
        return WithdrawRecordFragment.newInstance(position);
    }

    public int getPageCount() {
        return 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * Does nothing when the layout has no tv_info_msg. Otherwise the tip is always shown, and the
     * click that opens info_url in WebActivity is attached only when info_url is non-empty. A
     * listener set by an earlier call is not removed when a later call passes an empty url.
     */
    public void setTipsInfo(String tips, String info_url) {
        TextView tips_tv = findViewById(R.id.tv_info_msg);
        if (tips_tv != null) {
            tips_tv.setVisibility(View.VISIBLE);
            tips_tv.setText(tips);
            if (!TextUtils.isEmpty(info_url)) {
                tips_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        WebActivity.launch(getActivity(), info_url);
                    }
                });
            }
        }
    }
}
