/*
 * Shows the guard group of one user: a header with avatar and name, guard count and intimacy
 * totals, and a pager whose tabs are rebuilt from each guardian response. launch and ARouter both
 * start it, either in a normal full-screen mode or in a bottom-sheet mode with its own animations.
 * initData resolves the user from the "user" or "userId" extra, fills the header and binds the
 * pager to the tab strip. Each onResume then calls forceRefresh, which rewrites mItems and
 * notifies the tab navigator and TabPagerAdapter, the two readers of that list. Tapping the totals
 * opens the member or monthly rank pages in the same mode.
 */
package qsbk.app.live.ui.guard;

import app.live.payment.IntimacyInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import net.RequestBuilder;

import app.navigator.NavigatorAdapter;
import app.navigator.PagerNavigatorListener;
import app.navigator.PagerTitleStateListener;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.NumberFormatUtil;
import app.config.ScreenUtils;

import analytics2.StatHelper;

import indicator.IndicatorBinder;

import com.alibaba.android.arouter.launcher.ARouter;

import com.bytedance.applog.tracker.ClickTracker;

import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.magicindicator.MagicIndicator;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import qsbk.app.live.R;
import qsbk.app.live.presenter.PayPresenter;

@Route(path = "/live/guard")
public class GuardActivity extends BaseActivity implements EmptyPlaceholderView.EmptyClickListener, View.OnClickListener {
    /**
     * Set by ARouter injection in onCreate; it decides the header, layout height, status bar and
     * animations.
     */
    @Autowired(name = "showMode")
    public int mShowMode = SHOW_MODE_NORMAL;
    @Autowired(name = "userId")
    public String userId;
    /**
     * Null until the first successful forceRefresh; the help listener does nothing while it is
     * null.
     */
    public IntimacyInfo mGuardResponse;
    public ViewPager mPager;
    private TabPagerAdapter mAdapter;
    private MagicIndicator mTabs;
    private EmptyPlaceholderView mEmptyView;
    /**
     * Keyed by tab position, so a rebuilt tab list reuses the title views instead of creating new
     * ones.
     */
    private final Map<Integer, SimplePagerTitleView> mPagerTitleViewCache = new HashMap<>();
    /**
     * The tab list shared by the navigator adapter and TabPagerAdapter; only forceRefresh rewrites
     * it, and its size decides whether the tab strip is shown.
     */
    private final List<Tab> mItems = new ArrayList<>();
    public User mAnchor;
    public PayPresenter mPayPresenter;
    public static final int SHOW_MODE_NORMAL = 0;
    public static final int SHOW_MODE_BOTTOM_DIALOG = 1;

    /**
     * One pager tab: its kind decides which fragment getItem builds, and its title labels the
     * strip.
     */
    public static class Tab {
        @interface Type {
            int TASK = 0;
            int PAY = 1;
        }

        public String title;
        @Type
        public int type;

        public Tab(@Type int type, String title) {
            this.type = type;
            this.title = title;
        }
    }

    public static void launch(Context context, User anchor) {
        // The plain form opens the normal full-screen mode; -1 is passed as the request code
        // because no result is asked for.
        launch(context, anchor, SHOW_MODE_NORMAL, -1);
    }

    public static void launch(Context context, User anchor, int requestCode) {
        // Passing a request code selects the bottom-dialog mode.
        launch(context, anchor, SHOW_MODE_BOTTOM_DIALOG, requestCode);
    }

    public static void launch(Context context, User anchor, int showMode, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, GuardActivity.class);
        // The user goes in as the "user" extra, which initData reads; no "userId" extra is set
        // here.
        intent.putExtra("user", anchor);
        intent.putExtra("showMode", showMode);

        // The result request and the roll-up animation need an Activity. Any other context, or
        // normal mode, falls back to a plain startActivity, so no result is delivered in those
        // cases.
        if (context instanceof Activity && showMode == SHOW_MODE_BOTTOM_DIALOG) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.core_anim_roll_up, R.anim.core_anim_still_when_down);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Used when the passed user lacks a name or avatar. On success the fields are copied into
     * mAnchor and the header is drawn; no failure handler is set, so on failure the header stays
     * unfilled.
     */
    private void onLoadAnchorInfo() {
        RequestBuilder
                .get("https://live.app.example/user/info")
                .param("query_source", mAnchor.getOriginStr())
                .param("query_source_id", mAnchor.getOriginIdStr())
                .onSuccess(json -> {
                    mAnchor.name = json.optString("name");
                    mAnchor.headUrl = json.optString("avatar");
                    onUpdateAnchorInfo();
                })
                .request();
    }

    private void onUpdateAnchorInfo() {
        SimpleDraweeView avatar = findViewById(R.id.iv_avatar);
        avatar.setImageURI(mAnchor.getAvatar());

        TextView tvName = findViewById(R.id.tv_name);
        // The name fills the R.string.live_guard_group format string.
        tvName.setText(getString(R.string.live_guard_group, mAnchor.getName()));
    }

    @Override
    public boolean isStatusBarTransparent() {
        return isBottomDialogShowMode();
    }

    @Override
    public void finish() {
        super.finish();

        // The closing animation runs after super.finish and mirrors the roll-up that launch uses
        // for bottom-dialog mode.
        if (isBottomDialogShowMode()) {
            overridePendingTransition(R.anim.core_anim_still_when_down, R.anim.core_anim_roll_down);
        }
    }

    /**
     * Fetches guardian data for mAnchor and rebuilds the tabs; it is called from onResume and from
     * the error view's retry click.
     */
    public void forceRefresh() {
        RequestBuilder
                .get("https://live.app.example/user/guardian")
                .param("t_s", mAnchor.getOriginStr())
                .param("t_id", mAnchor.getOriginIdStr())
                .onPreExecute(() -> {
                    // The spinner appears only while no tabs exist yet, so later refreshes leave
                    // the current content visible.
                    if (mItems.isEmpty()) {
                        mEmptyView.showProgressBar();
                    }
                })
                .onSuccessCallback(baseResponse -> {
                    mEmptyView.hide();
                    mGuardResponse = BaseResponseExKt.getResponse(baseResponse, new TypeToken<IntimacyInfo>(){});
                    // A null parse leaves the totals and mItems as they were, but the
                    // notifications below still run.
                    if (mGuardResponse != null) {
                        TextView tvGuardCount = findViewById(R.id.tv_guard_count);
                        tvGuardCount.setText(NumberFormatUtil.formatNum(mGuardResponse.count));

                        TextView tvIntimacy = findViewById(R.id.tv_intimacy);
                        tvIntimacy.setText(NumberFormatUtil.formatNum(mGuardResponse.intimacy));

                        mItems.clear();

                        // The user's own page gets only TASK. Another viewer gets PAY, preceded by
                        // TASK only when the response has a self entry and the page is in
                        // bottom-dialog mode. Example: a viewer in normal mode with self set gets
                        // one tab, PAY.
                        if (isAnchor()) {
                            mItems.add(new Tab(Tab.Type.TASK, getString(R.string.live_guard_task)));
                        } else {
                            if (mGuardResponse.self != null && isBottomDialogShowMode()) {
                                mItems.add(new Tab(Tab.Type.TASK, getString(R.string.live_guard_task)));
                            }

                            mItems.add(new Tab(Tab.Type.PAY, getString(R.string.live_guard_renew)));
                        }
                    }

                    mTabs.getNavigator().notifyDataSetChanged();
                    // With one tab or none the strip is hidden; for example, the anchor's single
                    // TASK tab shows no strip.
                    mTabs.setVisibility(mItems.size() <= 1 ? View.GONE : View.VISIBLE);
                    // Together with getItemPosition returning POSITION_NONE, this recreates the
                    // page fragments, so a position whose tab kind changed shows the right
                    // fragment.
                    mAdapter.notifyDataSetChanged();
                })
                .onFailed((code, msg) -> mEmptyView.showError(getActivity(), code, msg, GuardActivity.this))
                .request();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_guard_activity;
    }

    @Override
    public void initData() {
        // userId was already filled by injection; it is read again here directly from the Intent.
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("userId");
            mAnchor = (User) intent.getSerializableExtra("user");
        }

        // Without a "user" extra, a numeric userId builds a minimal User: "123" gives id 123 with
        // origin 2. An empty or non-numeric id leaves mAnchor null.
        if (mAnchor == null && !TextUtils.isEmpty(userId) && TextUtils.isDigitsOnly(userId)) {
            mAnchor = new User();
            mAnchor.id = Long.parseLong(userId);
            mAnchor.origin = 2;
        }

        // With no usable user the page closes, and the early return skips all the view wiring
        // below.
        if (mAnchor == null || mAnchor.getOriginId() == 0) {
            finish();
            return;
        }

        // A missing name or avatar triggers a profile request that draws the header when it
        // returns; otherwise the header is filled now.
        if (TextUtils.isEmpty(mAnchor.getName()) || TextUtils.isEmpty(mAnchor.getAvatar())) {
            onLoadAnchorInfo();
        } else {
            onUpdateAnchorInfo();
        }

        mAdapter = new TabPagerAdapter(getSupportFragmentManager());

        mPager = findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        // forceRefresh builds at most two tabs, so a limit of 2 keeps every page alive while
        // swiping.
        mPager.setOffscreenPageLimit(2);
        mPager.addOnPageChangeListener(mAdapter);

        NavigatorAdapter adapter = new NavigatorAdapter() {
            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public PagerTitleStateListener getTitleView(Context context, final int position) {
                // The text is set on every call, even for a cached view, because a refresh can
                // give a position a different title.
                SimplePagerTitleView pagerTitleView = mPagerTitleViewCache.get(position);
                if (pagerTitleView == null) {
                    pagerTitleView = new SimplePagerTitleView(getActivity());
                    pagerTitleView.setId(position);
                    pagerTitleView.setTextSize(16);
                    pagerTitleView.setNormalColor(context.getResources().getColor(R.color.transparent_50_percent_white));
                    pagerTitleView.setSelectedColor(context.getResources().getColor(R.color.white));
                    pagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a title moves the pager; IndicatorBinder.bind below makes
                            // the strip follow swipes in the other direction.
                            mPager.setCurrentItem(position);
                        }
                    });
                    mPagerTitleViewCache.put(position, pagerTitleView);
                }

                pagerTitleView.setText(mItems.get(position).title);
                return pagerTitleView;
            }

            @Override
            public PagerNavigatorListener getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(ScreenUtils.dp2Px(3));
                indicator.setLineWidth(ScreenUtils.dp2Px(4));
                indicator.setRoundRadius(ScreenUtils.dp2Px(3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator());
                indicator.setColors(context.getResources().getColor(R.color.white));
                return indicator;
            }
        };

        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setAdjustMode(true);
        navigator.setAdapter(adapter);

        mTabs = findViewById(R.id.tabs);
        mTabs.setNavigator(navigator);

        IndicatorBinder.bind(mTabs, mPager);

        // Bottom-dialog mode on the user's own page uses a fixed 416dp sheet, and normal mode
        // fills the parent (-1 is MATCH_PARENT). Bottom-dialog mode for other viewers keeps the
        // layout's own height.
        if (isBottomDialogShowMode() && isAnchor()) {
            findViewById(R.id.container_content).getLayoutParams().height = ScreenUtils.dp2Px(416);
        } else if (!isBottomDialogShowMode()) {
            findViewById(R.id.container_content).getLayoutParams().height = -1;
        }

        mPayPresenter = new PayPresenter(this);
    }

    @Override
    public void initView() {
        // Opens the rules page from the response's ruleUrl, so it does nothing before the first
        // successful refresh.
        View.OnClickListener listener = v -> {
            if (mGuardResponse != null) {
                WebActivity.launch(getActivity(), mGuardResponse.ruleUrl);
            }
        };

        ImageView ivHelp = findViewById(R.id.iv_help);
        ivHelp.setOnClickListener(listener);

        // Bottom-dialog mode drops the header and keeps the help icon in the content. Normal mode
        // moves help into the header and hides that icon.
        if (isBottomDialogShowMode()) {
            hideHeaderView();
        } else {
            setUp();

            setTitle(getString(R.string.live_guard));
            setHeaderIconAction(R.drawable.live_user_task_help, listener);

            findViewById(R.id.container_content).setBackgroundResource(R.drawable.live_guard_gradient_bg2);

            ivHelp.setVisibility(View.GONE);
        }

        // Tapping the placeholder area outside the content closes the page.
        findViewById(R.id.dialog_placeholder).setOnClickListener(v -> finish());

        // forceRefresh's callbacks show progress, hide, or show errors on this view, so it must be
        // set before a refresh runs.
        mEmptyView = findViewById(R.id.empty);

        findViewById(R.id.tv_guard_count).setOnClickListener(this);
        findViewById(R.id.tv_guard_tips).setOnClickListener(this);
        findViewById(R.id.tv_intimacy).setOnClickListener(this);
        findViewById(R.id.tv_intimacy_tips).setOnClickListener(this);
    }

    /**
     * Delegates to mAnchor.isMe(); forceRefresh and getItem use it to choose the own-page tab set
     * and the task fragment variant.
     */
    public boolean isAnchor() {
        return mAnchor.isMe();
    }

    public boolean isBottomDialogShowMode() {
        return mShowMode == SHOW_MODE_BOTTOM_DIALOG;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);

        if (v.getId() == R.id.tv_guard_count || v.getId() == R.id.tv_guard_tips) {
            // Both rank pages open in the current show mode with request code 0.
            GuardMemberRankActivity.launch(getActivity(), mAnchor, mShowMode, 0);
        } else if(v.getId() == R.id.tv_intimacy || v.getId() == R.id.tv_intimacy_tips) {
            GuardMonthRankActivity.launch(getActivity(), mAnchor, mShowMode, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so mShowMode and userId are set before anything
        // that super.onCreate triggers reads them.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void onEmptyClick(View view) {
        // Retry from the error view, which forceRefresh wires up by passing this activity to
        // showError.
        forceRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing on every resume updates the totals and tabs after the user returns from other
        // pages, such as the rank pages.
        forceRefresh();
        StatHelper.onEvent("mobile_guard_page_visit");
    }

    /**
     * Builds one fragment per entry in mItems. It is also registered as the pager's page change
     * listener, though its callbacks are empty.
     */
    public class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
        public TabPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            return mItems.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // TASK gives a GuardTaskFragment told whether this is the user's own page, PAY gives a
            // GuardPayFragment, and any other value gives an empty Fragment.
            int type = mItems.get(position).type;

            switch (type) {
                case Tab.Type.TASK:
                    return GuardTaskFragment.newInstance(isAnchor());
                case Tab.Type.PAY:
                    return new GuardPayFragment();
                default:
                    return new Fragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mItems.get(position).title;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting POSITION_NONE for every page makes each notifyDataSetChanged drop and
            // rebuild the existing page fragments.
            return POSITION_NONE;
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
}
