/*
 * Binds each Diamond in the list to one purchase row showing the count, a yuan price, bonus text,
 * an optional coupon label and an optional corner tag image. Tapping the row's pay area either
 * shows a contact-support toast for display-only items or opens ChoosePayWayDialog. Opening the
 * dialog is followed by an analytics event when the hosting activity supplies a source through
 * StatFromProvider.
 */
package qsbk.app.pay.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import app.config.AppServices;
import app.config.ConfigManager;
import app.config.ToastUtils2;

import qsbk.app.core.adapter.base.BaseQuickAdapter;
import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.core.model.Diamond;
import qsbk.app.pay.R;
import qsbk.app.pay.ui.ChoosePayWayDialog;
import analytics2.StatHelper;
import com.bytedance.applog.tracker.ClickTracker;

public class DiamondAdapter extends BaseQuickAdapter<Diamond, BaseViewHolder> {
    /**
     * A hosting activity implements this to name where the purchase was opened from; the adapter
     * checks for it with instanceof, so activities that don't implement it send no charge-window
     * event.
     */
    public interface StatFromProvider {
        String statFrom();
    }

    private final Activity mActivity;

    public DiamondAdapter(Activity activity, ArrayList<Diamond> diamonds) {
        this(activity, R.layout.pay_diamond_item, diamonds);
    }

    public DiamondAdapter(Activity activity, int layoutResId, ArrayList<Diamond> diamonds) {
        super(layoutResId, diamonds);
        mActivity = activity;
    }

    @Override
    public void convert(@NonNull final BaseViewHolder helper, final Diamond diamond) {
        helper.setText(R.id.tv_num, Long.toString(diamond.count));
        // getPrice is formatted after a literal yuan sign, so a price of 6 shows as ¥6.
        helper.setText(R.id.tv_money, String.format("¥%s", diamond.getPrice()));
        // Every "$" is stripped from countTemplate, so "+$20" renders as "+20".
        helper.setText(R.id.tv_addition, diamond.countTemplate.replace("$", ""));

        if (TextUtils.isEmpty(diamond.couponDesc)) {
            helper.setVisible(R.id.tv_coupon, false);
        } else {
            helper.setVisible(R.id.tv_coupon, true);
            helper.setText(R.id.tv_coupon, diamond.couponDesc);
        }
        helper.getView(R.id.ll_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                if (diamond.isOnlyDisplay()) {
                    ToastUtils2.Short(R.string.please_contact_customer_service);
                } else if (!AppServices.isFastDoubleClick()) {
                    new ChoosePayWayDialog(mActivity, diamond).show();
                    if (mActivity instanceof StatFromProvider) {
                        StatHelper.onEvent("mobile_charge_window_click", diamond.statMap(((StatFromProvider) mActivity).statFrom()));
                    }
                }
            }
        });

        // The tag shows only when both leftImageTemplate and leftImageUrl are non-empty; the image
        // load below still runs when the tag is hidden.
        helper.setVisible(R.id.iv_tag, TextUtils.isEmpty(diamond.leftImageTemplate) || TextUtils.isEmpty(diamond.leftImageUrl) ? false : true);
        AppServices.getInstance().getImageProvider().loadWebpImage((SimpleDraweeView) helper.getView(R.id.iv_tag),
                ConfigManager.templateReplace(diamond.leftImageTemplate, diamond.leftImageUrl));
    }
}
