/*
 * Shows the noble center: one tab and one page per visible noble tier, with a bottom bar that
 * prices the selected tier and opens payment for it. Tier data comes from NobleManager's cached
 * map, and initNobleData rebuilds the sorted mItems list from it. On its first pass initNobleData
 * also asks the network for fresh config, and a successful load calls initNobleData again. Each
 * page change runs onPageSelected, which rewrites the bottom bar, records the tier in mNobleLevel
 * and moves the scroll listener to that page's RecyclerView, so the header tab background fades in
 * as the list scrolls. forceRefresh reloads buy status on resume and after a successful payment.
 */
package qsbk.app.live.ui.noble;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.navigator.NavigatorAdapter;
import app.navigator.PagerNavigatorListener;
import app.navigator.PagerTitleStateListener;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.config.AppConfig;
import app.config.AppServices;
import app.config.IndicatorFactory;
import app.config.NobleManager;
import app.config.ToastUtils2;

import indicator.IndicatorBinder;

import qsbk.app.core.model.NobleData;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.web.ui.FullScreenWebActivity;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.magicindicator.MagicIndicator;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import qsbk.app.live.R;

import com.bytedance.applog.tracker.ClickTracker;

import app.page.NobleStatus;

import analytics2.StatHelper;

import net.HttpCallback;

/**
 * Noble center screen, layout live_noble_activity.xml
 */
@Route(path = "/live/noble")
public class NobleActivity extends BaseActivity implements EmptyPlaceholderView.EmptyClickListener, ViewPager.OnPageChangeListener {
    /**
     * Request code passed to NoblePayActivity; onActivityResult refreshes only when a result comes
     * back with this code and RESULT_OK.
     */
    private static final int REQUEST_CODE_NOBLE_PAY = 1001;
    /**
     * Visible tiers in display order, shared by the pager adapter, the tab navigator and the
     * bottom bar; index i here is page i and tab i.
     */
    private final List<NobleData> mItems = new ArrayList<>();
    /**
     * Tier to preselect. It is filled by routing injection or the "level" extra, replaced by the
     * user's own tier when 0, and then overwritten with the tier of each page the user selects.
     */
    @Autowired(name = "level")
    public long mNobleLevel;
    private TextView btnDraw;
    private TextView tvPrice;
    private TextView tvReward;
    private EmptyPlaceholderView mEmptyView;
    private NoblePagerAdapter mAdapter;
    private ViewPager mPager;
    private MagicIndicator mTabs;
    private View mHeaderTabBg;

    /**
     * Anchor handed on to the payment screen; it is null when the screen was launched without one.
     */
    private User mAnchor;

    /**
     * RecyclerView that currently holds mRecyclerViewScrollListener, kept so the listener can be
     * removed before it is attached to another page's list.
     */
    private RecyclerView mBindRecyclerView;

    /**
     * 标记是否网络获取了一次贵族等级
     */
    private boolean mRefreshDataOnNetwork = false;
    /**
     * Color for the highlighted parts of the first-purchase price text built in onPageSelected.
     */
    private final int mHighlightColor = Color.parseColor("#D9B08F");

    public static void launch(Context context) {
        launch(context, null);
    }

    public static void launch(Context context, User anchor) {
        // A request code of -1 makes startActivityForResult behave like a plain start, with no
        // result delivered.
        launch(context, anchor, -1);
    }

    public static void launch(Context context, User anchor, int requestCode) {
        // Level 0 means no preset tier, and initData then falls back to the logged-in user's tier.
        launch(context, 0, anchor, requestCode);
    }

    public static void launch(Context context, long nobleLevel, User anchor, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, NobleActivity.class);
        intent.putExtra("anchor", anchor);
        intent.putExtra("level", nobleLevel);
        // Only an Activity can start a screen for a result; any other context starts it without
        // one, so the caller gets no result back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Moves the single scroll listener from the previously bound list to the current page's list,
     * so only one list drives the header fade at a time. If the current page has no view yet,
     * nothing stays bound.
     */
    private void bindRecyclerViewScroll() {
        if (mBindRecyclerView != null) {
            mBindRecyclerView.removeOnScrollListener(mRecyclerViewScrollListener);
            mBindRecyclerView = null;
        }
        final RecyclerView recyclerView = findRecyclerView(mPager);
        if (recyclerView != null) {
            mBindRecyclerView = recyclerView;
            recyclerView.addOnScrollListener(mRecyclerViewScrollListener);
        }
    }

    /**
     * Depth-first search for the first RecyclerView under view. A ViewPager is resolved through
     * its current page's fragment, other groups are walked child by child in order, and null comes
     * back when nothing is found.
     */
    private RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        } else if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            if (pager.getAdapter() == null) {
                return null;
            }
            //由于只有一个ViewPager，缓存的Fragment都有RecyclerView，所以直接找当前页的Fragment即可
            Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
            // A fragment whose view has not been created yet has nothing to search.
            if (fragment.getView() == null) {
                return null;
            }
            return findRecyclerView(fragment.getView());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            RecyclerView recyclerView;
            for (int i = 0; i < group.getChildCount(); i++) {
                recyclerView = findRecyclerView(group.getChildAt(i));
                if (recyclerView != null) {
                    return recyclerView;
                }
            }
        }
        return null;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Fades the header tab background in as the bound list scrolls: alpha is the scroll offset
     * divided by the tab height, capped at 1. With tabs 120 px tall, an offset of 60 gives alpha
     * 0.5, and any offset past 120 gives 1.
     */
    private final RecyclerView.OnScrollListener mRecyclerViewScrollListener = new RecyclerView.OnScrollListener() {
        private float totalDy = 0;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Uses the list's absolute offset rather than a running sum of dy, so the value stays
            // right after the listener moves to another page's list.
            totalDy = recyclerView.computeVerticalScrollOffset();
            // A scroll can arrive before these views have been found.
            if (mTabs == null || mHeaderTabBg == null) {
                return;
            }
            float abs = Math.abs(totalDy);
            if (abs > mTabs.getHeight()) {
                mHeaderTabBg.setAlpha(1);
            } else {
                mHeaderTabBg.setAlpha(abs / mTabs.getHeight());
            }
        }
    };

    /**
     * Asks NobleManager to reload buy status. On success every page is rebuilt and the bottom bar
     * is relabelled from the new status.
     */
    public void forceRefresh() {
        NobleManager.instance().updateNobleStatus(new HttpCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
                //notify数据后，可能贵族状态发生变化了，需要更新底部按钮
                //同时底部按钮需要标记是否已经开通了
                onUpdateBottomBar();
            }
        });
    }

    @Override
    public int getImmersiveStatusBarColor() {
        return R.color.live_noble_bg;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_noble_activity;
    }

    /**
     * Sets up the price views and the open or renew button, whose click opens payment for the tier
     * on the current page.
     */
    private void initBottomBar() {
        tvPrice = findViewById(R.id.tv_price);
        tvReward = findViewById(R.id.tv_reward);
        btnDraw = findViewById(R.id.btn_draw);
        btnDraw.setActivated(true);
        btnDraw.setSelected(true);
        btnDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // When this app flag is set, payment is not opened here and a toast is shown
                // instead.
                if (AppConfig.APP_FLAG == 1L) {
                    ToastUtils2.Long(R.string.noble_open_customer_service_tips);
                    return;
                }
                int position = mPager.getCurrentItem();
                // Guards against a click before tiers are loaded, when the pager sits at 0 and
                // mItems is empty.
                if (position < mItems.size()) {
                    NobleData data = mItems.get(position);
                    NoblePayActivity.launch(getActivity(), data, mAnchor, REQUEST_CODE_NOBLE_PAY);
                }
            }
        });
    }

    /**
     * Reads the launch extras, wires the pager and tab strip to mItems, then loads tier data.
     * initNobleData uses mEmptyView, which is set in initView.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Reads the extra over any injected value; the default 0 means no tier was given.
            mNobleLevel = intent.getLongExtra("level", 0);
            mAnchor = (User) intent.getSerializableExtra("anchor");
        }
        if (mNobleLevel == 0) {
            User user = AppServices.getInstance().getUserInfoProvider().getUser();
            mNobleLevel = user != null ? user.getNobleLevel() : mNobleLevel;
        }
        mAdapter = new NoblePagerAdapter(getSupportFragmentManager());
        mPager = findViewById(R.id.pager);
        // Keeps up to 10 pages on each side of the current one alive, so their fragments and lists
        // are not destroyed while paging.
        mPager.setOffscreenPageLimit(10);
        mPager.addOnPageChangeListener(this);
        mPager.setAdapter(mAdapter);

        // Tabs are built from mItems, so the navigator must be notified whenever mItems changes,
        // as initNobleData does.
        NavigatorAdapter adapter = new NavigatorAdapter() {

            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public PagerTitleStateListener getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(getActivity());
                titleView.setId(index);
                titleView.setTextSize(16);
                titleView.setNormalColor(context.getResources().getColor(R.color.text_content));
                titleView.setSelectedColor(context.getResources().getColor(R.color.white));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        mPager.setCurrentItem(index);
                    }
                });
                titleView.setText(mItems.get(index).name);
                return titleView;
            }

            @Override
            public PagerNavigatorListener getIndicator(Context context) {
                return IndicatorFactory.generateWithColorResId(context, R.color.white);
            }
        };
        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setAdjustMode(true);
        navigator.setAdapter(adapter);
        mTabs = findViewById(R.id.tabs);
        mTabs.setNavigator(navigator);
        IndicatorBinder.bind(mTabs, mPager);

        initNobleData();
    }

    /**
     * Rebuilds mItems from NobleManager's cached map. A null or empty map shows a progress bar and
     * leaves the list as it is. Otherwise hidden tiers are dropped, the rest are sorted by
     * NobleData's natural order, pager and tabs are notified, and the page for mNobleLevel is
     * selected. Once mRefreshDataOnNetwork is set, later calls stop starting network loads, which
     * keeps the success callback from looping.
     */
    private void initNobleData() {
        Map<Long, NobleData> data = NobleManager.instance().getNobleMap();
        if (data == null || data.isEmpty()) {
            mEmptyView.showProgressBar();
        } else {
            mEmptyView.hide();
            if (!mItems.isEmpty()) {
                mItems.clear();
            }
            Set<Long> sets = data.keySet();
            for (Long key : sets) {
                NobleData nobleData = data.get(key);
                if (nobleData != null && !nobleData.hide)
                    mItems.add(nobleData);
            }
            //排个序
            Collections.sort(mItems);
            // The pager recreates every page on this notify because its adapter returns
            // POSITION_NONE.
            mAdapter.notifyDataSetChanged();
            mTabs.getNavigator().notifyDataSetChanged();
            // For level 0, or a level with no visible tier, the pager keeps its current page. If
            // level 3 sits at index 2, page 2 is selected, which fires onPageSelected.
            if (mNobleLevel > 0) {
                for (int i = 0; i < mItems.size(); i++) {
                    if (mItems.get(i).level == mNobleLevel) {
                        if (mPager.getCurrentItem() != i) {
                            mPager.setCurrentItem(i);
                        }
                        break;
                    }
                }
            }
            // Refreshes the bottom bar even when setCurrentItem was skipped, since the page index
            // may be unchanged while its data changed.
            onUpdateBottomBar();
        }
        if (!mRefreshDataOnNetwork) {
            onLoadNobleConfig();
        }
    }

    @Override
    public void initView() {
        ImageView imageView = (ImageView) findViewById(qsbk.app.core.R.id.iv_up);
        imageView.setImageResource(R.drawable.core_ic_back_gray_normal);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                finish();
            }
        });
        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.noble_center);
        title.setTextColor(Color.WHITE);

        setHeaderBackgroundColor(Color.TRANSPARENT);
        hideHeaderDivider();
        TextView tvAction = findViewById(R.id.tv_action);
        tvAction.setVisibility(View.VISIBLE);
        tvAction.setText(R.string.noble_more);
        tvAction.setBackgroundColor(Color.TRANSPARENT);
        tvAction.setTextColor(Color.parseColor("#9F9F9F"));
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                FullScreenWebActivity.launch(getActivity(),
                        "https://static.live-app.example/appWebPage/nobleRule/index.html");
            }
        });
        // initNobleData uses this view, so it must be found before tier data loads.
        mEmptyView = findViewById(R.id.empty);
        mHeaderTabBg = findViewById(R.id.header_tab_bg);

        initBottomBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_NOBLE_PAY) {
                // A successful payment changes buy status, so status and pages are reloaded.
                forceRefresh();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * Fetches tier config from the network. On failure with no tiers shown, an error view offers a
     * retry that calls this method again. With tiers already shown, the cached list stays and the
     * placeholder is hidden.
     */
    private void onLoadNobleConfig() {
        NobleManager.instance().updateNobleInfo(new HttpCallback() {
            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (mItems.isEmpty()) {
                    mEmptyView.showError(getActivity(), errorCode, errorMessage, new EmptyPlaceholderView
                            .EmptyClickListener() {
                        @Override
                        public void onEmptyClick(View v) {
                            onLoadNobleConfig();
                        }
                    });
                } else {
                    mEmptyView.hide();
                }
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // Set before initNobleData so that call does not start another load.
                mRefreshDataOnNetwork = true;
                initNobleData();
            }
        });
    }

    @Override
    public void onEmptyClick(View v) {
        forceRefresh();
    }

    /**
     * onPageSelected indexes mItems directly, so it is called only when there is at least one
     * tier.
     */
    private void onUpdateBottomBar() {
        if (!mItems.isEmpty()) {
            onPageSelected(mPager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * position must be a valid index in mItems. The method stores the page's level, writes the
     * first-purchase and renewal price texts, labels the button renew when that tier was bought,
     * and rebinds the scroll listener to the page's list.
     */
    @Override
    public void onPageSelected(int position) {
        NobleData data = mItems.get(position);
        mNobleLevel = data.level;
        String firstPriceInfo = getString(R.string.noble_open_price, data.getFirstPrice(), data.getFirstPresent());
        SpannableStringBuilder builder = new SpannableStringBuilder(firstPriceInfo);
        //设置几个月的颜色
        builder.setSpan(new ForegroundColorSpan(mHighlightColor), 2,
                firstPriceInfo.indexOf(getString(R.string.noble_open_price_month)) - 1, Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置赠钻的颜色
        builder.setSpan(new ForegroundColorSpan(mHighlightColor),
                firstPriceInfo.indexOf(getString(R.string.noble_open_price_present)) + 2,
                firstPriceInfo.length(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(builder);
        tvReward.setText(getString(R.string.noble_renew_price, data.getRenewPrice(), data.getRenewPresent()));

        NobleStatus nobleStatus = NobleManager.instance().getNobleStatus(mNobleLevel);
        // A missing status counts as not bought.
        if (nobleStatus != null && nobleStatus.hasBuy) {
            btnDraw.setText(R.string.renew);
        } else {
            btnDraw.setText(R.string.noble_open_immediately);
        }
        // The newly selected page has its own list, so the header fade now follows it.
        bindRecyclerViewScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        //每次回来都刷新一次
        forceRefresh();
        // （贵族）页面打开 事件上报
        StatHelper.onEvent("mobile_noble_page_visit");
    }

    /**
     * Creates one NobleFragment per visible tier, keyed by the tier's level; the page count
     * follows mItems.
     */
    public class NoblePagerAdapter extends FragmentStatePagerAdapter {

        public NoblePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            return NobleFragment.newInstance(mItems.get(position).level);
        }

        /**
         * Because of this, every notifyDataSetChanged rebuilds all pages, so the header status
         * shown by NobleAdapter picks up the status reloaded by forceRefresh.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            // pages are always recreated when the data changes
            return PagerAdapter.POSITION_NONE;
        }
    }
}
