/*
 * Hosts the feed tabs in a pager and keeps their title red dots in step with the server.
 * getTabFragments builds an optional follow tab, then hot and newest, giving each its index and a
 * shared callback; when a tab finishes loading, the callback hides its dot and clears its bit in
 * mRedDotFlag. checkRedDot polls a notice endpoint with stored counts, compares the returned
 * counts with them, sets per-tab dots and flag bits, and reschedules itself after every request.
 * Each change to the flag is sent as a local broadcast, and a filter popup sets mGender, which
 * child lists read when building requests, then reloads the current tab.
 */
package qsbk.app.feed.ui.list;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import account.UserHelper;

import net.RequestBuilder;

import com.alibaba.android.arouter.launcher.ARouter;

import app.config.AccountStore;
import app.config.RemixLogger;
import app.config.PopupHelper;
import app.config.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.core.ui.base.BaseGridPagerFragment;
import qsbk.app.feed.R;

/**
 * 动态页面管理关注，精选，最新
 */
public class FeedGridPagerFragment extends BaseGridPagerFragment {
    private static final String TAG = "FeedGridPagerFragment";
    public static final String ARGS_IS_ADD_FOLLOW = "qsbk.app.feed.args.is_add_follow";

    public static final String ACTION_UPDATE_RED_DOT_VISIBLE = "qsbk.app.feed.red_dot.update";
    public static final String EXTRA_KEY_RED_DOT_FLAG= "qsbk.app.feed.red_dot.flag";
    /**
     * Bits combined in mRedDotFlag and broadcast under EXTRA_KEY_RED_DOT_FLAG: follow is 1,
     * featured 2, newest 4, so follow plus newest gives 5.
     */
    public static final int RED_DOT_FLAG_FOLLOW= 0x1;
    public static final int RED_DOT_FLAG_FEAT= 0x1<<1;
    public static final int RED_DOT_FLAG_ALL= 0x1<<2;

    private static final String FILTER_ALL = "A";
    private static final String FILTER_MALE = "M";
    private static final String FILTER_FEMALE = "F";
    /**
     * Read by FeedBaseListFragment when it builds request params; starts unfiltered.
     */
    public String mGender = FILTER_ALL;//请求的过滤标识
    /**
     * Read from arguments in onCreate before the tab lists are built; it decides whether a follow
     * tab exists and shifts every other tab index by one.
     */
    private boolean mAddFollow = true;
    private int mRedDotFlag = 0;
    private ImageView mFilterImgView;
    /**
     * Seconds; replaced by the server's "duration" after each successful check and multiplied by
     * 1000 when scheduling.
     */
    private long mCheckRedDotInterval = 60;//抓取红点的时间间隔，服务器会设置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mAddFollow = args.getBoolean(ARGS_IS_ADD_FOLLOW);
        }
    }

    @Override
    public int defaultShowPage() {
        // Either way this selects the hot tab: index 1 after follow, or index 0 when there is no
        // follow tab.
        return mAddFollow ? 1 : 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feed_grid_pager;
    }

    /**
     * One shared instance, so removeDelayed can cancel exactly the runnable posted earlier.
     */
    private final Runnable mCheckRedDotRunnable = this::checkRedDot;

    private void checkRedDot() {
        //未登录或不可见时只延后再检查
        if (!UserHelper.get().isLogin() || !isVisibleToUser()) {
            postCheckRedDotRunnable();
            return;
        }

        RequestBuilder.url("https://api.community.example/v1/community/notice")
                .get()
                .lifecycle(this)
                .tag("feed_red_dot")
                .silent()
                .params(() -> {
                    Map<String, String> params = new HashMap<>();
                    params.put("jx_pos", AccountStore.INSTANCE.getFeedRedDotFeature());
                    params.put("follow_pos", AccountStore.INSTANCE.getFeedRedDotFollow());
                    params.put("all_pos", AccountStore.INSTANCE.getFeedRedDotNewest());
                    return params;
                })
                .onSuccessCallback(json -> {
                    mCheckRedDotInterval = json.getSimpleDataLong("duration");
                    //设置Tab头的红点
                    boolean visible;
                    Fragment fragment;
                    for (int i = 0; i < getPageCount(); ++i) {
                        fragment = getFragmentFromViewPagerAdapter(i);
                        // Tabs are matched by type rather than by index; the follow branch also
                        // requires mAddFollow.
                        if (fragment instanceof FeedFollowListFragment && mAddFollow) {
                            visible = updateRedDotFlag(json, RED_DOT_FLAG_FOLLOW);
                        }
                        else if (fragment instanceof FeedHotListFragment){
                            visible = updateRedDotFlag(json, RED_DOT_FLAG_FEAT);
                        }
                        else if (fragment instanceof FeedNewListFragment){
                            visible = updateRedDotFlag(json, RED_DOT_FLAG_ALL);
                        }
                        else {
                            visible = false;
                        }
                        setPagerTitleRedDotVisible(i, visible);
                    }

                    //不仅仅是取消，设置某个Fragment也需要
                    notifyMainPageRedDot();
                })
                .onFinished(this::postCheckRedDotRunnable)
                .request();
    }

    private void postCheckRedDotRunnable() {
        // Removing first keeps at most one check pending even though several paths schedule it;
        // with the default interval of 60 the next check runs after 60000 ms.
        removeDelayed(mCheckRedDotRunnable);
        postDelayed(mCheckRedDotRunnable, mCheckRedDotInterval * 1000L);
    }

    /**
     * 点亮了某个Fragment的红点，或者关闭,需要通知到MainPageFragment
     */
    private void notifyMainPageRedDot() {
        // Sending the broadcast needs a context, so a detached fragment only logs and sends
        // nothing.
        Context context = getContext();
        if (context == null) {
            RemixLogger.e(TAG, "notifyMainPageRedDot: context is null and return immediately");
            return;
        }
        Intent intent = new Intent(ACTION_UPDATE_RED_DOT_VISIBLE);
        intent.putExtra(EXTRA_KEY_RED_DOT_FLAG, mRedDotFlag);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        RemixLogger.d(TAG, "notifyMainPageRedDot: mRedDotFlag = %d", mRedDotFlag);
    }

    @NonNull
    @Override
    public List<BaseFragment> getTabFragments() {
        // Order here must match getTabStrings: with follow the indexes are follow 0, hot 1, newest
        // 2, without it hot 0 and newest 1.
        List<BaseFragment> layoutFragments = new ArrayList<>();
        int tabIndex = 0;
        if (mAddFollow) {
            FeedFollowListFragment followListFragment = new FeedFollowListFragment();
            attachTabFragment(followListFragment, tabIndex);
            layoutFragments.add(followListFragment);
            tabIndex++;
        }
        //默认设置一个精选Fragment
        FeedHotListFragment hotListFragment = new FeedHotListFragment();
        attachTabFragment(hotListFragment, tabIndex);
        layoutFragments.add(hotListFragment);
        tabIndex++;

        //最后一个是新帖列表Fragment
        FeedNewListFragment newListFragment = new FeedNewListFragment();
        attachTabFragment(newListFragment, tabIndex);
        layoutFragments.add(newListFragment);
        return layoutFragments;
    }

    @NonNull
    @Override
    public List<String> getTabStrings() {
        List<String> tabStrings = new ArrayList<>();
        if (mAddFollow) {
            tabStrings.add("关注");
        }
        tabStrings.add("精选");
        tabStrings.add("全部");
        return tabStrings;
    }

    /**
     * The index given here is the one each child passes back to mFeedListCallback.
     */
    private void attachTabFragment(FeedBaseListFragment fragment, int tabIndex) {
        fragment.setTabIndex(tabIndex);//传递TAB位置
        fragment.setCallback(mFeedListCallback);//回调
    }

    /**
     * Maps a tab index to its flag: 0 with follow is follow, the last index (2 with follow, 1
     * without) is newest, anything else is featured. That bit is cleared and the new flag
     * broadcast.
     */
    private final FeedBaseListFragment.UpdateDataCallback mFeedListCallback = index -> {
        setPagerTitleRedDotVisible(index, false);//只隐藏某个，服务器检查时会更新红点，所以不全部取消

        //取消指定Fragment列表，有修改，已阅，置零
        int flag;
        if (index == 0 && mAddFollow) {//数据加载完成后，取消关注的红点
            flag = RED_DOT_FLAG_FOLLOW;
        }
        else if(index == (mAddFollow ? 1 : 0) + 1){//关注之后第一个是精选，最后一个是最新
            flag = RED_DOT_FLAG_ALL;
        }
        else {
            flag = RED_DOT_FLAG_FEAT;
        }
        mRedDotFlag &= ~flag;
        notifyMainPageRedDot();
    };

    /**
     * 更新红点标识，并返回当前红点的可见性
     * @param flag 红点标识
     * @return 红点的可见性
     */
    private boolean updateRedDotFlag(BaseResponse json, int flag) {
        // Compares the server's new count with the value stored at the last check, then stores the
        // new one, so a dot shows only when the count grew: stored "3" and follow_new 5 shows it,
        // and a next check returning 5 hides it. The same stored strings are sent as the position
        // params in checkRedDot.
        int newCount, preCount;
        switch (flag) {
            case RED_DOT_FLAG_FOLLOW://关注
                newCount = json.getSimpleDataInt("follow_new");
                preCount = Integer.parseInt(AccountStore.INSTANCE.getFeedRedDotFollow());
                AccountStore.INSTANCE.setFeedRedDotFollow("" + newCount);
                break;
            case RED_DOT_FLAG_FEAT://精选
                newCount = json.getSimpleDataInt("jx_new");
                preCount = Integer.parseInt(AccountStore.INSTANCE.getFeedRedDotFeature());
                AccountStore.INSTANCE.setFeedRedDotFeature("" + newCount);
                break;
            case RED_DOT_FLAG_ALL://全部
                newCount = json.getSimpleDataInt("all_new");
                preCount = Integer.parseInt(AccountStore.INSTANCE.getFeedRedDotNewest());
                AccountStore.INSTANCE.setFeedRedDotNewest("" + newCount);
                break;
            default:
                newCount = 0;
                preCount = 0;
                break;
        }
        boolean show = newCount > preCount;
        if (show) {
            mRedDotFlag |= flag;//更新总的标识
        }
        else {
            mRedDotFlag &= ~flag;
        }
        return show;
    }

    @Override
    public void forceRefreshIfNeed() {
        // The first check is started here only once, when logged in and visible; after that the
        // posted runnable keeps polling by itself.
        if (mFirstCheckRedDotRequested) {
            return;
        }

        if (UserHelper.get().isLogin() && isVisibleToUser()) {
            checkRedDot();
            mFirstCheckRedDotRequested = true;
        }
    }

    /**
     * 首次红点检查是否已请求
     */
    private boolean mFirstCheckRedDotRequested = false;

    @Override
    public void initView() {
        super.initView();
        bindClick(R.id.iv_publish, view -> ARouter.getInstance()
                .build("/feed/publish")
                .withTransition(R.anim.core_anim_roll_up, R.anim.core_anim_still_when_down)
                .navigation(getActivity()));
        mFilterImgView = findViewById(R.id.iv_filter);
        bindClick(mFilterImgView, view -> showFilterOptions());
    }

    private void showFilterOptions() {
        View optionsView = getLayoutInflater().inflate(R.layout.feed_list_filter_options, null);
        optionsView.findViewById(R.id.btn_filter_none).setOnClickListener(mFilterClickListener);
        optionsView.findViewById(R.id.btn_filter_female).setOnClickListener(mFilterClickListener);
        optionsView.findViewById(R.id.btn_filter_male).setOnClickListener(mFilterClickListener);

        // The popup is 127 by 150 dp and shifted 42 dp left; the vertical offset works out to 8
        // dp, and its sign flips on API levels above 23.
        int contentWidth = ScreenUtils.dp2Px(127);
        int contentHeight = ScreenUtils.dp2Px(150);
        int xOffset = -ScreenUtils.dp2Px(42);
        int yOffset = ScreenUtils.dp2Px(11 - 4 + 1);
        if (Build.VERSION.SDK_INT > 23) {
            yOffset = -yOffset;
        }
        PopupHelper popup = PopupHelper.getInstance();
        FragmentActivity activity = getActivity();
        popup.makePopupWindow(activity, contentWidth, contentHeight, optionsView, 0)
                .showLocationWithAnimation(activity, mFilterImgView, xOffset, yOffset, 0, true);
    }

    private final View.OnClickListener mFilterClickListener = v -> {
        // Any id other than the two gender buttons, including the none button, clears the filter.
        int id = v.getId();
        String gender;
        if (id == R.id.btn_filter_female) {//确定的筛选值
            gender = FILTER_MALE;
        }
        else if (id == R.id.btn_filter_male) {
            gender = FILTER_FEMALE;
        }
        else {
            gender = FILTER_ALL;
        }
        filter(gender);
    };

    /**
     * Stores the filter before the forced refresh so the new request reads it, updates the icon,
     * closes the popup and reloads only the visible tab; the other tabs are not reloaded here.
     */
    private void filter(String gender) {
        mGender = gender;
        if (TextUtils.equals(gender, FILTER_FEMALE)) {
            mFilterImgView.setImageResource(R.drawable.feed_list_filter_male);
        }
        else if (TextUtils.equals(mGender, FILTER_MALE)) {
            mFilterImgView.setImageResource(R.drawable.feed_list_filter_female);
        }
        else {
            mFilterImgView.setImageResource(R.drawable.feed_list_filter_none);
        }
        PopupHelper.getInstance().dismiss();
        Fragment fragment = getCurrentFragmentFromViewPagerAdapter();
        if (fragment instanceof FeedBaseListFragment) {
            ((FeedBaseListFragment) fragment).forceRefresh();
        }
    }
}
