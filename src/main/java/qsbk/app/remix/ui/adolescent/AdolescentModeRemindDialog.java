/*
 * Reminds the user about adolescent mode in a centred, dimmed dialog. Any dismissal records the
 * reminder as shown, and the negative button also opens the adolescent mode settings screen.
 */
package qsbk.app.remix.ui.adolescent;

import android.content.Context;
import android.view.Gravity;

import app.config.AccountStore;

import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.remix.R;

import com.bytedance.applog.tracker.ClickTracker;

public class AdolescentModeRemindDialog extends BaseDialog {
    public AdolescentModeRemindDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_adolescent_mode_remind;
    }

    @Override
    public void initData() {
    }

    /**
     * Both buttons close the dialog through here, so the reminder flag is stored on either choice.
     */
    @Override
    public void dismiss() {
        AccountStore.INSTANCE.setAdolescentModeRemind(true);
        super.dismiss();
    }

    @Override
    public void initView() {
        findViewById(R.id.positive).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            dismiss();
        });
        findViewById(R.id.negative).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            dismiss();
            // Dismisses first, so the flag is stored before the settings screen opens.
            AdolescentModeActivity.launch(getContext());
        });
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public float getWidthFactor() {
        return 0.8F;
    }
}
