/*
 * Centered dialog with a 0.5 dim that buy shows after a successful purchase; tapping
 * ll_pay_success records the click with ClickTracker and dismisses it.
 */
package qsbk.app.live.ui.bag;

import android.content.Context;
import android.view.Gravity;

import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;

import com.bytedance.applog.tracker.ClickTracker;

public class MarketPaySuccessDialog extends BaseDialog {
    public MarketPaySuccessDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_market_pay_success;
    }

    @Override
    public void initView() {
        findViewById(R.id.ll_pay_success).setOnClickListener(v -> {
                    ClickTracker.onClick(v);
                    dismiss();
                }
        );
    }

    /**
     * Nothing to load; the layout's content is static.
     */
    @Override
    public void initData() {

    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
