/*
 * Lists gift send-count choices, choosing a layout from each item's type. Type 1 is a custom row
 * showing only its description. Type 2 is an "all" row showing the description with the count in
 * parentheses. Any other type shows a count and a description. Taps are forwarded to an
 * AdapterView.OnItemClickListener, and the last row hides its divider.
 */
package qsbk.app.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import java.util.List;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.live.R;

import app.page.SendGiftCount;

public class GiftSendCountAdapter extends BaseRecyclerViewAdapter<SendGiftCount> {

    private AdapterView.OnItemClickListener mListener;

    public GiftSendCountAdapter(Context context, List<SendGiftCount> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId(int viewType) {
        int layoutId = R.layout.live_gift_send_count_item;
        // Type 1 uses the custom layout, type 2 the all layout, and every other value the plain
        // item layout.
        if (viewType == 1) {
            layoutId = R.layout.live_gift_send_count_custom;
        } else if (viewType == 2) {
            layoutId = R.layout.live_gift_send_count_all;
        }
        return layoutId;
    }

    @Override
    public int getViewType(int position) {
        SendGiftCount item = mData.get(position);
        // A null item is treated as type 0, the plain layout, matching the fallback in
        // getLayoutId.
        return item != null ? item.type : 0;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        mListener = listener;
    }

    @Nullable
    @Override
    public SendGiftCount getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public void updateData(int viewType, ViewHolder holder, int position, SendGiftCount data) {
        if (data == null) return;
        if (data.type == 1) {
            holder.setText(R.id.tv_content, data.desc);
        } else if (data.type == 2) {
            // Example: desc "X" with count 12 gives "X(12)".
            holder.setText(R.id.tv_content, String.format("%s(%s)", data.desc, data.count));
        } else {
            holder.setText(R.id.tv_count, String.valueOf(data.count));
            holder.setText(R.id.tv_content, data.desc);
        }

        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                // The listener receives a null parent and id 0, so it must rely only on the view
                // and the position.
                mListener.onItemClick(null, v, position, 0);
            }
        });

        // Only the final row hides its divider; with 3 items, position 2 gets INVISIBLE, so the
        // space is kept.
        if (position >= getData().size() - 1) {
            holder.getView(R.id.divider).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.divider).setVisibility(View.VISIBLE);
        }
    }
}
