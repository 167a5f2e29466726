/*
 * Binds a list of gift-rank entries into rows that show the avatar, nickname, noble medal and
 * avatar border, user level and family badge, and opens the user's page on tap. The list is held
 * by reference from the caller, so the caller changes it and then notifies the adapter. Rows are
 * recycled, which is why every visibility is set on both branches of each check.
 */
package qsbk.app.live.ui.noble;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.live.LevelTextHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import app.config.AppServices;
import app.config.NobleManager;

import qsbk.app.core.model.NobleData;
import qsbk.app.core.model.User;
import qsbk.app.live.R;
import qsbk.app.live.model.GiftRankData;
import qsbk.app.live.widget.family.FamilyLevelView;

import com.bytedance.applog.tracker.ClickTracker;

public class NobleListAdapter extends RecyclerView.Adapter<NobleListAdapter.ViewHolder> {
    /**
     * Held by reference, not copied. It may be null, which getItemCount treats as an empty list.
     */
    private List<GiftRankData> mItems;
    /**
     * Always the Activity passed to the constructor, which is why the cast in the click listener
     * holds.
     */
    private Context mContext;

    public NobleListAdapter(Activity activity, List<GiftRankData> items) {
        mContext = activity;
        mItems = items;
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GiftRankData item = mItems.get(position);
        holder.ivAvatar.setImageURI(item.getAvatarUrl());
        holder.tvName.setText(item.nickname);

        // Noble styling is looked up by the item's noble level; a null result means this row gets
        // no medal and no border.
        NobleData nobleData = NobleManager.instance().getNobleData(item.nobelLevel);
        if (nobleData != null) {
            holder.ivNl.setImageURI(nobleData.medal);
            holder.ivNl.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(nobleData.avatarBorder)){
                holder.ivAvatarBorder.setImageURI(nobleData.avatarBorder);
                holder.ivAvatarBorder.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the border's layout space, while the medal
                // collapses with GONE below.
                holder.ivAvatarBorder.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.ivNl.setVisibility(View.GONE);
            holder.ivAvatarBorder.setVisibility(View.INVISIBLE);
        }

        LevelTextHelper.setLevelText(holder.tvLv, item.level);
        // notJump == 1 marks a row with no user page behind it: it hides the level here,
        // suppresses the family badge and turns the click into a no-op.
        holder.tvLv.setVisibility(item.notJump == 1 ? View.GONE : View.VISIBLE);
        // The family badge needs all three conditions: not the special app, a non-empty badge and
        // a row with notJump != 1.
        if (!AppServices.getInstance().isSpecialApp() && !TextUtils.isEmpty(item.badge) && item.notJump != 1) {
            holder.tvFl.setVisibility(View.VISIBLE);
            holder.tvFl.setLevelAndName(item.familyLevel, item.badge);
        } else {
            holder.tvFl.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // The target user is rebuilt from the row's platform id, source and origin id
                // rather than passed in as an object.
                if (item.notJump != 1) {
                    User user = new User();
                    user.id = item.platformId;
                    user.origin = item.source;
                    user.originId = item.originId;
                    AppServices.getInstance()
                               .getUserInfoProvider()
                               .toUserPage((Activity)mContext, user);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.live_noble_list_item, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivAvatar;
        public SimpleDraweeView ivAvatarBorder;
        public TextView tvName;
        public SimpleDraweeView ivNl;
        public TextView tvLv;
        public FamilyLevelView tvFl;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.avatar);
            ivAvatarBorder = itemView.findViewById(R.id.avatar_border);
            tvName = itemView.findViewById(R.id.tv_name);
            ivNl = itemView.findViewById(R.id.iv_noble_medal);
            tvLv = itemView.findViewById(R.id.tv_lv);
            tvFl = itemView.findViewById(R.id.tv_fl);
        }
    }
}
