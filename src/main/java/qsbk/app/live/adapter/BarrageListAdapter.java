/*
 * Shows barrage entries as a RecyclerView list, one icon-and-text row per BarrageData, and passes
 * row taps to an AdapterView-style listener. onCreateViewHolder inflates each row, and the holder
 * records the text view's layout colors. onBindViewHolder then fills the row and either applies
 * the item's color string or restores those recorded colors. The item list is held by reference,
 * so callers change it and notify the adapter themselves.
 */
package qsbk.app.live.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import qsbk.app.core.model.BarrageData;
import qsbk.app.live.R;

import com.bytedance.applog.tracker.ClickTracker;

/**
 * 弹幕列表适配器
 */
public class BarrageListAdapter extends RecyclerView.Adapter<BarrageListAdapter.ViewHolder> {
    private List<BarrageData> mItems;
    private Context mContext;
    private AdapterView.OnItemClickListener mListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivBarrageIcon;
        public TextView tvBarrageText;
        /**
         * Captured from the inflated layout before any bind changes it, so a reused row whose item
         * has no color of its own can go back to it.
         */
        public ColorStateList defaultTextColors;

        public ViewHolder(View itemView) {
            super(itemView);
            ivBarrageIcon = itemView.findViewById(R.id.barrage_icon);
            tvBarrageText = itemView.findViewById(R.id.barrage_text);
            defaultTextColors = tvBarrageText.getTextColors();
        }
    }

    public BarrageListAdapter(Context context, List<BarrageData> itemList) {
        mContext = context;
        mItems = itemList;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return mItems != null ? mItems.size() : 0;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        BarrageData data = mItems.get(position);
        if (data != null) {
            holder.ivBarrageIcon.setImageURI(data.icon);
            holder.tvBarrageText.setText(data.name);
            // Color.parseColor accepts forms such as "#FF0000" or "#80FF0000"; a string it cannot
            // parse throws IllegalArgumentException during binding.
            if (!TextUtils.isEmpty(data.color)) {
                holder.tvBarrageText.setTextColor(Color.parseColor(data.color));
            } else {
                holder.tvBarrageText.setTextColor(holder.defaultTextColors);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap goes to ClickTracker first. It then reaches the listener with a
                    // null parent, the row view, the position given to this bind, and id 0.
                    ClickTracker.onClick(v);
                    if (mListener != null) {
                        mListener.onItemClick(null, v, position, 0);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.live_barrage_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }
}
