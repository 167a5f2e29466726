/*
 * Collects a name and an ID card number, posts both encrypted to the real-name verification
 * endpoint, and closes with RESULT_OK once verification needs no further step. The text watchers
 * on both fields come from the base class, and the updateActionsEnable override sets the done
 * button from the base class validators. A success response whose "isopen_rengong" equals 1 starts
 * AuthManualActivity instead. Any RESULT_OK returning under REQUEST_AUTH_CARD, from that screen or
 * from AuthAbroadActivity, finishes this one with RESULT_OK.
 */
package qsbk.app.pay.ui.auth2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.RequestBuilder;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.config.ScreenUtils;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.pay.R;
import qsbk.app.pay.ui.auth.AuthAbroadActivity;
import qsbk.app.pay.ui.auth.AuthBaseActivity;
import qsbk.app.pay.ui.auth.AuthManualActivity;

import qsbk.app.pay.ui.auth.AuthManager;

/**
 * 身份验证
 */
@Route(
        path = "/auth/idcard2"
)
public class AuthCardActivity2 extends AuthBaseActivity {

    private static final String TAG = AuthCardActivity2.class.getSimpleName();
    private EditText mNameEt;
    private EditText mCardEt;
    private TextView mErrorTips;
    private View mDoneBtn;
    /**
     * Both child screens use this code, so onActivityResult treats an OK from either one the same
     * way.
     */
    private static final int REQUEST_AUTH_CARD = 102;
    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_card2;
    }

    @Override
    public void initView() {
        // Outside taps do not close the window, so it only closes through the close button, a
        // verified result or an OK from a child screen.
        setFinishOnTouchOutside(false);
        findViewById(R.id.tv_manual).setOnClickListener((v) -> startActivityForResult(
                new Intent(getActivity(), AuthAbroadActivity.class),
                REQUEST_AUTH_CARD));
        mNameEt = findViewById(R.id.et_name);
        mCardEt = findViewById(R.id.et_card);
        mErrorTips = findViewById(R.id.tv_error_tip);
        mDoneBtn = findViewById(R.id.btn_done);
        mDoneBtn.setOnClickListener((v)-> checkIDCard());
        findViewById(R.id.close).setOnClickListener((v)->{
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        mNameEt.addTextChangedListener(getActionsWatcher());
        mCardEt.addTextChangedListener(getActionsWatcher());
    }

    private void checkIDCard(){
        RequestBuilder.post("https://api.live.example/v1/realnameverify/idcard")
                .lifecycle(this)
                .tag("realnameverify_idcard2")
                .silent()
                .param("name", encryptText(getInputText(mNameEt)))
                .param("idcard", encryptText(getInputText(mCardEt)))
                .onSuccessCallback((data) -> {//校验成功 判断是否需要人工审核
                    handleResponse(data);
                    // When handleResponse has just started AuthManualActivity, the activity stays
                    // open and onActivityResult does the finishing.
                    if (data.getSimpleDataInt("isopen_rengong") != 1) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }).onFailed((errorCode, errorString) -> {
                    // Error code -1732 goes to AuthManager.toAdolescent with the server message;
                    // every other failure shows its message in the tip view.
                    if (errorCode == -1732) {
                        AuthManager.toAdolescent(this, errorString);
                    } else {
                        mErrorTips.setText(errorString);
                    }
        }).request();
    }

    private void handleResponse(BaseResponse baseResponse){
        if (baseResponse.getSimpleDataInt("isopen_rengong") == 1) {
            startActivityForResult(
                    new Intent(getActivity(), AuthManualActivity.class),
                    REQUEST_AUTH_CARD);
        }
    }
    @Override
    public void updateActionsEnable() {
        // The button is enabled only while both the name and the card number pass the base class
        // checks.
        mDoneBtn.setEnabled(isNameEnable(getInputText(mNameEt)) && isCardEnable(getInputText(mCardEt)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_AUTH_CARD && resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is anchored to the top and pushed down: on a 2000 px screen at 3x density,
        // (2000 - 1080) / 2 - 195 = 265 px.
        lp.y = (ScreenUtils.getScreenHeight() - ScreenUtils.dp2Px(360)) / 2 - ScreenUtils.dp2Px(65);
    }
}
