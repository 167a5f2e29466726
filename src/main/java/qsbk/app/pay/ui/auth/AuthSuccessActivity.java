/*
 * Displays the success layout with the standard toolbar setup and the auth title, and nothing
 * more.
 */
package qsbk.app.pay.ui.auth;

import qsbk.app.pay.R;

public class AuthSuccessActivity extends AuthBaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_success;
    }

    @Override
    public void initView() {
        setUp();
        setTitle(getString(R.string.auth_title));
    }
}
