/*
 * Shows tabs over a pager of fragments. initView finds the views; initData then fills the page
 * list, sets a pager adapter and a navigator that builds one title per page, binds the bar to the
 * pager and selects the first page. Tab clicks and external calls both select pages through
 * setTabSelected. Red dot state lives per index in a list, so dots set before their title view
 * exists still appear once it is built.
 */
package qsbk.app.core.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import app.navigator.NavigatorAdapter;
import app.navigator.PagerNavigatorListener;
import app.navigator.PagerTitleStateListener;
import indicator.IndicatorBinder;
import qsbk.app.core.R;
import qsbk.app.core.widget.magicindicator.MagicIndicator;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tabs over a pager of fragments (views iv_bg, ll_tab_bar, pager of core_pager_fragment_grid_pager,
 * which subclass layouts include). Subclasses give the pages and titles, paired by index, and the
 * page shown first; each title can carry a red dot.
 */
public abstract class BaseGridPagerFragment extends BaseFragment {

    public SimpleDraweeView mBgIv;
    public MagicIndicator mTabBar;
    public ViewPager mViewPager;
    /**
     * Filled in initData; the pager adapter serves these exact instances.
     */
    private final List<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Title views by tab index, filled as the navigator asks for them; null where none has been
     * built yet.
     */
    private final List<RedDotTitleView> mTitleViews = new ArrayList<>();
    /**
     * Dot state by index, false where never set.
     */
    private final List<Boolean> mRedDots = new ArrayList<>();

    @NonNull
    public abstract List<BaseFragment> getTabFragments();

    @NonNull
    public abstract List<String> getTabStrings();

    public int defaultShowPage() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_pager_fragment_grid_pager;
    }

    @Override
    public void initView() {
        mBgIv = findViewById(R.id.iv_bg);
        mTabBar = findViewById(R.id.ll_tab_bar);
        mViewPager = findViewById(R.id.pager);
    }

    @Override
    public void initData() {
        // Clearing first keeps a repeated initData from doubling the pages.
        mFragments.clear();
        mFragments.addAll(getTabFragments());
        List<String> titles = getTabStrings();
        // Keeps every page alive once created, e.g. 5 pages gives a limit of 5. With no pages the
        // limit is 1.
        mViewPager.setOffscreenPageLimit(Math.max(1, mFragments.size()));
        // With this behaviour only the selected page reaches RESUMED; the other pages stop at
        // STARTED.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        CommonNavigator navigator = new CommonNavigator(getContext());
        // Adjust mode is on for four tabs or fewer and off from five tabs up.
        navigator.setAdjustMode(mFragments.size() <= 4);
        navigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public PagerTitleStateListener getTitleView(Context context, int index) {
                RedDotTitleView titleView = new RedDotTitleView(context);
                // Titles are matched to pages by index. A page past the end of the titles gets an
                // empty title, e.g. 3 pages with 2 titles leave the third tab blank.
                titleView.setText(index < titles.size() ? titles.get(index) : "");
                titleView.setTextSize(16);
                titleView.setNormalColor(context.getResources().getColor(R.color.remix_color_3));
                titleView.setSelectedColor(context.getResources().getColor(R.color.remix_color_1));
                // Routing through setTabSelected bounds-checks the index before the pager moves.
                titleView.setOnClickListener(v -> setTabSelected(index));
                // Pads with nulls so set works whatever order titles are built in. A rebuilt title
                // replaces the old view at its index.
                while (mTitleViews.size() <= index) {
                    mTitleViews.add(null);
                }
                mTitleViews.set(index, titleView);
                // Applies any dot set before this view existed.
                titleView.mDot = index < mRedDots.size() && mRedDots.get(index);
                return titleView;
            }

            @Override
            public PagerNavigatorListener getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(context.getResources().getColor(R.color.remix_color_1));
                return indicator;
            }
        });
        mTabBar.setNavigator(navigator);
        // Links the bar to the pager so swipes move the indicator and selection follows the page.
        IndicatorBinder.bind(mTabBar, mViewPager);
        int page = defaultShowPage();
        // An out-of-range default page is ignored, leaving page 0. false jumps straight to the
        // page without a scroll animation.
        if (page >= 0 && page < mFragments.size()) {
            mViewPager.setCurrentItem(page, false);
        }
    }

    public int getPageCount() {
        return mFragments.size();
    }

    public Fragment getFragmentFromViewPagerAdapter(int index) {
        return index >= 0 && index < mFragments.size() ? mFragments.get(index) : null;
    }

    public Fragment getCurrentFragmentFromViewPagerAdapter() {
        // Null before initView has found the pager.
        return mViewPager == null ? null : getFragmentFromViewPagerAdapter(mViewPager.getCurrentItem());
    }

    public void setTabSelected(int index) {
        if (mViewPager != null && index >= 0 && index < mFragments.size()) {
            mViewPager.setCurrentItem(index);
        }
    }

    public void setPagerTitleRedDotVisible(int index, boolean visible) {
        // The state is stored even when no title view exists yet, so getTitleView can apply it
        // later.
        while (mRedDots.size() <= index) {
            mRedDots.add(false);
        }
        mRedDots.set(index, visible);
        RedDotTitleView titleView = index < mTitleViews.size() ? mTitleViews.get(index) : null;
        if (titleView != null) {
            titleView.mDot = visible;
            // Redraws so onDraw shows or hides the dot at once.
            titleView.invalidate();
        }
    }

    /** A tab title with an optional red dot at its top right. */
    private static class RedDotTitleView extends SimplePagerTitleView {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boolean mDot;

        RedDotTitleView(Context context) {
            super(context);
            mPaint.setColor(Color.RED);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mDot) {
                // A 3 dp radius, e.g. 6 px at density 2. The circle sits inside the padding,
                // touching the right and top padding edges.
                float r = 3 * getResources().getDisplayMetrics().density;
                canvas.drawCircle(getWidth() - getPaddingRight() - r, getPaddingTop() + r, r, mPaint);
            }
        }
    }
}
