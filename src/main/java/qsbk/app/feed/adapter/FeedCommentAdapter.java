/*
 * Recycler adapter that shows a list of comments, or one placeholder row when the list is null or
 * empty. The item count and view type both depend only on whether data exists, so position never
 * changes the type. Each comment row shows the author's avatar, name, VIP badge, gender and age,
 * the text, and the time plus area. Tapping the avatar opens the author's page.
 */
package qsbk.app.feed.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import account.UserHelper;

import java.util.List;

import app.config.DurationFormatter;
import app.config.ReviewChecker;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.feed.R;
import qsbk.app.feed.model.Comment;
import qsbk.app.stream.widget.GenderAgeView;

/**
 * 回复
 */
public class FeedCommentAdapter extends BaseRecyclerViewAdapter<Comment> {

    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;

    public FeedCommentAdapter(Context context, List<Comment> datas) {
        super(context, datas);
    }

    @Override
    public int getItemCount() {
        // Reports one row for a missing or empty list so the empty layout is shown.
        return (mData == null || mData.isEmpty()) ? 1 : mData.size();
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == TYPE_EMPTY) {
            return R.layout.feed_detail_item_empty;
        }
        return R.layout.feed_detail_item_comment;
    }

    @Override
    public int getViewType(int position) {
        return mData != null && !mData.isEmpty() ? TYPE_ITEM : TYPE_EMPTY;
    }

    @Override
    public void updateData(int viewType, ViewHolder holder, int position, Comment comment) {
        // The placeholder row has no bound data.
        if (viewType != TYPE_ITEM) {
            return;
        }
        // The VIP badge is suppressed while ReviewChecker.sInReview is set.
        boolean showVip = !ReviewChecker.sInReview && comment.author.isVip();
        StringBuilder time = new StringBuilder(DurationFormatter.getTimeFormatString(comment.createdAt));
        // With an area, the time line reads as the formatted time, a space, then the area.
        if (!TextUtils.isEmpty(comment.area)) {
            time.append(" ").append(comment.area);
        }
        holder.setImageURI(R.id.iv_avatar, comment.author.headUrl)
                .setText(R.id.user_name, comment.author.name)
                .setGone(R.id.iv_vip, showVip)
                .setText(R.id.tv_content, comment.content)
                .setText(R.id.tv_time, time);
        GenderAgeView genderAgeView = holder.getView(R.id.gender_age);
        genderAgeView.setGenderAge(comment.author);
        // The context must be an Activity, because it is cast to one when the avatar is tapped.
        holder.getView(R.id.iv_avatar).setOnClickListener(v -> UserHelper.get().toUserPage((Activity) mContext, comment.author));
    }
}
