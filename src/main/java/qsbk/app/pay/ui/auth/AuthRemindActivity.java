/*
 * Shows the message from the intent's "msg" extra with confirm and cancel buttons. Confirm passes
 * control to the user info provider's toAuth and then closes.
 */
package qsbk.app.pay.ui.auth;

import android.content.Intent;
import android.text.TextUtils;

import app.config.AppServices;

import qsbk.app.pay.R;

public class AuthRemindActivity extends AuthBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_remind;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        String msg = null;
        if (intent != null) {
            msg = intent.getStringExtra("msg");
        }

        // A missing intent or an empty message closes the screen at once, without binding either
        // button.
        if (TextUtils.isEmpty(msg)) {
            finish();
            return;
        }

        setText(R.id.content, msg);

        findAndBindClick(R.id.confirm, view -> {
            AppServices.getInstance().getUserInfoProvider().toAuth(getActivity());
            finish();
        });

        findAndBindClick(R.id.cancel, view -> finish());
    }

    @Override
    public void finish() {
        super.finish();
        // The roll-down animation applies to every close, including the early one for an empty
        // message.
        overridePendingTransition(R.anim.core_anim_still_when_up, R.anim.core_anim_roll_down);
    }
}
