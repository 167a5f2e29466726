/*
 * Audit screen with its own layout, whose back button sends the user to the main screen through
 * UserHelper.
 */
package qsbk.app.pay.ui.auth;

import account.UserHelper;

import qsbk.app.pay.R;

public class AuthAuditBackActivity extends AuthAuditActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_audit2;
    }

    @Override
    public void initView() {
        super.initView();
        findAndBindClick(R.id.tv_back, v -> {
            UserHelper.get().toMain(AuthAuditBackActivity.this);
        });
    }
}
