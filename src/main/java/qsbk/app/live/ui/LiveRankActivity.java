/*
 * Shows gift rankings on two pages, one for gifts sent and one for gifts received, switched by
 * swiping a ViewPager or by tapping two tab layouts, plus a help icon that opens a rules dialog.
 * initView finds the views and installs the pager adapter; initData then reads the starting page
 * and an optional anchor ranking from the launching intent. initData uses mPager, so initView must
 * run first. The inner adapter both supplies the two GiftRankFragment pages and listens for page
 * changes to keep the tab highlight in step with the pager.
 */
package qsbk.app.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.config.AppServices;

import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.live.R;
import qsbk.app.live.model.GiftRankData;
import qsbk.app.live.ui.fragment.GiftRankFragment;
import com.bytedance.applog.tracker.ClickTracker;

/**
 * 礼物贡献榜
 */
@Route(path = "/live/rank")
public class LiveRankActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mTabGiftSendLL;
    private LinearLayout mTabGiftReceiveLL;
    private ViewPager mPager;
    private GiftRankFragment mGiftSendFragment;
    private GiftRankFragment mGiftReceiveFragment;
    private View mAboutView;
    private DialogBuilder mSimpleDialog;
    /**
     * Comes from the intent's "anchor" extra and is null when that extra is absent; only the
     * received-gifts page is given it.
     */
    private GiftRankData anchorGiftRank;

    public class GiftRankPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

        public GiftRankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are created on first request and cached in activity fields, so later requests
            // for the same position return the same instance. A position other than 0 or 1 yields
            // null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (mGiftSendFragment == null) {
                        mGiftSendFragment = GiftRankFragment.newInstance(1, null, false, 2, null);
                    }
                    fragment = mGiftSendFragment;
                    break;
                case 1:
                    if (mGiftReceiveFragment == null) {
                        // The received-gifts page takes anchorGiftRank as it is at the moment this
                        // page is first created.
                        mGiftReceiveFragment = GiftRankFragment.newInstance(2, null, false, 2, anchorGiftRank);
                    }
                    fragment = mGiftReceiveFragment;
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the two cases in getItem and the two tab views.
            return 2;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setPageSelectItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Clears both tabs and then marks one, so at most one tab is highlighted; an index outside
     * 0..1 leaves neither selected.
     */
    private void setPageSelectItem(int position) {
        mTabGiftSendLL.setSelected(false);
        mTabGiftReceiveLL.setSelected(false);
        switch (position) {
            case 0: mTabGiftSendLL.setSelected(true); break;
            case 1: mTabGiftReceiveLL.setSelected(true); break;
        }
    }


    private void showRuleDialog() {
        // The dialog is built on first use and then reused for every later tap.
        if (mSimpleDialog == null) {
            mSimpleDialog = new DialogBuilder.Builder(R.style.SimpleDialog)
                    .title(AppServices.getString(R.string.rule_title))
                    .message(AppServices.getString(R.string.rule_live_description))
                    .positiveAction(AppServices.getString(R.string.setting_confirm)).build(this);
            mSimpleDialog.positiveActionClickListener(null);
        }
        // Guards against showing the same dialog twice when the help icon is tapped repeatedly.
        if (!mSimpleDialog.isShowing()) {
            mSimpleDialog.show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_rank_activity;
    }

    @Override
    public void initData() {
        int index = 0;
        Intent intent = getIntent();
        if (intent != null) {
            // The "page" extra picks the start tab and defaults to 0. For example, page=1 opens on
            // received gifts.
            index = intent.getIntExtra("page", 0);
            anchorGiftRank = (GiftRankData) intent.getSerializableExtra("anchor");
        }
        mPager.setCurrentItem(index);
        // Sets the tab highlight directly rather than relying on the page-change callback to do it
        // for the initial page.
        setPageSelectItem(index);
    }

    @Override
    public void initView() {
        setUp();
        mTabGiftSendLL = findViewById(R.id.ll_tab_gift_send);
        mTabGiftReceiveLL = findViewById(R.id.ll_tab_gift_receive);
        GiftRankPagerAdapter pagerAdapter = new GiftRankPagerAdapter(getSupportFragmentManager());

        mPager = findViewById(R.id.pager);
        mPager.setAdapter(pagerAdapter);
        // A limit of 2 covers both pages, so neither page is destroyed and recreated when
        // switching tabs.
        mPager.setOffscreenPageLimit(2);
        mPager.addOnPageChangeListener(pagerAdapter);

        mTabGiftSendLL.setOnClickListener(this);
        mTabGiftReceiveLL.setOnClickListener(this);
        mAboutView = findViewById(R.id.iv_help);
        mAboutView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Records the click for analytics before it is dispatched by view id.
        ClickTracker.onClick(view);
        if (view.getId() == R.id.ll_tab_gift_send) {
            mPager.setCurrentItem(0);
        } else if (view.getId() == R.id.ll_tab_gift_receive) {
            mPager.setCurrentItem(1);
        } else if (view.getId() == R.id.iv_help) {
            showRuleDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void onDestroy() {
        // Closes a dialog that is still open so its window does not outlive the activity.
        if (mSimpleDialog != null && mSimpleDialog.isShowing()) {
            mSimpleDialog.dismiss();
        }
        super.onDestroy();
    }
}
