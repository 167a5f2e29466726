/*
 * Lists every anchor of a family and binds avatar, name, contribution count, level text and a live
 * badge for each FamilyAnchorData. Tapping an avatar builds a User from the row's identifiers and
 * opens that user's page through the app's user info provider, which needs mContext to be an
 * Activity. The data list is shared by reference and must not be null, since getItemCount reads
 * its size directly.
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

import app.live.LevelTextHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import app.config.AppServices;

import qsbk.app.core.model.User;
import qsbk.app.live.R;
import qsbk.app.live.model.FamilyAnchorData;

/**
 * 家族里的所有主播列表
 */
public class FamilyAllAnchorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context mContext;
    public List<FamilyAnchorData> mData;
    public long mFamilyId;   // 家族的id


    public FamilyAllAnchorAdapter(Context context, List<FamilyAnchorData> data, long familyId) {
        mContext = context;
        mData = data;
        mFamilyId = familyId;
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Guards against a position that no longer fits the list; the row is then left as it was.
        if (position < 0 || position >= mData.size()) {
            // 数据有问题时不处理
            return;
        }

        FamilyAnchorData info = mData.get(position);
        if (info == null) {
            // 数据有问题时不处理
            return;
        }

        viewHolder.ivAvatar.setImageURI(info.avatar);
        viewHolder.tvUserName.setText(info.name);
        viewHolder.tvContribute.setText(String.valueOf(info.contribution));
        // 查看主页
        viewHolder.ivAvatar.setOnClickListener(v -> {
            // platformId becomes the user id, while source and sourceId become origin and
            // originId; the name and level are copied as well.
            User user = new User();
            user.id = info.platformId;
            user.originId = info.sourceId;
            user.origin = info.source;
            user.name = info.name;
            user.level = info.level;
            AppServices.getInstance().getUserInfoProvider().toUserPage((Activity) mContext, user);
        });
        LevelTextHelper.setLevelText(viewHolder.tvLevel, info.level); //等级显示

        if (info.isLiving) {
            // 在直播
            String src = "res://raw/" + R.raw.ic_living;
            AppServices.getInstance().getImageProvider().loadWebpImage(viewHolder.ivLiving, src);
        } else {
            // 不在直播
            viewHolder.ivLiving.setImageBitmap(null);
        }

        viewHolder.tvUserName.requestLayout();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same item_family_member layout, so there is a single view type.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_family_member, parent, false);
        return new ItemViewHolder(v);
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivAvatar; // 头像
        public TextView tvUserName; // 用户名
        public TextView tvContribute; //贡献值或主播券数量
        public TextView tvLevel; // 等级
        public SimpleDraweeView ivLiving; // 在直播标识

        public ItemViewHolder(View v) {
            super(v);

            ivAvatar = v.findViewById(R.id.avatar);
            tvUserName = v.findViewById(R.id.tv_username);
            tvContribute = v.findViewById(R.id.tv_contribute);
            tvLevel = v.findViewById(R.id.tv_user_lv);
            ivLiving = v.findViewById(R.id.iv_living);
        }
    }
}
