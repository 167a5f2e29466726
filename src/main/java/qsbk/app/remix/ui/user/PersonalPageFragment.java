/*
 * Runs the "me" tab for the signed-in account: it fills the profile header, follow and fan
 * counters, noble badge and entry rows, and reloads them whenever the fragment shows, resumes or a
 * launched screen returns. updateUserInfo takes the current user from AccountManager. If the
 * cached user's origin id differs from the logged-in id, it calls loadUserData, which issues four
 * requests back to back: profile, balance, today's income and level. mUser is the shared state:
 * request callbacks replace or mutate it, and only the profile request's finish callback
 * re-renders through updateUserUI and stops the pull-to-refresh spinner. Taps go through onClick,
 * which drops repeats, sends logged-out users to login and routes by view id.
 */
package qsbk.app.remix.ui.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.RequestBuilder;
import net.DomainManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import app.config.CornerHelper;
import app.config.LoginDataManager;
import app.config.AccountStore;
import app.config.AppServices;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.config.ReviewChecker;
import app.config.PackageUtils;

import analytics2.StatHelper;

import app.page.LoginData;

import app.live.starter.AccountManager;
import app.live.starter.AppNavigator;

import com.alibaba.android.arouter.launcher.ARouter;

import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.live.widget.family.FamilyLevelView;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.adolescent.AdolescentModeRemindDialog;
import qsbk.app.remix.ui.widget.ScrollChangeView;

import page.PageFragmentContract;

import com.bytedance.applog.tracker.ClickTracker;

/**
 * Also answers the host tab bar through PageFragmentContract: onTabClick for a re-tap on this tab
 * and forceRefreshIfNeed for visit statistics.
 */
public class PersonalPageFragment extends BaseFragment implements View.OnClickListener, PageFragmentContract {

    private static final String TAG = "PersonalPageFragment";
    /**
     * Request codes passed when starting screens so onActivityResult can tell them apart; any code
     * outside its two special branches, including the inline 1001 and 1002, refreshes the user
     * info.
     */
    private static final int REQUEST_CODE_PAY_ACTIVITY = 103;
    private static final int REQUEST_CODE_WITHDRAW_ACTIVITY = 104;
    private static final int REQUEST_CODE_SHARE_ACTIVITY = 105;
    private static final int REQUEST_CODE_MESSAGE_ACTIVITY = 106;
    private static final int REQUEST_CODE_BAG = 107;
    private static final int REQUEST_CODE_MARKET = 108;


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mHeaderTitleContainerView;
    private ScrollChangeView mScrollView;
    private ImageView mNewTaskTips, mNewInviteTips, mNewSettingTips;
    private TextView mTvLoginNow, mTvUserIdCopy;

    private TextView mHeaderTitleTv, mTvUsername, mNobleLevelTextView, mNobleExpireTextView;
    private SimpleDraweeView mAvatarSdv;
    private TextView mTvFeed, mTvFollow, mTvFans, mTvGiftCardCount, mTvToday;
    /**
     * Starts as a blank User so rendering can read fields before any login; updateUserUI treats an
     * origin id of 0 as the logged-out state.
     */
    private User mUser = new User();
    private View mUsernameContainerView, mShareAppContainerView, mCountContainerView;
    private FamilyLevelView mFamilyLevelView;
    private ImageView mNobleLogoIv;

    /**
     * Hide/show, resume and pager visibility all funnel into updateUserInfo, which itself does
     * nothing unless isVisibleToUser, so only the visible case refreshes.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserInfo();
        // Resume is the only hook that also re-evaluates the red-dot tips and the invite row.
        showNewTips();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateUserInfo();
    }

    /**
     * Tolerates views that findViewById did not find, so a layout without an optional view does
     * not crash the refresh.
     */
    private void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    private void setText(TextView view, int resId) {
        if (view != null) {
            view.setText(resId);
        }
    }

    @Override
    public void initView() {
        mSwipeRefreshLayout = findViewById(R.id.personal_page_frag_srl);
        mScrollView = findViewById(R.id.personal_page_frag_scv);

        mHeaderTitleContainerView = findViewById(R.id.personal_page_frag_vg_title_header);
        mHeaderTitleTv = findViewById(R.id.personal_page_frag_tv_title_head);
        mUsernameContainerView = findViewById(R.id.personal_page_frag_vg_username);
        mAvatarSdv = findViewById(R.id.personal_page_frag_sdv_avatar);
        mTvUsername = findViewById(R.id.personal_page_frag_tv_username);
        mTvLoginNow = findViewById(R.id.personal_page_frag_tv_login_now);
        mTvUserIdCopy = findViewById(R.id.personal_page_frag_tv_user_id_copy);

        mCountContainerView = findViewById(R.id.personal_page_frag_vg_count);
        mTvFeed = findViewById(R.id.personal_page_frag_tv_feed_count);
        mTvFollow = findViewById(R.id.personal_page_frag_tv_follow_count);
        mTvFans = findViewById(R.id.personal_page_frag_tv_fans_count);
        mTvGiftCardCount = findViewById(R.id.personal_page_frag_tv_gift_card_count);
        mFamilyLevelView = findViewById(R.id.personal_page_frag_fl_level);
        mTvToday = findViewById(R.id.personal_page_frag_tv_today);
        mNewTaskTips = findViewById(R.id.personal_page_frag_iv_task_tips);
        mShareAppContainerView = findViewById(R.id.personal_page_frag_vg_invite);
        mNewInviteTips = findViewById(R.id.personal_page_frag_iv_invite_tips);
        mNewSettingTips = findViewById(R.id.personal_page_frag_iv_setting_tips);
        mNobleLogoIv = findViewById(R.id.personal_page_frag_iv_noble_logo);
        mNobleLevelTextView = findViewById(R.id.personal_page_frag_tv_noble_title);
        mNobleExpireTextView = findViewById(R.id.personal_page_frag_tv_noble_expire);

        // Each bound view reports to onClick; updateUserUI later rebinds the username container
        // with its own listener, which then replaces this one.
        bindClick(mUsernameContainerView);
        bindClick(mTvUserIdCopy);
        bindClick(mShareAppContainerView);
        bindClick(R.id.personal_page_frag_iv_noble_nav);
        bindClick(R.id.personal_page_frag_vg_feed_count);
        bindClick(R.id.personal_page_frag_vg_follow_count);
        bindClick(R.id.personal_page_frag_vg_fans_count);
        bindClick(R.id.personal_page_frag_vg_diamond);
        bindClick(R.id.personal_page_frag_vg_exp);
        bindClick(R.id.personal_page_frag_vg_feedback);
        bindClick(R.id.personal_page_frag_vg_setting);
        bindClick(R.id.personal_page_frag_vg_gift_card);
        bindClick(R.id.personal_page_frag_vg_bag);
        bindClick(R.id.personal_page_frag_vg_market);
        bindClick(R.id.personal_page_frag_vg_family);
        bindClick(R.id.personal_page_frag_vg_task);

        // Applies a 12dp corner radius to the two grouped card containers.
        CornerHelper.setCornerAfterLollipop(findViewById(R.id.personal_page_frag_vg_primary_container), ScreenUtils.dp2Px(12));
        CornerHelper.setCornerAfterLollipop(findViewById(R.id.personal_page_frag_vg_bottom_container), ScreenUtils.dp2Px(12));

        if (mScrollView != null) {
            mScrollView.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
                // The title header fades in over the first 80dp of scroll: alpha = y / 80dp,
                // capped at 1. At 3x density, 80dp is 240px, so y = 120 gives 0.5 and y >= 240
                // gives 1; scrolling back to 0 hides the header.
                if (y > 0) {
                    if (setVisible(mHeaderTitleContainerView)) {
                        float alpha = y <= ScreenUtils.dp2Px(80) ? (float) y / ScreenUtils.dp2Px(80) : 1;
                        mHeaderTitleTv.setAlpha(alpha);
                        mHeaderTitleContainerView.setAlpha(alpha);
                    }
                } else {
                    setGone(mHeaderTitleContainerView);
                }
            });
        }

        // A pull reloads everything, but only loadBasicData's finish callback clears the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(this::loadUserData);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_page;
    }

    @Override
    public void initData() {
        // Registers a LoginData entry for the current user and token unless one already exists.
        if (mUser != null) {
            int livePushDefaultSharePlatform = AccountStore.INSTANCE.getLivePushDefaultSharePlatform();
            // map the default share platform to the login data share type
            int shareImType = 0;
            // Any platform value other than 2, 3 or 5 leaves the share type at 0.
            if (livePushDefaultSharePlatform == 2) {
                shareImType = 1;
            } else if (livePushDefaultSharePlatform == 3) {
                shareImType = 2;
            } else if (livePushDefaultSharePlatform == 5) {
                shareImType = 3;
            }
            LoginData loginData = new LoginData(mUser, AccountManager.getInstance().getToken(), shareImType);
            LoginDataManager.getInstance().addNewLoginDataIfNotExists(loginData);
        }
    }

    private void updateUserInfo() {
        if (isVisibleToUser()) {
            // Both branches adopt the account's user; the branch only decides whether to fetch. A
            // network load happens only when logged in and the cached origin id no longer matches,
            // e.g. the first visible pass after a login, when mUser is still blank. mUser is
            // reassigned first so the four requests use the new user's ids.
            if (AccountManager.getInstance().isLogin() && mUser != null && mUser.getOriginId() != AccountManager.getInstance().getUserId()) {
                mUser = AccountManager.getInstance().getUser();
                loadUserData();
            } else {
                mUser = AccountManager.getInstance().getUser();
            }
            updateUserUI();
        }
    }

    private void updateUserUI() {
        // A null user or a logged-out provider falls back to a blank User, so a profile from
        // before a logout is not shown.
        if (mUser == null || !AppServices.getInstance().getUserInfoProvider().isLogin()) {
            mUser = new User();
        }

        // Logged-out layout: login prompts, hidden id copy, counters and family badge, and
        // pull-to-refresh disabled because there is nothing to load. A tap on the name area opens
        // login with request 1001, whose return refreshes through onActivityResult.
        if (mUser.getOriginId() == 0) {
            setText(mTvUsername, R.string.personal_page_not_login);
            setText(mTvLoginNow, R.string.personal_page_login_now);
            setInvisible(mTvUserIdCopy);
            setText(mHeaderTitleTv, "");
            setGone(mCountContainerView);
            bindClick(mUsernameContainerView, view -> {
                ClickTracker.onClick(view);
                AppNavigator.toLogin(getActivity(), 1001);
            });
            setGone(mFamilyLevelView);
            mSwipeRefreshLayout.setEnabled(false);
        } else {
            setText(mTvUsername, mUser.name);
            setText(mTvLoginNow, AppServices.getString(R.string.user_nick_id, mUser.nickId));
            setVisible(mTvUserIdCopy);
            setText(mHeaderTitleTv, mUser.name);
            setVisible(mCountContainerView);
            // The logged-in layout rebinds the same container to open the user's own page, so the
            // listener always matches the current state.
            bindClick(mUsernameContainerView, view -> {
                ClickTracker.onClick(view);
                AppNavigator.toUserPage(getActivity(), mUser);
            });
            // The family badge appears only for a non-empty badge string, and the level is set
            // only in that case.
            if (setGone(mFamilyLevelView, !TextUtils.isEmpty(mUser.badge))) {
                mFamilyLevelView.setLevelAndName(mUser.familyLevel, mUser.badge);
            }
            mSwipeRefreshLayout.setEnabled(true);
        }
        // These run in both states. Counters are clamped at 0, so a negative count from the server
        // shows as "0".
        mAvatarSdv.setImageURI(mUser.headUrl);
        setText(mTvFeed, String.valueOf(Math.max(mUser.communityCount, 0)));
        setText(mTvFollow, String.valueOf(Math.max(mUser.followCount, 0)));
        setText(mTvFans, String.valueOf(Math.max(mUser.followedCount, 0)));
        setupNoble();
    }

    /**
     * Chooses the noble icon and title from nobelLevel by thresholds checked top-down: 6 and above
     * all share the top icon, so level 9 shows level 6. Level 4 fails the >= 6 and >= 5 checks and
     * takes icon 4, and level 1 takes icon 1. Zero or negative hides the icon and shows the join
     * prompt.
     */
    private void setupNoble() {
        if (mNobleLogoIv == null) {
            RemixLogger.d(TAG, "setupNoble: mNobleLogoIv is null, return");
            return;
        }

        String nobleTitle;
        long level = 0;
        if (mUser != null) {
            level = mUser.nobelLevel;
        }
        if (level > 0) {
            int drawableRes;
            if (level >= 6) {
                drawableRes = R.drawable.ic_noble_level_6;
                nobleTitle = "帝皇";
            } else if (level >= 5) {
                drawableRes = R.drawable.ic_noble_level_5;
                nobleTitle = "君王";
            } else if (level >= 4) {
                drawableRes = R.drawable.ic_noble_level_4;
                nobleTitle = "公爵";
            } else if (level >= 3) {
                drawableRes = R.drawable.ic_noble_level_3;
                nobleTitle = "伯爵";
            } else if (level >= 2) {
                drawableRes = R.drawable.ic_noble_level_2;
                nobleTitle = "子爵";
            } else {
                drawableRes = R.drawable.ic_noble_level_1;
                nobleTitle = "骑士";
            }
            mNobleLogoIv.setVisibility(View.VISIBLE);
            mNobleLogoIv.setImageResource(drawableRes);
        } else {
            nobleTitle = AppServices.getString(R.string.personal_page_noble_join);
            mNobleLogoIv.setVisibility(View.GONE);
        }
        mNobleLevelTextView.setText(nobleTitle);

        // The join description stays unless the user has a non-empty expiry string.
        String nobleExpire = AppServices.getString(R.string.personal_page_noble_join_desc);
        if (mUser != null && !TextUtils.isEmpty(mUser.nobelExpire)) {
            String expireDate = mUser.nobelExpire.replace("-", ".");
            // Dashes become dots and everything from the first space on is dropped, so this
            // drops a space-separated time part after the date when there is one. With no space,
            // the whole date is kept.
            int spaceIndex = expireDate.indexOf(" ");
            // trim only matters when the kept part is empty, e.g. a value starting with a space,
            // so the text ends right after the prefix.
            nobleExpire = ("有效期 " + (spaceIndex >= 0 ? expireDate.substring(0, spaceIndex) : expireDate)).trim();
        }
        mNobleExpireTextView.setText(nobleExpire);
    }

    /**
     * A null user redirects to login with request 1001 instead of loading. Each request is bound
     * to this fragment with lifecycle(this).
     */
    private void loadUserData() {
        if (mUser == null) {
            RemixLogger.d(TAG, "loadBasicData: mUser is null, return");
            AppNavigator.toLogin(getActivity(), 1001);
            return;
        }
        showAdolescentModeRemindDialog();
        loadBasicData();
        loadBalance();
        loadTodayMoney();
        loadLevel();
    }

    /**
     * 显示青少年模式提示弹框
     */
    private void showAdolescentModeRemindDialog() {
        // This code never sets the stored flag, so the dialog reappears on every load while the
        // flag stays false.
        if (!AccountStore.INSTANCE.getAdolescentModeRemind()) {
            new AdolescentModeRemindDialog(getActivity()).show();
        }
    }

    /**
     * 加载基本数据
     */
    private void loadBasicData() {
        // Fetches the profile by platform id and asks the server to leave out the feed, stream,
        // banner and gallery sections.
        RequestBuilder.get(String.format("https://api.app.example/v1/user/%1$s", mUser.getPlatformId()))
                .lifecycle(this)
                .params("without_feeds", "1", "without_stream", "1", "without_banner", "1", "without_gallery", "1")
                .onSuccessCallback(response -> {
                    User user = BaseResponseExKt.getResponse(response, "user", new TypeToken<User>() {
                    });
                    // A response that does not parse into a user keeps the previous mUser. A
                    // parsed one gets its extras from the same response and becomes the account's
                    // user too.
                    if (user != null) {
                        user.setExtrasAndMoreInfo(response);
                        mUser = user;
                        AccountManager.getInstance().setUser(mUser);
                    }
                })
                .onFailed((errCode, msg) -> {
                    // Error code -20 resets to a blank User. The finish callback then renders it,
                    // showing the logged-out layout.
                    if (errCode == -20) {
                        mUser = new User();
                    }
                })
                .onFinished(() -> {
                    mSwipeRefreshLayout.setRefreshing(false);
                    updateUserUI();
                })
                .request();
    }

    /**
     * 加载余额
     */
    private void loadBalance() {
        RequestBuilder.get("https://live.app.example/user/balance")
                .lifecycle(this)
                .tag("request_balance")
                .silent()
                .onSuccessCallback(response -> {
                    // Coin and package-coin balances only go to AccountManager; this page does not
                    // render them.
                    long coins = response.getSimpleDataLong("coin");
                    long packageCoins = response.getSimpleDataLong("package_coin");
                    AccountManager.getInstance().setBalance(coins, packageCoins);
                })
                .onFailed((errCode, msg) -> {
                    // The blank-user reset here and in the other side requests is not re-rendered
                    // on the spot. It shows on the next updateUserUI.
                    if (errCode == -20) {
                        mUser = new User();
                    }
                })
                .request();
    }

    /**
     * 加载今日礼物卡收益
     */
    private void loadTodayMoney() {
        RequestBuilder.url("https://live.app.example/user/withdrawinfo/single")
                .lifecycle(this)
                .tag("today_income")
                .silent()
                .onSuccess(jsonObject -> {
                    float today = (float) jsonObject.optDouble("today");
                    // Exact float comparison: only a value of exactly 0 hides the gift-card amount
                    // and the today label. String.valueOf on a float keeps one decimal, so 3 shows
                    // "3.0" and 12.5 shows "12.5".
                    if (today == 0) {
                        if (setGone(mTvGiftCardCount)) {
                            mTvGiftCardCount.setText("0");
                        }
                        setGone(mTvToday);
                    } else {
                        if (setVisible(mTvGiftCardCount)) {
                            mTvGiftCardCount.setText(String.valueOf(today));
                        }
                        setVisible(mTvToday);
                    }
                })
                .onFailed((httpStatus, errMsg) -> {
                    if (httpStatus == -20) {
                        mUser = new User();
                    }
                }).request();
    }

    @Override
    public void onTabClick() {
        // Logged-out users get no action. When logged in, the first tap while scrolled jumps to
        // the top, and a tap already at the top forces the spinner on and reloads all four
        // requests.
        if (mSwipeRefreshLayout != null && AccountManager.getInstance().isLogin()) {
            if (mScrollView != null && mScrollView.getScrollY() != 0) {
                mScrollView.scrollTo(0, 0);
            } else {
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setEnabled(true);
                mSwipeRefreshLayout.setRefreshing(true);
                loadUserData();
            }
        }
    }

    @Override
    public void forceRefreshIfNeed() {
        // Only logs a visit event when visible; it triggers no reload.
        if (isVisibleToUser()) {
            StatHelper.onEvent("mobile_my_page_visit");
        }
    }

    private void showNewTips() {
        boolean isLogin = AccountManager.getInstance().isLogin();
        // The second argument to setGone is the show condition: the task dot appears only when
        // logged in and the task row has not been tapped yet.
        setGone(mNewTaskTips, !AccountStore.INSTANCE.getClickUserTask() && isLogin);
        // 马甲包不需要分销
        if (PackageUtils.isPackageMajia(getContext())) {
            setGone(mShareAppContainerView, false);
        } else {
            setGone(mShareAppContainerView, AccountStore.INSTANCE.getConfigSwitchDistribution());
        }
        setGone(mNewInviteTips, !AccountStore.INSTANCE.getClickUserInvitePage());
        setGone(mNewSettingTips, !AccountStore.INSTANCE.getClickPhotoBind() && isLogin);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        int id = v.getId();
        // Repeated taps on the same view id are dropped when isFastCall reports them, keyed by the
        // id as a string.
        if (AppServices.isFastCall(String.valueOf(id))) {
            return;
        }
        // Settings and feedback stay open to logged-out users. Every other target sends them to
        // login first.
        if (id != R.id.personal_page_frag_vg_setting && id != R.id.personal_page_frag_vg_feedback) {
            if (!AccountManager.getInstance().isLogin()) {
                AppNavigator.toLogin(getActivity());
                return;
            }
        }
        if (id == R.id.personal_page_frag_iv_noble_nav || id == R.id.personal_page_frag_vg_noble) {
            ARouter.getInstance().build("/live/noble")
                    .navigation();
        } else if (id == R.id.personal_page_frag_tv_user_id_copy) {
            // Copies the public nick id, not the origin or platform id.
            AppServices.copyToClipboard(getContext(), mUser.nickId);
        } else if (id == R.id.personal_page_frag_vg_bag) {
            ARouter.getInstance().build("/live/bag")
                    .navigation(getActivity(), REQUEST_CODE_BAG);
        } else if (id == R.id.personal_page_frag_vg_diamond) {
            AppServices.getInstance().getUserInfoProvider().toPay(getActivity(), "我的页面", REQUEST_CODE_PAY_ACTIVITY);
        } else if (id == R.id.personal_page_frag_vg_exp) {
            ARouter.getInstance().build("/live/level")
                    .navigation();
        } else if (id == R.id.personal_page_frag_vg_feedback) {
            String servUrl = DomainManager.getApiDomain() + "/v1/feedback/main";
            // A review build of a majia package appends the app name as a package query and opens
            // the dedicated feedback screen with the FAQ title, then returns early. Every other
            // case opens the plain URL in the generic web page.
            if (PackageUtils.isPackageMajia(getContext()) && ReviewChecker.sInReview) {
                servUrl += "?package=" + AppServices.getString(R.string.app_name);
                ARouter.getInstance().build("/me/feedback")
                        .withString("url", servUrl)
                        .withString("title", getString(R.string.personal_page_fqa)).navigation();
                return;
            }
            ARouter.getInstance().build("/web/common")
                    .withString("url", servUrl)
                    .navigation();
        } else if (id == R.id.personal_page_frag_vg_setting) {
            // Request 1002 has no special branch, so returning from settings refreshes the user
            // info.
            ARouter.getInstance().build("/me/setting")
                    .navigation(getActivity(), 1002);
        } else if (id == R.id.personal_page_frag_vg_gift_card) {
            ARouter.getInstance().build("/web/common")
                    .withString("url", "https://api.app.example/v1/web/profit/main")
                    .navigation(getActivity());
            // The income visit event is logged whenever the page is opened.
            StatHelper.onEvent("mobile_income_page_visit");
        } else if (id == R.id.personal_page_frag_vg_market) {
            ARouter.getInstance().build("/live/store")
                    .navigation(getActivity(), REQUEST_CODE_MARKET);
        } else if (id == R.id.personal_page_frag_vg_feed_count) {
            AppNavigator.toUserPage(getActivity(), mUser);
        } else if (id == R.id.personal_page_frag_vg_follow_count) {
            toUserList("follow", "follow");
        } else if (id == R.id.personal_page_frag_vg_fans_count) {
            toUserList("fans", "fans");
        } else if (id == R.id.personal_page_frag_vg_invite) {
            AppNavigator.toOpenLocalWeb(getActivity(), "https://api.app.example/v1/user/invitepage", null);
            // Marks the invite page as seen and hides its dot at once.
            AccountStore.INSTANCE.setClickUserInvitePage(true);
            setGone(mNewInviteTips);
        } else if (id == R.id.personal_page_frag_vg_family) {
            ARouter.getInstance().build("/family/list").navigation();
        } else if (id == R.id.personal_page_frag_vg_task) {
            ARouter.getInstance().build("/live/task").navigation();
            // The task dot is not hidden here. It disappears on the next showNewTips, which runs
            // on resume.
            AccountStore.INSTANCE.setClickUserTask(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SHARE_ACTIVITY) {
            // Returning from the share screen makes the activity window fully opaque again.
            getActivity().getWindow().getDecorView().setAlpha(1.0f);
        } else if (requestCode == REQUEST_CODE_MESSAGE_ACTIVITY) {
            RemixLogger.d(TAG, "onActivityResult: REQUEST_CODE_MESSAGE_ACTIVITY, do nothing");
        } else {
            // Every other result, including login, settings, pay, bag and market, re-reads the
            // account user and may reload.
            updateUserInfo();
        }
    }

    /**
     * 获取等级数据
     */
    private void loadLevel() {
        // Writes level and anchor level straight into mUser and the user-info provider, but only
        // when the response's err field is 0. Nothing re-renders here.
        RequestBuilder.get("https://live.app.example/user/expr")
                .lifecycle(this)
                .params("user_id", mUser.getOriginIdStr())
                .onSuccessCallback(response -> {
                    if (response.getSimpleDataInt("err") == 0) {
                        int level = response.getSimpleDataInt("l");
                        mUser.levelAnchor = response.getSimpleDataInt("la");
                        mUser.level = level;
                        AppServices.getInstance().getUserInfoProvider().setLevel(level);
                    }
                })
                .onFailed((errCode, msg) -> {
                    if (errCode == -20) {
                        mUser = new User();
                    }
                })
                .request();
    }

    /**
     * Passes the whole user as a serializable extra; both callers pass the same string for the tab
     * type and the origin.
     */
    private void toUserList(String currentTab, String feed) {
        ARouter.getInstance().build("/user/list")
                .withSerializable("user", mUser)
                .withString("type", currentTab)
                .withString("from", feed)
                .navigation();
    }
}
