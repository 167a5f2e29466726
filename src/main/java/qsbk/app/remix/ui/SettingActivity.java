/*
 * Shows the settings screen reached through the /me/setting route. Local preference switches write
 * straight to AccountStore, while server-backed switches send HTTP requests and flip back when
 * those requests fail. initView finds the views and click targets, and initData then wires every
 * switch and starts the cache-size count. For a logged-in user, loadData fetches auth, phone
 * binding, noble and one-on-one settings. onResume refreshes the login text, auth label and
 * overlay state whenever the screen returns. onActivityResult reloads data or closes the screen
 * after login, account switching, authentication or phone binding.
 */
package qsbk.app.remix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.RequestBuilder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.bugly.crashreport.CrashReport;

import account.UserHelper;

import analytics2.StatReporter;

import java.io.File;
import java.io.IOException;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.CachePaths;
import app.config.DeviceInfo;
import app.config.FileUtils;
import app.config.PackageUtils;
import app.config.RemixLogger;
import app.config.ReviewChecker;
import app.config.StorageUtils;
import app.config.ToastUtils2;
import app.config.ZipUtils;

import app.remix2.RemixDirs;

import app.live.oneonone.AccostManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import qsbk.app.core.model.User;
import qsbk.app.core.net.okhttp.OkHttpHelper;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.upload.UploadManager;
import qsbk.app.core.widget.SwitchButton;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.ovo.OvoHelper;
import qsbk.app.pay.ui.auth.AuthSuccessActivity;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.adolescent.AdolescentModeActivity;
import qsbk.app.remix.ui.login.AccountManageActivity;
import qsbk.app.remix.ui.mobilebind.MobileBindActivity;
import qsbk.app.remix.ui.setting.MysteryManIdSetDialog;
import qsbk.app.remix.ui.setting.SettingMoreDialog;
import qsbk.app.remix.ui.user.BlacklistActivity;
import qsbk.app.remix.ui.widget.overlay.LiveOverlayWindowManager;

import qsbk.app.pay.ui.auth.AuthManager;

import app.live.starter.AccountManager;
import app.live.starter.AppNavigator;

import permission.OverlayWindowUtils;

import app.core.ext.CommonExtKt;

import com.bytedance.applog.tracker.ClickTracker;

@Route(path = "/me/setting")
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SettingActivity";
    /**
     * Request code for AccountManageActivity; its result is handled together with login code 1001,
     * reloading data if still logged in and finishing otherwise.
     */
    private static final int REQUEST_ACCOUNT_SWITCH = 1200;
    /**
     * Request code for MobileBindActivity; a RESULT_OK reply carries the bound number in the
     * content extra.
     */
    private static final int REQUEST_MOBILE_BIND = 1201;

    private TextView mTvClearCache, mTvAuth, mTvMobile;
    private TextView mTvLogout;
    private TextView mTvMysteryManId;
    private SwitchButton mSwbCustomAdRcmd, mSwbSaveTrafficMode;
    private SwitchButton mSwbOvoAcceptInvite;
    private SwitchButton mSwbChatAcceptStrangerMessage;
    private SwitchButton mSwbChatAcceptAccost;
    private SwitchButton mSwbLiveOverlay;
    private SwitchButton mSwbRankInvisible, mSwbMysteryMan;
    private ImageView mIvNewUpdate, mIvNewVideoTips;
    private RelativeLayout mMoreRl, mRlMobileBind;
    /**
     * Cached current user, read in initView and again in onResume; onClick reads its code to
     * choose between re-authenticating and showing the success screen.
     */
    private User mUser;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on every resume, so the button switches between logout and login text after
        // returning from the login or logout flows.
        mTvLogout.setText(getString(AppNavigator.isLogin() ? R.string.setting_logout : R.string.setting_login_now));
        mUser = AccountManager.getInstance().getUser();
        updateAuthInfoUI();
        // The new-item dot on the phone-bind row stays visible until the click-photo-bind flag is
        // stored, which requestMobileBindInfo does once a bound number is seen.
        setVisible(mIvNewVideoTips, !AccountStore.INSTANCE.getClickPhotoBind());

        // Keeps the overlay switch in line with the system permission: if the permission was
        // revoked while the switch shows on, the switch is turned off.
        if (mSwbLiveOverlay.isOn()) {
            if (!OverlayWindowUtils.checkPermission(this)) {
                mSwbLiveOverlay.trigger(false);
            } else if (!AccountStore.INSTANCE.getLiveOverlaySwitch()) { //开启了悬浮窗权限, 但是没有打开直播弹窗开关
                // Completes the on() path: without permission, on() only opened the system
                // permission page and stored nothing, so returning here with permission granted
                // stores the flag and shows the same enabled toast.
                AccountStore.INSTANCE.setLiveOverlaySwitch(true);
                ToastUtils2.Short(getString(R.string.setting_yes) + getString(R.string.setting_live_overlay));
            }
        }
    }

    @Override
    public void initData() {
        // Relies on views found in initView already being assigned. Both cache trees are summed on
        // the serial executor because calculateSize walks them recursively.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            long cacheSize = calculateSize(getCacheDir()) + calculateSize(getExternalCacheDir());
            // Bytes are scaled to megabytes, e.g. 5,242,880 bytes become 5.0, formatted with 2
            // passed to formatDigit before the M suffix.
            postDelayed(() -> mTvClearCache.setText(String.format("%s M", AppNavigator.formatDigit(cacheSize / 1024F / 1024F, 2))));
        });
        // Local-only switch: init restores the stored value and each toggle writes directly to
        // AccountStore with no server call.
        mSwbCustomAdRcmd.init(AccountStore.INSTANCE.getCustomAdRcmd());
        mSwbCustomAdRcmd.setTriggerListener(new SwitchButton.TriggerListener() {
            @Override
            public void on() {
                AccountStore.INSTANCE.setCustomAdRcmd(true);
            }

            @Override
            public void off() {
                AccountStore.INSTANCE.setCustomAdRcmd(false);
            }
        });

        mSwbSaveTrafficMode.init(AccountStore.INSTANCE.getSaveTrafficMode());
        mSwbSaveTrafficMode.setTriggerListener(new SwitchButton.TriggerListener() {
            @Override
            public void on() {
                // Saving mode and autoplay share one stored flag; each direction shows its own
                // hint toast.
                AccountStore.INSTANCE.setSaveTrafficMode(true);
                ToastUtils2.Short(getString(R.string.setting_saving_mode_hint));
            }

            @Override
            public void off() {
                AccountStore.INSTANCE.setSaveTrafficMode(false);
                ToastUtils2.Short(getString(R.string.setting_autoplay));
            }
        });
        // The one-on-one invite switch starts on and is later corrected by requestOvoConfig from
        // the server's disturb_on value.
        mSwbOvoAcceptInvite = findViewById(R.id.iv_ovo_accept_invite);
        mSwbOvoAcceptInvite.init(true);
        mSwbOvoAcceptInvite.setTriggerListener(new SwitchButton.TriggerListener() {

            @Override
            public void on() {
                // Accepting invites means turning disturb off, so on() sends 0 and off() sends 1;
                // requestOvoConfig applies the same mapping in reverse.
                onRequestOvoSwitch("0");
            }

            @Override
            public void off() {
                onRequestOvoSwitch("1");
            }

            private void onRequestOvoSwitch(String disturbOn) {
                // The saving dialog is shown before the request and hidden when it finishes; on
                // failure the switch is flipped back to its previous position so the toggle keeps
                // matching the server.
                RequestBuilder.post("https://live.liveapp.example/v1/onematch/user/trigger/op")
                        .lifecycle(getActivity())
                        .param("disturb_on", disturbOn)
                        .tag("ovo_trigger_op")
                        .onPreExecute(() -> showSavingDialog())
                        .onFinished(() -> hideSavingDialog())
                        .onFailed((errorCode, responseString) -> mSwbOvoAcceptInvite.trigger(!mSwbOvoAcceptInvite.isOn()))
                        .request();
            }
        });

        //ovo开启或开发模式下才显示
        boolean isOvoOnline = AccountStore.INSTANCE.getOvoOn() || CommonExtKt.isDevMode();

        //如果在线, 则显示收ovo邀功能
        findViewById(R.id.rl_ovo_accept_invite).setVisibility(isOvoOnline ? View.VISIBLE : View.GONE);
        // The stranger pick-up row follows the same visibility rule as the invite row.
        findViewById(R.id.rl_chat_accept_pickup).setVisibility(isOvoOnline ? View.VISIBLE : View.GONE);

        //初始化搭讪和私聊开关
        mSwbChatAcceptAccost = findViewById(R.id.iv_chat_accept_accost);
        // The initial value comes from AccountStore with the online-anchor state passed in;
        // requestOvoConfig later overwrites it with the server's say_hi_on value.
        mSwbChatAcceptAccost.init(AccountStore.INSTANCE.getImAccostOnCustom(OvoHelper.isOnlineAnchor()));
        mSwbChatAcceptAccost.setTriggerListener(new SwitchButton.TriggerListener() { //搭讪开关监听
            @Override
            public void on() {
                onRequestAcceptAccost(true);
            }

            @Override
            public void off() {
                onRequestAcceptAccost(false);
            }

            private void onRequestAcceptAccost(boolean isOpen) {
                // AccostManager performs the update; its error callback flips the switch back so a
                // failed save does not leave the toggle in its new position.
                AccostManager.INSTANCE.updateAcceptAccostTrigger(SettingActivity.this, isOpen, (errorCode, responseString) ->
                        mSwbChatAcceptAccost.trigger(!mSwbChatAcceptAccost.isOn()));
            }
        });

        mSwbChatAcceptStrangerMessage = findViewById(R.id.iv_chat_accept_stranger_message);
        // Starts from the stored active flag; requestOvoConfig replaces it with the server's
        // chatActiveOn value and stores that too.
        mSwbChatAcceptStrangerMessage.init(AccountStore.INSTANCE.getImActiveOn());
        mSwbChatAcceptStrangerMessage.setTriggerListener(new SwitchButton.TriggerListener() {
            @Override
            public void on() {
                onRequestChatAcceptStrangerMessage(true);
            }

            @Override
            public void off() {
                onRequestChatAcceptStrangerMessage(false);
            }

            private void onRequestChatAcceptStrangerMessage(final boolean isOpen) {
                // Same rollback as the accost switch: a failed update flips the toggle back.
                AccostManager.INSTANCE.updateAcceptStrangerMsgTrigger(SettingActivity.this, isOpen, (errorCode, responseString) ->
                        mSwbChatAcceptStrangerMessage.trigger(!mSwbChatAcceptStrangerMessage.isOn()));
            }
        });

        SwitchButton swbChatAudio = findViewById(R.id.iv_chat_audio);
        // Local-only message sound setting, stored directly with no request.
        swbChatAudio.init(AccountStore.INSTANCE.getImNotifyAudio());
        swbChatAudio.setTriggerListener(new SwitchButton.TriggerListener() {
            @Override
            public void on() {
                AccountStore.INSTANCE.setImNotifyAudio(true);
            }

            @Override
            public void off() {
                AccountStore.INSTANCE.setImNotifyAudio(false);
            }
        });

        SwitchButton swbChatVibrate = findViewById(R.id.iv_chat_vibrate);
        swbChatVibrate.init(AccountStore.INSTANCE.getImNotifyVibrate());
        swbChatVibrate.setTriggerListener(new SwitchButton.TriggerListener() {
            @Override
            public void on() {
                AccountStore.INSTANCE.setImNotifyVibrate(true);
            }

            @Override
            public void off() {
                AccountStore.INSTANCE.setImNotifyVibrate(false);
            }
        });

        mSwbLiveOverlay = findViewById(R.id.iv_live_overlay);
        // Starts from the stored overlay flag; onResume turns it off again if the system overlay
        // permission is missing.
        mSwbLiveOverlay.init(AccountStore.INSTANCE.getLiveOverlaySwitch());
        mSwbLiveOverlay.setTriggerListener(new SwitchButton.TriggerListener() {
            @Override
            public void on() {
                // Without permission the flag is left unchanged and the user is sent to the system
                // page; onResume stores the flag once they come back with permission granted.
                if (OverlayWindowUtils.checkPermission(getActivity())) {
                    AccountStore.INSTANCE.setLiveOverlaySwitch(true);
                    ToastUtils2.Short(getString(R.string.setting_yes) + getString(R.string.setting_live_overlay));
                } else {
                    OverlayWindowUtils.jumpManageOverlayPermission(getActivity());
                }
            }

            @Override
            public void off() {
                AccountStore.INSTANCE.setLiveOverlaySwitch(false);
                ToastUtils2.Short(getString(R.string.setting_no) + getString(R.string.setting_live_overlay));
                // Turning the switch off also dismisses an overlay window that is already showing,
                // not only future ones.
                LiveOverlayWindowManager.getInstance().dismiss();
            }
        });

        SwitchButton swbHardwareEncode = findViewById(R.id.iv_hardware_encode);
        // Hardware encoding is kept as a single stored boolean; toggling only writes that flag.
        swbHardwareEncode.init(AccountStore.INSTANCE.getLiveEncodeType());
        swbHardwareEncode.setTriggerListener(new SwitchButton.TriggerListener() {
            @Override
            public void on() {
                AccountStore.INSTANCE.setLiveEncodeType(true);
            }

            @Override
            public void off() {
                AccountStore.INSTANCE.setLiveEncodeType(false);
            }
        });

        mSwbRankInvisible = findViewById(R.id.iv_rank_invisible);
        // Starts off until requestNobleConfig applies the server's invisible_st value.
        mSwbRankInvisible.init(false);
        mSwbRankInvisible.setTriggerListener(new SwitchButton.TriggerListener() {
            @Override
            public void on() {
                // Both directions call the same helper, which reads isOn() so the switch's new
                // state is what gets sent.
                onUpdateNobleProp();
            }

            @Override
            public void off() {
                onUpdateNobleProp();
            }

            private void onUpdateNobleProp() {
                // Logged-out users are sent to login with request code 1001, whose result reloads
                // the noble settings through loadData.
                if (AppServices.getInstance().getUserInfoProvider().isLogin()) {
                    RequestBuilder.post("https://api.liveapp.example/v1/usernoble/prop")
                            .lifecycle(getActivity())
                            .param("invisible_st", mSwbRankInvisible.isOn() ? "1" : "0")
                            .tag("live_noble_prop")
                            .onSuccess(resultObject -> {
                                int toastId = mSwbRankInvisible.isOn() ? R.string.setting_rank_invisible_opened : R.string.setting_rank_invisible_closed;
                                ToastUtils2.Short(toastId);
                            })
                            .onFailed((errorCode, responseString) -> mSwbRankInvisible.trigger(!mSwbRankInvisible.isOn()))
                            .request();

                } else {
                    AppServices.getInstance().getUserInfoProvider().toLogin(getActivity(), 1001);
                }
            }
        });
        mSwbMysteryMan = findViewById(R.id.iv_mystery_man);
        // Starts off until requestNobleConfig applies the server's mysteryer_st value.
        mSwbMysteryMan.init(false);
        mSwbMysteryMan.setTriggerListener(new SwitchButton.TriggerListener() {
            @Override
            public void on() {
                onUpdateNobleProp();
            }

            @Override
            public void off() {
                onUpdateNobleProp();
            }

            private void onUpdateNobleProp() {
                if (AppServices.getInstance().getUserInfoProvider().isLogin()) {
                    RequestBuilder.post("https://api.liveapp.example/v1/usernoble/prop")
                            .lifecycle(getActivity())
                            .param("mysteryer_st", mSwbMysteryMan.isOn() ? "1" : "0")
                            .tag("live_noble_prop")
                            .onSuccess(resultObject -> {
                                ToastUtils2.Short(resultObject.optString("hint_text"));
                            })
                            .onFailed((errorCode, responseString) -> mSwbMysteryMan.trigger(!mSwbMysteryMan.isOn()))
                            .request();

                } else {
                    AppServices.getInstance().getUserInfoProvider().toLogin(getActivity(), 1001);
                }
            }
        });

        final boolean isNewUpdate = AccountStore.INSTANCE.getUpdate();
        // The update dot is shown only when the store flags an update and the app is not in
        // review; otherwise the layout's default visibility stays.
        if (isNewUpdate && !ReviewChecker.sInReview) {
            mIvNewUpdate.setVisibility(View.VISIBLE);
        }

        // Called after every switch is wired, so server values arriving later can correct the
        // initial states.
        loadData();
    }

    @Override
    public void initView() {
        setUp();
        setTitle(getString(R.string.setting));

        mTvClearCache = findViewById(R.id.tv_cache);
        mSwbCustomAdRcmd = findViewById(R.id.swb_custom_ad_rcmd);
        mSwbSaveTrafficMode = findViewById(R.id.iv_save_traffic_mode);
        mIvNewUpdate = findViewById(R.id.iv_new_update);
        mTvAuth = findViewById(R.id.tv_auth);
        mIvNewVideoTips = findViewById(R.id.new_video_tips);
        mTvMysteryManId = findViewById(R.id.tv_mystery_man_id);
        mTvMobile = findViewById(R.id.tv_mobile);

        // These rows keep a reference because later code changes their text or clickability.
        mTvLogout = findAndBindClick(R.id.tv_logout);
        mRlMobileBind = findAndBindClick(R.id.rl_mobile_bind);
        mMoreRl = findAndBindClick(R.id.rl_more);

        // Each row and its inner text label are bound, so a tap on either reaches the same onClick
        // case.
        bindClick(R.id.rl_log_upload, R.id.tv_log_upload);
        bindClick(R.id.rl_clear_cache, R.id.tv_clear_cache);
        bindClick(R.id.rl_check_update, R.id.tv_check_update); //检查更新

        bindClick(R.id.rl_live_rule);
        bindClick(R.id.rl_adolescent_mode);

        bindClick(R.id.rl_mystery_man_id);

        bindClick(R.id.rl_blacklist, R.id.tv_blacklist);
        bindClick(R.id.rl_grade, R.id.tv_grade); //去评分
        bindClick(R.id.rl_about);
        bindClick(R.id.fl_save_traffic);
        bindClick(R.id.rl_account_manager, R.id.tv_account_manage); //管理账号
        bindClick(R.id.rl_auth); //实名认证
        bindClick(R.id.rl_logout);
        bindClick(R.id.rl_ovo_voice);

        // The voice row appears only for an anchor running the Majia package or on the MJ channel;
        // every other case hides it.
        if ((PackageUtils.isPackageMajia(this) || DeviceInfo.isMJChannel()) && OvoHelper.isAnchor()) {
            findViewById(R.id.rl_ovo_voice).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_ovo_voice).setVisibility(View.GONE);
        }

        // The update check row is hidden on the Google channel.
        if (DeviceInfo.isGoogleChannel()) {
            setGone(R.id.rl_check_update);
        }

        mUser = AccountManager.getInstance().getUser();
    }

    /**
     * Does nothing when logged out; otherwise it fires four independent requests whose callbacks
     * update the auth label, phone row, noble switches and one-on-one switches. It runs at the end
     * of initData and again when onActivityResult sees a login or account switch.
     */
    private void loadData() {
        if (UserHelper.get().isLogin()) {
            //认证信息
            loadAuthInfo(false);

            //是否绑定手机号
            requestMobileBindInfo();

            requestNobleConfig();

            requestOvoConfig();
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // The tracker sees every tap before dispatch, including taps on ids with no case.
        ClickTracker.onClick(v);

        switch (v.getId()) {
            case R.id.rl_check_update: //检查更新
            case R.id.tv_check_update:
                checkUpdate();
                break;
            case R.id.rl_log_upload:
            case R.id.tv_log_upload:
                uploadLog();
                break;
            case R.id.rl_clear_cache:
            case R.id.tv_clear_cache: { //清除缓存
                // The label is reset to 0 M at once, before the background deletion has finished.
                mTvClearCache.setText("0 M");
                new Thread(() -> {
                    FileUtils.deleteDir(getCacheDir());
                    FileUtils.deleteDir(getExternalCacheDir());
                    // Fresco's image caches are cleared along with both cache directories; the
                    // toast goes through mHandler because this runs on the worker thread.
                    Fresco.getImagePipeline().clearCaches();
                    mHandler.post(() -> ToastUtils2.Short(R.string.setting_clear_cache_success));
                }).start();
                break;
            }
            case R.id.rl_live_rule: 
                AppNavigator.toLiveSpecification(this);
                break;
            case R.id.rl_adolescent_mode: 
                // Entries that need an account send a logged-out user to login instead of opening
                // the page.
                if (!AppNavigator.isLogin()) {
                    AppNavigator.toLogin(this);
                } else {
                    AdolescentModeActivity.launch(getActivity());
                }
                break;
            case R.id.rl_mystery_man_id:
                if (AppNavigator.isLogin()) {
                    showSetMysteryManId();
                } else {
                    AppNavigator.toLogin(this);
                }
                break;
            case R.id.rl_blacklist:
            case R.id.tv_blacklist: 

                if (!AppNavigator.isLogin()) {
                    AppNavigator.toLogin(this);
                } else {
                    startActivity(new Intent(this, BlacklistActivity.class));
                }
                break;
            case R.id.rl_about: 
                startActivity(new Intent(this, SettingAboutActivity.class));
                break;
            case R.id.rl_account_manager:
            case R.id.tv_account_manage: { //管理账号

                if (!AppNavigator.isLogin()) {
                    AppNavigator.toLogin(this);
                } else {
                    Intent intent = new Intent(this, AccountManageActivity.class);
                    startActivityForResult(intent, REQUEST_ACCOUNT_SWITCH);
                }
            }
            break;
            case R.id.rl_auth: //实名认证
                if (!AppNavigator.isLogin()) {
                    AppNavigator.toLogin(this);
                } else {
                    // Any code other than 2 refreshes auth info and then starts the authentication
                    // flow with request code 1011; code 2 opens the success screen instead.
                    if (mUser.code != 2) {
                        loadAuthInfo(true);
                    } else {
                        Intent intent = new Intent(this, AuthSuccessActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.rl_logout:
            case R.id.tv_logout: 
                if (AppNavigator.isLogin()) {
                    showLogoutDialog();
                } else {
                    // Login starts with 1001 so onActivityResult reloads the settings once the
                    // user returns logged in.
                    AppNavigator.toLogin(this, 1001);
                }
                break;
            case R.id.rl_grade:
            case R.id.tv_grade: { //去评分

                AccountStore.INSTANCE.setOpenTimes(100);
                AppNavigator.doGrade(this);
            }
            break;
            case R.id.rl_more: { //更多
                SettingMoreDialog.display(this);
                break;
            }
            case R.id.rl_mobile_bind: {
                if (!AppNavigator.isLogin()) {
                    AppNavigator.toLogin(this);
                } else {
                    Intent intent = new Intent(this, MobileBindActivity.class);
                    startActivityForResult(intent, REQUEST_MOBILE_BIND);
                }
                break;
            }
            case R.id.rl_ovo_voice: {
                ARouter.getInstance().build("/ovo/minevoice").withInt("type", 0).navigation();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1011 comes from AuthManager.toAuth in loadAuthInfo; whatever the result code, auth info
        // is fetched again so the label shows the new state.
        if (requestCode == 1011) { //认证返回
            loadAuthInfo(false);
        } else if (requestCode == REQUEST_ACCOUNT_SWITCH || requestCode == 1001) {
            // After login or account management, a logged-in user gets fresh data, while a user
            // who ended up logged out closes this screen with RESULT_OK for the caller.
            if (AccountManager.getInstance().isLogin()) { //刷新数据
                loadData();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else if(requestCode == REQUEST_MOBILE_BIND) {
            // A cancelled or empty result leaves the phone row unchanged. A success shows the
            // number at 12sp and makes the row unclickable, matching requestMobileBindInfo.
            if(resultCode == Activity.RESULT_OK && intent != null) {
                String mobile = intent.getStringExtra("content");
                mTvMobile.setText(getString(R.string.mobile_has_bind, mobile));
                mTvMobile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F);
                mRlMobileBind.setClickable(false);
            }
        }
    }

    /**
     * Maps the current user's code to the auth label. 2 shows verified and 1 shows not verified.
     * For any other code, manual 3 shows checking, code 7 shows the re-verify text and the rest
     * show failed, e.g. code 5 with manual 3 shows checking. Logged-out users always see not
     * verified.
     */
    private void updateAuthInfoUI() {
        if (AppServices.getInstance().getUserInfoProvider().isLogin()) {
            User user = AccountManager.getInstance().getUser();
            int auth = user.code;
            if (auth == 2) { //认证成功
                mTvAuth.setText(R.string.auth_verify_success);
            } else if (auth == 1) { //未认证
                mTvAuth.setText(R.string.auth_not_verified);
            } else {
                if (user.manual == 3) {
                    mTvAuth.setText(R.string.auth_verify_checking); //正在认证中
                } else if (auth == 7) {
                    mTvAuth.setText("重新认证");
                } else {
                    mTvAuth.setText(R.string.auth_verify_failed); //认证失败
                }
            }
        } else {
            mTvAuth.setText(R.string.auth_not_verified);
        }
    }

    /**
     * Returns the total byte size of a file or a directory tree, recursing into subdirectories. It
     * returns 0 for null, for a missing file, and whenever StorageUtils reports the SD card
     * unmounted, a check repeated at each level of recursion. Null entries and a null listing are
     * skipped. Example: a directory holding a 100-byte file and a subdirectory with a 50-byte file
     * gives 150.
     */
    public long calculateSize(File file) {
        //计算文件大小
        long cacheSize = 0L;
        if (file == null || !StorageUtils.isSDCardMounted()) {
            return cacheSize;
        }
        if (!file.exists()) {
            return cacheSize;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File temp : files) {
                    if (temp == null) {
                        continue;
                    }
                    if (temp.exists()) {
                        if (temp.isDirectory()) { //继续计算内容文件夹内的内容
                            cacheSize += calculateSize(temp);
                        } else { //否则不是文件夹则添加文件大小
                            cacheSize += temp.length();
                            RemixLogger.d(TAG, "path:" + temp.getAbsolutePath());
                        }
                    }
                }
            }
        } else {
            cacheSize += file.length();
            RemixLogger.d(TAG, "path:" + file.getAbsolutePath());
        }
        return cacheSize;
    }

    /**
     * Clears the session through AppNavigator, then opens login with 1001; if the user returns
     * still logged out, onActivityResult finishes this screen.
     */
    private void logout() {
        AppNavigator.logout();
        AppNavigator.toLogin(this, 1001);
    }

    /**
     * Fetches auth info, then either opens the authentication flow with request code 1011 or only
     * refreshes the label, depending on isToAuth.
     */
    private void loadAuthInfo(final boolean isToAuth) {
        AuthManager.requestAuthInfo(() -> {
            // The callback may arrive after the screen has closed, so it stops when the activity
            // is gone or finishing.
            if (getActivity() == null || getActivity().isFinishing()) return;
            if (isToAuth) {
                AuthManager.toAuth(getActivity(), 1011);
            } else {
                updateAuthInfoUI();
            }
        });
    }

    /**
     * 退出登陆
     */
    private void showLogoutDialog() {
        String message = getString(R.string.setting_logout_hint);
        String positiveAction = getString(R.string.setting_confirm);

        // While an upload is running, the dialog warns about it with a different message and
        // confirm label.
        if (UploadManager.getInstance().isUploading()) {
            message = getString(R.string.setting_logout_hint_with_video_uploading);
            positiveAction = getString(R.string.setting_logout_confirm);
        }

        DialogBuilder.Builder dialogBuilder = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                showSavingDialog(R.string.setting_logout_processing);
                // The server logout request is silent, and the local logout runs from onFinished
                // rather than onSuccess, after the saving dialog is hidden.
                RequestBuilder.post("https://api.liveapp.example/v1/user/logout")
                        .tag("logout")
                        .silent()
                        .onFinished(() -> {
                            hideSavingDialog();
                            logout();
                        }).request();
            }
        };
        dialogBuilder.message(message).positiveAction(positiveAction).negativeAction(getString(R.string.setting_cancel));
        AppServices.showDialogFragment(this, dialogBuilder);
    }

    private void checkUpdate() {
        AppNavigator.checkVersionUpdate(this, false);
    }

    private void requestMobileBindInfo() {
        RequestBuilder.url("https://api.liveapp.example/v1/userphonebind/isbound")
                .get()
                .lifecycle(this)
                .toast()
                .tag("mobile_phone_bind_status")
                .onSuccessCallback(response -> {
                    int code = response.getSimpleDataInt("code");
                    // Code 0 means the lookup succeeded; the number itself may still be empty.
                    if(code == 0) {
                        String phone = response.getSimpleDataStr("phone");
                        // An empty phone leaves the row as it is. A non-empty one is shown at
                        // 12sp, disables the row and stores the click-photo-bind flag, so the new
                        // dot stays hidden on later resumes.
                        if(!TextUtils.isEmpty(phone)) {
                            mTvMobile.setText(getString(R.string.mobile_has_bind, phone));
                            mTvMobile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F);
                            mRlMobileBind.setClickable(false);
                            AccountStore.INSTANCE.setClickPhotoBind(true);
                            mIvNewVideoTips.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // Any other code shows the not-bound text at 15sp and leaves the row
                        // clickable, so the bind screen can still open.
                        mTvMobile.setText(R.string.mobile_not_bind);
                        mTvMobile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
                    }
                }).request();
    }

    private void requestNobleConfig() {
        RequestBuilder.url("https://api.liveapp.example/v1/usernoble/prop")
                .get()
                .lifecycle(this)
                .tag("noble_prop")
                .silent()
                .onSuccess(resultObject -> {
                    // Missing fields default to 0, so both noble switches end up off unless the
                    // server returns 1.
                    boolean invisibleSt = resultObject.optInt("invisible_st", 0) == 1;
                    mSwbRankInvisible.trigger(invisibleSt);

                    //更新神秘人开关和id
                    boolean mysteryer = resultObject.optInt("mysteryer_st", 0) == 1;
                    mSwbMysteryMan.trigger(mysteryer);
                    mTvMysteryManId.setText(resultObject.optString("mysteryer_id"));

                    //更新贵族等级
                    User user = AccountManager.getInstance().getUser();
                    if(user!=null) {
                        // Stores the noble level on the cached user; showSetMysteryManId requires
                        // it to be at least 6.
                        user.nobelLevel = resultObject.optInt("noble");
                    }
                }).request();
    }

    private void showSetMysteryManId() {
        User user = AccountManager.getInstance().getUser();
        // Only users at noble level 6 or higher may set the ID. The dialog starts from the current
        // label text and copies its ID back to the label on dismiss, whether or not it changed.
        if(user!=null && user.getNobleLevel() >= 6) {
            MysteryManIdSetDialog dialog = new MysteryManIdSetDialog(SettingActivity.this, mTvMysteryManId.getText().toString());
            dialog.setOnDismissListener((DialogInterface dialog1) -> mTvMysteryManId.setText(dialog.getMysteryManId()));
            dialog.show();
        } else {
            ToastUtils2.Short(R.string.noble_mystery_man_id_set_error);
        }
    }

    private void requestOvoConfig() {
        // Loads the one-on-one settings and syncs three switches; the accost and active values are
        // also saved to AccountStore so the next init starts from them.
        RequestBuilder.url("https://live.liveapp.example/v1/onematch/user/trigger")
                .get()
                .tag("ovo_prop")
                .silent()
                .onSuccess(resultObject -> {
                    int disturbOn = resultObject.optInt("disturb_on", 0);
                    // disturb_on 0 turns the invite switch on and any other value turns it off,
                    // the reverse of the values sent when toggling.
                    mSwbOvoAcceptInvite.trigger(disturbOn == 0);

                    boolean isOpenAccost = resultObject.optInt("say_hi_on", 0) == 1;
                    AccountStore.INSTANCE.setImAccostOn(isOpenAccost);
                    mSwbChatAcceptAccost.trigger(isOpenAccost);

                    boolean isImActiveOn = resultObject.optInt("chatActiveOn", 0) == 1;
                    AccountStore.INSTANCE.setImActiveOn(isImActiveOn);
                    mSwbChatAcceptStrangerMessage.trigger(isImActiveOn);

                    boolean canUnregister = AccountStore.INSTANCE.getCanUnregister();
                    // The more row's visibility is set from the stored can-unregister flag as it
                    // stands when this response arrives.
                    setGone(mMoreRl, canUnregister);

                }).request();
    }

    /**
     * Routes the toast through postDelayed, the same path initData uses to set the cache label
     * from its background task, so network callbacks can call it.
     */
    private void toast(String log) {
        postDelayed(() -> {
            ToastUtils2.Long(log);
        });
    }

    private void uploadLog() {
        String userId = UserHelper.getUserIdStr();
        // Reports a marker exception tagged with the user id to the crash reporter and forces
        // pending stats out before packaging the local logs.
        CrashReport.postCatchedException(new Exception("Upload Log " + userId));
        StatReporter.forceReport();
        String logDir = CachePaths.getLogPath();
        final File logPath = new File(logDir);
        String[] logFiles = logPath.list();
        // Stops with a not-found toast when the log directory is missing or has no entries.
        if (!logPath.exists() || logFiles == null || logFiles.length <= 0) {
            toast(getString(R.string.setting_log_file_not_found));
            return;
        }

        // The whole log directory is zipped into log.zip under the app root on the calling thread;
        // the zip is then sent as the data part of a multipart form with userId and appId fields.
        String logPackage = RemixDirs.getRoot() + "/log.zip";
        //zip log path
        ZipUtils.zipFile(logDir, logPackage);
        final File targetFile = new File(logPackage);
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userId", userId)
                .addFormDataPart("appId", "YOUR_APP_ID")
                .addFormDataPart("data", targetFile.getName(),
                        RequestBody.create(null, targetFile))
                .build();

        Request request = new Request.Builder().url("https://log.liveapp.example").post(requestBody).build();
        // enqueue delivers both callbacks on OkHttp's threads, so results are shown through toast
        // rather than direct UI calls.
        OkHttpHelper.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String msg = e.getMessage();
                RemixLogger.e("log_upload", "onFailure:" + msg, e);
                toast(getString(R.string.setting_log_upload_failed) + msg);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The status message is read before the response is closed. A successful status
                // shows the success toast only when that message contains ok in any case, e.g. OK;
                // otherwise it shows nothing.
                String msg = response.message();
                response.close();
                if (response.isSuccessful()) {
                    if (!TextUtils.isEmpty(msg) && msg.toLowerCase().contains("ok")) {
                        toast(getString(R.string.setting_log_upload_success));
                    }
                } else {
                    toast(getString(R.string.setting_log_upload_failed) + msg);
                }
                // The temporary zip is deleted after any response, and the delete result is logged
                // with the message.
                boolean result = targetFile.delete();
                RemixLogger.d("log_upload", "onResponse:" + msg + ", delete temp file result " + result);
            }
        });
    }
}
