/*
 * Shows the audit layout under the auth title; subclasses keep the title bar setup by calling
 * super.initView.
 */
package qsbk.app.pay.ui.auth;

import qsbk.app.pay.R;

public class AuthAuditActivity extends AuthBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_audit;
    }

    @Override
    public void initView() {
        setUp();
        setTitle(getString(R.string.auth_title));
    }
}
