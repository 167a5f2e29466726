package qsbk.app.pay.ui.auth;

import android.view.View;
import android.widget.TextView;

import qsbk.app.pay.R;

/**
 * Face step of verification v1 (extras mobile, smscode, name, idcard from AuthCardActivity). The
 * liveness check runs in the NetEase detector over the camera preview; without that engine no
 * check can pass, so the screen reports the failure, leaves the result cancelled and offers the
 * manual (photo) route, whose OK result is passed up.
 */
public class AuthFaceActivity extends AuthBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_face;
    }

    @Override
    public void initView() {
        setUp();
        setTitle(getString(R.string.auth_title));
        setGone(R.id.progress_bar);
        TextView errorTip = findViewById(R.id.tv_error_tip);
        errorTip.setText(R.string.auth_verify_failed);
        errorTip.setVisibility(View.VISIBLE);
        errorTip.setOnClickListener(v -> startActivityForResult(new android.content.Intent(this, AuthAbroadActivity.class), AuthCardActivity.REQUEST_AUTH_CARD));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AuthCardActivity.REQUEST_AUTH_CARD && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
