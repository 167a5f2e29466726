/*
 * Verifies a phone number with an SMS code as the first step of real-name authentication. The
 * verify button posts the encrypted phone to AUTH_CODE and, once the send succeeds, starts a 60
 * second countdown that keeps the button disabled through the shared mCountDowning flag. The next
 * button checks phone and code at AUTH_CODE_CORRECT. The server's isopen_rengong flag then picks
 * AuthManualActivity or AuthCardActivity. Those screens, and AuthAbroadActivity from the manual
 * link, all use REQUEST_AUTH_MOBILE. A RESULT_OK from any of them makes this activity finish with
 * RESULT_OK too.
 */
package qsbk.app.pay.ui.auth;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.RequestBuilder;

import account.UserHelper;

import app.config.AppServices;
import app.config.ToastUtils2;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.pay.R;

public class AuthMobileActivity extends AuthWithNoticeBaseActivity {

    public String AUTH_CODE = "https://api.app.example/v1/thirdparty/smscode";
    public String AUTH_CODE_CORRECT = "https://api.app.example/v1/realnameverify/checkcode_v2";
    /**
     * One request code is shared by every follow-up screen, so onActivityResult treats them alike.
     */
    public static final int REQUEST_AUTH_MOBILE = 101;

    public EditText mPhoneEt;
    public EditText mCodeEt;
    public TextView mNextTv;
    public TextView mVerifyTv;
    public TextView mManualTv;
    public TextView mFailTv;

    /**
     * True while the countdown runs. It disables verify even when the phone number is valid.
     */
    public boolean mCountDowning = false;

    private CountDownTimer mCountDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_mobile;
    }

    private String getInputPhone() {
        return getInputText(mPhoneEt);
    }

    private String getInputCode() {
        return getInputText(mCodeEt);
    }

    private boolean isPhoneEnable() {
        return isPhoneEnable(getInputPhone());
    }

    private boolean isCodeEnable() {
        return isCodeEnable(getInputCode());
    }

    @Override
    public void updateActionsEnable() {
        // The next click handler is installed only once phone and code both pass. It is never
        // removed, and later taps are blocked only by setEnabled.
        updateVerifyTvEnable();
        if (updateNextTvEnable()) {
            mNextTv.setOnClickListener(v -> {
                if (!checkNoticeAgreed()) {
                    return;
                }
                // A GET request with the source identifiers and the encrypted phone and code. On
                // success, handleResponse chooses the next screen.
                RequestBuilder.get(AUTH_CODE_CORRECT)
                        .param("source", UserHelper.getUserOriginStr())
                        .param("source_id", UserHelper.getUserIdStr())
                        .param("mobile", encryptText(getInputPhone()))
                        .param("smscode", encryptText(getInputCode()))
                        .onSuccessCallback(response -> {
                            handleResponse(response);
                        }).request();
            });
        }
    }

    public void handleResponse(BaseResponse response) {
        // The server tells whether manual review is to be used instead of the card check
        if (response.getSimpleDataInt("isopen_rengong") == 1) {
            Intent intent = new Intent(getActivity(), AuthManualActivity.class);
            startActivityForResult(intent, REQUEST_AUTH_MOBILE);
        } else {
            // The card step receives the phone and code as typed, not passed through encryptText.
            AuthCardActivity.start(this, getInputPhone(), getInputCode(), REQUEST_AUTH_MOBILE);
        }
    }

    public boolean updateNextTvEnable() {
        // For example, a valid phone with an empty code gives false and disables next.
        boolean httpOk = isPhoneEnable() && isCodeEnable();
        mNextTv.setEnabled(httpOk);
        return httpOk;
    }

    private void updateVerifyTvEnable() {
        // During the countdown this is false whatever the phone is, so resending is blocked.
        boolean httpOk = isPhoneEnable() && !mCountDowning;
        mVerifyTv.setEnabled(httpOk);
    }

    @Override
    public void initView() {
        setUp();
        setTitle(getString(R.string.auth_title));
        mPhoneEt = findViewById(R.id.et_phone);
        mCodeEt = findViewById(R.id.et_code);
        mNextTv = findViewById(R.id.tv_next);
        mVerifyTv = findViewById(R.id.tv_verify_code);
        mManualTv = findViewById(R.id.tv_manual);
        mFailTv = findViewById(R.id.tv_fail);
        // The manual link opens AuthAbroadActivity under the same request code, so its success
        // also finishes this screen.
        mManualTv.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), AuthAbroadActivity.class);
            startActivityForResult(intent, REQUEST_AUTH_MOBILE);
        });
        // Toggling the notice refreshes only the next button, since verify does not depend on the
        // notice.
        setupNoticeView((buttonView, isChecked) -> updateNextTvEnable());
        mPhoneEt.addTextChangedListener(getActionsWatcher());
        mCodeEt.addTextChangedListener(getActionsWatcher());
        mVerifyTv.setOnClickListener(v -> {
            // The phone is checked again at click time. An invalid number shows a toast and sends
            // no request.
            if (isPhoneEnable()) {
                requestCode();
            } else {
                ToastUtils2.Short(R.string.auth_mobile_wrong);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes, or with a result that is not OK, leave this screen
        // open.
        if (requestCode == REQUEST_AUTH_MOBILE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void requestCode() {
        // The tag and lifecycle tie the request to this activity. The saving dialog opens before
        // the request and is hidden in onFinished only while the activity is still active.
        RequestBuilder.post(AUTH_CODE)
                .tag("get_check_code_auth")
                .lifecycle(this)
                .param("source", UserHelper.getUserOriginStr())
                .param("source_id", UserHelper.getUserIdStr())
                .param("mobile", encryptText(getInputPhone()))
                .onPreExecute(() -> showSavingDialog(getString(R.string.register_verify_code_processing)))
                .onSuccessCallback(response -> {
                    showSnackbar(getString(R.string.register_verify_code_sent));
                    // The countdown starts only after the server accepts the send, so a failed
                    // request leaves verify enabled.
                    startCountDown();
                })
                .onFinished(() -> {
                    if (AppServices.isActive(this)) {
                        hideSavingDialog();
                    }
                })
                .request();
    }

    public void startCountDown() {
        mCountDowning = true;
        updateVerifyTvEnable();
        mVerifyTv.setText(getString(R.string.register_verify_code_resent_60));

        // The timer runs 60000 ms and ticks every 1000 ms. Integer division truncates, so 42500 ms
        // remaining shows as 42s.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                mVerifyTv.setText(getString(R.string.register_verify_code_resent) + ": " + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Clears the flag first so updateVerifyTvEnable can re-enable verify if the phone
                // is still valid.
                mCountDowning = false;
                updateVerifyTvEnable();
                mVerifyTv.setText(R.string.register_get_verify_code);
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops tick and finish callbacks from updating views after the activity is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
