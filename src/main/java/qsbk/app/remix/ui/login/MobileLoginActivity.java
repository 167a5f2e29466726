/*
 * Runs a phone-and-password sign-in screen and carries out the session setup once the server
 * accepts it. initView binds the views and routes every click to onClick, and initData relies on
 * those views to prefill the phone and wire the watchers that keep the clear icons and the login
 * button in step with the text. A login click checks the phone and then the password before
 * requestLogin posts them; a successful reply stores the user and token, updates several account
 * stores, and then refreshes the launch config. After that refresh the screen either opens a
 * recommended live room or finishes with RESULT_OK. The forgot-password and code-login links open
 * RegisterActivity for a result, and this screen closes once it returns.
 */
package qsbk.app.remix.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import net.RequestBuilder;

import com.google.gson.reflect.TypeToken;

import analytics.RemixStat;

import analytics2.StatHelper;
import analytics2.StatReporter;

import app.config.AccountStore;
import app.config.ConfigManager;
import app.config.LoginDataManager;
import app.config.Md5Utils;
import app.config.SimpleTextWatcher;
import app.config.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

import live2.LiveLauncher;

import app.page.LoginData;

import app.live.starter.AccountManager;
import app.live.starter.LaunchConfigHelper;

import guide.GuideManager;

import push.PushProcessor;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.remix.R;

import com.bytedance.applog.tracker.ClickTracker;

public class MobileLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both RegisterActivity launches use this code, so onActivityResult handles both the same way.
     */
    private static final int REQUEST_CODE_REGISTER = 1;
    private Button mLoginBtn;
    private EditText mPhoneEt;
    private EditText mPwdEt;
    private ImageView mClearPhoneIv;
    private ImageView mClearPwdIv;

    public String getPhone() {
        return mPhoneEt.getText().toString();
    }

    public String getPwd() {
        return mPwdEt.getText().toString();
    }

    /**
     * Accepts only a non-empty, space-free string of exactly 11 characters, and shows a snackbar
     * for the first rule that fails; "138 0000 000" stops at the space check and "1380000000"
     * stops at the length check, while digits themselves are not checked.
     */
    private boolean checkPhone() {
        String phone = getPhone();
        if (TextUtils.isEmpty(phone)) {
            showSnackbar(getResources().getString(R.string.login_phone_number_require));
            return false;
        } else if (phone.contains(" ")) {
            showSnackbar(getResources().getString(R.string.login_phone_number_not_blank));
            return false;
        } else if (phone.length() != 11) {
            showSnackbar(getResources().getString(R.string.login_phone_number_length_not_right));
            return false;
        }
        return true;
    }

    /**
     * Accepts lengths from 6 to 20 inclusive, so "12345" is rejected, "123456" passes, and a
     * 21-character password is rejected.
     */
    private boolean checkPwd() {
        String pwd = getPwd();
        if (TextUtils.isEmpty(pwd)) {
            showSnackbar(getResources().getString(R.string.login_password_require));
            return false;
        } else if (pwd.length() < 6 || pwd.length() > 20) {
            showSnackbar(getResources().getString(R.string.login_password_condition));
            return false;
        }
        return true;
    }

    private void requestLogin() {
        // The request is bound to this activity's lifecycle and tagged; the saving dialog shown
        // before it runs is hidden by onFinished on success and on failure alike.
        RequestBuilder.post("https://api.app.example/v1/user/phone/signin")
                .lifecycle(this)
                .tag("mobile_login")
                .params(() -> {
                    Map<String, String> params = new HashMap<>();
                    params.put("phone_number", getPhone());
                    // Only the MD5 digest of the typed password is sent, never the plain text.
                    params.put("password", Md5Utils.encryptMD5(getPwd()));
                    // The uid saved by the last successful login is sent as "pre"; on a first
                    // login nothing is stored and the key is left out.
                    String pre = AccountStore.INSTANCE.getLastLoginUid();
                    if (!TextUtils.isEmpty(pre)) {
                        params.put("pre", pre);
                    }
                    return params;
                }).onPreExecute(() -> showSavingDialog(getResources().getString(R.string.login_processing))).onSuccessCallback(baseResponse -> {
                    ToastUtils2.Long(R.string.login_success);
                    String token = baseResponse.getSimpleDataStr("token");
                    User user = BaseResponseExKt.getResponse(baseResponse, "user", new TypeToken<User>() {
                    });
                    user.trtcUserSig = baseResponse.getSimpleDataStr("user_sig");
                    // The current account is cleared before the new user and token are set, so no
                    // value from the previous session mixes with the new one.
                    AccountManager.getInstance().clearAccount(false);
                    AccountManager.getInstance().setUser(user);
                    AccountManager.getInstance().setToken(token);

                    LoginDataManager.getInstance().addNewLoginDataIfNotExists(new LoginData(user, token, 0));
                    // This stored uid becomes the "pre" parameter of the next login request.
                    AccountStore.INSTANCE.setLastLoginUid(user.getPlatformIdStr());

                    // The "isnew" flag feeds the forced launch-config update, the guide state for
                    // this uid, and the login_success event.
                    boolean isNew = baseResponse.getSimpleDataBoolean("isnew");
                    LaunchConfigHelper.setForceUpdate(isNew);
                    long uid = AccountManager.getInstance().getUserId();
                    GuideManager.setState(getActivity(), uid, isNew);
                    boolean isRcmdFollow = baseResponse.getSimpleDataBoolean("isrcmdfollow");
                    AccountStore.INSTANCE.setRcmdFollow(isRcmdFollow);
                    StatReporter.onEvent("login_success", "0", isNew);

                    RemixStat.statLoginSuccess(true, "");
                    AccountStore.INSTANCE.setPhoneBind(false);
                    toPushUserBind();
                    ConfigManager.instance().deleteConfigAndUpdate();
                    // The next step waits for the launch-config refresh: if the reply carries a
                    // "room_recomm" video the live room opens and this screen stays; otherwise
                    // RESULT_OK is set and the screen finishes.
                    LaunchConfigHelper.update(this, () -> {
                        CommonVideo commonVideo = BaseResponseExKt.getResponse(baseResponse, "room_recomm", new TypeToken<CommonVideo>() {});
                        if (commonVideo != null)
                            LiveLauncher.toLive(this, commonVideo);
                        else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }).onFailed((code, msg) -> {
                    // A failure only records the stat; this callback shows nothing and does not
                    // retry.
                    RemixStat.statLoginFail(true, "", msg);
                }).onFinished(this::hideSavingDialog).request();
    }

    @Override
    public void initData() {
        setUp();
        setTitle(getResources().getString(R.string.login));
        Intent intent = getIntent();
        if (null != intent) {
            // The caller may pass a phone under "content"; the same key is sent to
            // RegisterActivity in onClick.
            mPhoneEt.setText(intent.getStringExtra("content"));
        }
        mPhoneEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Typing shows the clear icon whenever the field is non-empty, whatever the focus;
                // the focus listener hides it again when focus leaves.
                mClearPhoneIv.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                setCommitBtnEnable();
            }
        });
        mPhoneEt.setOnFocusChangeListener(((v, hasFocus) -> {
            ClickTracker.onFocusChange(v, hasFocus);
            // On a focus change the icon stays visible only if the field has focus and holds text.
            mClearPhoneIv.setVisibility(mPhoneEt.length() != 0 && hasFocus ? View.VISIBLE : View.GONE);
        }));
        mPwdEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mClearPwdIv.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                setCommitBtnEnable();
            }
        });
        mPwdEt.setOnFocusChangeListener(((v, hasFocus) -> {
            ClickTracker.onFocusChange(v, hasFocus);
            mClearPwdIv.setVisibility(mPwdEt.length() != 0 && hasFocus ? View.VISIBLE : View.GONE);
        }));
        // Run once at the start because the watchers fire only on later edits; a prefilled phone
        // with no password therefore leaves the button disabled.
        setCommitBtnEnable();
    }

    @Override
    public void initView() {
        mLoginBtn = findViewById(R.id.btn_login);
        mPhoneEt = findViewById(R.id.et_phone);
        mPwdEt = findViewById(R.id.et_pwd);

        mClearPhoneIv = findViewById(R.id.iv_clear);
        mClearPwdIv = findViewById(R.id.iv_clear_pwd);

        mLoginBtn.setOnClickListener(this);
        mClearPhoneIv.setOnClickListener(this);
        mClearPwdIv.setOnClickListener(this);
        findViewById(R.id.btn_forget_pwd).setOnClickListener(this);
        findViewById(R.id.tv_code_login).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_REGISTER) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        // A fresh Intent is built on each click; only the two register cases use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_login:
                if (checkPhone() && checkPwd()) {
                    requestLogin();
                    StatHelper.onEvent("mobile_login_phone_click");
                }
                // The keyboard is hidden even when validation fails, and the click event is
                // counted only when a request was actually started.
                KeyBoardUtils.hideSoftInput(this);
                break;
            case R.id.iv_clear:
                mPhoneEt.setText("");
                break;
            case R.id.iv_clear_pwd:
                mPwdEt.setText("");
                break;
            case R.id.btn_forget_pwd:
                intent.setClass(MobileLoginActivity.this, RegisterActivity.class);
                // "from" marks the forgot-password flow; the code-login case sends only the phone.
                intent.putExtra("from", "forgetPwd");
                intent.putExtra("content", getPhone());
                startActivityForResult(intent, REQUEST_CODE_REGISTER);
                break;
            case R.id.tv_code_login:
                intent.setClass(MobileLoginActivity.this, RegisterActivity.class);
                intent.putExtra("content", getPhone());
                startActivityForResult(intent, REQUEST_CODE_REGISTER);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * Enables the button when both fields have any text and swaps the background to match; content
     * rules are left to checkPhone and checkPwd.
     */
    public void setCommitBtnEnable() {
        boolean enabled = mPhoneEt.length() > 0 && mPwdEt.length() > 0;
        mLoginBtn.setEnabled(enabled);
        if (!enabled) {
            mLoginBtn.setBackgroundResource(R.drawable.login_btn_bg_disable);
        } else {
            mLoginBtn.setBackgroundResource(R.drawable.login_btn_bg);
        }
    }

    public void toPushUserBind(){
        PushProcessor.toBindPush(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mobile_login;
    }
}
