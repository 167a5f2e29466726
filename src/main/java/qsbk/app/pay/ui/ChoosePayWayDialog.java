/*
 * Bottom-anchored dialog that shows the price of one Diamond and lets the user pick a payment
 * channel. Each button maps to a channel code that doPay forwards, together with the diamond, to
 * the hosting activity when that activity implements PayWayListener. The pay_wechat option is
 * hidden when the price exceeds the configured cap.
 */
package qsbk.app.pay.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.config.AppServices;
import app.config.ConfigManager;

import qsbk.app.core.model.Diamond;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.pay.R;

import com.bytedance.applog.tracker.ClickTracker;

public class ChoosePayWayDialog extends BaseDialog implements View.OnClickListener {
    private PayWayListener mListener;
    private TextView tv_price;
    private final Diamond diamond;

    public interface PayWayListener {
        void doPay(int payWay, Diamond diamond);
    }

    /**
     * The listener is taken from the activity itself; if the activity does not implement
     * PayWayListener, choosing a channel only closes the dialog.
     */
    public ChoosePayWayDialog(Activity baseContext, Diamond diamond) {
        super(baseContext);
        this.diamond = diamond;
        if (baseContext instanceof PayWayListener) {
            mListener = (PayWayListener) baseContext;
        }
    }

    /**
     * A logged-out user is sent to login with request code 1001 and the dialog stays open. A
     * logged-in user gets the callback, and then the dialog is dismissed.
     */
    public void doPay(int type) {
        if (!AppServices.getInstance().getUserInfoProvider().isLogin()) {
            AppServices.getInstance().getUserInfoProvider().toLogin((Activity) getBaseContext(), 1001);
            return;
        }

        if (diamond != null && mListener != null) {
            mListener.doPay(type, diamond);
        }
        this.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_choose_pay_way;
    }

    @Override
    public void initData() {
        // Shows payDesc when it has text, and the formatted price otherwise. The cap test is
        // strict: with a cap of 500, a price of 500 keeps pay_wechat visible and 501 hides it.
        // This relies on initView having found tv_price.
        tv_price.setText(TextUtils.isEmpty(diamond.payDesc) ? AppServices.getString(R.string.pay_bill, diamond.getPrice()) : diamond.payDesc);
        int wechat_max = ConfigManager.instance().getWechatPayMax();
        if (diamond.getPrice() > wechat_max) {
            findViewById(R.id.pay_wechat).setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.pay_wechat).setOnClickListener(this);
        findViewById(R.id.pay_ali).setOnClickListener(this);
        tv_price = findViewById(R.id.tv_price);

    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        // pay_wechat maps to channel 0 and pay_ali to 1; clicks on other views are ignored.
        if (v.getId() == R.id.pay_wechat) {
            doPay(0);
        } else if (v.getId() == R.id.pay_ali) {
            doPay(1);
        }
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }
}
