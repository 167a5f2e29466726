/*
 * Runs a phone-number sign-in screen that becomes a password reset screen when the launching
 * intent carries "from" set to "forgetPwd". The user enters a phone number, asks for a six-digit
 * code and submits. Text watchers keep the clear icons and both buttons in step with which fields
 * are filled. requestCode asks the server for a code and starts a 60-second countdown on success.
 * requestRegister posts the phone, the code and, in reset mode, a hashed password, then stores the
 * returned user and token before opening a live room or the main screen. The mode held in mFrom
 * shapes the layout, the validation, the request parameters and the post-login steps.
 */
package qsbk.app.remix.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.RequestBuilder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;

import analytics.RemixStat;

import analytics2.StatHelper;
import analytics2.StatReporter;

import app.config.AccountStore;
import app.config.ConfigManager;
import app.config.LoginDataManager;
import app.config.Md5Utils;
import app.config.PasswordChecker;
import app.config.SimpleTextWatcher;
import app.config.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

import live2.LiveLauncher;

import push.PushProcessor;

import guide.GuideManager;

import app.page.LoginData;

import app.live.starter.AccountManager;
import app.live.starter.LaunchConfigHelper;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.remix.R;

import com.bytedance.applog.tracker.ClickTracker;

/**
 * The route path lets this screen be opened by path as well as by class; the screen still receives
 * the "from" and "content" extras through getIntent in initData.
 */
@Route(path = "/user/mobile/login")
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPhoneEt;
    private EditText mPwdEt;
    private EditText mCodeEt;
    private TextView mGetCodeTv;
    private Button mRegisterBtn;
    private ImageView mClearPhoneIv;
    private ImageView mClearPwdIv;
    private ImageView mClearCodeIv;
    /**
     * Holds the "from" extra. Only the exact value "forgetPwd" switches to reset mode; null or any
     * other value means sign-in mode.
     */
    private String mFrom;

    /**
     * Request codes for child activities; onActivityResult treats both the same way, so their
     * values only need to differ from other requests this activity makes.
     */
    private static final int REQUEST_MOBILE_LOGIN = 1;
    private static final int REQUEST_INFO_COMPLETE = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    public String getCode() {
        return mCodeEt.getText().toString();
    }

    public String getPhone() {
        return mPhoneEt.getText().toString();
    }

    public String getPwd() {
        return mPwdEt.getText().toString();
    }

    /**
     * Reads the mode and the prefilled phone, then wires listeners. It needs mPhoneEt and the
     * other views already found by initView, since it calls setText and adds listeners on them
     * directly.
     */
    @Override
    public void initData() {
        final Intent intent = getIntent();
        if (intent != null) {
            mFrom = intent.getStringExtra("from");
            mPhoneEt.setText(intent.getStringExtra("content"));
        }

        // Reset mode shows the password row and a "new password" hint. Sign-in mode hides the tips
        // and shows the password-login link and its hint text, because that mode submits only
        // phone and code.
        if (isFromForgetPwd()) {
            setTitle(getResources().getString(R.string.register_forget_pwd));
            mPwdEt.setHint(getResources().getString(R.string.login_pwd_hint_new));
            findViewById(R.id.ll_password).setVisibility(View.VISIBLE);
            findViewById(R.id.line_password).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_tips).setVisibility(View.GONE);
            findViewById(R.id.tv_pwd_login).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_login_way_tips).setVisibility(View.VISIBLE);
            setTitle(getResources().getString(R.string.login_register));
        }

        mPhoneEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The phone watcher refreshes both buttons, because the get-code button depends
                // only on the phone field.
                mClearPhoneIv.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                setCommitBtnEnable();
                setGetCodeBtnEnable();
            }
        });

        mPhoneEt.setOnFocusChangeListener((view, hasFocus) -> {
            ClickTracker.onFocusChange(view, hasFocus);
            // On focus change the clear icon shows only when the field is focused and non-empty.
            // For example, leaving a filled field hides its icon until the field is focused again.
            mClearPhoneIv.setVisibility(mPhoneEt.length() == 0 || !hasFocus ?
                    View.GONE : View.VISIBLE);
        });

        mPwdEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mClearPwdIv.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                setCommitBtnEnable();
            }
        });

        mPwdEt.setOnFocusChangeListener((view, hasFocus) -> {
            ClickTracker.onFocusChange(view, hasFocus);
            mClearPwdIv.setVisibility(mPwdEt.length() == 0 || !hasFocus ?
                    View.GONE : View.VISIBLE);
        });

        mCodeEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mClearCodeIv.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                setCommitBtnEnable();
            }
        });

        mCodeEt.setOnFocusChangeListener((view, hasFocus) -> {
            ClickTracker.onFocusChange(view, hasFocus);
            mClearCodeIv.setVisibility(mCodeEt.length() == 0 || !hasFocus ?
                    View.GONE : View.VISIBLE);
        });
        // These two calls set the initial button state, so a phone prefilled from the "content"
        // extra enables the get-code button at once.
        setCommitBtnEnable();
        setGetCodeBtnEnable();
    }


    @Override
    public void initView() {
        setUp();
        mGetCodeTv = findViewById(R.id.btn_get_code);
        mRegisterBtn = findViewById(R.id.btn_register);
        mPhoneEt = findViewById(R.id.et_phone);
        mPwdEt = findViewById(R.id.et_pwd);
        mCodeEt = findViewById(R.id.et_code);
        mClearPhoneIv = findViewById(R.id.iv_clear);
        mClearPwdIv = findViewById(R.id.iv_clear_pwd);
        mClearCodeIv = findViewById(R.id.iv_clear_code);
        mGetCodeTv.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mClearPhoneIv.setOnClickListener(this);
        mClearPwdIv.setOnClickListener(this);
        mClearCodeIv.setOnClickListener(this);

        findViewById(R.id.tv_pwd_login).setOnClickListener(this);
    }

    public boolean isFromForgetPwd() {
        return "forgetPwd".equals(mFrom);
    }

    /**
     * After either child screen returns, this screen always closes. It passes RESULT_OK upward
     * only when the child reported success, so a caller sees success only for a completed login.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MOBILE_LOGIN || requestCode == REQUEST_INFO_COMPLETE) {
            // 已经登录/注册成功
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            }

            finish();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each case dispatches on the clicked view's id, so every view given this listener in
        // initView needs a matching case here to have any effect.
        ClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.btn_get_code:
                if (checkPhone()) {
                    // The old code is cleared and the field focused before the request, so a stale
                    // code is not submitted with a new one.
                    mCodeEt.setText("");
                    mCodeEt.requestFocus();
                    requestCode();
                }
                break;
            case R.id.btn_register:
                // In reset mode the strength check from PasswordChecker runs first and exits the
                // case. A weak password shows a toast, and the keyboard stays open because
                // hideSoftInput is skipped.
                if (isFromForgetPwd() && !PasswordChecker.isPwdMiddle(mPwdEt.getText().toString())) {
                    ToastUtils2.Short(R.string.login_pwd_strong_hint);
                    break;
                }
                // The checks short-circuit left to right, so only the first failing rule shows its
                // snackbar. The password length check applies only in reset mode.
                if (checkPhone() && checkCode() && (!isFromForgetPwd() || checkPwd())) {
                    requestRegister();
                    StatHelper.onEvent("mobile_login_phone_click");
                }
                KeyBoardUtils.hideSoftInput(this);
                break;
            case R.id.iv_clear:
                mPhoneEt.setText("");
                break;
            case R.id.iv_clear_code:
                mCodeEt.setText("");
                break;
            case R.id.iv_clear_pwd:
                mPwdEt.setText("");
                break;

            case R.id.tv_pwd_login:
                final Intent intent = new Intent();
                intent.setClass(this, MobileLoginActivity.class);
                // The current phone number goes under the same "content" key that initData reads
                // here, so the typed number is forwarded to the password login screen.
                intent.putExtra("content", getPhone());
                startActivityForResult(intent, REQUEST_MOBILE_LOGIN);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window background transparent once the activity's onCreate setup has run.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * Accepts only a six-character code with no spaces. For example, "12 456" hits the blank-space
     * message before the length check, and "12345" fails on length. Letters are not rejected here.
     */
    private boolean checkCode() {
        String code = getCode();
        if (TextUtils.isEmpty(code)) {
            showSnackbar(getString(R.string.register_verify_code_require));
        } else if (code.contains(" ")) {
            showSnackbar(getString(R.string.register_verify_code_not_blank));
        } else if (code.length() != 6) {
            showSnackbar(getString(R.string.register_verify_code_error));
        } else {
            return true;
        }

        return false;
    }

    /**
     * The order of rules decides which message appears. For example, "138 0013 8000" reports a
     * space, "1380013800" (10 chars) reports length, and "1380013800a" (11 chars) reports format.
     */
    private boolean checkPhone() {
        String phone = getPhone();
        if (TextUtils.isEmpty(phone)) {
            showSnackbar(getString(R.string.login_phone_number_require));
        } else if (phone.contains(" ")) {
            showSnackbar(getString(R.string.login_phone_number_not_blank));
        } else if (phone.length() != 11) {
            showSnackbar(getString(R.string.login_phone_number_length_not_right));
        } else if (!TextUtils.isDigitsOnly(phone)) {
            showSnackbar(getString(R.string.login_phone_number_format_not_right));
        } else {
            return true;
        }
        return false;
    }

    /**
     * The length is checked inclusively from 6 to 20 characters. For example, "abc12" (5) is
     * rejected and a 20-character password passes. Strength is checked separately in onClick.
     */
    private boolean checkPwd() {
        String pwd = getPwd();
        if (TextUtils.isEmpty(pwd)) {
            showSnackbar(getString(R.string.register_password_require));
        } else if (pwd.length() < 6 || pwd.length() > 20) {
            showSnackbar(getString(R.string.register_password_condition));
        } else {
            return true;
        }

        return false;
    }

    private void requestCode() {
        RequestBuilder.get("https://api.service.example/v1/user/phone/getcode")
                .lifecycle(this)
                .tag("get_check_code")
                .silent()
                .params(() -> {
                    Map<String, String> map = new HashMap<>();
                    map.put("phone_number", getPhone());
                    // The "source" parameter tells the server which flow the code is for:
                    // "retrieve" in reset mode and "codesign" in sign-in mode.
                    map.put("source", isFromForgetPwd() ? "retrieve" : "codesign");
                    return map;
                })
                .onPreExecute(() -> showSavingDialog(getString(R.string.register_verify_code_processing)))
                .onSuccessCallback(response -> {
                    showSnackbar(getString(R.string.register_verify_code_sent));
                    startCountDown();
                })
                .onFinished(() -> mHandler.post(this::hideSavingDialog))
                .onFailed((code, msg) -> showSnackbar(msg))
                .request();
    }

    private void requestRegister() {
        // The endpoint is chosen by mode: the retrieve endpoint resets the password, the other
        // signs in or registers with the code.
        String url = isFromForgetPwd() ? "https://api.service.example/v1/user/phone/retrieve":
            "https://api.service.example/v1/user/phone/codesignin";
        RequestBuilder.post(url)
                .lifecycle(this)
                .tag("register")
                .onPreExecute(() -> showSavingDialog(getString(R.string.register_commit_processing)))
                .params(() -> {
                    Map<String, String> map = new HashMap<>();
                    map.put("phone_number", getPhone());
                    map.put("ident_code", getCode());

                    // Only reset mode sends a password, and it is passed through
                    // Md5Utils.encryptMD5 rather than sent as typed.
                    if (isFromForgetPwd()) {
                        map.put("password", Md5Utils.encryptMD5(getPwd()));
                    }

                    // The previous account's uid is sent as "pre" only when one is stored; an
                    // empty value omits the key.
                    final String lastLoginUid = AccountStore.INSTANCE.getLastLoginUid();
                    if (!TextUtils.isEmpty(lastLoginUid)) {
                        map.put("pre", lastLoginUid);
                    }

                    return map;
                })
                .onFailed((code, msg) -> RemixStat.statLoginFail(true, "", msg))
                .onSuccessCallback(response -> {
                    // "isnewid" equal to 1 marks a newly created account. It picks the register or
                    // login toast and feeds the guide, analytics and force-update flag below.
                    boolean isNewId = response.getSimpleDataInt("isnewid") == 1;

                    if (isFromForgetPwd()) {
                        ToastUtils2.Long(R.string.register_reset_password);
                    } else {
                        ToastUtils2.Long(isNewId ? R.string.register_success : R.string.login_success);
                    }

                    String token = response.getSimpleDataStr("token");
                    User user = BaseResponseExKt.getResponse(response, "user", new TypeToken<User>() {
                    });
                    // 下面字段在直接返回的data中,并不在user中, 手动重要
                    user.trtcUserSig = response.getSimpleDataStr("user_sig");
                    // The old account is cleared before the new user and token are set, so nothing
                    // from a previous session mixes with the new one.
                    AccountManager.getInstance().clearAccount(false);
                    AccountManager.getInstance().setUser(user);
                    AccountManager.getInstance().setToken(token);

                    LoginDataManager.getInstance().addNewLoginDataIfNotExists(new LoginData(user, token, 0));
                    AccountStore manager = AccountStore.INSTANCE;
                    // Saving this uid is what the next requestRegister call sends as "pre".
                    manager.setLastLoginUid(user.getPlatformIdStr());

                    toPushUserBind();

                    // The sharing default, guide state, follow-recommendation flag, analytics and
                    // phone-bind flag are set only for sign-in. A password reset skips them.
                    if (!isFromForgetPwd()) {
                        manager.setLivePushDefaultSharePlatform(-1);
                        long uid = AccountManager.getInstance().getUserId();
                        LaunchConfigHelper.setForceUpdate(isNewId);

                        GuideManager.setState(getApplicationContext(), uid, isNewId);
                        manager.setRcmdFollow(response.getSimpleDataBoolean("isrcmdfollow"));
                        StatReporter.onEvent("login_success", "0", isNewId);
                        RemixStat.statLoginSuccess(true, "");
                        manager.setPhoneBind(false);
                    }
                    ConfigManager.instance().deleteConfigAndUpdate();
                    CommonVideo recommVideo = BaseResponseExKt.getResponse(response, "room_recomm", new TypeToken<CommonVideo>() {
                    });
                    // If update returns true, the callback passed here picks the next step: open
                    // the recommended room, or return RESULT_OK and close. If it returns false,
                    // the same choice is made at once, except that the main screen is opened
                    // instead of closing.
                    if (!LaunchConfigHelper.update(RegisterActivity.this, () -> {
                        if (recommVideo != null) {
                            LiveLauncher.toLive(RegisterActivity.this, recommVideo);
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }

                    })) {
                        if (recommVideo != null) {
                            LiveLauncher.toLive(RegisterActivity.this, recommVideo);

                        } else {
                            LaunchConfigHelper.navToMain(RegisterActivity.this);
                        }
                    }

                })
                .onFinished(this::hideSavingDialog)
                .request();
    }

    /**
     * The button is disabled for 60 seconds with one-second ticks. onTick shows whole seconds by
     * integer division, for example 42500 ms shows "42s". onFinish restores the button's text and
     * background.
     */
    private void startCountDown() {
        mGetCodeTv.setEnabled(false);
        mGetCodeTv.setBackgroundResource(R.drawable.login_btn_bg_disable);
        mGetCodeTv.setText(getString(R.string.register_verify_code_resent_60));
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mGetCodeTv.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                mGetCodeTv.setEnabled(true);
                mGetCodeTv.setBackgroundResource(R.drawable.login_btn_bg);
                mGetCodeTv.setText(getString(R.string.register_get_verify_code));
            }
        }.start();
    }

    /**
     * In reset mode phone, code and password must all be non-empty; in sign-in mode phone and code
     * are enough. Full validation still runs on click, so this only checks for empty fields.
     */
    public void setCommitBtnEnable() {
        boolean enabled = (mPhoneEt.length() > 0) && (mCodeEt.length() > 0) && (!isFromForgetPwd() || (mPwdEt.length() > 0));
        mRegisterBtn.setEnabled(enabled);
        if (!enabled){
            mRegisterBtn.setBackgroundResource(R.drawable.login_btn_bg_disable);
        } else {
            mRegisterBtn.setBackgroundResource(R.drawable.login_btn_bg);
        }
    }

    /**
     * The get-code button depends only on the phone field being non-empty; checkPhone does the
     * real validation on click.
     */
    public void setGetCodeBtnEnable(){
        boolean enabled = (mPhoneEt.length() > 0);
        mGetCodeTv.setEnabled(enabled);
        if (!enabled){
            mGetCodeTv.setBackgroundResource(R.drawable.login_btn_bg_disable);
        } else {
            mGetCodeTv.setBackgroundResource(R.drawable.login_btn_bg);
        }
    }

    /**
     * Called after each successful login or reset, once the new user and token are stored.
     */
    public void toPushUserBind() {
        PushProcessor.toBindPush(true);
    }
}
