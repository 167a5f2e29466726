/*
 * Shows the red-envelope options as a single-choice list, where each row shows an item's coin
 * amount and size. The index of the chosen row is kept in mSelectedItem. Binding a row compares
 * its position to that index to decide which of the two icons shows. Tapping a row moves the index
 * and redraws every row. getSelectedItem then reads the chosen option back from the same index.
 */
package qsbk.app.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import qsbk.app.live.R;

import com.bytedance.applog.tracker.ClickTracker;

import app.page.RedEnvelopeItem;

public class SendRedEnvelopesAdapter extends RecyclerView.Adapter<SendRedEnvelopesAdapter.ViewHolder> {
    private List<RedEnvelopeItem> mItems;

    private Context mContext;

    /**
     * Starts at 0, so the first option counts as chosen before any tap. getSelectedItem
     * range-checks it against the list.
     */
    private int mSelectedItem = 0;

    public SendRedEnvelopesAdapter(Context context, List<RedEnvelopeItem> items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        return mItems != null ? mItems.size() : 0;
    }

    public RedEnvelopeItem getSelectedItem() {
        // For an index outside the list, such as any index on an empty list, this returns null
        // instead of throwing. Callers must check for null.
        if (mSelectedItem >= 0 && mSelectedItem < mItems.size()) {
            return mItems.get(mSelectedItem);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The text views are filled only for a position inside the list. The icon state below is
        // set in every case.
        if (position >= 0 && position < mItems.size()) {
            RedEnvelopeItem model = mItems.get(position);
            holder.tv_diamond.setText(String.valueOf(model.coin));
            holder.tv_count.setText(String.valueOf(model.size));
        }

        // The two icons are exclusive: ivIcon1 marks the chosen row and ivIcon marks every other
        // row. Both are set on every bind because recycled holders keep whatever visibility they
        // had before.
        boolean selected = position == mSelectedItem;
        if (selected) {
            holder.ivIcon.setVisibility(View.GONE);
            holder.ivIcon1.setVisibility(View.VISIBLE);
        } else {
            holder.ivIcon1.setVisibility(View.GONE);
            holder.ivIcon.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.onClick(view);
                // The click handler uses the position captured when the row was bound, not the
                // holder's current position.
                mSelectedItem = position;
                // Every row is rebound, so the row that was chosen before gets its plain icon
                // back. For example, tapping row 2 while row 0 is chosen redraws row 0 with ivIcon
                // and row 2 with ivIcon1.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(R.layout.live_red_envelopes_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    /**
     * Holds each row's four views after they are looked up once at creation, so binding does no
     * further lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_diamond;
        public TextView tv_count;
        public ImageView ivIcon;
        public ImageView ivIcon1;

        public ViewHolder(View view) {
            super(view);
            tv_diamond = view.findViewById(R.id.tv_diamond);
            tv_count = view.findViewById(R.id.tv_count);
            ivIcon = view.findViewById(R.id.iv_icon);
            ivIcon1 = view.findViewById(R.id.iv_icon_1);
        }
    }
}
