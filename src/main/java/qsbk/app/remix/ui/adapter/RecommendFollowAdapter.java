/*
 * Lists recommended anchors, each row showing avatar, name, anchor level, family badge and intro,
 * plus a check box that toggles the anchor's isFollowed flag in the caller's list. Tapping a row
 * builds a User from the anchor and opens that user's page. The adapter keeps the given list and
 * context as they are, so the checked state lives in the AnchorInfo objects themselves.
 */
package qsbk.app.remix.ui.adapter;

import app.live.model.AnchorInfo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.live.LevelTextHelper;
import app.config.AppServices;
import com.bytedance.applog.tracker.ClickTracker;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import qsbk.app.core.model.User;
import qsbk.app.live.widget.family.FamilyLevelView;
import qsbk.app.remix.R;

public class RecommendFollowAdapter extends RecyclerView.Adapter<RecommendFollowAdapter.ViewHolder> {

    /**
     * The caller's list, read on every bind; the check box writes isFollowed back into its
     * elements.
     */
    private List<AnchorInfo> mItems;
    private Context mContext;

    public RecommendFollowAdapter(Context context, List<AnchorInfo> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A position outside the list leaves the row as it was rather than throwing.
        if(position < 0 || position >= mItems.size()) {
            return;
        }
        final AnchorInfo item = mItems.get(position);
        holder.ivAvatar.setImageURI(item.headUrl);
        holder.tvName.setText(item.name);
        LevelTextHelper.setAnchorLevelText(holder.tvLevel, item.levelAnchor);
        // The family level view is shown only when a badge exists, and is hidden otherwise so a
        // recycled row drops an earlier badge.
        if(!TextUtils.isEmpty(item.badge)) {
            holder.flLevel.setVisibility(View.VISIBLE);
            holder.flLevel.setLevelAndName(item.familyLevel, item.badge);
        } else {
            holder.flLevel.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(item.intro)) {
            holder.tvIntro.setText(item.intro);
        } else {
            // Without an intro, the row shows the fans label, a space and the fans count.
            holder.tvIntro.setText(mContext.getString(R.string.user_fans) + " " + item.fansNum);
        }
        // The old listener is cleared first so that setChecked on a recycled row does not fire it
        // and flip another anchor's flag.
        holder.ivChoose.setOnCheckedChangeListener(null);
        holder.ivChoose.setChecked(item.isFollowed);
        holder.ivChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ClickTracker.onCheckedChanged(buttonView, isChecked);
                // Flips the flag instead of copying isChecked; it stays in step because the box
                // starts at isFollowed and each change fires once.
                item.isFollowed = !item.isFollowed;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.onClick(view);
                // The user id and originId both take sourceId, and origin takes source.
                User user = new User();
                user.origin = item.source;
                user.id = user.originId = item.sourceId;
                user.name = item.name;
                user.headUrl = item.headUrl;
                user.level = item.level;
                user.levelAnchor = item.levelAnchor;
                user.badge = item.badge;
                user.intro = item.intro;
                // The context is cast to Activity, so this adapter must be built with an Activity
                // context for row clicks to work.
                AppServices.getInstance().getUserInfoProvider().toUserPage((Activity) mContext, user);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_follow, parent, false);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView ivAvatar;
        public TextView tvName;
        public TextView tvLevel;
        public FamilyLevelView flLevel;
        public TextView tvIntro;
        public CheckBox ivChoose;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvLevel = itemView.findViewById(R.id.tv_level);
            flLevel = itemView.findViewById(R.id.fl_level);
            tvIntro = itemView.findViewById(R.id.tv_intro);
            ivChoose = itemView.findViewById(R.id.iv_choose);
        }
    }
}
