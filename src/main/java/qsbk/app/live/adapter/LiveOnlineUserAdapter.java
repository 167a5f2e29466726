/*
 * Binds one LiveOnlineUser per row: avatar, an optional border overlay, one badge slot and an
 * optional contribution count. The badge slot shows the MVP badge when the row's user matches the
 * stored MVP, and otherwise the user's week-rank image if there is one. Views with no value are
 * hidden on each bind, so recycled rows keep nothing from earlier users.
 */
package qsbk.app.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import app.config.NumberFormatUtil;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveOnlineUser;

/**
 * Avatars of the room's top online users: border, week-rank badge and contribution. In PK rooms
 * the MVP (setMvpUser) carries the MVP badge instead of the rank badge.
 */
public class LiveOnlineUserAdapter extends RecyclerView.Adapter<LiveOnlineUserAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    private final List<LiveOnlineUser> mItems;
    private OnItemClickListener mListener;
    /**
     * Together these identify the MVP; a uid of 0 means none.
     */
    private long mMvpUid, mMvpSource;

    public LiveOnlineUserAdapter(Context context, List<LiveOnlineUser> items) {
        mContext = context;
        mItems = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** 0, 0 clears the MVP. */
    public void setMvpUser(long uid, long source) {
        mMvpUid = uid;
        // No notify here; visible rows change only when they are next bound.
        mMvpSource = source;
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.live_online_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LiveOnlineUser user = mItems.get(position);
        holder.avatar.setImageURI(user.avatar);
        String border = user.getAvatarBorderUrl();
        // Hidden when there is no border URL, and the image is loaded only when shown.
        holder.frame.setVisibility(TextUtils.isEmpty(border) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(border)) holder.frame.setImageURI(border);
        // Both id and source must match; a stored uid of 0 never matches, even a user with id 0.
        boolean mvp = mMvpUid != 0 && user.id == mMvpUid && user.source == mMvpSource;
        if (mvp) {
            holder.rank.setVisibility(View.VISIBLE);
            // The local MVP drawable replaces any week-rank image on this row.
            holder.rank.setActualImageResource(R.drawable.live_game_lottery_mvp);
        } else {
            holder.rank.setVisibility(TextUtils.isEmpty(user.weekRankPath) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(user.weekRankPath)) holder.rank.setImageURI(user.weekRankPath);
        }
        // Guarded in case the inflated layout has no tv_rich_amount.
        if (holder.amount != null) {
            // Shown only for a positive contribution; the text is still set when hidden.
            holder.amount.setVisibility(user.cp > 0 ? View.VISIBLE : View.GONE);
            holder.amount.setText(NumberFormatUtil.formatNum(user.cp));
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, so it is current.
            if (mListener != null) mListener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView avatar, frame, rank;
        final TextView amount;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            frame = itemView.findViewById(R.id.iv_avatar_frame);
            rank = itemView.findViewById(R.id.iv_rank);
            amount = itemView.findViewById(R.id.tv_rich_amount);
        }
    }
}
