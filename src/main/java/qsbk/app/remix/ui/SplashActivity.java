/*
 * Runs the launch screen. On create it either finishes early, when it is not the task root and was
 * started from the launcher or with a data URI, or it gets privacy-policy consent before calling
 * init(). init() starts the stat SDK, refreshes config, sends a launch report with retries, may
 * show a random operator-configured banner with a six-second skip countdown, and prefetches
 * one-key login phone info. Routes end in navToNext(), which opens LoginActivity for a result or
 * the adolescent or main entry screen, then finishes. mHasClicked is shared by the banner, skip
 * text, onResume and onActivityResult so navigation resumes after a banner jump.
 */
package qsbk.app.remix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import net.RequestBuilder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import analytics2.StatHelper;
import analytics2.StatReporter;

import analytics.RemixStat;

import account.UserHelper;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.BannerClickHelper;
import app.config.DeviceIdUtil;
import app.config.DeviceInfo;
import app.config.RemixLogger;
import app.config.ReviewChecker;
import app.config.ScreenRatioScaleType;

import app.remix2.DomainManager;

import app.core.ext.CommonExtKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import qsbk.app.core.model.Banner;
import qsbk.app.core.model.User;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.adolescent.AdolescentVideoListActivity;
import qsbk.app.remix.ui.login.LoginActivity;
import qsbk.app.remix.ui.login.LoginUserProtocolDialog;

import io.reactivex.rxjava3.core.Single;

import app.live.starter.AccountManager;
import app.live.starter.AppNavigator;
import app.live.starter.DelayInitComponents;
import app.live.starter.LaunchConfigHelper;

import guide.GuideManager;

@Route(path = "/home/splash")
public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";
    /**
     * Request code navToNext() uses for LoginActivity; onActivityResult continues navigation for
     * this code only on RESULT_OK.
     */
    public static final int REQ_CODE_LOGIN = 1001;
    /**
     * Delay before leaving when no banner is shown: 3 * 1000 = 3000 ms.
     */
    private static final long DELAY_NAV_TO_NEXT = 3 * 1000;

    private TextView mIgnoreTv;
    private CountDownTimer mCountDownTimer;
    /**
     * Set by a banner or skip tap; it blocks later banner taps and makes onResume and
     * onActivityResult call navToNext().
     */
    private boolean mHasClicked = false;
    private LoginUserProtocolDialog mUserProtocolDialog;

    private boolean mStartPageStat;
    /**
     * Start-page variant read in initData(); the value 1 makes navToNext() send logged-out users
     * to LoginActivity first.
     */
    private int mStartPageIndex = 0;

    /**
     * 取消登录成功的事件统计
     */
    private boolean mLoginStateStatEnable = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }


    /**
     * Order matters: the stat SDK is initialised before any StatReporter event in the later steps,
     * including the start-page event sent last when mStartPageStat is set.
     */
    private void init() {
        initStatSDK();
        initConfig();
        loadSplashAd();
        prefetchOneKeyLoginPhoneInfo();
        if (mStartPageStat) {
            StatReporter.onEvent("remix_start_page", DeviceIdUtil.getDeviceId(), mStartPageIndex, DeviceInfo.getChannel());
            StatReporter.forceReport(); //尽快地上报
        }
    }

    @SuppressLint("AutoDispose")
    private void initConfig() {
        DomainManager.refreshDomain(getApplicationContext());
        ReviewChecker.checkReviewStateIfNeed(this, null, true);
        LaunchConfigHelper.update(this);
        // The launch report result is ignored: retry(2) allows three attempts in total, the
        // request runs on the io scheduler, and a final failure is only logged.
        reportLaunch()
                .retry(2)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .subscribe(result -> { }, throwable -> RemixLogger.w(TAG, "reportLaunch failed"));
    }

    private void initStatSDK() {
        StatReporter.init(getApplicationContext(), DeviceIdUtil.getDeviceId(false));
    }

    /**
     * Returns true only when now lies inside [onlineTime, offlineTime], both ends inclusive,
     * parsed as yyyy-MM-dd HH:mm:ss. A null or unparsable time is caught and yields false, so that
     * banner is dropped. Example: online 10:00:00 and offline 12:00:00 on the same day gives true
     * at 12:00:00 and false at 12:00:01.
     */
    private boolean invalidScreen(String onlineTime, String offlineTime) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean result = false;
        try {
            Date onlineDate = format.parse(onlineTime);
            Date offlineDate = format.parse(offlineTime);
            long system_time = System.currentTimeMillis();

            if (system_time <= offlineDate.getTime() && system_time >= onlineDate.getTime()) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Builds a launcher-style MAIN intent in a new task, so the caller's context need not be an
     * Activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SplashActivity.class);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);

    }

    private void loadSplashAd() {
        mIgnoreTv = findViewById(R.id.tv_ignore);
        // Returns after logging the event; no navigation is scheduled on this path.
        if (mIgnoreTv == null) {
            StatReporter.onEvent("splash_find_ignore_view_error");
            return;
        }

        // 开屏展示运营配置的 banner
        List<Banner> banners = new ArrayList<>();
        // Banners come from a locally stored JSON array; null entries and entries outside their
        // online window are skipped.
        String bannersJson = AccountStore.INSTANCE.getOpenScreen();
        if (!TextUtils.isEmpty(bannersJson)) {
            List<Banner> bannerList = AppServices.fromJson(bannersJson, new TypeToken<ArrayList<Banner>>() {
            });
            if (bannerList != null) {
                for (Banner banner : bannerList) {
                    if (banner != null && invalidScreen(banner.onlineTime, banner.offlineTime)) {
                        banners.add(banner);
                    }
                }
            }
        }


        // Dev mode skips any banner and leaves after 100 ms, before the adolescent-mode and
        // empty-list check.
        if (CommonExtKt.isDevMode()) {
            mIgnoreTv.setVisibility(View.INVISIBLE);
            navToNext(100); // 直接进入主页，无开屏广告
            return;
        }

        // size drives both the skip test and the random pick below. With three banners, nextInt(3)
        // gives index 0, 1 or 2 with equal chance; a single banner always uses index 0.
        int size = banners.size();
        if (AccountManager.getInstance().isAdolescentMode() || size <= 0) {
            mIgnoreTv.setVisibility(View.INVISIBLE);
            navToNext(DELAY_NAV_TO_NEXT); // 直接进入主页，无开屏广告
            return;
        }

        // 若配置多个展示图，随机一个下发
       final Banner banner = banners.get(size > 1 ? new Random().nextInt(size) : 0);
        SimpleDraweeView ivScreen = findViewById(R.id.iv_screen);
        // As with the skip view, returning here starts no countdown and schedules no navigation.
        if (ivScreen == null) {
            StatReporter.onEvent("splash_find_screen_view_error");
            return;
        }

        ivScreen.setImageURI(banner.url);
        //设置白边填充模式 ！！！
        ivScreen.getHierarchy().setActualImageScaleType(ScreenRatioScaleType.INSTANCE);

        // The banner acts on the first tap only: that tap sets mHasClicked and opens the target.
        // When the user comes back, onResume or onActivityResult sees the flag and continues.
        ivScreen.setOnClickListener(v -> {
            com.bytedance.applog.tracker.ClickTracker.onClick(v);
            if (mHasClicked) {
                return;
            }
            mHasClicked = true;
            BannerClickHelper.handleBannerClickJump(getActivity(), banner);
        });

        // Six-second countdown ticking once per second; onTick shows whole seconds left by integer
        // division, so 5999 ms shows 5.
        mCountDownTimer = new CountDownTimer(6 * 1000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                mIgnoreTv.setText(getString(R.string.screen_ignore) + " " + millisUntilFinished / 1000);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onFinish() {
                mIgnoreTv.setText(getString(R.string.screen_ignore) + " " + 0);
                // Navigates when there was no tap, or when there was a tap and isOnResume is set;
                // otherwise a pending banner jump leaves navigation to onResume.
                if (!mHasClicked || isOnResume) { //解决多次navToNext()问题 ！！！
                    navToNext();
                }
            }
        };

        mCountDownTimer.start();

        mIgnoreTv.setVisibility(View.VISIBLE);
        // The skip tap cancels the countdown so onFinish cannot navigate a second time, then
        // navigates at once.
        mIgnoreTv.setOnClickListener(v -> {
            com.bytedance.applog.tracker.ClickTracker.onClick(v);
            mHasClicked = true;
            mCountDownTimer.cancel();
            navToNext();
        });
    }

    /**
     * Schedules the no-argument navToNext() after delayTime ms through the base class's
     * postDelayed.
     */
    private void navToNext(long delayTime) {
        postDelayed(this::navToNext, delayTime);
    }

    private void prefetchOneKeyLoginPhoneInfo() {
        // Logged-in users skip the prefetch entirely.
        if (UserHelper.get().isLogin()) {
            return;
        }
        c3.OneKeyAuth.getInstance().setDebug(CommonExtKt.isTestMode());
        Context context = getApplicationContext();
        c3.OneKeyAuth.getInstance().init(context, "YOUR_ONE_KEY_LOGIN_APP_ID", (initCode, initResult) -> {
            RemixLogger.d(TAG, "OneKeyLogin:::init: code=%d, result=%s", initCode, initResult);
            // Phone info is fetched only when init reports code 1022. Any other init code, and any
            // fetch code other than 1022, is sent as a OneKeyLogin stat event.
            if (initCode == 1022) {
                //调用预取号接口
                c3.OneKeyAuth.getInstance().getPhoneInfo((code, mfs) -> {
                    RemixLogger.d(TAG, "OneKeyLogin::::getPhoneInfoStatus: code=%d, result=%s", code, mfs);
                    if (code != 1022) {
                        StatReporter.onEvent("OneKeyLogin", "getPhoneInfoStatus", code, mfs);
                    }
                });
            } else {
                StatReporter.onEvent("OneKeyLogin", "init", initCode, initResult);
            }
        });
    }

    /**
     * Wraps the callback-style request in a Single. onFailed becomes an IllegalStateException
     * carrying the message, and onSuccess emits the response. The request is issued on each
     * subscription, which is why retry(2) resends it.
     */
    private Single<Object> reportLaunch() {
        return Single.create(emitter -> {
            RequestBuilder.url("https://api.app-host.example/v1/launch")
                    .get()
                    .tag("APP_LAUNCH_REPORT")
                    .silent()
                    .onFailed(((code, s) -> emitter.onError(new IllegalStateException(s))))
                    .onSuccess(baseResponse -> emitter.onSuccess(baseResponse))
                    .request();});
    }

    private void showUserPrivacyPolicyDialog() {
        mUserProtocolDialog = new LoginUserProtocolDialog(this);
        // Dismissing the dialog decides what happens next. Without stored consent the activity
        // finishes; with it, deferred components are initialised and init() runs.
        mUserProtocolDialog.setOnDismissListener(dialog -> {
            if (!AccountStore.INSTANCE.getUserPrivacyPolicy()) {
                finish();
            } else {
                DelayInitComponents.init(getApplication());
                init();
            }
        });
        // Outside taps cannot dismiss the dialog, so only its own actions lead to that decision.
        mUserProtocolDialog.setCanceledOnTouchOutside(false);
        mUserProtocolDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.core_anim_roll_up, R.anim.core_anim_still_when_down);
    }

    @Override
    public void initData() {
        mStartPageStat = AccountStore.INSTANCE.getStartPageStat();
        // The argument passed is 2 on the cloud-test channel and 1 otherwise.
        mStartPageIndex = AccountStore.INSTANCE.getStartPageIndexCustom(DeviceInfo.isCloudTestChannel() ? 2 : 1);
    }

    @Override
    public void initView() {
        // Android 中的简易版方案 ！！！
        if (!isTaskRoot()) {// 如果当前Activity不是Task的根Activity
            // Reached when another activity already sits below this one in the task. A launcher
            // MAIN restart or any data URI skips the splash: guide state is updated, a data URI is
            // routed through ARouter, and the activity finishes.
            Intent intent = getIntent();
            String action = intent.getAction();
            Uri data = intent.getData();

            // 如果这个Activity是通过点击Launcher图标启动的,直接finish
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && TextUtils.equals(Intent.ACTION_MAIN, action)
                    || data != null) {
                updateGuideState();
                if (data != null) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build(data).navigation();
                }
                finish();
                return;
            }

        }

        // oppo 的终端特别提示
        setGone(R.id.tv_oppo_spec, DeviceInfo.isOppoChannel());

        // Consent gate: init() runs only after the privacy policy is accepted, either already
        // stored or through the dialog's dismiss listener.
        if (!AccountStore.INSTANCE.getUserPrivacyPolicy()) {
            showUserPrivacyPolicyDialog();
        } else {
            init();
        }
    }

    @Override
    public void finishNavigateWhenIsTaskRoot() {
        //SplashActivity不需要延迟进入主页面
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result ends in finish(). A successful login continues to navToNext() and a
        // cancelled login just closes; other request codes continue only if a banner or skip tap
        // happened.
        if (requestCode == REQ_CODE_LOGIN) {
            if (resultCode == RESULT_OK) {
                mLoginStateStatEnable = false; // 取消登录成功后的登录事件统计
                navToNext();
            }
        } else if (mHasClicked) {
            navToNext();
        }
        finish();
    }

    @Override
    public void onDestroy() {
        if (mUserProtocolDialog != null && mUserProtocolDialog.isShowing()) {
            mUserProtocolDialog.dismiss();
        }
        // Cancelling the countdown stops onFinish from navigating after destruction.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key events are swallowed, so they cannot leave the splash before
        // navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true; // 拦截掉
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        DomainManager.refreshDomain(getApplicationContext());
    }


    @Override
    public void onResume() {
        super.onResume();
        // While the consent dialog is showing, init() has not run yet, so a resume must not
        // navigate.
        if (mUserProtocolDialog != null && mUserProtocolDialog.isShowing()) {
            RemixLogger.w(TAG, "onResume: mUserProtocolDialog is showing, and no-op");
            return;
        }
        if (mHasClicked) { // 检测到如果点击过，继续后续操作
            RemixLogger.w(TAG, "onResume: mHasClicked=true, and navToNext()");
            navToNext();
        }
    }


    private void navToNext() {
        // A logged-out user on start-page index 1 goes to LoginActivity for a result, and the
        // splash stays open until onActivityResult. Everyone else gets guide state and login stats
        // updated, then the adolescent list or the configured main entry with any data URI carried
        // over, and the splash finishes.
        if (!AppNavigator.isLogin() && mStartPageIndex == 1) {
            //用户未登录，直接跳转登录界面
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("from", 2);
            startActivityForResult(intent, REQ_CODE_LOGIN);
        } else {
            updateGuideState();
            statLoginState();

            if (AccountManager.getInstance().isAdolescentMode()) {
                AdolescentVideoListActivity.launch(this);
            } else {
                Intent intent = new Intent(SplashActivity.this, LaunchConfigHelper.getMainEntryClass(this));
                if (getIntent() != null && getIntent().getData() != null) {
                    intent.setData(getIntent().getData());
                }
                SplashActivity.this.startActivity(intent);
            }
            finish();
        }
    }

    private void statLoginState() {
        User user = UserHelper.getUser();
        if (user == null) {
            StatHelper.d(TAG, "statLoginState: user is null, return");
            return;
        }
        // One-shot suppression: resetting the flag here means only the report right after a login
        // result is dropped.
        if (!mLoginStateStatEnable) {
            StatHelper.d(TAG, "statLoginState: mLoginStateStatEnable is false, return");
            mLoginStateStatEnable = true; // reset
            return;
        }
        RemixStat.statLoginSuccess(false, user.loginType);
    }

    private void updateGuideState() {
        GuideManager.setState(this, UserHelper.getUserId());
    }

}
