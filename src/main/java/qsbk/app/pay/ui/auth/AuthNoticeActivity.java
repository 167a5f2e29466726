/*
 * Shows the authentication notice web page over a transparent window background. start opens it
 * for a result with REQ_CODE_NOTICE, and only the agree button returns RESULT_OK.
 */
package qsbk.app.pay.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.pay.R;

public class AuthNoticeActivity extends WebActivity {

    /**
     * Request code the caller uses to recognise this screen's result.
     */
    public static final int REQ_CODE_NOTICE = 272;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AuthNoticeActivity.class);
        intent.putExtra("url", "https://static.app.example/html/authen.html");
        intent.putExtra("title", activity.getString(R.string.withdraw_auth_tips));
        activity.startActivityForResult(intent, REQ_CODE_NOTICE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_notice;
    }

    @Override
    public void initView() {
        super.initView();
        findAndBindClick(R.id.tv_agree, v -> {
            // Leaving any other way, such as with back, keeps Android's default RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();
        });
    }

}
