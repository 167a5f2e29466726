/*
 * Runs phone verification in two requests: the first asks the server to send an SMS code to the
 * entered number, the second posts the encrypted number and code for real-name verification. A
 * successful code request starts a 60-second CountDownTimer; while mCountDowning is true the
 * resend view stays disabled, and onFinish restores it. updateActionsEnable, the base class hook
 * overridden here, recomputes both button states and clears the error tip. As in the card screen,
 * an "isopen_rengong" value of 1 opens AuthManualActivity, and an OK result under
 * REQUEST_AUTH_MOBILE finishes this activity with RESULT_OK.
 */
package qsbk.app.pay.ui.auth2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.RequestBuilder;

import com.alibaba.android.arouter.facade.annotation.Route;

import account.UserHelper;

import java.util.HashMap;
import java.util.Map;

import app.config.ToastUtils2;
import app.config.ScreenUtils;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.pay.R;
import qsbk.app.pay.ui.auth.AuthAbroadActivity;
import qsbk.app.pay.ui.auth.AuthBaseActivity;
import qsbk.app.pay.ui.auth.AuthManualActivity;

/**
 * 短信验证
 */
@Route(
        path = "/auth/mobile2"
)
public class AuthMobileActivity2 extends AuthBaseActivity {

    private static final String TAG = AuthMobileActivity2.class.getSimpleName();


    private EditText mPhoneEt;
    private EditText mCodeEt;
    private TextView mVerifyTv;
    private TextView mErrorTips;
    private View mDoneBtn;
    /**
     * Set to true from a successful code request until the timer finishes; updateVerifyTvEnable
     * reads it to block another request in that time.
     */
    private boolean mCountDowning = false;
    /**
     * Kept so onDestroy can cancel it; stays null until the first code is sent.
     */
    private CountDownTimer mCountDownTimer;

    private static final int REQUEST_AUTH_MOBILE = 101;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_mobile2;
    }

    @Override
    public void initView() {
        setFinishOnTouchOutside(false);
        mPhoneEt = findViewById(R.id.et_phone);
        mCodeEt = findViewById(R.id.et_code);
        mVerifyTv = findViewById(R.id.tv_verify_code);
        mErrorTips = findViewById(R.id.tv_error_tip);
        findViewById(R.id.tv_manual).setOnClickListener((v) -> startActivityForResult(
                new Intent(getActivity(), AuthAbroadActivity.class),
                REQUEST_AUTH_MOBILE));
        mDoneBtn = findViewById(R.id.btn_done);
        mDoneBtn.setOnClickListener((v) -> checkCode());
        mPhoneEt.addTextChangedListener(getActionsWatcher());
        mCodeEt.addTextChangedListener(getActionsWatcher());
        // The click handler checks the phone number itself and shows a toast for a bad one,
        // whatever enabled state updateVerifyTvEnable last set on the view.
        mVerifyTv.setOnClickListener(v -> {
            if (isPhoneEnable()) {
                requestCode();
            } else {
                ToastUtils2.Short(R.string.auth_mobile_wrong);
            }
        });
        findViewById(R.id.close).setOnClickListener((v)->{
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
    }

    public void requestCode() {
        RequestBuilder.post("https://api.live.example/v1/thirdparty/smscode")
                .lifecycle(this)
                .tag("get_check_code_auth_2")
                .silent()
                .params(() -> {
                    Map<String, String> params = new HashMap<>();
                    params.put("mobile", encryptText(getInputPhone()));
                    params.put("from_ori", "phone_verify");
                    params.put("source", UserHelper.getUserOriginStr());
                    params.put("source_id", UserHelper.getUserIdStr());
                    return params;
                })
                .onSuccessCallback((data) -> {
                    ToastUtils2.Short(getString(R.string.register_verify_code_sent));
                    // The countdown starts only after the server accepts the request, so a failed
                    // send leaves the resend view usable and shows the error instead.
                    startCountDown();
                })
                .onFailed((errorCode, errorString) -> mErrorTips.setText(errorString))
                .request();
    }

    private void checkCode() {
        // The phone number and code are both encrypted, and the response is handled the same way
        // as in the card screen.
        RequestBuilder.post("https://api.live.example/v1/realnameverify/phone")
                .lifecycle(this)
                .tag("realnameverify_phone")
                .silent()
                .param("mobile", encryptText(getInputPhone()))
                .param("smscode", encryptText(getInputCode()))
                .onSuccessCallback((data) -> {
                    handleResponse(data);
                    // If handleResponse has started AuthManualActivity, finishing waits for that
                    // screen's result.
                    if (data.getSimpleDataInt("isopen_rengong") != 1) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                })
                .onFailed((errorCode, errorString) -> mErrorTips.setText(errorString))
                .request();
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

    private void updateVerifyTvEnable() {
        // The view stays disabled during a countdown even when the number is valid, so no new code
        // can be requested before the 60 seconds pass.
        boolean enable = isPhoneEnable() && !mCountDowning;
        mVerifyTv.setEnabled(enable);
    }

    /**
     * Returns the computed state as well as applying it, so updateActionsEnable can act on it.
     */
    private boolean updateDoneBtnEnable() {
        boolean enable = isPhoneEnable() && isCodeEnable();
        mDoneBtn.setEnabled(enable);
        return enable;
    }

    private void startCountDown() {
        mCountDowning = true;
        updateVerifyTvEnable();
        updateDoneBtnEnable();
        mVerifyTv.setText(getString(R.string.register_verify_code_resent_60));
        // The timer runs for 60,000 ms in total and ticks every 1,000 ms.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction of the remaining time: with 59,400 ms left,
                // the label starts with "59s".
                mVerifyTv.setText(millisUntilFinished / 1000 + "s" + getString(R.string.register_verify_code_resent));
            }

            @Override
            public void onFinish() {
                // The flag is cleared before the update calls so the verify view can become
                // enabled again if the phone number is still valid.
                mCountDowning = false;
                updateVerifyTvEnable();
                updateDoneBtnEnable();
                mVerifyTv.setText(R.string.register_get_verify_code);
            }
        };
        mCountDownTimer.start();
    }

    private void handleResponse(BaseResponse baseResponse) {
        if (baseResponse.getSimpleDataInt("isopen_rengong") == 1) {
            startActivityForResult(
                    new Intent(getActivity(), AuthManualActivity.class),
                    REQUEST_AUTH_MOBILE);
        }
    }

    @Override
    public void updateActionsEnable() {
        // The base logic runs first. The error tip is then cleared every time this runs, so a
        // stale server message does not stay on screen.
        super.updateActionsEnable();
        updateVerifyTvEnable();
        mErrorTips.setText("");
        if (updateDoneBtnEnable()) {
            mDoneBtn.setEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUTH_MOBILE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the tick and finish callbacks from touching views of a destroyed
        // activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Same top-anchored placement as the card screen, with a 50 dp offset: a 2000 px screen at
        // 3x density gives (2000 - 1080) / 2 - 150 = 310 px.
        lp.y = (ScreenUtils.getScreenHeight() - ScreenUtils.dp2Px(360)) / 2 - ScreenUtils.dp2Px(50);
    }
}
