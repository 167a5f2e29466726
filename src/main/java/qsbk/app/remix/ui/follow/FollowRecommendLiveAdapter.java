/*
 * Binds recommended live entries into rows that show a name, a circular avatar with a colored
 * border, a living badge, a follow button and a close button. Audio rooms and video lives differ
 * only in the avatar source, border color and badge image. Tapping a row opens the live screen
 * with request code 1009, and the close button drops that entry from the adapter's list. The
 * follow button asks the ARouter follow service to toggle the follow state, then flips the local
 * flag and rebinds every row.
 */
package qsbk.app.remix.ui.follow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import account.UserHelper;

import app.config.ScreenUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import com.bytedance.applog.tracker.ClickTracker;

import java.util.List;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.core.arouter.UserFollowService;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.remix.R;
import qsbk.app.remix.model.Video;

public class FollowRecommendLiveAdapter extends BaseRecyclerViewAdapter<Video> {
    public FollowRecommendLiveAdapter(Context context, List<Video> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_follow_recommend_live;
    }

    @Override
    public void updateData(int itemViewType, ViewHolder holder, int position, Video data) {
        SimpleDraweeView avatarImageView = holder.getView(R.id.sd_avatar);
        TextView followTextView = holder.getView(R.id.tv_user_follow);
        ImageView livingImageView = holder.getView(R.id.iv_living);
        // The rounding params are read from the avatar's current hierarchy, edited, and written
        // back with setRoundingParams so the hierarchy applies the new border and circle.
        GenericDraweeHierarchy hierarchy = avatarImageView.getHierarchy();
        RoundingParams params = hierarchy.getRoundingParams();
        int strokeColor;
        // Audio rooms are checked before video lives and use the thumbnail URL as the avatar
        // instead of the author avatar.
        if (data.isAudioRoom()) {
            holder.setText(R.id.tv_username, data.getAuthorName());
            avatarImageView.setImageURI(data.getThumbUrl());
            strokeColor = 0xFFC038FF;
            params.setBorder(strokeColor, ScreenUtils.dp2Px(2));
            params.setRoundAsCircle(true);
            hierarchy.setRoundingParams(params);
            livingImageView.setVisibility(View.VISIBLE);
            livingImageView.setImageResource(R.drawable.user_audio_living);
        } else if (data.isLiveVideo()) {
            holder.setText(R.id.tv_username, data.getAuthorName());
            avatarImageView.setImageURI(data.getAuthorAvatar());
            strokeColor = 0xFFFF258F;
            params.setBorder(strokeColor, ScreenUtils.dp2Px(2));
            params.setRoundAsCircle(true);
            hierarchy.setRoundingParams(params);
            livingImageView.setVisibility(View.VISIBLE);
            livingImageView.setImageResource(R.drawable.user_living);
        } else {
            // INVISIBLE hides the badge but keeps its space in the layout, so the row's width does
            // not change.
            livingImageView.setVisibility(View.INVISIBLE);
        }
        // Without an author there is nothing to follow, so the button is hidden but keeps its
        // space.
        if (data.author != null) {
            followTextView.setVisibility(View.VISIBLE);
            followTextView.setText(data.author.isFollow ? R.string.user_has_followed : R.string.user_follow);
            followTextView.setOnClickListener(v -> {
                ClickTracker.onClick(v);
                requestFollow(data);
            });
        } else {
            followTextView.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // The cast requires the adapter to have been built with an Activity context; 1009 is
            // the same request code that BaseLiveListFragment checks in onActivityResult.
            UserHelper.toLive((Activity) mContext, data, "followlist", 0, 1009);
        });
        holder.getView(R.id.close).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // The position is captured at bind time; notifyDataSetChanged rebinds every row, so
            // each close listener picks up its new position.
            mData.remove(position);
            notifyDataSetChanged();
        });
    }

    /**
     * Does nothing when no UserFollowService is registered. It is only reached from the follow
     * button, which is shown only when author is non-null. On success the flag is inverted locally
     * rather than read from the response, so false becomes true and the row then reads as
     * followed.
     */
    public void requestFollow(Video data) {
        UserFollowService service = ARouter.getInstance().navigation(UserFollowService.class);
        if (service != null) {
            service.followOrCancel(data.author, null, response -> {
                data.author.isFollow = !data.author.isFollow;
                notifyDataSetChanged();
            }, null, null);
        }
    }

}
