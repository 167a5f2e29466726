/*
 * Shows the user's tasks in one or two pager tabs, with a bottom bar for a piece-draw reward. Each
 * onResume calls forceRefresh, which loads the shared lists mNewbieTasks and mDailyTasks, rebuilds
 * the tab list mData and marks tabs that hold status-2 tasks. It can also show a draw tip or a
 * full-screen mask. Each UserTaskFragment reads one of those lists by reference. With showMode 1
 * the screen behaves as a bottom sheet with slide animations.
 */
package qsbk.app.live.ui.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.DomainManager;
import net.RequestBuilder;

import app.navigator.NavigatorAdapter;
import app.navigator.PagerNavigatorListener;
import app.navigator.PagerTitleStateListener;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AppServices;
import app.config.ScreenUtils;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.magicindicator.MagicIndicator;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import qsbk.app.live.R;
import qsbk.app.live.model.UserTask;

import com.bytedance.applog.tracker.ClickTracker;

import indicator.IndicatorBinder;

@Route(path = "/live/task")
public class UserTaskActivity extends BaseActivity implements EmptyPlaceholderView.EmptyClickListener, View.OnClickListener {

    public static final int SHOW_MODE_NORMAL = 0;
    public static final int SHOW_MODE_BOTTOM_DIALOG = 1;

    /**
     * Title views keyed by tab index, so getTitleView and showRedDotOnTabs work on the same
     * instance and the background set on it is kept. Because a given index can hold either tab,
     * its text is reset on every lookup.
     */
    private final Map<Integer, SimplePagerTitleView> mPagerTitleViewCache = new HashMap<>();

    /**
     * type 0 marks the newbie tab and 1 the daily tab, matching the type UserTaskFragment receives
     * in its arguments.
     */
    public static class TabItem {
        public int type;
        public String title;

        public TabItem(int type, String title) {
            this.type = type;
            this.title = title;
        }
    }

    private View mMaskLayer;

    public class TaskPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

        public TaskPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return UserTaskFragment.newInstance(mData.get(position).type);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mData.get(position).title;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the ViewPager destroy and recreate every page on
            // notifyDataSetChanged. This is needed because the page at position 0 switches between
            // newbie and daily when the newbie list empties or fills.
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

    /**
     * One TabItem per tab, rebuilt on each successful load: the newbie tab first when it has
     * tasks, then the daily tab. It is empty before the first load and holds one or two entries
     * afterwards.
     */
    private final List<TabItem> mData = new ArrayList<>();
    /**
     * Read directly by UserTaskFragment. forceRefresh clears and refills these same list objects,
     * so each fragment's adapter sees the current data.
     */
    public List<UserTask> mNewbieTasks = new ArrayList<>();
    public List<UserTask> mDailyTasks = new ArrayList<>();
    /**
     * Set from the "showMode" extra by the generated injector in onCreate, and stays normal mode
     * when the extra is absent.
     */
    @Autowired(name = "showMode")
    public int mShowMode = SHOW_MODE_NORMAL;

    private MagicIndicator mTabs;
    private ViewPager mPager;
    private TaskPagerAdapter mAdapter;
    private EmptyPlaceholderView mEmptyView;
    private View mDrawTips;
    private TextView mRewardTv;
    private TextView mDrawBtn;

    /**
     * Opens in normal mode, so the -1 request code is never used to start for a result.
     */
    public static void launch(Context context) {
        launch(context, SHOW_MODE_NORMAL, -1);
    }

    public static void launch(Context context, int showMode, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, UserTaskActivity.class);
        intent.putExtra("showMode", showMode);
        // Only an Activity context in bottom-dialog mode starts for a result, with the roll-up
        // animation. Any other context or mode ignores requestCode.
        if (context instanceof Activity && showMode == SHOW_MODE_BOTTOM_DIALOG) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.core_anim_roll_up, R.anim.core_anim_still_when_down);
        } else {
            context.startActivity(intent);
        }
    }

    private String mHelpUrl = "https://static.service.example/auto-tool/richText/5dcd1f479f8e2a1ac6c089c8.html";
    private String mPieceDrawUrl = "https://api.service.example/v1/littledraw/page";

    /**
     * optInt keeps the old value when a key is missing. Both start at 0, so a reply without either
     * key still passes the balance >= cost check (0 >= 0).
     */
    private int mPieceBalance = 0;
    private int mPiece4Draw = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so mShowMode already holds the extra when code
        // reached from the base onCreate reads it.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // 窗口背景设为透明
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_user_task_activity;
    }

    @Override
    public void initData() {
        mAdapter = new TaskPagerAdapter(getSupportFragmentManager());
        mPager = findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mPager.setOffscreenPageLimit(2);
        mPager.addOnPageChangeListener(mAdapter);

        NavigatorAdapter adapter = new NavigatorAdapter() {

            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public PagerNavigatorListener getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(ScreenUtils.dp2Px(5));
                indicator.setLineWidth(ScreenUtils.dp2Px(5));
                indicator.setRoundRadius(ScreenUtils.dp2Px(3));
                indicator.setYOffset(ScreenUtils.dp2Px(8));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator());
                indicator.setColors(context.getResources().getColor(R.color.text_title));
                return indicator;
            }

            @Override
            public PagerTitleStateListener getTitleView(Context context, final int index) {
                // Reuses the cached view for this index. A new view gets the index as its id and a
                // click that moves the pager to that page.
                SimplePagerTitleView titleView = mPagerTitleViewCache.get(index);
                if (titleView == null) {
                    titleView = new SimplePagerTitleView(getActivity());
                    titleView.setId(index);
                    titleView.setTextSize(16);
                    titleView.setNormalColor(context.getResources().getColor(R.color.text_content));
                    titleView.setSelectedColor(context.getResources().getColor(R.color.text_title));
                    titleView.setOnClickListener(v -> mPager.setCurrentItem(index));
                    mPagerTitleViewCache.put(index, titleView);
                }
                // Set on every call, cached or not, because index 0 may carry either the newbie or
                // the daily title depending on the last load.
                titleView.setText(mData.get(index).title);
                return titleView;
            }
        };

        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setAdjustMode(true);
        navigator.setAdapter(adapter);

        mTabs = findViewById(R.id.tabs);
        mTabs.setNavigator(navigator);
        IndicatorBinder.bind(mTabs, mPager);
    }

    @Override
    public void initView() {
        setUp();
        setTitle(getString(R.string.user_task_title));
        hideHeaderDivider();

        setHeaderIconAction(R.drawable.live_user_task_help, v -> WebActivity.launch(getActivity(), mHelpUrl));

        // Tapping the placeholder closes the screen. Only bottom-dialog mode makes it visible,
        // hides the header and gives the pager container the sheet background and a 12dp top
        // padding.
        View placeHolder = findViewById(R.id.dialog_placeholder);
        if (placeHolder != null) {
            placeHolder.setOnClickListener(v -> finish());
        }
        mEmptyView = findViewById(R.id.empty);
        if (isBottomDialogShowMode()) {
            hideHeaderView();
            if (placeHolder != null) {
                placeHolder.setVisibility(View.VISIBLE);
            }
            View mContainer = findViewById(R.id.pager_container);
            if (mContainer != null) {
                mContainer.setBackgroundResource(R.drawable.live_user_task_bottom_dialog_bg);
                mContainer.setPadding(0, ScreenUtils.dp2Px(12), 0, 0);
            }
        }
        initBottomBar();
    }

    private void initBottomBar() {
        mDrawTips = findViewById(R.id.iv_to_draw_tips);
        mDrawTips.setOnClickListener(this);

        mRewardTv = findViewById(R.id.tv_reward);

        mDrawBtn = findViewById(R.id.btn_draw);
        mDrawBtn.setActivated(true);
        mDrawBtn.setSelected(true);
        mDrawBtn.setOnClickListener(this);
    }

    @SuppressLint("InflateParams")
    public void forceRefresh() {
        RequestBuilder.get("https://live.service.example/usertask/list")
                .onPreExecute(() -> {
                    // The spinner shows only while no tabs exist yet, so the refresh on each
                    // onResume does not cover content that is already loaded.
                    if (mData.isEmpty()) {
                        mEmptyView.showProgressBar();
                    }
                })
                .onSuccessCallback(response -> {
                    mEmptyView.hide();
                    mHelpUrl = response.parent.optString("intro", mHelpUrl);
                    mPieceDrawUrl = response.parent.optString("pieceDrawURL", mPieceDrawUrl);
                    // A non-empty value that DomainManager.isValidUrl rejects is treated as a path
                    // and prefixed with the API host, e.g. "/v1/draw" becomes host + "/v1/draw".
                    if (!TextUtils.isEmpty(mPieceDrawUrl) && !DomainManager.isValidUrl(mPieceDrawUrl)) {
                        mPieceDrawUrl = "https://api.service.example" + mPieceDrawUrl;
                    }
                    mPieceBalance = response.parent.optInt("pieceBalance", mPieceBalance);
                    mPiece4Draw = response.parent.optInt("piece4draw", mPiece4Draw);
                    mRewardTv.setText(getString(R.string.user_task_progress, mPieceBalance, mPiece4Draw));

                    // Clearing first keeps tabs from doubling across refreshes. The newbie tab is
                    // added only for a non-empty list, while the daily tab is added even when its
                    // list is empty.
                    mData.clear();
                    mNewbieTasks.clear();
                    List<UserTask> userTasks = BaseResponseExKt.getListResponse(response, "newbieTasks", new TypeToken<List<UserTask>>() {});
                    if (userTasks != null && !userTasks.isEmpty()) {
                        mNewbieTasks.addAll(userTasks);
                    }
                    if (!mNewbieTasks.isEmpty()) {
                        mData.add(0, new TabItem(0, getString(R.string.user_task_title_new)));
                    }

                    mDailyTasks.clear();
                    List<UserTask> dailyTasks = BaseResponseExKt.getListResponse(response, "dailyTasks", new TypeToken<List<UserTask>>() {});
                    if (dailyTasks != null && !dailyTasks.isEmpty()) {
                        mDailyTasks.addAll(dailyTasks);
                    }
                    mData.add(new TabItem(1, getString(R.string.user_task_title_normal)));
                    // The red dots need the rebuilt mData. notifyDataSetChanged then recreates the
                    // pages for the new tab set.
                    showRedDotOnTabs();
                    mAdapter.notifyDataSetChanged();

                    // 碎片足够抽奖时：从未领取过则弹出遮罩层，否则显示抽奖提示
                    if (mPieceBalance >= mPiece4Draw) {
                        // Reached only when the balance covers a draw: balance 5 with cost 5
                        // qualifies, while balance 4 with cost 5 does nothing. A false
                        // "neverreceiv" shows the small tip, and a true one adds the mask instead.
                        if (!response.getSimpleDataBoolean("neverreceiv")) {
                            mDrawTips.setVisibility(View.VISIBLE);
                        } else {
                            ViewGroup activityContent = findViewById(android.R.id.content);
                            if (activityContent != null) {
                                // A mask from an earlier refresh is removed first, so repeated
                                // onResume refreshes never stack overlays. Tapping the new mask
                                // removes it.
                                if (mMaskLayer != null) {
                                    activityContent.removeView(mMaskLayer);
                                }
                                mMaskLayer = LayoutInflater.from(getActivity()).inflate(R.layout.live_user_task_mask_layer, null);
                                mMaskLayer.setOnClickListener(v -> activityContent.removeView(mMaskLayer));
                                activityContent.addView(mMaskLayer);
                            }
                        }
                    }
                })
                .onFailed((errorCode, errorMsg) -> {
                    // Passing this as the listener makes a tap on the error view call
                    // onEmptyClick, which retries forceRefresh.
                    mEmptyView.showError(getActivity(), errorCode, errorMsg, this);
                })
                .request();
    }

    @Override
    public boolean isStatusBarTransparent() {
        return isBottomDialogShowMode();
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);

        // Opens the piece-draw page with the URL from the latest load and hides the tip. A later
        // qualifying refresh can show the tip again.
        if (v.getId() == R.id.iv_to_draw_tips || v.getId() == R.id.btn_draw) {
            WebActivity.launch(getActivity(), mPieceDrawUrl);
            mDrawTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // RESULT_OK is set only when neither list has a task with status 2. Otherwise the result
        // is left as it was, which defaults to RESULT_CANCELED.
        boolean hasDoneTask = hasDoneTask(mNewbieTasks) || hasDoneTask(mDailyTasks);
        if (!hasDoneTask) {
            setResult(RESULT_OK);
        }
        super.finish();
        // The override comes after super.finish so the sheet slides down. Normal mode keeps the
        // default transition.
        if (isBottomDialogShowMode()) {
            overridePendingTransition(R.anim.core_anim_still_when_down, R.anim.core_anim_roll_down);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        forceRefresh();
    }

    @Override
    public void onEmptyClick(View v) {
        forceRefresh();
    }

    /**
     * Returns true as soon as any task has status 2. An empty list gives false.
     */
    private boolean hasDoneTask(List<UserTask> tasks) {
        boolean hasDoneTask = false;
        for (UserTask task : tasks) {
            if (task.status == 2) {
                hasDoneTask = true;
                break;
            }
        }
        return hasDoneTask;
    }

    /**
     * Gives each tab's cached title view the tips background when its list has a status-2 task,
     * and clears it otherwise. It then refreshes the navigator and hides the strip when there is
     * at most one tab, e.g. a reply with no newbie tasks.
     */
    public void showRedDotOnTabs() {
        for (int i = 0; i < mData.size(); i++) {
            TabItem item = mData.get(i);
            int type = item.type;
            boolean hasDoneTask = false;
            if (type == 0) {// 新手任务
                hasDoneTask = hasDoneTask(mNewbieTasks);
            } else if (type == 1) {
                hasDoneTask = hasDoneTask(mDailyTasks);
            }

            SimplePagerTitleView titleView = (SimplePagerTitleView) ((CommonNavigator) mTabs.getNavigator()).getAdapter().getTitleView(this, i);
            if (hasDoneTask) {
                ViewCompat.setBackground(titleView, ContextCompat.getDrawable(AppServices.getInstance().getAppContext(), R.drawable.live_user_task_pager_title_tips_bg));
            } else {
                ViewCompat.setBackground(titleView, null);
            }
        }
        mTabs.getNavigator().notifyDataSetChanged();
        mTabs.setVisibility(mData.size() <= 1 ? View.GONE : View.VISIBLE);
    }

    public boolean isBottomDialogShowMode() {
        return mShowMode == SHOW_MODE_BOTTOM_DIALOG;
    }

}
