package qsbk.app.pay.ui.auth;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import qsbk.app.pay.R;

/**
 * A verification screen with the notice checkbox (cb_notice) and its link (tv_notice): the notice
 * opens AuthNoticeActivity, and agreeing there ticks the box.
 */
public abstract class AuthWithNoticeBaseActivity extends AuthBaseActivity {

    private CheckBox mNoticeCb;

    public void setupNoticeView(CompoundButton.OnCheckedChangeListener listener) {
        mNoticeCb = findViewById(R.id.cb_notice);
        mNoticeCb.setOnCheckedChangeListener(listener);
        findAndBindClick(R.id.tv_notice, v -> AuthNoticeActivity.start(this));
    }

    /** True when the notice is agreed; otherwise shows the notice and returns false. */
    public boolean checkNoticeAgreed() {
        if (mNoticeCb != null && mNoticeCb.isChecked()) {
            return true;
        }
        AuthNoticeActivity.start(this);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AuthNoticeActivity.REQ_CODE_NOTICE && resultCode == RESULT_OK && mNoticeCb != null) {
            mNoticeCb.setChecked(true);
        }
    }
}
