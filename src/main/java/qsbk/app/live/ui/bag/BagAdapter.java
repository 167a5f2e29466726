/*
 * Binds backpack records to grid cells, and for each record chooses the artwork, labels and action
 * button from its type and id. After the last record it adds one tail row. Button taps either call
 * back to an ItemActionListener or show a confirm dialog. A confirmed dialog sends an enable
 * request for the record, and on success the adapter toasts and asks the listener to refresh. The
 * Context passed in must be a FragmentActivity, because the confirm dialogs cast mContext to that
 * type.
 */
package qsbk.app.live.ui.bag;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import net.RequestBuilder;

import java.util.List;

import app.config.AppServices;
import app.config.ToastUtils2;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.core.widget.WrapContentDraweeView;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveBagDataRecord;
import com.bytedance.applog.tracker.ClickTracker;

@Deprecated
public class BagAdapter extends BaseRecyclerViewAdapter {
    /**
     * Optional listener. While it is null, market, pay and main taps do nothing, and type-3
     * records show no dialog.
     */
    private ItemActionListener clickListener;

    public BagAdapter(Context context, List<LiveBagDataRecord> data) {
        super(context, data);
    }

    @Override
    public void updateData(final int position, ViewHolder vh, int viewType, Object data) {
        final LiveBagDataRecord item = (LiveBagDataRecord) data;
        // A null record leaves the cell as it was.
        if (item == null) return;
        if (item.type == 0){
            // A type-0 record with id 0 is the empty placeholder that BagFragment adds to an empty
            // first page. Its button reads "buy" and leads to the market.
            if (item.id == 0) {
                ((WrapContentDraweeView) vh.getView(R.id.iv_cover)).setImageURI("res:///" + R.drawable.live_bag_new);
                vh.setText(R.id.tv_name, R.string.live_bag_no_effect);
                vh.setText(R.id.tv_days, "");
                vh.setText(R.id.tv_ts_clear, R.string.live_bag_to_market);
                vh.setText(R.id.equip, R.string.buy);
                vh.getView(R.id.equip).setBackgroundResource(R.drawable.bg_bag_not_equip);
                vh.getView(R.id.equip).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        if (clickListener != null) clickListener.toMarket(v);
                    }
                });
            } else {
                // When buy is 0, the record's own cover, name and days are shown. Any other value
                // shows the built-in default effect instead.
                if (item.buy == 0) {
                    AppServices.getInstance().getImageProvider().loadWebpImage((WrapContentDraweeView) vh.getView(R.id.iv_cover), item.cover);
                    vh.setText(R.id.tv_name, item.name);
                    // A days value of -1 means no expiry. Any other value is formatted into the
                    // days-left text, for example 7 gives the text for seven days left.
                    if (item.days == -1) {
                        vh.setText(R.id.tv_days, R.string.live_bag_forever);
                    } else
                        vh.setText(R.id.tv_days, mContext.getString(R.string.live_bag_day_left, item.days));
                    vh.setText(R.id.tv_ts_clear, item.desc);
                } else {
                    ((WrapContentDraweeView) vh.getView(R.id.iv_cover)).setImageURI("res:///" + R.drawable.live_bag_default);
                    vh.setText(R.id.tv_name, R.string.live_bag_default_effect);
                    vh.setText(R.id.tv_days, "");
                    vh.setText(R.id.tv_ts_clear, R.string.live_bag_effect_desc);
                }
                // An equipped record gets the equipped label and is made non-clickable. An
                // unequipped one asks for confirmation before equipAnim sends the request.
                if (item.isOn) {
                    vh.getView(R.id.equip).setBackgroundResource(R.drawable.bg_bag_not_equip);
                    vh.setText(R.id.equip, R.string.live_bag_equipped);
                    vh.getView(R.id.equip).setClickable(false);
                } else {
                    vh.getView(R.id.equip).setBackgroundResource(R.drawable.bg_bag_equip);
                    vh.setText(R.id.equip, R.string.live_bag_equip);
                    vh.getView(R.id.equip).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.onClick(v);
                            DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
                                @Override
                                public void onPositiveActionClicked(DialogFragment fragment) {
                                    super.onPositiveActionClicked(fragment);
                                    equipAnim(item.id);
                                }
                            };
                            builder.message(mContext.getString(R.string.live_bag_equip_tips)).positiveAction(mContext.getString(R.string.setting_confirm)).negativeAction(mContext.getString(R.string.setting_cancel));
                            AppServices.showDialogFragment((FragmentActivity) mContext, builder, "bag_equip_anim");
                        }
                    });
                }
            }
        } else if (item.type == 1 || item.type == 2 || item.type == 3) {
            // Type 1 is a coupon, type 2 a gift and type 3 a noble record, as BagFragment assigns
            // them. Records of any other type bind nothing.
            boolean isGift = item.type == 2;
            AppServices.getInstance().getImageProvider().loadWebpImage((WrapContentDraweeView) vh.getView(R.id.iv_cover), isGift ? item.giftCover : item.cover);
            // For gifts the displayed name is name followed directly by the cover string. The
            // image comes from giftCover.
            String name = isGift ? item.name + item.cover : item.name;
            vh.setText(R.id.tv_name, name);
            if (item.days == -1) {
                vh.setText(R.id.tv_days, R.string.live_bag_forever);
            } else
                vh.setText(R.id.tv_days, mContext.getString(R.string.live_bag_day_left, item.days));
            vh.setText(R.id.tv_ts_clear, item.desc);
            vh.getView(R.id.equip).setBackgroundResource(R.drawable.bg_bag_equip);
            vh.setText(R.id.equip, R.string.live_bag_use_now);
            vh.getView(R.id.equip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    if (clickListener != null) {
                        // Coupons go to payment and gifts go to the main live tab. Noble records
                        // ask for confirmation, naming the item, before equipNoble sends the
                        // request.
                        if (item.type == 1) clickListener.toPay(v);
                        else if (item.type == 2) clickListener.toMain(v);
                        else if (item.type == 3) {
                            DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
                                @Override
                                public void onPositiveActionClicked(DialogFragment fragment) {
                                    super.onPositiveActionClicked(fragment);
                                    equipNoble(item.id);
                                }
                            };
                            builder.message(mContext.getString(R.string.live_bag_use_tips, item.name)).positiveAction(mContext.getString(R.string.setting_confirm)).negativeAction(mContext.getString(R.string.setting_cancel));
                            AppServices.showDialogFragment((FragmentActivity) mContext, builder, "bag_use_anim");
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the record id as a string query parameter. On success it toasts and triggers a list
     * refresh through the listener. No failure handler is set here.
     */
    private void equipAnim(long id) {
        RequestBuilder.get("https://api.service.example/user/backpack/enable/effect").param("id", "" + id).onSuccess(o -> {
            ToastUtils2.Long(R.string.live_bag_equip_success);
            if (clickListener != null) clickListener.onRefresh();
        }).request();
    }

    /**
     * Same flow as equipAnim but for noble records, and it uses the onSuccessCallback form of the
     * success hook.
     */
    private void equipNoble(long id) {
        RequestBuilder.get("https://api.service.example/user/backpack/enable/noble").param("id", "" + id).onSuccessCallback(response -> {
            ToastUtils2.Long(R.string.live_bag_equip_success);
            if (clickListener != null) clickListener.onRefresh();
        }).request();
    }

    @Override
    public int getViewType(int position) {
        // For example, with 3 records the item count is 4, and position 3 is the tail.
        if (position >= mData.size()) { //尾部
            return 1;
        } else { //普通内容
            return 0;
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == 0) {
            return R.layout.item_bag;
        } else {
            return R.layout.item_bag_tail;
        }
    }

    @Override
    public int getItemCount() {
        // The extra position is the tail row, so the count is never 0, even with no data.
        return mData.size() + 1;
    }

    public void setClickItem(ItemActionListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ItemActionListener {
        void toPay(View v);

        void toMain(View v);

        void toMarket(View v);

        void onRefresh();
    }
}
