/*
 * Binds comments into list rows with the author's avatar, colored name, user and anchor levels,
 * text and relative post time. Name colors come from getColor, which marks the post owner and the
 * logged-in user. A reply gets a prefix naming the replied-to user in that user's color. Row taps
 * and long presses go to an optional listener that must be set before rows are bound. Tapping the
 * avatar opens the author's page.
 */
package qsbk.app.remix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.live.LevelTextHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import app.config.DurationFormatter;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.core.model.User;
import qsbk.app.remix.AppController;
import qsbk.app.remix.R;
import qsbk.app.remix.model.Comment;

import app.live.starter.AccountManager;
import app.live.starter.AppNavigator;

import com.bytedance.applog.tracker.ClickTracker;

public class CommentAdapter extends BaseRecyclerViewAdapter {
    /**
     * Id of the user who owns the commented content, used only to pick name colors.
     */
    private long mOwnerId = 0;
    private OnItemClickListener mOnItemClickLitener;

    public CommentAdapter(Context context, long ownerId, ArrayList<Comment> data) {
        super(context, data);
        this.mOwnerId = ownerId;
    }

    /**
     * The owner check comes first, so when the logged-in user is also the owner the name is shown
     * in the owner color, not the self color.
     */
    private int getColor(long userId) {
        if (this.mOwnerId == userId) {
            return Color.parseColor("#fcbc0e");
        } else if (isSelf(userId)) {
            return Color.parseColor("#569aff");
        } else {
            return ContextCompat.getColor(mContext, R.color.text_color_content);
        }
    }

    /**
     * Compares against the logged-in account's id at bind time, so switching accounts needs a
     * rebind to recolor names.
     */
    private boolean isSelf(long userId) {
        return AccountManager.getInstance().getUserId() == userId;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickListener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_comment;
    }

    /**
     * Ids are positions, so they describe slots rather than comments and shift when comments are
     * inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void updateData(int viewType, final ViewHolder holder, int position, Object dataObj) {
        final Context context = mContext;
        final Comment comment = (Comment) dataObj;
        // A comment with id 0, createdAt 0 and no content is skipped. The recycled row is
        // cleared so it shows nothing from an earlier comment.
        if (comment.id == 0 && comment.createdAt == 0 && TextUtils.isEmpty(comment.content)) {
            ((SimpleDraweeView) holder.getView(R.id.avatar)).setImageURI((String) null);
            holder.getView(R.id.avatar).setOnClickListener(null);
            ((TextView) holder.getView(R.id.live_name)).setText("");
            ((TextView) holder.getView(R.id.comment)).setText("");
            ((TextView) holder.getView(R.id.time)).setText("");
            return;
        }
        SimpleDraweeView avatar = holder.getView(R.id.avatar);
        TextView name = holder.getView(R.id.live_name);
        TextView content = holder.getView(R.id.comment);
        TextView time = holder.getView(R.id.time);
        // Rows that pass the empty check expect a non-null author.
        avatar.setImageURI(comment.author.headUrl);
        name.setText(comment.author.name);
        name.setTextColor(getColor(comment.author.id));
        LevelTextHelper.setLevelText((TextView) holder.getView(R.id.tv_user_lv),comment.author.level);
        LevelTextHelper.setAnchorLevelText((TextView) holder.getView(R.id.tv_anchor_lv),comment.author.levelAnchor);
        // Reward comments get their own text color; every other type, including a null type, gets
        // the default one.
        if ("reward".equals(comment.type)) {
            content.setTextColor(context.getResources().getColor(R.color.color_FFC400));
        } else {
            content.setTextColor(context.getResources().getColor(R.color.remix_color_1));
        }
        // A recycled TextView may still hold an earlier comment, and the reply branch below
        // appends rather than replaces.
        content.setText("");
        if (comment.replyTo != null && !TextUtils.isEmpty(comment.replyTo.name)) {
            String prefix = AppController.getAppContext().getString(R.string.comment_reply_to);
            SpannableString replyText = new SpannableString(prefix + comment.replyTo.name + ": ");
            // Only the name is colored: with a prefix of length 5 and the name "Ann", the span
            // covers 5 to 8, so the trailing ": " keeps the content color.
            replyText.setSpan(new ForegroundColorSpan(getColor(comment.replyTo.id)), prefix.length(), comment.replyTo.name.length() + prefix.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            content.append(replyText);
            content.append(comment.content);
        } else {
            content.setText(comment.content);
        }
        // createdAt is passed to the formatter as is; the empty-comment check above treats 0 as
        // unset.
        time.setText(DurationFormatter.getTimePostStr(comment.createdAt));
        // Casts the captured context to Activity, so the adapter needs an Activity context.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                AppNavigator.toUserPage((Activity) context, comment.author);
            }
        });
        // The listener is checked at bind time; rows bound before it is set get no row listeners
        // until rebound.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    // The position is read when tapped rather than captured at bind time, so it
                    // stays correct after items shift without a rebind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning true consumes the long press, so a normal click does not also
                    // fire.
                    return true;
                }
            });
        }
    }
}
