/*
 * Hosts two weekly gift-rank pages in a ViewPager, switched by a send label and a receive label.
 * Tab taps and page swipes both go through setPageSelectItem, so at most one label is selected and
 * it matches the shown page. Changes to this fragment's visibility are forwarded to both pages as
 * hidden-state changes. The pages are created lazily by the adapter and kept in fields for reuse.
 */
package qsbk.app.live.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.live.R;
import qsbk.app.live.model.GiftRankData;

import contract.TabContract;

/**
 * 直播间周榜(直播间打赏和主播收礼)
 */
public class LiveRankFragment extends BaseFragment implements TabContract {

    /**
     * Built on first request by RankPagerAdapter.getItem and reused afterward.
     */
    private GiftRankFragment mGiftSendFragment;
    private GiftRankFragment mGiftReceiveFragment;
    private TextView mSend, mReceiver;
    private ViewPager mPager;
    private GiftRankData mAnchorGiftRank;

    /**
     * Clears both labels first; index 0 selects send, 1 selects receive, and any other value
     * leaves neither selected.
     */
    private void setPageSelectItem(int index) {
        mSend.setSelected(false);
        mReceiver.setSelected(false);
        switch (index) {
            case 0:
                mSend.setSelected(true);
                break;
            case 1:
                mReceiver.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_rank_fragment;
    }

    @Override
    public void initView() {
        mSend = findViewById(R.id.week_rank_sended);
        mReceiver = (TextView) findViewById(R.id.week_rank_received);
        // These listeners use mPager, which is assigned later in initView, before any click can
        // arrive.
        mSend.setOnClickListener(view -> {
            setPageSelectItem(0);
            mPager.setCurrentItem(0);
        });
        mReceiver.setOnClickListener(view -> {
            setPageSelectItem(1);
            mPager.setCurrentItem(1);
        });

        RankPagerAdapter adapter = new RankPagerAdapter(getChildFragmentManager());
        mPager = findViewById(R.id.pager);
        mPager.setAdapter(adapter);
        // A limit of 2 keeps both pages attached, so switching tabs does not rebuild them.
        mPager.setOffscreenPageLimit(2);
        // The adapter also listens for page changes, so swipes update the tab labels too.
        mPager.addOnPageChangeListener(adapter);
    }

    @Override
    public void initData() {
        mPager.setCurrentItem(0);
        setPageSelectItem(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mPager is null if this is called before initView.
        if (mPager != null) {
            PagerAdapter adapter = mPager.getAdapter();
            if (adapter != null) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    // instantiateItem returns the page the pager already holds or builds one
                    // through getItem. Each page then receives the inverted visibility through
                    // onHiddenChanged.
                    Fragment fragment = (Fragment) adapter.instantiateItem(mPager, i);
                    fragment.onHiddenChanged(!isVisibleToUser);
                }
            }
        }
    }

    @Override
    public String getTabIndex() {
        return "rank";
    }

    public class RankPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (mGiftSendFragment == null) {
                        // The send and receive pages differ in the first argument (1 versus 2) and
                        // in the last: the receive page gets mAnchorGiftRank as it stands when
                        // that page is first built.
                        mGiftSendFragment = GiftRankFragment.newInstance(1, null, false, 2, null);
                    }
                    fragment = mGiftSendFragment;
                    break;
                case 1:
                    if (mGiftReceiveFragment == null) {
                        mGiftReceiveFragment = GiftRankFragment.newInstance(2, null, false, 2, mAnchorGiftRank);
                    }
                    fragment = mGiftReceiveFragment;
                    break;
                default:
                    break;
            }
            // Returns null for any position other than 0 or 1; getCount of 2 keeps the pager from
            // asking for one.
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the labels in step when the user swipes between pages.
            setPageSelectItem(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
