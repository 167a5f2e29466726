/*
 * Binds each GoodsItem to an item_market row: cover, title, price, validity text, count or
 * description, and an action button whose label and background follow the goods state. The same
 * layout serves store and backpack pages, and isBackpackPage and the page type decide which
 * validity line and which button appear. Button taps are registered with the base adapter through
 * addOnClickListener, while cover taps go to the listener set through setMarketItemClickListener.
 */
package qsbk.app.live.ui.bag;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.List;

import app.config.AppServices;

import app.remix2.ExpireFormatter;

import app.goods.GoodsInfo;
import app.goods.GoodsItem;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.live.R;

public class MarketAdapter extends BaseRecyclerViewAdapter<GoodsItem> {
	private OnItemClickListener listener;

	public MarketAdapter(Context context, List<GoodsItem> localList) {
		super(context, localList);
	}

	@Override
	public int getLayoutId(int type) {
		return R.layout.item_market;
	}

	public interface OnItemClickListener {
		void onItemClick(GoodsInfo goodsInfo);
	}

	public void setMarketItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void updateData(int position, final ViewHolder viewHolder, int itemType, final GoodsItem item) {
		AppServices.getInstance().getImageProvider().loadWebpImage((ImageView) viewHolder.getView(R.id.iv_cover), item.getValidUrl());
		viewHolder.setText(R.id.tv_name, item.getTitle());
		viewHolder.setText(R.id.tv_price, String.valueOf(item.getPrice()));
		viewHolder.setText(R.id.market_valid_time, ExpireFormatter.extFormatValidDay(item.getValidTime()));
		viewHolder.setText(R.id.backpack_valid_time, item.getExpireDay());
		// A count of 3 shows "X3"; a count of 0 or less shows the item description instead.
		viewHolder.setText(R.id.tv_price_desc, item.getGoodsCount() > 0 ? "X"+ item.getGoodsCount() : item.getDesc());
		// Market validity shows only off backpack pages when validTime is 0 or more; backpack
		// expiry shows only on backpack pages with a non-empty expire day.
		viewHolder.setVisible(R.id.backpack_valid_time, TextUtils.isEmpty(item.getExpireDay()))
				.setVisible(R.id.market_valid_time, !item.isBackpackPage() && item.getValidTime() >= 0)
				.setVisible(R.id.backpack_valid_time, item.isBackpackPage() && !TextUtils.isEmpty(item.getExpireDay()))
				.setVisible(R.id.is_using, item.isUsing())
				.setGone(R.id.tv_price, item.getGoodsState() == 1)
				.setGone(R.id.tv_buy, item.isBackpackPage() || TextUtils.equals(item.getPageType(), "join_scene"))
				.setGone(R.id.tv_price_desc, item.getGoodsState() != 1);
		viewHolder.addOnClickListener(R.id.tv_buy);
		// Button by state: 1 is buy, 2 is detail, 11 is use, 12 is stop with its own background,
		// and anything else is not open.
		if (item.getGoodsState() == 1) {
			viewHolder.setText(R.id.tv_buy, mContext.getString(R.string.buy));
			viewHolder.getView(R.id.tv_buy).setBackgroundResource(R.drawable.bg_bag_equip);
		} else if (item.getGoodsState() == 2) {
			viewHolder.setText(R.id.tv_buy, mContext.getString(R.string.detail_info));
			viewHolder.getView(R.id.tv_buy).setBackgroundResource(R.drawable.bg_bag_equip);
		} else if (item.getGoodsState() == 11) {
			viewHolder.setText(R.id.tv_buy, mContext.getString(R.string.action_use));
			viewHolder.getView(R.id.tv_buy).setBackgroundResource(R.drawable.bg_bag_equip);
		} else if (item.getGoodsState() == 12) {
			viewHolder.setText(R.id.tv_buy, mContext.getString(R.string.action_stop));
			viewHolder.getView(R.id.tv_buy).setBackgroundResource(R.drawable.bg_bag_action_stop);
		} else {
			viewHolder.setText(R.id.tv_buy, mContext.getString(R.string.not_open));
			viewHolder.getView(R.id.tv_buy).setBackgroundResource(R.drawable.bg_bag_not_open);
			// Only the not-open branch disables clicks on the button.
			viewHolder.getView(R.id.tv_buy).setClickable(false);
		}
		// The listener is read at tap time, so a listener set after binding still receives taps
		// for this row's item.
		viewHolder.getView(R.id.iv_cover).setOnClickListener(v -> {
			if (listener != null) {
				listener.onItemClick(item);
			}
		});
	}
}
