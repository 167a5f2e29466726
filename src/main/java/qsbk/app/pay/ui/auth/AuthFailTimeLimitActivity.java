/*
 * Reached from AuthFailManualActivity when the user code is 5: the tv_manual button only finishes
 * this screen, and the other button opens AuthAbroadActivity to resubmit a photo.
 */
package qsbk.app.pay.ui.auth;

import android.content.Intent;
import android.view.View;

import qsbk.app.pay.R;

public class AuthFailTimeLimitActivity extends AuthBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_fail_timelimit;
    }

    @Override
    public void initView() {
        setUp();
        setTitle(getString(R.string.auth_title));
        findAndBindClick(R.id.tv_manual, v -> {
            finish();
        });

        findAndBindClick(R.id.tv_fail_manual_rel, v -> {
            // 重新提交新照片
            Intent intent = new Intent(getActivity(), AuthAbroadActivity.class);
            startActivity(intent);
        }).setVisibility(View.VISIBLE);
    }
}
