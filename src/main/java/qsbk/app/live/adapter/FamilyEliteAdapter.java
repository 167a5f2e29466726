/*
 * Binds family member records to rows showing an avatar, a name and a fame figure. A record whose
 * sourceId is 0 is drawn as an empty waiting slot. Any other record shows the member, and tapping
 * the avatar opens that member's user page. The no-arg constructor leaves mContext null, so the
 * public field must be assigned before rows are created or bound, because inflation and string
 * lookup use it.
 */
package qsbk.app.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import app.config.AppServices;
import app.config.NumberFormatUtil;

import qsbk.app.core.model.User;
import qsbk.app.live.R;
import qsbk.app.live.model.FamilyMemberData;

/**
 * 家族精英列表
 */
public class FamilyEliteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 after the no-arg constructor. The two-arg
     * constructor replaces it with the caller's own list, not a copy.
     */
    public List<FamilyMemberData> mData = new ArrayList<>();
    public Context mContext;

    public FamilyEliteAdapter() {
    }

    public FamilyEliteAdapter(Context context, List<FamilyMemberData> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        // An out-of-range position or a null entry returns without touching the holder, so a
        // recycled row keeps whatever it showed before.
        if (position < 0 || position >= mData.size()) {
            return;
        }
        final FamilyMemberData data = mData.get(position);
        if (data == null) {
            return;
        }
        // A sourceId of 0 marks a vacant slot: placeholder image and text, fame hidden, and the
        // avatar made unclickable. A listener left from an earlier bind stays attached but cannot
        // fire while the view is unclickable.
        if (data.sourceId == 0) {
            vh.ivAvatar.setImageResource(R.drawable.ic_family_wait);
            vh.tvName.setText(R.string.family_wait);
            vh.tvCredit.setVisibility(View.GONE);
            vh.ivAvatar.setClickable(false);
        } else {
            // setOnClickListener below makes the avatar clickable again, which undoes the
            // vacant-slot branch when a recycled row gets a real member.
            vh.ivAvatar.setImageURI(data.avatar);
            vh.tvName.setText(data.name);
            vh.tvCredit.setVisibility(View.VISIBLE);
            // The fame number is formatted by NumberFormatUtil.formatCoupon and substituted into
            // the family_fame format string.
            String text = mContext.getString(R.string.family_fame, "" + NumberFormatUtil.formatCoupon(data.fame));
            vh.tvCredit.setText(text);
            vh.ivAvatar.setOnClickListener(v -> {
                User user = new User();
                user.origin = data.source;
                user.id = data.platformId;
                user.name = data.name;
                user.originId = data.sourceId;
                // mContext is cast to Activity, so the adapter must be built with an Activity
                // context, or tapping throws ClassCastException. The captured data is the record
                // bound at this time.
                AppServices.getInstance().getUserInfoProvider().toUserPage(((Activity) mContext), user);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed only for layout params, with attachToRoot false, because
        // RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_family_elite, parent, false);
        return new ItemViewHolder(inflate);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivAvatar;
        public TextView tvName;
        public TextView tvCredit;

        public ItemViewHolder(View rootView) {
            super(rootView);
            ivAvatar = rootView.findViewById(R.id.iv_avatar);
            tvName = rootView.findViewById(R.id.tv_name);
            tvCredit = rootView.findViewById(R.id.tv_credit);
        }
    }

}
