/*
 * Shows a centred dialog for one goods item: title, optional cover, price or description, and an
 * action button whose label follows the goods state. initData reads the views that initView binds,
 * so initView has to run first. Tapping the action dismisses the dialog, then buys the item,
 * enables a noble item, hands the jump type and params to the inner redirect service, or shows a
 * toast. A successful enable is reported through EnableSuccessListener, and a successful purchase
 * stores the returned coin balance.
 */
package qsbk.app.live.ui.bag;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import net.RequestBuilder;

import com.facebook.drawee.view.SimpleDraweeView;

import app.config.ToastUtils2;
import app.config.AppServices;

import app.goods.GoodsInfo;

import com.alibaba.android.arouter.launcher.ARouter;

import qsbk.app.core.arouter.InnerRedirectService;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;

import com.bytedance.applog.tracker.ClickTracker;

public class GoodsDetailInfoDialog extends BaseDialog {
    /**
     * May be null; initData then fills no views and sets no click handler.
     */
    private GoodsInfo mViewModel;
    /**
     * Optional; equipNoble checks it for null before calling it.
     */
    private EnableSuccessListener mListener;

    private TextView tvName;
    private TextView tvPrice;
    private TextView tvPriceDesc;
    private TextView tvBuy;
    private SimpleDraweeView ivCover;
    private View infoContainer;

    public GoodsDetailInfoDialog(Context context, GoodsInfo viewModel, EnableSuccessListener listener) {
        super(context);
        this.mViewModel = viewModel;
        this.mListener = listener;
    }

    public interface EnableSuccessListener {
        void onEnableSuccess();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_goods_detail_info;
    }

    @Override
    public void initData() {
        if (mViewModel != null) {
            tvName.setText(mViewModel.getTitle());
            // The cover's visibility depends on the display URL, while the image itself is loaded
            // from getPopupValidUrl.
            if (TextUtils.isEmpty(mViewModel.getPopupDisplayUrl())) {
                ivCover.setVisibility(View.GONE);
            } else {
                ivCover.setVisibility(View.VISIBLE);
                AppServices.getInstance().getImageProvider().loadWebpImage(ivCover, mViewModel.getPopupValidUrl());
            }
            tvPrice.setText(String.valueOf(mViewModel.getPrice()));
            tvPriceDesc.setText(mViewModel.getPopupDesc());
            // Label by state: 1 is buy, 11 is use, -1 is not open, and any other value keeps the
            // detail-info label.
            String buyDesc = getContext().getString(R.string.detail_info);
            if (mViewModel.getGoodsState() == 1) {
                buyDesc = getContext().getString(R.string.buy);
            } else if (mViewModel.getGoodsState() == 11) {
                buyDesc = getContext().getString(R.string.action_use);
            } else if (mViewModel.getGoodsState() == -1) {
                buyDesc = getContext().getString(R.string.not_open);
            }
            tvBuy.setText(buyDesc);
            // State 1 shows the price and hides the description; every other state does the
            // reverse, so exactly one of the two is visible.
            tvPrice.setVisibility(mViewModel.getGoodsState() == 1 ? View.VISIBLE : View.GONE);
            tvPriceDesc.setVisibility(mViewModel.getGoodsState() == 1 ? View.GONE : View.VISIBLE);
            // For example, a state-11 item with an empty description hides the whole info block.
            if (mViewModel.getGoodsState() == 1 || !TextUtils.isEmpty(mViewModel.getPopupDesc())) {
                infoContainer.setVisibility(View.VISIBLE);
            } else {
                infoContainer.setVisibility(View.GONE);
            }
            tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    // The dialog is gone before any request starts, so the callbacks report
                    // through toasts and the listener rather than through dialog views.
                    dismiss();
                    // jump type 16 buys the goods directly
                    if (mViewModel.getJumpType() == 16) {
                        buy(mViewModel.getId(), mViewModel.getPageType());
                    } else if (mViewModel.getGoodsState() == 11
                            && TextUtils.equals(mViewModel.getType(), "noble")) {
                        // Reached only when the jump type is not 16, so a noble item with jump
                        // type 16 is bought rather than enabled.
                        equipNoble(mViewModel.getId());
                    } else if (mViewModel.getJumpType() > 0) {
                        // Any other positive jump type is passed to the service resolved from this
                        // router path, together with its jump params.
                        InnerRedirectService service = (InnerRedirectService) ARouter.getInstance().build("/lremix/service/inner/redirect").navigation();
                        service.innerRedirect(mViewModel.getJumpType(), mViewModel.getJumpParams());
                    } else {
                        // Reached when the jump type is zero or negative and the item is not a
                        // usable noble item.
                        ToastUtils2.Short(R.string.bag_expect);
                    }
                }
            });

        }
    }

    /**
     * Posts the id as a string together with the page type; on success it shows a toast and saves
     * the response's "coin" value as the user's balance.
     */
    private void buy(long id, String type) {
        RequestBuilder.post("https://api.service.example/v2/mall/pay/goods")
                .param("id", id + "")
                .param("type", type)
                .onSuccessCallback(response -> {
                    ToastUtils2.Short(R.string.market_pay_success);
                    long balance = response.getSimpleDataLong("coin");
                    AppServices.getInstance().getUserInfoProvider().setBalance(balance, -1);
                }).request();
    }

    /**
     * Sends the id as a GET parameter; on success it shows a long toast and notifies the listener,
     * if one was given.
     */
    private void equipNoble(long id) {
        RequestBuilder.get("https://api.service.example/user/backpack/enable/noble")
                .param("id", id + "")
                .onSuccessCallback(response -> {
                    ToastUtils2.Long(R.string.live_bag_use_success);
                    if (mListener != null) {
                        mListener.onEnableSuccess();
                    }
                }).request();
    }

    /**
     * The ids must exist in dialog_goods_detail_info, because findViewById returns null for a
     * missing id.
     */
    @Override
    public void initView() {
        tvName = findViewById(R.id.tv_name);
        tvPrice = findViewById(R.id.tv_price);
        tvPriceDesc = findViewById(R.id.tv_price_desc);
        tvBuy = findViewById(R.id.tv_buy);
        ivCover = findViewById(R.id.iv_cover);
        infoContainer = findViewById(R.id.info_container);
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
