/*
 * Collects a name and an identity card number and forwards them, together with the mobile number
 * and SMS code passed to start, to AuthFaceActivity; another link opens manual review in
 * AuthAbroadActivity instead. Both screens are started with REQUEST_AUTH_CARD, and when either
 * returns RESULT_OK, this screen sets RESULT_OK too and finishes, passing the success back to its
 * own caller. The action button is enabled only while both inputs pass the base class checks.
 */
package qsbk.app.pay.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import qsbk.app.pay.R;

public class AuthCardActivity extends AuthBaseActivity {
    private String mMobile;
    private String mSmsCode;

    private TextView mAuthTv;
    private EditText mNameEt, mCardEt;
    /**
     * Request code used for both child screens and matched in onActivityResult.
     */
    public static final int REQUEST_AUTH_CARD = 102;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_card;
    }

    /**
     * Puts the mobile and smscode extras that initData reads back; if the intent lacks them, the
     * fields stay null and are forwarded as null.
     */
    public static void start(Activity activity, String mobile, String smscode, int requestCode) {
        Intent intent = new Intent(activity, AuthCardActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("smscode", smscode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mMobile = intent.getStringExtra("mobile");
            mSmsCode = intent.getStringExtra("smscode");
        }
    }

    @Override
    public void initView() {
        setUp();
        setTitle(getString(R.string.auth_title));
        mNameEt = findViewById(R.id.et_name);
        mCardEt = findViewById(R.id.et_card);
        mAuthTv = findViewById(R.id.tv_auth);
        mNameEt.addTextChangedListener(getActionsWatcher());
        mCardEt.addTextChangedListener(getActionsWatcher());

        findViewById(R.id.tv_manual).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), AuthAbroadActivity.class);
            startActivityForResult(intent, REQUEST_AUTH_CARD);
        });

        mAuthTv.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), AuthFaceActivity.class);
            intent.putExtra("mobile", mMobile);
            intent.putExtra("smscode", mSmsCode);
            intent.putExtra("name", getInputText(mNameEt));
            intent.putExtra("idcard", getInputText(mCardEt));
            startActivityForResult(intent, REQUEST_AUTH_CARD);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUTH_CARD) {
            // A cancelled or failed child leaves this screen open for another try.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void updateActionsEnable() {
        // Every text change re-runs this, so the button follows both fields as they are typed.
        mAuthTv.setEnabled(isNameEnable(getInputText(mNameEt)) && isCardEnable(getInputText(mCardEt)));
    }


}
