/*
 * Shows the anchors a family maintains, one row per FamilyAnchorData, on top of
 * FamilyEliteAdapter, which supplies view creation and mContext. A slot with no anchor shows a
 * waiting placeholder. A filled slot shows avatar, name and formatted contribution, and its avatar
 * opens the anchor's page.
 */
package qsbk.app.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.config.AppServices;
import app.config.NumberFormatUtil;

import qsbk.app.core.model.User;
import qsbk.app.live.R;
import qsbk.app.live.model.FamilyAnchorData;

/**
 * 家族中维系的主播情况
 */
public class FamilyAnchorAdapter extends FamilyEliteAdapter {

    private final List<FamilyAnchorData> mAnchorData;

    public FamilyAnchorAdapter(Context context, List<FamilyAnchorData> data) {
        // The inherited mContext is set here. It is used for string resources and must be an
        // Activity for opening profiles.
        mContext = context;
        mAnchorData = data;
    }

    @Override
    public int getItemCount() {
        return mAnchorData.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        if (position < 0 || position >= mAnchorData.size()) {
            // 数据有问题时不处理
            return;
        }

        FamilyAnchorData info = mAnchorData.get(position);
        if (info == null) {
            // 数据有问题时不处理
            return;
        } else if (info.sourceId == 0) {
            // 没有关联的主播时显示等待加入
            viewHolder.ivAvatar.setImageResource(R.drawable.ic_family_wait);
            viewHolder.tvName.setText(R.string.family_wait);
            viewHolder.tvCredit.setText("");
            // Clearing the listener keeps a reused row from still opening an earlier anchor's
            // page.
            viewHolder.ivAvatar.setOnClickListener(null);
        } else {
            viewHolder.ivAvatar.setImageURI(info.avatar);
            viewHolder.tvName.setText(info.name);
            // The contribution is formatted by NumberFormatUtil.formatCoupon, and the text is
            // inserted into the family_coupon resource string.
            String cStr = "" + NumberFormatUtil.formatCoupon((info.contribution)); //贡献值/主播券
            String couStr = mContext.getResources().getString(R.string.family_coupon,
                    cStr);
            viewHolder.tvCredit.setText(couStr);

            // 查看主页
            viewHolder.ivAvatar.setOnClickListener(v -> {
                User user = new User();
                user.origin = info.source;
                user.id = info.platformId;
                user.originId = info.sourceId;
                user.name = info.name;
                AppServices.getInstance().getUserInfoProvider().toUserPage((Activity) mContext, user);
            });

        }
    }

}
