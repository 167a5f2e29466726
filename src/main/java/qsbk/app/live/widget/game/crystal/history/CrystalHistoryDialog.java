/*
 * Shows game history in two swipeable pages with a tab bar: page 0 is the general open history,
 * and page 1 is the user's own rounds. Each page is built when the pager creates it. At that point
 * it gets its own list and adapter, then requests its endpoint, showing a progress or retry state
 * in a placeholder view. Responses are appended to the dialog-level lists that the adapters wrap.
 * Tapping a tab changes the pager page.
 */
package qsbk.app.live.widget.game.crystal.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.RequestBuilder;

import app.navigator.NavigatorAdapter;
import app.navigator.PagerNavigatorListener;
import app.navigator.PagerTitleStateListener;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.config.ToastUtils2;
import app.config.IndicatorFactory;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.magicindicator.MagicIndicator;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import qsbk.app.live.R;
import qsbk.app.live.widget.game.crystal.CrystalBaseDialog;

import indicator.IndicatorBinder;

/**
 * 开宝箱记录
 */
public class CrystalHistoryDialog extends CrystalBaseDialog {

    /**
     * Set in initView and used by the tab click handlers, so initView has to run before any tab is
     * tapped.
     */
    private ViewPager mPager;
    private MagicIndicator mTabs;
    /**
     * Backing lists for the two pages; they live on the dialog, and each response is appended to
     * them.
     */
    private final List<List<CrystalHistory>> mHistoryItems = new ArrayList<>();
    private final List<CrystalMyHistory> mMyHistoryItems = new ArrayList<>();

    public CrystalHistoryDialog(Context context) {
        super(context);
    }

    /**
     * Shows a progress indicator before the request starts. On success, it runs the page's handler
     * and then hides the placeholder, even if the handler found no list. On failure, it shows a
     * load-fail message whose action calls this method again with the same arguments.
     */
    private void loadData(String api, EmptyPlaceholderView emptyView, RequestBuilder.OnResponseListener onSuccess) {
        RequestBuilder.get(api).lifecycle(this)
                .onPreExecute(emptyView::showProgressBar)
                .onSuccessCallback(response -> {
                    if (onSuccess != null) {
                        onSuccess.call(response);
                    }
                    emptyView.hide();
                })
                .onFailed((code, msg) -> emptyView.setEmptyTextAndAction(R.string.live_load_fail,
                        v -> loadData(api, emptyView, onSuccess)))
                .request();
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.live_game_crystal_history_dialog;
    }

    @Override
    public int getTitleResId() {
        return R.drawable.live_game_crystal_history_title;
    }

    @Override
    public void initData() {
        super.initData();
        // The tab count of 2 must match the pager adapter's count of 2, so that every tab has a
        // page.
        NavigatorAdapter adapter = new NavigatorAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public PagerTitleStateListener getTitleView(Context context, int position) {
                // The selected tab is drawn at 18 and the others at 16; the initial size of 18 is
                // changed by these callbacks once selection is applied.
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(CrystalHistoryDialog.this.getBaseContext()) {
                    @Override
                    public void onDeselected(int index, int total) {
                        super.onDeselected(index, total);
                        setTextSize(16);
                    }

                    @Override
                    public void onSelected(int index, int total) {
                        super.onSelected(index, total);
                        setTextSize(18);
                    }
                };
                // The tab's id is set to its position, 0 or 1.
                simplePagerTitleView.setId(position);
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(ResourcesCompat.getColor(context.getResources(), R.color.transparent_50_percent_white, null));
                simplePagerTitleView.setSelectedColor(ResourcesCompat.getColor(context.getResources(), R.color.white, null));
                // Tapping a tab moves the pager to the page with the same index.
                simplePagerTitleView.setOnClickListener(v -> mPager.setCurrentItem(position));
                simplePagerTitleView.setText(getPageTitle(position));
                return simplePagerTitleView;
            }

            @Override
            public PagerNavigatorListener getIndicator(Context context) {
                return IndicatorFactory.generateWithColorResId(context, R.color.white);
            }

            // Position 0 is titled as the open history; any other position is titled as the user's
            // own history.
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "开启记录";
                } else {
                    return "我的记录";
                }
            }
        };
        CommonNavigator commonNavigator = new CommonNavigator(getBaseContext());
        // Adjust mode is turned on for the navigator before its adapter is set.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(adapter);
        mTabs.setNavigator(commonNavigator);

        mPager.setAdapter(new HistoryPagerAdapter(getBaseContext()));
        IndicatorBinder.bind(mTabs, mPager);
    }

    @Override
    public void initView() {
        super.initView();
        showCloseBtn();
        mPager = findViewById(R.id.pager);
        // With 2 pages and a limit of 2, both pages are kept alive, so each page's request runs
        // when the page is first created and not again on later swipes.
        mPager.setOffscreenPageLimit(2);
        mTabs = findViewById(R.id.tabs);
    }

    /**
     * Inner class, so its pages can reach the dialog's backing lists and loadData.
     */
    public class HistoryPagerAdapter extends PagerAdapter {

        private final Context mContext;

        public HistoryPagerAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.live_game_crystal_history_view, container, false);
            EmptyPlaceholderView emptyPlaceholderView = view.findViewById(R.id.empty);
            RequestBuilder.OnResponseListener onResponseListener;
            String api;
            BaseRecyclerViewAdapter adapter;
            // Position 0 reads a list of gift lists from the "feed" field; position 1 reads a list
            // of CrystalMyHistory from the same field.
            if (position == 0) {
                adapter = new CrystalHistoryAdapter(mContext, mHistoryItems);
                onResponseListener = response -> {
                    List<List<CrystalHistory>> list = BaseResponseExKt.getListResponse(response, "feed", new TypeToken<List<List<CrystalHistory>>>() {
                    });
                    if (list != null) {
                        // A null list leaves the data untouched; otherwise the new entries are
                        // appended after any earlier ones and the list is refreshed.
                        mHistoryItems.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                };
                api = "https://live.app.example/crystal/draw/history";
            } else {
                adapter = new CrystalMyHistoryAdapter(mContext, mMyHistoryItems);
                onResponseListener = response -> {
                    List<CrystalMyHistory> history = BaseResponseExKt.getListResponse(response, "feed", new TypeToken<List<CrystalMyHistory>>() {
                    });
                    if (history != null) {
                        mMyHistoryItems.addAll(history);
                        adapter.notifyDataSetChanged();
                    }
                };
                api = "https://live.app.example/crystal/draw/myhistory";
            }

            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            // Scrolling down past the end of the list shows a short toast. dy > 0 ignores upward
            // scrolls, and canScrollVertically(1) being false means the bottom has been reached.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                private long mLastShowToastTime;

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        long now = System.currentTimeMillis();
                        // The toast is shown at most once per 2000 ms: pushes at 0, 1500 and 2100
                        // ms show it at 0 and 2100 ms only.
                        if (now - mLastShowToastTime > 2000) {
                            ToastUtils2.Short("别滑了，到底了~");
                            mLastShowToastTime = now;
                        }
                    }
                }
            });
            // The request starts before the view is added, and its callbacks update the same
            // adapter and placeholder once the result arrives.
            loadData(api, emptyPlaceholderView, onResponseListener);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page object returned by instantiateItem is the view itself, so a plain identity
            // check is enough.
            return view == object;
        }
    }
}
