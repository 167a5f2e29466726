/*
 * Bottom-anchored options sheet that closes only through its own items, because back-press
 * cancelling and outside taps are both turned off. One item simply dismisses it. The other opens
 * the common web route with a fixed url through ARouter and then dismisses it.
 */
package qsbk.app.remix.ui.setting;

import android.content.Context;
import android.view.Gravity;

import com.alibaba.android.arouter.launcher.ARouter;

import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.remix.R;

import com.bytedance.applog.tracker.ClickTracker;

public class SettingMoreDialog extends BaseDialog {
    public SettingMoreDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    /**
     * Creates and shows the sheet in one call and returns it so the caller keeps a handle for
     * dismissing it.
     */
    public static SettingMoreDialog display(Context context) {
        SettingMoreDialog display = new SettingMoreDialog(context);
        display.show();
        return display;
    }

    @Override
    public boolean cancelOutside() {
        return false;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_setting_more;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {

        findViewById(R.id.setting_more_dialog_tv_cancel).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            dismiss();
        });
        findViewById(R.id.setting_more_dialog_tv_close_account).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            ARouter.getInstance().build("/web/common")
                    .withString("url", "https://api.service.example/v1/web/remix_web/zhuxiao/index")
                    .navigation(getContext());
            // Dismissed after navigation starts, so the sheet is already gone when the user comes
            // back from the web page.
            dismiss();
        });
    }
}
