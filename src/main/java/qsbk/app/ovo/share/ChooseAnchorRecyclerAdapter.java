/*
 * Binds each RecommendUser to a row showing the author's avatar, name and gender/age, the price
 * with a unit suffix, and an optional badge. Clicks go to one ItemClickListener as a type code
 * plus the bound position: the call icon sends TYPE_TO_VIDEO and the rest of the row sends
 * TYPE_TO_USER_PAGE. The list is held by reference, not copied, so the owner must notify the
 * adapter after changing it.
 */
package qsbk.app.ovo.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import qsbk.app.ovo.R;
import qsbk.app.ovo.model.RecommendUser;
import qsbk.app.stream.widget.GenderAgeView;

public class ChooseAnchorRecyclerAdapter extends RecyclerView.Adapter<ChooseAnchorRecyclerAdapter.AnchorViewHolder> {
    private ItemClickListener mClickListener;
    private final List<RecommendUser> mItems;
    private final Activity mContext;

    public ChooseAnchorRecyclerAdapter(List<RecommendUser> items, Activity context) {
        mItems = items;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0, so onBindViewHolder is never called for them.
        return (mItems == null || mItems.size() == 0) ? 0 : mItems.size();
    }

    public void setClickListener(ItemClickListener listener) {
        mClickListener = listener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(AnchorViewHolder holder, final int position) {
        // Every item needs a non-null author, because author is dereferenced below without a
        // check.
        final RecommendUser user = mItems.get(position);
        holder.anchorIcon.setImageURI(user.author.headUrl);
        holder.anchorName.setText(user.author.name);
        // The unit string is appended to the number. For example, a price of 30 shows as "30"
        // followed by live_ovo_price_unit.
        holder.anchorMoney.setText(user.price + mContext.getString(R.string.live_ovo_price_unit));
        holder.anchorGenderAge.setGenderAge(user.author);
        // The badge is chosen by comparing label with two localized strings. A null or unmatched
        // label hides the badge, which also clears a badge left on a recycled holder.
        if (TextUtils.equals(user.label, mContext.getString(R.string.live_ovo_high_connection_rate))) {
            holder.anchorLabel.setVisibility(View.VISIBLE);
            holder.anchorLabel.setImageResource(R.drawable.receive_high);
        } else if (TextUtils.equals(user.label, mContext.getString(R.string.live_ovo_high_active_rate))) {
            holder.anchorLabel.setVisibility(View.VISIBLE);
            holder.anchorLabel.setImageResource(R.drawable.live_high);
        } else {
            holder.anchorLabel.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind and replace those of the holder's previous item.
        // Each lambda captures the position it was bound at.
        holder.anchorCall.setOnClickListener((v) -> {
            // Clicks that arrive before setClickListener has been called are dropped.
            if (mClickListener != null) {
                mClickListener.onClick(ItemClickListener.TYPE_TO_VIDEO, position);
            }
        });
        holder.itemView.setOnClickListener((v) -> {
            if (mClickListener != null) {
                mClickListener.onClick(ItemClickListener.TYPE_TO_USER_PAGE, position);
            }
        });
    }

    @NonNull
    @Override
    public AnchorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_anchor, parent, false);
        return new AnchorViewHolder(view);
    }

    public static class AnchorViewHolder extends RecyclerView.ViewHolder {
        public ImageView anchorLabel;
        public SimpleDraweeView anchorIcon;
        public TextView anchorName;
        public TextView anchorMoney;
        public GenderAgeView anchorGenderAge;
        public ImageView anchorCall;

        public AnchorViewHolder(View itemView) {
            super(itemView);
            anchorLabel = itemView.findViewById(R.id.anchor_label);
            anchorIcon = itemView.findViewById(R.id.anchor_icon);
            anchorName = itemView.findViewById(R.id.anchor_name);
            anchorMoney = itemView.findViewById(R.id.anchor_money);
            anchorGenderAge = itemView.findViewById(R.id.gender_age);
            anchorCall = itemView.findViewById(R.id.anchor_call);
        }
    }

    /**
     * Type codes passed to onClick, telling the receiver which part of the row was tapped.
     */
    public interface ItemClickListener {
        int TYPE_TO_USER_PAGE = 0;
        int TYPE_TO_VIDEO = 1;

        void onClick(int type, int position);
    }
}
