/*
 * Binds a phone number to the current account: the user enters a phone number, requests an SMS
 * code, then submits the number and code to the server. Watchers on both fields call
 * updateActionsEnable, which enables the next button only when both inputs pass the base-class
 * checks. mType, read from the "from" extra, picks between plain binding and TYPE_PHONE_AUTH,
 * which uses other endpoints, encrypted parameters and the phone-bind flag in AccountStore.
 * TYPE_DISABLE_BACK blocks leaving except through an ignore action confirmed in a dialog. On
 * finish, phone-auth mode with the flag still set clears the account and opens login.
 */
package qsbk.app.remix.ui.mobilebind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.RequestBuilder;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import account.UserHelper;

import java.util.HashMap;
import java.util.Map;

import app.config.AccountStore;
import app.config.ToastUtils2;
import app.config.AppServices;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.pay.ui.auth.AuthBaseActivity;
import qsbk.app.remix.R;

import app.live.starter.AccountManager;
import app.live.starter.AppNavigator;
import com.bytedance.applog.tracker.ClickTracker;

/**
 * 绑定手机界面
 */
@Route(path = "/user/mobile/bind")
public class MobileBindActivity extends AuthBaseActivity {

    /**
     * Mode that hides the up arrow, ignores the back key and shows an ignore action that leaves
     * only after a dialog confirmation.
     */
    public static final int TYPE_DISABLE_BACK = 1;
    /**
     * Mode that uses the SMS and verify endpoints with encrypted values, and makes finish log out
     * unless a successful verification cleared the phone-bind flag.
     */
    public static final int TYPE_PHONE_AUTH = 2;

    /**
     * Injected under "from", then overwritten from the intent extra in initView; 0, the value
     * launch(Context) passes, means plain binding with neither special mode.
     */
    @Autowired(name = "from")
    public int mType;

    private EditText mPhoneEt;
    private EditText mCodeEt;
    private TextView mNextTv;
    private TextView mVerifyTv;

    private String getInputCode() {
        return getInputText(mCodeEt);
    }

    private String getInputPhone() {
        return getInputText(mPhoneEt);
    }

    private boolean isCodeEnable() {
        return isCodeEnable(getInputCode());
    }

    private boolean isPhoneAuthType() {
        return mType == TYPE_PHONE_AUTH;
    }

    private boolean isPhoneEnable() {
        return isPhoneEnable(getInputPhone());
    }

    public static void launch(Context context) {
        launch(context, 0);
    }

    /**
     * The extra key must stay "from", since both the route injection and initView read it back
     * under that name.
     */
    public static void launch(Context context, int from) {
        Intent intent = new Intent(context, MobileBindActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Auth mode sends a POST and bind mode a GET; the parameter supplier reads the current phone
     * input, and the countdown starts only after a successful response.
     */
    private void requestCode() {
        RequestBuilder builder;
        if (isPhoneAuthType()) {
            builder = RequestBuilder.post("https://api.liveapp.example/v1/thirdparty/smscode");
        } else {
            builder = RequestBuilder.get("https://api.liveapp.example/v1/userphonebind/getcode");
        }

        builder.tag("get_check_code_auth").lifecycle(this);
        builder.params(() -> {
            Map<String, String> params = new HashMap<>();
            params.put("source", UserHelper.getUserOriginStr());
            params.put("source_id", UserHelper.getUserIdStr());
            if (isPhoneAuthType()) {
                params.put("mobile", encryptText(getInputPhone()));
                // Auth mode sends the encrypted country code under "actype", while bind mode puts
                // the literal "bind" under the same key.
                params.put("actype", encryptText("+86"));// cn国码
            } else {
                params.put("phone_number", getInputPhone());
                params.put("actype", "bind");
            }
            return params;
        });
        builder.onPreExecute(() -> showSavingDialog(getString(R.string.register_verify_code_processing)));
        builder.onSuccessCallback((response) -> {
            showSnackbar(getString(R.string.register_verify_code_sent));
            // 启动倒计时
            startCountDown();
        });
        builder.onFinished(() -> mHandler.post(this::hideSavingDialog));
        builder.request();
    }

    /**
     * Locks the verify button for 60,000 ms, ticking every 1,000 ms; with 42,500 ms left the label
     * ends in "42s" because of integer division, and onFinish re-enables it with the original
     * text.
     */
    private void startCountDown() {
        mVerifyTv.setEnabled(false);
        mVerifyTv.setAlpha(0.5f);
        mVerifyTv.setText(getString(R.string.register_verify_code_resent_60));
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onFinish() {
                mVerifyTv.setAlpha(1.0f);
                mVerifyTv.setEnabled(true);
                mVerifyTv.setText(getString(R.string.register_get_verify_code));
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                mVerifyTv.setText(getString(R.string.register_verify_code_resent) + ": "
                        + millisUntilFinished / 1000 + "s");
            }
        }.start();
    }

    @Override
    public void finish() {
        // Detaches the watchers added in initView before the activity goes away.
        mPhoneEt.removeTextChangedListener(getActionsWatcher());
        mCodeEt.removeTextChangedListener(getActionsWatcher());
        // The flag stays set in phone-auth mode until verification succeeds, so leaving early logs
        // the user out and sends them to login.
        if (isPhoneAuthType() && AccountStore.INSTANCE.getPhoneBind()) {
            AccountManager.getInstance().clearAccount();
            // 跳转登录界面
            AppNavigator.toLogin(this);
        } else if (isTaskRoot()) {
            // Calls the base implementation directly, since this class overrides
            // finishNavigateWhenIsTaskRoot with an empty body.
            super.finishNavigateWhenIsTaskRoot();
        }
        super.finish();
    }

    /**
     * Left empty so any other call through this override does nothing; only finish reaches the
     * base behaviour, through super.
     */
    @Override
    public void finishNavigateWhenIsTaskRoot() {
        // do nothing.
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mobile_bind;
    }

    @Override
    public void initData() {
        AccountStore.INSTANCE.setClickPhotoBind(true);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra replaces the injected value, falling back to 0 when absent.
            mType = intent.getIntExtra("from", 0);
        }
        setTitle(getString(R.string.mobile_bind));
        mPhoneEt = findViewById(R.id.et_phone);
        mCodeEt = findViewById(R.id.et_code);
        mNextTv = findViewById(R.id.tv_next);
        mVerifyTv = findViewById(R.id.tv_verify_code);

        mPhoneEt.addTextChangedListener(getActionsWatcher());
        mCodeEt.addTextChangedListener(getActionsWatcher());
        // 验证码
        mVerifyTv.setOnClickListener((view) -> {
            ClickTracker.onClick(view);
            if (isPhoneEnable()) {
                requestCode();
            } else {
                ToastUtils2.Short(R.string.auth_mobile_wrong);
            }
        });
        // The positive "back" action only closes the dialog; the negative action is the only path
        // that finishes the activity in this mode.
        if (mType == TYPE_DISABLE_BACK) {
            findViewById(R.id.iv_up).setVisibility(View.GONE);
            TextView action = findViewById(R.id.tv_action);
            action.setVisibility(View.VISIBLE);
            action.setText(R.string.recommend_follow_ignore);
            action.setTextColor(getResources().getColor(R.color.remix_color_3));
            action.setOnClickListener((view) -> {
                ClickTracker.onClick(view);
                DialogBuilder.Builder dbExt = new DialogBuilder.Builder(R.style.SimpleDialog) {
                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);
                        MobileBindActivity.this.finish();
                    }
                };
                dbExt.message(getString(R.string.mobile_bind_newer_tips))
                        .positiveAction(getString(R.string.back))
                        .negativeAction(getString(R.string.mobile_bind_ignore_again));
                AppServices.showDialogFragment(getActivity(), dbExt);
            });
        } else {
            setUp();
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    @Override
    public void onBackPressed() {
        // In this mode the back key is swallowed entirely.
        if (mType == TYPE_DISABLE_BACK) return;
        super.onBackPressed();
    }

    @Override
    public void updateActionsEnable() {
        // Each call while both inputs are valid installs a fresh listener over the previous one;
        // when either is invalid, the button is dimmed and made non-clickable.
        if (isPhoneEnable() && isCodeEnable()) {
            mNextTv.setClickable(true);
            mNextTv.setAlpha(1.0f);
            mNextTv.setOnClickListener((view) -> {
                ClickTracker.onClick(view);
                RequestBuilder verify;
                // Auth mode verifies with a GET and encrypted fields; bind mode posts the plain
                // number and code.
                if (isPhoneAuthType()) {
                    // 通过接口验证签权
                    verify = RequestBuilder.get("https://api.liveapp.example/v1/phone/verfiy");
                } else {
                    verify = RequestBuilder.post("https://api.liveapp.example/v1/userphonebind/userphonebindData");
                }
                verify.params(() -> {
                    Map<String, String> params = new HashMap<>();
                    if (isPhoneAuthType()) {
                        params.put("mobile", encryptText(getInputPhone()));
                        params.put("smscode", encryptText(getInputCode()));
                        params.put("cn", encryptText("+86"));// cn国码
                    } else {
                        params.put("phone_number", getInputPhone());
                        params.put("ident_code", getInputCode());
                    }
                    // Both modes append the user's origin and id unencrypted.
                    params.put("source", UserHelper.getUserOriginStr());
                    params.put("source_id", UserHelper.getUserIdStr());
                    return params;
                }).onSuccessCallback((response) -> {
                    ToastUtils2.Long(R.string.mobile_bind_success);
                    if (isPhoneAuthType()) {
                        // 设置可退出界面状态
                        AccountStore.INSTANCE.setPhoneBind(false);
                    }

                    // Returns the entered number to the caller under "content" with RESULT_OK.
                    Intent data = new Intent();
                    data.putExtra("content", getInputPhone());
                    setResult(RESULT_OK, data);
                    finish();
                }).request();
            });
        } else {
            mNextTv.setClickable(false);
            mNextTv.setAlpha(0.5f);
        }
    }
}
