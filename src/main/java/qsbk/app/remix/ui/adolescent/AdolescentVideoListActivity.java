/*
 * Home screen while adolescent mode is on, reached through the router path or through launch,
 * which clears the task so this screen stands alone. It hosts the video list fragment and can show
 * a tips dialog once. The back key and the action button both start the password close flow; when
 * that flow succeeds and the mode is off, the screen finishes and opens the main screen. Tapping
 * the title shows the reminder dialog.
 */
package qsbk.app.remix.ui.adolescent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import app.config.AppServices;

import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.remix.R;

import com.bytedance.applog.tracker.ClickTracker;

import app.live.starter.AccountManager;
import app.live.starter.NotificationUtils;

@Route(path = "/user/adolescent")
public class AdolescentVideoListActivity extends BaseActivity {
    private static final String KEY_TEXT_TIP = "tips";
    private static final int REQUEST_CODE_CLOSE = 1000;

    /**
     * Filled by the router injector from the "tips" extra; initData also reads the extra directly
     * if this is still empty.
     */
    @Autowired(name = KEY_TEXT_TIP)
    public String mDialogContent = null;
    private DialogBuilder mSimpleDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_adolescent_video_list;
    }

    @Override
    public void initView() {
        View titleLayout = findViewById(R.id.tv_title);
        titleLayout.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            new AdolescentModeRemindDialog(getActivity()).show();
        });

        findViewById(R.id.tv_action).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            closeAdolescentMode();
        });
    }

    @Override
    public void initData() {
        // Adds the list fragment only when the container is empty, so a restored fragment is not
        // doubled.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new AdolescentVideoListFragment()).commitAllowingStateLoss();
        }

        if (TextUtils.isEmpty(mDialogContent)) {
            mDialogContent = getIntent().getStringExtra(KEY_TEXT_TIP);
        }
        if (!TextUtils.isEmpty(mDialogContent)) {
            // The tips dialog is posted with a 500 ms delay instead of being shown during setup.
            postDelayed(this::showSimpleDialog, 500L);
        }
    }

    private void closeAdolescentMode() {
        AdolescentModePasswordActivity.launch(getActivity(), AdolescentModePasswordActivity.TYPE_PASSWORD_CLOSE, REQUEST_CODE_CLOSE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CLOSE && resultCode == RESULT_OK) {
            // The mode is checked again instead of relying on RESULT_OK alone.
            if (!AccountManager.getInstance().isAdolescentMode()) {
                finish();
                AppServices.getInstance().getUserInfoProvider().toMain(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mSimpleDialog != null) {
            mSimpleDialog.dismiss();
        }
        super.onDestroy();
    }

    public static void launch(Context context) {
        launch(context, null);
    }

    public static void launch(Context context, String tips) {
        NotificationUtils.instance().cancelAllNotification();
        Intent intent = new Intent(context, AdolescentVideoListActivity.class);
        if (!TextUtils.isEmpty(tips)) {
            intent.putExtra(KEY_TEXT_TIP, tips);
        }
        // NEW_TASK with CLEAR_TASK removes every other activity in the task, so back cannot return
        // to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never leaves this screen directly; it opens the password close flow. Other keys
        // return false without reaching the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeAdolescentMode();
            return true;
        }
        return false;
    }

    private void showSimpleDialog() {
        // Built once and then reused. A null positive listener leaves the button to the dialog's
        // default handling, and show is skipped while the dialog is already visible.
        if (mSimpleDialog == null) {
            mSimpleDialog = new DialogBuilder.Builder(R.style.SimpleDialog)
                    .title(AppServices.getString(R.string.auth_warm_tips))
                    .message(mDialogContent)
                    .positiveAction(AppServices.getString(R.string.setting_confirm))
                    .build(this);
            mSimpleDialog.positiveActionClickListener(null);
        }
        if (!mSimpleDialog.isShowing()) {
            mSimpleDialog.show();
        }
    }
}
