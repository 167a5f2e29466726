/*
 * Shows whether adolescent mode is on for the current account and offers one button that opens the
 * password screen, either to set a password and turn the mode on or to enter it and turn the mode
 * off. The icon's selected state mirrors the mode and picks which flow the button starts. A
 * successful result redraws the view and marks the mode as changed. finish then opens the
 * adolescent video list if the mode is now on, or runs the base root-task navigation if it is off
 * and this is the task root.
 */
package qsbk.app.remix.ui.adolescent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.config.AccountStore;
import app.config.AppServices;

import qsbk.app.core.model.User;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.remix.R;

import com.bytedance.applog.tracker.ClickTracker;

import app.live.starter.AccountManager;

public class AdolescentModeActivity extends BaseActivity {
    private TextView tvUserId;
    private TextView tvStatus;
    private TextView btnSubmit;
    private View icon;

    /**
     * Set only on a successful password result; finish reads it to decide where to go next.
     */
    private boolean modeHasChanged;
    private static final int REQUEST_CODE_SET = 1000;

    public static void launch(Context context) {
        Intent intent = new Intent(context, AdolescentModeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_adolescent_mode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void initView() {
        setUp();
        setGone(R.id.header_divider);

        icon = findViewById(R.id.icon);
        tvStatus = (TextView) findViewById(R.id.title);
        tvUserId = (TextView) findViewById(R.id.negative);
        btnSubmit = (TextView) findViewById(R.id.positive);

        // A selected icon means the mode is on, so the button starts the close flow; otherwise it
        // starts the set flow.
        btnSubmit.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            AdolescentModePasswordActivity.launch(getActivity(), !icon.isSelected() ?
                    AdolescentModePasswordActivity.TYPE_PASSWORD_SET : AdolescentModePasswordActivity.TYPE_PASSWORD_CLOSE, REQUEST_CODE_SET);
        });

        // The ID line is visible only while the mode is on; tapping it copies its full text,
        // including the "ID: " prefix.
        tvUserId.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            AppServices.copyToClipboard(getActivity(), tvUserId.getText().toString());
        });
    }

    /**
     * Left empty so the base class's root-task navigation does not run by default; finish calls
     * the super version only when the mode has just been turned off.
     */
    @Override
    public void finishNavigateWhenIsTaskRoot() {

    }

    @Override
    public void initData() {
        // Opening this screen counts as having seen the reminder, the same flag the reminder
        // dialog sets on dismiss.
        AccountStore.INSTANCE.setAdolescentModeRemind(true);
        updateModel(AccountManager.getInstance().isAdolescentMode());
    }

    /**
     * Writes the mode back to the account manager before redrawing; both callers pass the
     * manager's own value, so the write leaves it unchanged.
     */
    private void updateModel(boolean enabled) {
        AccountManager.getInstance().setAdolescentMode(enabled);

        icon.setSelected(enabled);
        tvStatus.setText(enabled ? R.string.adolescent_mode_status_enabled : R.string.adolescent_mode_status_disabled);

        User user = AccountManager.getInstance().getUser();
        tvUserId.setText(user != null ? String.format("ID: %s", user.nickId) : "");
        tvUserId.setVisibility(enabled ? View.VISIBLE : View.GONE);

        btnSubmit.setText(enabled ? R.string.adolescent_mode_close : R.string.adolescent_mode_open);
        btnSubmit.setBackgroundResource(enabled ? R.drawable.core_simple_dialog_bg_btn_red : R.drawable.core_simple_dialog_bg_btn_pos);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SET && resultCode == RESULT_OK) {
            updateModel(AccountManager.getInstance().isAdolescentMode());
            modeHasChanged = true;
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (modeHasChanged) {
            if (AccountManager.getInstance().isAdolescentMode()) {
                AdolescentVideoListActivity.launch(this);
            } else if (isTaskRoot()) {
                super.finishNavigateWhenIsTaskRoot();
            }
        }
    }
}
