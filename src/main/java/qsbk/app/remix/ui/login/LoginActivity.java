/*
 * Runs the login screen. At startup it may first ask for privacy consent, then initialises one-key
 * phone authentication and pre-fetches the number. When that works, it opens a styled one-key auth
 * page over this screen; when it doesn't, the screen's own login options stay visible. Button taps
 * go through onClick to the phone, third-party or Huawei paths, and third-party credentials are
 * posted by requestBind. Both server sign-ins end in onLoginSuccess, which stores the account and
 * picks the next screen through next. The flags mOneKeyLoginChecked and mOneKeyLoginPageOpen are
 * shared between the auth callbacks, toBindPhone and onResume.
 */
package qsbk.app.remix.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.huawei.hmf.tasks.Task;

import net.RequestBuilder;
import net.RequestManager;

import c3.OneKeyAuth;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.exoplayer2.Player;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

import com.alibaba.android.arouter.launcher.ARouter;

import analytics.RemixStat;

import analytics2.StatHelper;
import analytics2.StatReporter;

import i3.AuthUiConfig;

import java.util.HashMap;
import java.util.Map;

import app.config.AccountStore;
import app.config.ConfigManager;
import app.config.DeviceInfo;
import app.config.LoginDataManager;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.config.ToastUtils2;

import app.remix2.DomainManager;

import live2.LiveLauncher;

import org.json.JSONException;
import org.json.JSONObject;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.adolescent.AdolescentVideoListActivity;
import qsbk.app.remix.ui.mobilebind.MobileBindActivity;

import app.core.ext.CommonExtKt;

import com.bytedance.applog.tracker.ClickTracker;

import guide.GuideManager;

import app.page.LoginData;

import app.live.starter.AccountManager;
import app.live.starter.AppExitManager;
import app.live.starter.AppNavigator;
import app.live.starter.LaunchConfigHelper;

/**
 * Other screens open this activity by this ARouter path. The "from" intent extra, one of the FROM_
 * constants, changes how startup and finish behave.
 */
@Route(path = "/user/login")
public class LoginActivity extends BaseBindActivity implements View.OnClickListener {

    /**
     * Values of the "from" extra read in initData. FROM_SPLASH makes startup check the stored
     * privacy consent first, and FROM_ACCOUNT_MANAGER stops finish from running the app-exit path.
     */
    public static final int FROM_NORMAL = 0;
    public static final int FROM_ACCOUNT_MANAGER = 1;
    public static final int FROM_SPLASH = 2;

    private static final String TAG = "LoginActivity";
    /**
     * onActivityResult moves on to next only for these codes or 0 while logged in.
     * REQUEST_CODE_REGISTER is the code used when opening the mobile login route.
     */
    private static final int REQUEST_CODE_INFO_COMPLETE = 1000;
    private static final int REQUEST_CODE_REGISTER = 1;

    /**
     * Bound in initView. The five login buttons other than Huawei are disabled on each tap and
     * re-enabled in onResume and when focus returns, and getOneKeyLoginPhoneSuccess reads
     * mLoginPhone's clickable state as a busy check.
     */
    public LoginAutoPlayVideoView mVideoView;
    public ImageView mLoginBgIV;
    public View mLoginPhone;
    public View mLoginWechat;
    public View mLoginSina;
    public View mLoginQQ;
    public View mLoginQiubai;
    public View mLoginHuawei;
    public CheckBox mCbUserProtocol;

    /**
     * Overwritten from the intent in initData; FROM_NORMAL stays when the extra is missing.
     */
    public int mFromType = FROM_NORMAL;

    /**
     * 唤起华为登录页面
     */
    private ActivityResultLauncher<Object> mHuaweiActivityResultLauncher;

    /**
     * 一键登录已检测完成，点击手机号登录时直接进入验证码登录
     */
    private boolean mOneKeyLoginChecked = false;
    /**
     * 本机一键登录页面已经打开
     */
    private boolean mOneKeyLoginPageOpen = false;

    /**
     * 是否可以播放登录背景视频
     */
    private boolean mLoginVideoPlayable = false;

    /**
     * Called once number pre-fetch succeeds. It opens the auth page only if the activity is
     * resumed, not finishing, the phone button is still clickable (no other login tap in progress)
     * and the window has focus.
     */
    private void getOneKeyLoginPhoneSuccess() {
        final boolean btnClickable = mLoginPhone.isClickable();
        RemixLogger.d(TAG, "getOneKeyLoginPhoneSuccess isOnResume=" + isOnResume
            + ", isFinishing=" + isFinishing() + ", btnClickable=" + btnClickable
            + ", hasWindowFocus=" + hasWindowFocus());
        if (isOnResume && !isFinishing() && btnClickable && hasWindowFocus()) {
            // The activity's own options are hidden because the auth page carries its own copy of
            // them, inflated below as otherLoginOptions.
            View loginOptions = findViewById(R.id.container_login_options);
            if (loginOptions != null) {
                loginOptions.setVisibility(View.GONE);
            }
            hideUpView();
            hideSavingDialog();
            // 使用一键登录
            AuthUiConfig.Builder builder = new AuthUiConfig.Builder();
            // 页面背景
            builder.setAuthBGImgPath(new ColorDrawable(Color.TRANSPARENT));
            // 状态栏背景颜色与文字颜色
            builder.setStatusBarColor(Color.TRANSPARENT);
            builder.setLightColor(true);
            // 导航栏背景颜色
            builder.setAuthNavTransparent(true);
            // 隐藏 logo 和闪验标语
            builder.setLogoHidden(true);
            builder.setShanYanSloganHidden(true);
            // 设置返回按钮 大小， 位置
            builder.setNavReturnBtnHeight(12);
            builder.setNavReturnBtnWidth(12);
            builder.setNavReturnBtnOffsetX(12);
            builder.setNavReturnImgPath(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_login_close, null));
            builder.setNavText("");
            // 一键登录按钮宽度
            int loginBtnWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2Px(70);
            int loginBtnWidthDp = (int)(loginBtnWidth / (getResources().getDisplayMetrics().density > 0 ? getResources().getDisplayMetrics().density : 3));
            // 手机号码的样式
            builder.setNumberBold((true));
            builder.setNumberColor(Color.WHITE);
            builder.setNumberSize(24);
            builder.setNumFieldHeight(50);
            builder.setNumFieldOffsetX(151);
            // 布局底部距离
            builder.setNumFieldOffsetBottomY(293);
            // 本机号码按钮的布局
            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(loginBtnWidth, ScreenUtils.dp2Px(50));
            localLayoutParams.setMargins(0, 0, 0, ScreenUtils.dp2Px(293));
            localLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            TextView tvLocalLogin = new TextView(getActivity());
            tvLocalLogin.setTextColor(Color.WHITE);
            tvLocalLogin.setTextSize(16);
            tvLocalLogin.setText("本机号码  |");
            tvLocalLogin.setBackgroundResource(R.drawable.login_phone_btn_bg);
            tvLocalLogin.setGravity(Gravity.CENTER_VERTICAL);
            tvLocalLogin.setPadding(ScreenUtils.dp2Px(30), 0, 0, 0);
            tvLocalLogin.setLayoutParams(localLayoutParams);
            builder.addCustomView(tvLocalLogin, false, false, null);
            // 登录按钮背景，文字，背景图片，文字大小，文字字体加不加粗，文字颜色，登录按钮宽度，登录按钮大小
            builder.setLogBtnImgPath(ResourcesCompat.getDrawable(getResources(), R.drawable.login_wechat_btn_bg, null));
            builder.setLogBtnWidth(loginBtnWidthDp);
            builder.setLogBtnHeight(50);
            // 一键登录按钮距离底部的margin
            builder.setLogBtnOffsetBottomY(223);
            builder.setLogBtnText("一键登录");
            builder.setLogBtnTextColor(Color.WHITE);
            builder.setLogBtnTextSize(16);
            builder.setLogBtnTextBold(true);
            // 自定义布局左右使用MATCH_PARENT
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            // 其他登录方式布局水平居中并贴底
            layoutParams.setMargins(0, 0, 0, ScreenUtils.dp2Px(94));
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Inflated with a null parent, so only the layout params set next position it. Each
            // button in it uses this activity as its listener, so taps on the auth page go through
            // onClick just like taps on the screen's own buttons.
            View otherLoginOptions =  getLayoutInflater().inflate(R.layout.item_login_one_key_custom_view, null, false);
            otherLoginOptions.setLayoutParams(layoutParams);
            otherLoginOptions.findViewById(R.id.btn_phone).setOnClickListener(this);
            otherLoginOptions.findViewById(R.id.btn_wechat).setOnClickListener(this);
            otherLoginOptions.findViewById(R.id.btn_qq).setOnClickListener(this);
            otherLoginOptions.findViewById(R.id.btn_sina).setOnClickListener(this);
            otherLoginOptions.findViewById(R.id.btn_qiubai).setOnClickListener(this);
            otherLoginOptions.findViewById(R.id.btn_huawei).setOnClickListener(this);
            // 添加其他登录方式布局
            builder.addCustomView(otherLoginOptions,false,false,null);
            // 隐私协议的字体颜色，条款文字颜色
            builder.setAppPrivacyColor(getResources().getColor(R.color.transparent_50_percent_white), Color.parseColor("#32C5FF"));
            // 应用的条款一名字，应用条款一的Url
            String url = handleRequestUrl("https://static.liveapp.example/html/policy.html");
            builder.setAppPrivacyOne(getResources().getString(R.string.setting_about_user_protocol), url);
            url = handleRequestUrl( "https://static.liveapp.example/html/remix-policy.html");
            builder.setAppPrivacyTwo(getResources().getString(R.string.setting_about_privacy_policy), url);
            builder.setPrivacyTextSize(12); // 设置隐私协议文字字号大小
            // 设置隐私条款距离底部值
            builder.setPrivacyOffsetBottomY(24);
            // The auth page shows this toast, the same message onClick shows when the box is
            // unchecked.
            Toast toast = Toast.makeText(getApplicationContext(), R.string.login_protocol_toast, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            builder.setPrivacyCustomToast(toast);
            builder.setCheckBoxMargin(0, 0, 2, 0);
            // The auth page checkbox starts from the stored consent, and this screen's checkbox is
            // set to match, so both agree before the page opens.
            if (isUserProtocolCheckBoxVisible()) {
                boolean privacyState = AccountStore.INSTANCE.getUserProtocolCheckBox();
                builder.setPrivacyState(privacyState);

                if (mCbUserProtocol != null) {
                    mCbUserProtocol.setChecked(privacyState);
                }
                builder.setCheckBoxHidden(false);
                builder.setCheckedImgPath(ResourcesCompat.getDrawable(getResources(), R.drawable.login_user_protocol_checkbox, null));
            } else {
                builder.setPrivacyState(true);

                if (mCbUserProtocol != null) {
                    mCbUserProtocol.setChecked(true);
                }
                builder.setCheckBoxHidden(true);
            }
            // 将运营商放在最后
            builder.setOperatorPrivacyAtLast(true);
            // 协议条款设置居中显示
            builder.setPrivacyGravityHorizontalCenter(true);
            // 隐私条款文字
            builder.setPrivacyText("我已阅读并同意", "、", "和", "、", "并授权本平台获取手机号码");
            builder.setSloganHidden(false);
            builder.setSloganTextSize(12);
            builder.setSloganTextColor(getResources().getColor(R.color.transparent_50_percent_white));
            builder.setSloganOffsetBottomY(12);
            // Setting mCbUserProtocol fires the change listener added in initUserProtocolCheckBox,
            // so a choice made on the auth page is also saved to AccountStore.
            OneKeyAuth.getInstance().setActionListener((event, code, msg) -> {
                // 授权页勾选框状态变化，同步到本页勾选框
                if (event == 2) {
                    if (mCbUserProtocol != null)
                        mCbUserProtocol.setChecked(code > 0);
                }
            });
            OneKeyAuth.getInstance().setAuthThemeConfig(builder.build(), null);
            // openLoginAuth takes two callbacks: the first reports whether the page opened, and
            // the second reports the login attempt made on it.
            OneKeyAuth.getInstance().openLoginAuth(false, (code, msg) -> {
                RemixLogger.d(TAG, "getOpenLoginAuthStatus " + code + " - " + msg);
                statOneKeyLogin("3", code, msg);
                // Both flags follow code 1000. When the page opened, later phone taps go straight
                // to the mobile login route, and onResume leaves the hidden options hidden;
                // otherwise both flags become false.
                mOneKeyLoginPageOpen = mOneKeyLoginChecked = (code == 1000);
                if (mOneKeyLoginPageOpen) {
                    // If the activity began finishing while the page was opening, the page is
                    // closed so it does not stay over a finished screen.
                    if (isFinishing()) {
                        OneKeyAuth.getInstance().finishAuthActivity();
                    } else {
                        resumeVideoPlay(20L);
                    }
                } else {
                    // 授权页拉起失败，显示其他登录方式
                    StatReporter.onEvent("OneKeyLogin", "getOpenLoginAuthStatus",
                        code, msg);
                    showLoginOptions();
                }
            }, (code, msg) -> {
                // 成功时的返回内容带有登录凭证，不写入日志和统计
                String safeMsg = code == 1000 ? "" : msg;
                RemixLogger.d(TAG, "getOneKeyLoginStatus " + code + " - " + safeMsg);
                statOneKeyLogin("4", code, safeMsg);
                if (code == 1000) {
                    try{
                        // The token goes into the inherited token field and is sent as phone_token
                        // to the fast sign-in endpoint. Login type 5 is the one-key label in
                        // getLoginTypeForStat.
                        JSONObject json = new JSONObject(msg);
                        token = json.optString("token");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 关闭授权页
                    OneKeyAuth.getInstance().finishAuthActivity();
                    statLoginOptionEvent("okl");
                    RequestBuilder.post("https://api.liveapp.example/v1/user/phone/fast/signin")
                            .lifecycle(this)
                            .params("phone_token", token)
                            .onSuccessCallback(response -> onLoginSuccess(response, 5))
                            .onFailed((i, s) -> showLoginOptions())
                            .request();
                } else if (code == 1011) {
                    // Code 1011 closes the whole screen, which runs this class's finish override.
                    finish();
                } else {
                    ToastUtils2.Short(msg);
                    StatReporter.onEvent("OneKeyLogin", "getOneKeyLoginStatus",
                            code, msg);
                    // Any other code shows its message and falls back to toBindPhone. If the page
                    // had opened, mOneKeyLoginChecked is already true, so this opens the mobile
                    // login route at once.
                    toBindPhone();
                }
            });
        } else if (isOnResume && !isFinishing() && mLoginPhone.isClickable()) {
            if (!hasWindowFocus()) {
                postDelayed(this::getOneKeyLoginPhoneSuccess);
            }
        }
    }

    /**
     * Adds '&' when the URL already has a query and '?' otherwise. For example, ".../policy.html"
     * becomes ".../policy.html?package=<pkg>&appname=<name>" before RequestManager processes it.
     */
    private String handleRequestUrl(String url) {
        return RequestManager.handleRequestUrl(url
            + (url.contains("?") ? "&" : "?")
            + "package=" + getPackageName()
            + "&appname=" + getString(R.string.app_name));
    }

    /**
     * Builds a Huawei account service that requests profile and access token, and wraps its
     * sign-in intent in a launcher. registerForActivityResult must run before the activity is
     * started, so this belongs in view setup rather than in the click handler.
     */
    private void initHuawei() {
        AccountAuthService signInService = AccountAuthManager.getService(
            this,
            new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setProfile()
                .setAccessToken()
                .createParams());
        mHuaweiActivityResultLauncher = registerForActivityResult(new ActivityResultContract<Object, AuthAccount>() {

            @NonNull
            @Override
            public Intent createIntent(@NonNull Context context, Object input) {
                return signInService.getSignInIntent();
            }

            @Override
            public AuthAccount parseResult(int resultCode, @Nullable Intent intent) {
                // A failed task is logged with its status code and turned into null, which the
                // callback below ignores, leaving the screen unchanged.
                Task authAccountTask = AccountAuthManager.parseAuthResultFromIntent(intent);
                if (authAccountTask.isSuccessful()) {
                    // 响应成功，可以从返回的authAccount中取您需要的信息
                    return (AuthAccount) authAccountTask.getResult();
                } else {
                    // 响应失败
                    RemixLogger.e(TAG, "sign in failed : " + ((ApiException) authAccountTask.getException()).getStatusCode());
                    return null;
                }
            }
        }, new ActivityResultCallback<AuthAccount>() {
            @Override
            public void onActivityResult(AuthAccount account) {
                // The Huawei account fills the inherited credential fields that requestBind reads,
                // and pType 6 selects the Huawei sign-in endpoint there.
                if (account != null) {
                    token = account.getAccessToken();
                    sns = "huawei";
                    type = "5";
                    openid = account.getOpenId();
                    nickname = account.getDisplayName();
                    icon = account.getAvatarUriString();
                    requestBind(6);
                }
            }
        });
    }

    /**
     * Keeps the checkbox and AccountStore in step: the box starts from the stored value, every
     * change is written back, and tapping the container or the protocol text toggles it. Without
     * the checkbox view, nothing is wired.
     */
    private void initUserProtocolCheckBox(TextView tvUserProtocol) {
        mCbUserProtocol = findViewById(R.id.cb_user_protocol);
        if (mCbUserProtocol == null) {
            RemixLogger.d(TAG, "initUserProtocolCheckBox: mCbUserProtocol is null, return");
            return;
        }

        mCbUserProtocol.setChecked(AccountStore.INSTANCE.getUserProtocolCheckBox());
        mCbUserProtocol.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ClickTracker.onCheckedChanged(buttonView, isChecked);
            AccountStore.INSTANCE.setUserProtocolCheckBox(isChecked);
        });
        bindClick(R.id.container_user_protocol, view -> {
            ClickTracker.onClick(view);
            mCbUserProtocol.setChecked(!mCbUserProtocol.isChecked());
        });
        bindClick(tvUserProtocol, view -> {
            ClickTracker.onClick(view);
            mCbUserProtocol.setChecked(!mCbUserProtocol.isChecked());
        });
    }

    /**
     * Used by onActivityResult after another login screen has already signed in. With no
     * first-time, adolescent or room data, adolescent mode is switched off, and only the
     * phone-bind check or task-root navigation can apply.
     */
    private void next() {
        next(false, false, null);
    }

    /**
     * Shared end of one-key sign-in (type 5) and requestBind (its pType). It closes the auth page,
     * replaces the stored account with the response's user and token, records the login, and
     * refreshes config and guide state.
     */
    private void onLoginSuccess(BaseResponse response, int loginType) {
        String token;
        ToastUtils2.Long(R.string.login_success);
        saveLastLoginPlatform(loginType);
        OneKeyAuth.getInstance().finishAuthActivity();
        mOneKeyLoginPageOpen = false;
        String loginTypeText = getLoginTypeForStat(loginType);
        token = response.getSimpleDataStr("token");
        User user = BaseResponseExKt.getResponse(response, "user", new TypeToken<User>() {
        });
        user.loginType = loginTypeText;
        user.trtcUserSig = response.getSimpleDataStr("user_sig");

        // The old account is cleared first, so no data from the previous session remains next to
        // the new user and token.
        AccountManager.getInstance().clearAccount(false); // 清除旧的账号信息
        AccountManager.getInstance().setUser(user);
        AccountManager.getInstance().setToken(token);

        // The user's platform id is stored as the last uid, which requestBind sends as "pre" on a
        // later third-party sign-in.
        LoginDataManager.getInstance().addNewLoginDataIfNotExists(
            new LoginData(user, token, loginType));
        AccountStore spHelper = AccountStore.INSTANCE;
        spHelper.setLastLoginUid(user.getPlatformIdStr());

        toPushUserBind();
        ConfigManager.instance().deleteConfigAndUpdate();
        // "isnew" marks a first login: it forces a launch-config update, sets the guide state for
        // this user id, and later sends next to FullUserInfoActivity.
        boolean isFirstTime = response.getSimpleDataBoolean("isnew");
        LaunchConfigHelper.setForceUpdate(isFirstTime);
        long userId = AccountManager.getInstance().getUserId();
        GuideManager.setState(getActivity(), userId, isFirstTime);
        boolean isRcmdFollow = response.getSimpleDataBoolean("isrcmdfollow");
        spHelper.setRcmdFollow(isRcmdFollow);
        StatReporter.onEvent("login_success", Integer.valueOf(loginType), Boolean.valueOf(isFirstTime));
        RemixStat.statLoginSuccess(true, loginTypeText);

        JSONObject data = response.getData("user");
        // bound_ph defaults to 1 when the user object or the field is missing. Only 0 sets the
        // stored phone-bind flag, and that flag makes next open MobileBindActivity.
        int bindState = data != null ? data.optInt("bound_ph", 1) : 1;
        spHelper.setPhoneBind(bindState == 0);
        CommonVideo commonVideo = BaseResponseExKt.getResponse(response, "room_recomm", new TypeToken<CommonVideo>() {
        });
        // next runs as LaunchConfigHelper.update's continuation, with the first-login flag,
        // whether isYoungBoys is 1, and the recommended room. When update returns false, the room
        // or the main screen opens directly instead.
        boolean ret = LaunchConfigHelper.update(this, () -> next(isFirstTime, user.isYoungBoys == 1, commonVideo));
        if (!ret) {
            if (commonVideo != null) {
                LiveLauncher.toLive(this, commonVideo);
            } else {
                LaunchConfigHelper.navToMain(this);
            }
        }
    }

    /**
     * An empty url falls back to the URL last saved in AccountStore. A server URL is played and
     * saved for next time. If both are empty, nothing plays and mLoginVideoPlayable stays false.
     */
    private void playLoginVideo(String url) {
        boolean defLoginPageVideo = false;

        if (TextUtils.isEmpty(url)) {
            defLoginPageVideo = true;
            AccountStore spHelper = AccountStore.INSTANCE;
            url = spHelper.getLoginPageVideoUrl();
        }

        if (!TextUtils.isEmpty(url)) {
            mVideoView.setAutoPlay(true);
            // 播放登录页面视频
            mVideoView.setMute(false);
            mVideoView.setVideoPath(url);
            mVideoView.setHidePlayIcon(true);
            mVideoView.start();
            mLoginVideoPlayable = true;

            if (!defLoginPageVideo) {
                AccountStore spHelper = AccountStore.INSTANCE;
                spHelper.setLoginPageVideoUrl(url);
            }
        }
    }

    /**
     * Fetched silently and tied to the activity's lifecycle. A failure plays the cached URL, and
     * an empty video_url also falls back to it, but a reply without a loginpagevideo object plays
     * nothing.
     */
    private void requestBackgroundVideo() {
        RequestBuilder.url("https://api.liveapp.example/v1/config/loginpagevideo")
            .lifecycle(this)
            .tag(TAG)
            .silent()
            .onSuccessCallback(response -> {
                JSONObject loginPageVideo = response.parent.optJSONObject("loginpagevideo");
                if (loginPageVideo != null) {
                    playLoginVideo(loginPageVideo.optString("video_url"));
                }
            })
            .onFailed((code, msg) -> playLoginVideo(""))
            .request();
    }

    private void resumeVideoPlay(long delay) {
        // Does nothing until playLoginVideo has started a video.
        if (!mLoginVideoPlayable) {
            return;
        }

        if (delay > 0) {
            mVideoView.start();
        } else {
            postDelayed(() -> mVideoView.start(), delay);
        }
    }

    /**
     * Maps login types 1, 2 and 3 to share-platform codes 2, 3 and 5. Other types leave the stored
     * default as it was; for example, a type-3 login stores 5.
     */
    private void saveLastLoginPlatform(int loginType) {
        int sharePlatform = -1;
        switch (loginType) {
            case 1:
                sharePlatform = 2;
                break;
            case 2:
                sharePlatform = 3;
                break;
            case 3:
                sharePlatform = 5;
                break;
        }
        if (sharePlatform > 0) {
            AccountStore spHelper = AccountStore.INSTANCE;
            spHelper.setLivePushDefaultSharePlatform(sharePlatform);
        }
    }

    /**
     * The still background image covers the screen until the player reports STATE_READY, and is
     * then hidden so the video shows through.
     */
    private void setupVideoPlayerView() {
        if (mVideoView == null) {
            RemixLogger.d(TAG, "setupVideoPlayerView: mVideoPlayerView is null and return immediately");
            return;
        }
        mVideoView.addListener(new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY) {
                    mLoginBgIV.setVisibility(View.GONE);
                }
            }
        });

        // 请求背景视频
        requestBackgroundVideo();
    }

    /**
     * Runs on a posted task. It shows again the options container and the top view that
     * getOneKeyLoginPhoneSuccess hid, and drops any saving dialog.
     */
    private void showLoginOptions() {
        postDelayed(() -> {
            setVisible(R.id.container_login_options);
            showUpView();
            hideSavingDialog();
        });
    }

    /**
     * Touching outside cannot dismiss the dialog. When it closes, a stored consent continues to
     * the one-key check; without consent, the screen finishes.
     */
    private void showUserPrivacyPolicyDialog() {
        LoginUserProtocolDialog dlg = new LoginUserProtocolDialog(this);
        dlg.setOnDismissListener(dialogInterface -> {
            if (!AccountStore.INSTANCE.getUserPrivacyPolicy()) {
                finish();
            } else {
                checkOneKeyLogin();
            }
        });
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    /**
     * Reports each step twice: the raw step, code and message as one event, and a step label as a
     * second. Steps "1" to "4" map to status 3, 0, 1 and 2, which choose the label. Status 3 and
     * unknown steps keep 初始化; for example, step "3" gives status 1 and 拉起授权页.
     */
    private void statOneKeyLogin(String step, int code, String msg) {
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("loginOneKeyInitStep", step);
            eventData.put("loginOneKeyInitCode", "" + code);
            eventData.put("loginOneKeyInitErrorMsg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatHelper.onEvent("loginOneKeyInitResult", eventData);

        int status = -1;
        switch (step) {
            case "1":
                status = 3;
                break;
            case "2":
                status = 0;
                break;
            case "3":
                status = 1;
                break;
            case "4":
                status = 2;
                break;
        }
        String text = "初始化";
        switch (status) {
            case 0:
                text = "预取号";
                break;
            case 1:
                text = "拉起授权页";
                break;
            case 2:
                text = "获取成功";
                break;
        }
        StatHelper.onEvent("mobile_phone_get_finish", "steps", text);
    }

    /**
     * Skipped if initHuawei has not registered the launcher. The contract ignores its input, so
     * null is passed.
     */
    private void toBindHuawei() {
        if (mHuaweiActivityResultLauncher != null) {
            mHuaweiActivityResultLauncher.launch(null);
        }
    }

    /**
     * Opened for a result with REQUEST_CODE_REGISTER, which onActivityResult handles when that
     * screen returns.
     */
    private void toMobileLogin() {
        statLoginOptionEvent("ph");
        ARouter.getInstance().build("/user/mobile/login").navigation(this, REQUEST_CODE_REGISTER);
    }


    /**
     * Runs init, pre-fetches the number on code 1022, and opens the auth page when the pre-fetch
     * also returns 1022. A failed pre-fetch sets mOneKeyLoginChecked true only for 1023 and
     * 200027, which sends toBindPhone straight to mobile login. Called from startup, the privacy
     * dialog, toBindPhone and onActivityResult.
     */
    public void checkOneKeyLogin() {
        OneKeyAuth.getInstance().setDebug(CommonExtKt.isTestMode());
        OneKeyAuth.getInstance().init(getApplicationContext(), "YOUR_ONE_KEY_APP_ID", (code, msg) -> {
            RemixLogger.d(TAG, "getInitStatus " + code + " - " + msg);
            statOneKeyLogin("1", code, msg);
            if (code == 1022) {
                OneKeyAuth.getInstance().getPhoneInfo((phoneCode, phoneMessage) -> {
                    RemixLogger.d(TAG, "getPhoneInfoStatus " + phoneCode + " - " + phoneMessage);
                    statOneKeyLogin("2", phoneCode, phoneMessage);
                    if (phoneCode == 1022) {
                        // 预取号成功，打开一键登录授权页
                        getOneKeyLoginPhoneSuccess();
                    } else {
                        mOneKeyLoginChecked = (phoneCode == 1023 || phoneCode == 200027);
                        StatReporter.onEvent("OneKeyLogin", "getPhoneInfoStatus",
                                phoneCode, phoneMessage);
                    }
                });
            } else {
                StatReporter.onEvent("OneKeyLogin", "init",
                        code, msg);
            }
        });
    }

    /**
     * Left empty so the base behaviour runs only when next calls
     * super.finishNavigateWhenIsTaskRoot itself.
     */
    @Override
    public void finishNavigateWhenIsTaskRoot() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Leaving while still logged out, unless this screen was opened from the account manager,
     * hands off to AppExitManager's back handling.
     */
    @Override
    public void finish() {
        super.finish();
        if (mFromType != FROM_ACCOUNT_MANAGER
            && !AccountManager.getInstance().isLogin()) {
            AppExitManager.getInstance().onBackPressed(null, true);
        }
    }

    /**
     * Splash starts ask for privacy consent first when none is stored; every other start goes
     * straight to the one-key check. The background video is set up in both cases.
     */
    @Override
    public void initData() {
        super.initData();

        mFromType = getIntent().getIntExtra("from", FROM_NORMAL);
        getWindow().setBackgroundDrawableResource(R.color.white);

        if (mFromType != FROM_SPLASH) {
            checkOneKeyLogin();
        } else {
            if (!AccountStore.INSTANCE.getUserPrivacyPolicy()) {
                showUserPrivacyPolicyDialog();
            } else {
                checkOneKeyLogin();
            }
        }
        setupVideoPlayerView();
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    /**
     * Makes the two policy names in the protocol text clickable by finding their first occurrence
     * in the displayed string, and each opens its page with the package name as query.
     * LinkMovementMethod lets the spans receive taps, and the transparent highlight hides the tap
     * flash.
     */
    public void initUserProtocol() {
        TextView tvUserProtocol = findViewById(R.id.tv_user_protocol);
        if (tvUserProtocol == null) {
            RemixLogger.e(TAG, "initUserProtocol: tvUserProtocol is null and return immediately");
            return;
        }

        String text = tvUserProtocol.getText().toString();
        String userProtocol = getString(R.string.login_user_protocol);
        int begin = text.indexOf(userProtocol);
        int end = begin + userProtocol.length();

        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String url = "https://static.liveapp.example/html/policy.html" + "?package=" + getPackageName();
                AppNavigator.toOpenLocalWeb(getActivity(), url, "");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#32C5FF"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String privacyPolicy = getString(R.string.login_privacy_policy);
        begin = text.indexOf(privacyPolicy);
        end = begin + privacyPolicy.length();

        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String url = "https://static.liveapp.example/html/remix-policy.html" + "?package=" + getPackageName();
                AppNavigator.toOpenLocalWeb(getActivity(), url, "");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#32C5FF"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvUserProtocol.setText(spannable);
        tvUserProtocol.setHighlightColor(Color.TRANSPARENT);
        tvUserProtocol.setMovementMethod(LinkMovementMethod.getInstance());

        initUserProtocolCheckBox(tvUserProtocol);
    }

    @Override
    public void initView() {
        setUp();

        mVideoView = findViewById(R.id.video_player_view);
        mLoginBgIV = findViewById(R.id.iv_login_bg);

        mLoginPhone = findViewById(R.id.btn_phone);
        mLoginWechat = findViewById(R.id.btn_wechat);
        mLoginSina = findViewById(R.id.btn_sina);
        mLoginQQ = findViewById(R.id.btn_qq);
        mLoginQiubai = findViewById(R.id.btn_qiubai);
        mLoginHuawei = findViewById(R.id.btn_huawei);

        mLoginPhone.setOnClickListener(this);
        mLoginWechat.setOnClickListener(this);
        mLoginSina.setOnClickListener(this);
        mLoginQQ.setOnClickListener(this);
        mLoginQiubai.setOnClickListener(this);
        mLoginHuawei.setOnClickListener(this);

        initHuawei();
        initUserProtocol();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!AppNavigator.isLogin()
                || !(requestCode == REQUEST_CODE_INFO_COMPLETE || requestCode == REQUEST_CODE_REGISTER || requestCode == 0)) {
            checkOneKeyLogin();
            return;
        }
        next();
    }

    @SuppressLint({"NonConstantResourceId"})
    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        if (isUserProtocolCheckBoxVisible()
                && mCbUserProtocol != null && !mCbUserProtocol.isChecked()) {
            ToastUtils2.Short(R.string.login_protocol_toast);
            return;
        }
        int id = v.getId();
        if (!(id == R.id.register || id == R.id.btn_phone)) {
            showSavingDialog(getResources().getString(R.string.login_ready));
        }
        // Disabled so repeated taps do nothing and getOneKeyLoginPhoneSuccess sees a login in
        // progress. onResume or regained focus re-enables them.
        mLoginPhone.setClickable(false);
        mLoginWechat.setClickable(false);
        mLoginSina.setClickable(false);
        mLoginQQ.setClickable(false);
        mLoginQiubai.setClickable(false);
        switch (v.getId()) {
            case R.id.btn_phone:
                toBindPhone();
                break;
            case R.id.btn_wechat: {
                // 微信登录
                toBindWechat();
                break;
            }
            case R.id.btn_sina: {
                // 微博登录
                toBindSina();
                break;
            }
            case R.id.btn_qq: {
                // QQ 登录
                toBindQQ();
                break;
            }
            case R.id.btn_qiubai: {
                // 糗百登录
                toBindQiubai();
                break;
            }
            case R.id.btn_huawei: {
                // 华为登录
                toBindHuawei();
                break;
            }
            default: {
                hideSavingDialog();
                break;
            }
        }
        // Runs for every tap, including taps from the auth page's custom view, so that page is
        // closed and onResume will show the options again.
        mOneKeyLoginPageOpen = false;
        OneKeyAuth.getInstance().finishAuthActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatHelper.onEvent("mobile_login_page_visit");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.stop();
        }
        OneKeyAuth.getInstance().removeAllListener();
        OneKeyAuth.getInstance().unregisterOnClickPrivacyListener();
    }

    @Override
    public void onResume() {
        // While the auth page is open, the options stay hidden; otherwise they are shown. The
        // buttons are re-enabled and the dialog hidden, so returning from another login screen
        // leaves this one usable.
        super.onResume();
        if (!mOneKeyLoginPageOpen) {
            showLoginOptions();
        }
        hideSavingDialog();
        mLoginPhone.setClickable(true);
        mLoginWechat.setClickable(true);
        mLoginSina.setClickable(true);
        mLoginQQ.setClickable(true);
        mLoginQiubai.setClickable(true);

        resumeVideoPlay(20L);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        DomainManager.refreshDomain(getApplicationContext());
        if (hasFocus) {
            hideSavingDialog();
            mLoginPhone.setClickable(true);
            mLoginWechat.setClickable(true);
            mLoginSina.setClickable(true);
            mLoginQQ.setClickable(true);
            mLoginQiubai.setClickable(true);

            resumeVideoPlay(0L);
        }
    }

    @Override
    public void requestBind(int pType) {
        String url;
        if (pType == 6) {
            url = "https://api.liveapp.example/v1/user/huawei/signin";
        } else {
            url = "https://api.liveapp.example/v1/user/signin";
        }
        RequestBuilder.post(url)
                .lifecycle(this)
                .tag("Third_Part_Login")
                .header("Source", "android_" + DeviceInfo.getSystemVersion())
                .params(() -> {
                    Map<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("token", token);
                    paramsMap.put("sns", sns);
                    paramsMap.put("openid", openid);
                    paramsMap.put("expires", Long.toString(expires));
                    if (!TextUtils.isEmpty(nickname)) {
                        paramsMap.put("login", nickname);
                    }
                    if (!TextUtils.isEmpty(icon)) {
                        paramsMap.put("avatar", icon);
                    }
                    AccountStore spHelper = AccountStore.INSTANCE;
                    String lastUid = spHelper.getLastLoginUid();
                    if (!TextUtils.isEmpty(lastUid)) {
                        paramsMap.put("pre", lastUid);
                    }
                    return paramsMap;
                })
                .onPreExecute(() -> {
                    if (!isFinishing()) {
                        showSavingDialog(R.string.login_processing);
                    }
                })
                .onSuccessCallback(response -> onLoginSuccess(response, pType))
                .onFailed((code, msg) ->
                        RemixStat.statLoginFail(true, getLoginTypeForStat(pType), msg))
                .onFinished(this::hideSavingDialog)
                .request();
    }

    /**
     * If one-key was already checked, goes straight to mobile login. Otherwise it shows the
     * dialog, re-runs checkOneKeyLogin, and after 2000 ms hides the dialog and opens mobile login,
     * unless mOneKeyLoginChecked has been set in the meantime.
     */
    public void toBindPhone() {
        // 手机号登录
        if (mOneKeyLoginChecked) {
            // 直接手机号登录
            toMobileLogin();
        } else {
            showSavingDialog();
            // 必须先延时，再初始化
            postDelayed(() -> {
                // 2秒仍然不能一键登录
                hideSavingDialog();
                if (!mOneKeyLoginChecked) {
                    // 使用验证码登录
                    toMobileLogin();
                }
            }, 2000L);
            // 重复检测一键登录
            checkOneKeyLogin();
        }
    }

    /**
     * Picks the screen after login in this order: phone binding when the stored flag is set, then
     * adolescent mode, then profile completion for a first login, then the recommended room, and
     * finally the base task-root navigation. In every case RESULT_OK is set and this screen
     * finishes.
     */
    private void next(boolean firstTime, boolean adolescentChecked, CommonVideo room) {
        User user = AccountManager.getInstance().getUser();

        AccountManager.getInstance().setAdolescentMode(adolescentChecked);
        if (AccountStore.INSTANCE.getPhoneBind()) {
            MobileBindActivity.launch(this, 2);
        } else if (AccountManager.getInstance().isAdolescentMode()) {
            AdolescentVideoListActivity.launch(this);
        } else {
            if (firstTime) {
                FullUserInfoActivity.start(user); // a new account completes its profile, then goes on to the main screen
            } else if (room != null) {
                LiveLauncher.toLive(this, room);
            } else if (isTaskRoot()) {
                super.finishNavigateWhenIsTaskRoot();
            }
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Labels used for statistics and user.loginType. Types 1 to 5 each have their own label, and
     * any other value gets the phone-number label.
     */
    private String getLoginTypeForStat(int loginType) {
        String text;
        switch (loginType) {
            case 1:
                text = "微信";
                break;
            case 2:
                text = "微博";
                break;
            case 3:
                text = "QQ";
                break;
            case 4:
                text = "糗百";
                break;
            case 5:
                text = "手机一键登录";
                break;
            default:
                text = "手机号登录";
                break;
        }
        return text;
    }

    /**
     * Returns true, so onClick always requires the box to be checked and the auth page always
     * shows its checkbox.
     */
    private boolean isUserProtocolCheckBoxVisible() {
        return true;
    }
}
