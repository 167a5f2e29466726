/*
 * Offers two ways forward after a failed manual review: resubmitting a photo in
 * AuthAbroadActivity, or retrying verification, where the stored user's code picks the next
 * screen.
 */
package qsbk.app.pay.ui.auth;

import android.content.Intent;

import account.UserHelper;

import qsbk.app.core.model.User;
import qsbk.app.pay.R;

public class AuthFailManualActivity extends AuthBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_fail_manual;
    }

    @Override
    public void initView() {
        setUp();
        setTitle(getString(R.string.auth_title));
        findAndBindClick(R.id.tv_remanual, v -> {
            // 重新提交新照片
            Intent intent = new Intent(getActivity(), AuthAbroadActivity.class);
            startActivity(intent);
        });
        findAndBindClick(R.id.tv_auth, v -> {
            // 重新验证
            User user = UserHelper.getUser();
            if (user != null) {
                int code = user.code;
                // Code 4 opens AuthMobileActivity and code 5 opens AuthFailTimeLimitActivity; a
                // null user or any other code makes the tap do nothing.
                if (code == 4) {
                    Intent intent = new Intent(getActivity(), AuthMobileActivity.class);
                    startActivity(intent);
                } else if (code == 5) {
                    Intent intent = new Intent(getActivity(), AuthFailTimeLimitActivity.class);
                    startActivity(intent);
                }
            }
        });

    }
}
