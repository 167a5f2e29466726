/*
 * Shows a list of Message notices in a RecyclerView in one of two modes, chosen by the drawer
 * flag. In summary mode, like, follow, reward, family and feed-comment notices get a category icon
 * and an unread badge. In drawer mode, each row is one notice with the sender's avatar, levels,
 * family badge and an inline follow button. onCreateViewHolder inflates the layout for the mode,
 * and onBindViewHolder fills each row by message type. The click handlers route by type and
 * redirectType to activities, ARouter routes, web pages or the drawer screen. Binding and clicks
 * write back into the shared Message and User objects, so those changes are still there when rows
 * rebind.
 */
package qsbk.app.remix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.live.LevelTextHelper;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import app.config.AppServices;
import app.config.DurationFormatter;

import qsbk.app.core.arouter.UserFollowService;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.live.ui.bag.BagActivity;
import qsbk.app.live.ui.family.FamilyMessageActivity;
import qsbk.app.live.ui.guard.GuardActivity;
import qsbk.app.live.ui.noble.NobleActivity;
import qsbk.app.live.widget.family.FamilyLevelView;
import qsbk.app.pay.ui.WithdrawRecordActivity;
import qsbk.app.pay.ui.auth.AuthFailTimeLimitActivity;
import qsbk.app.pay.ui.auth.AuthSuccessActivity;
import qsbk.app.remix.AppController;
import qsbk.app.remix.R;
import qsbk.app.remix.R.id;
import qsbk.app.remix.model.Message;
import qsbk.app.remix.model.Video;
import qsbk.app.remix.ui.MainTab;
import qsbk.app.remix.ui.message.MessageDrawerActivity;
import qsbk.app.remix.ui.message.MessageFragment;

import app.gamestat.LiveStats;

import com.bytedance.applog.tracker.ClickTracker;

import app.live.starter.AppNavigator;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    /**
     * Held by reference as passed in, not copied. Clicks reset unread and follow toggles isFollow
     * on these same objects, so the caller's list sees the changes and rebinding shows them.
     */
    private final List<Message> mItems;
    private final Context mContext;
    /**
     * True selects the drawer layout and the per-notice binding and click branches. False selects
     * the grouped summary layout and its branches.
     */
    private final boolean mDrawer;
    /**
     * Called on every successful follow response in followUser. setFollowListener must therefore
     * be called before any follow button can be tapped.
     */
    private MessageFragment.RestoreFollowListener mFollowListener;

    private AdapterView.OnItemClickListener mListener;

    public MessageAdapter(Context context, List<Message> items, boolean drawer) {
        this.mItems = items;
        this.mContext = context;
        this.mDrawer = drawer;
    }

    /**
     * Sends a follow or unfollow request through a UserFollowService found via ARouter and drives
     * the row's button from three callbacks. The first flips isFollow and shows the followed
     * label. The second finishes the change. The third flips isFollow back and brings the button
     * back, undoing the first.
     */
    private void followUser(final User user, final ImageView ivFollow, final TextView tvFollow) {
        UserFollowService followService = ARouter.getInstance().
                navigation(UserFollowService.class);
        // Without a resolved service the tap does nothing: no flag flip and no visibility change.
        if (followService == null) return;

        followService.followOrCancel(user, () -> {
            // Toggles instead of setting true, so the same path also works when the user is
            // already followed.
            user.isFollow = !user.isFollow;
            ivFollow.setVisibility(View.GONE);
            tvFollow.setVisibility(View.VISIBLE);
        }, response -> {
            // Clears the button's listener so a second tap on this row cannot send another
            // request. A later rebind adds a listener again only if the user is not followed.
            ivFollow.setOnClickListener(null);
            mFollowListener.restoreFollow(user);
            AppController.getInstance().updateFollowCache(user);
            // The stat is logged only when the new state is following, not after an unfollow.
            if (user.isFollow()) {
                LiveStats.statFollow(user, "关注通知");
            }
        }, (code, message) -> {
            // Flips the flag back so the model matches the server again after the failed request.
            user.isFollow = !user.isFollow;
            ivFollow.setVisibility(View.VISIBLE);
            tvFollow.setVisibility(View.GONE);
        }, null);

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setFollowListener(MessageFragment.RestoreFollowListener listener) {
        mFollowListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * A count of zero or below hides the badge; any positive count is shown as-is with no cap. For
     * example, 3 shows "3" and 150 shows "150".
     */
    public void showUnreadCount(TextView txt, int count) {
        if (count > 0) {
            txt.setText(String.valueOf(count));
            txt.setVisibility(View.VISIBLE);
        } else {
            txt.setVisibility(View.GONE);
        }
    }

    /**
     * Clears unread on the model before opening the drawer, so the badge stays hidden when this
     * row rebinds. The message type goes as the "from" extra so the drawer screen knows which
     * category to list.
     */
    public void toDrawer(ViewHolder holder, Message item) {
        item.unread = 0;
        showUnreadCount(holder.tvCount, 0);
        Intent i = new Intent(mContext, MessageDrawerActivity.class);
        i.putExtra("from", item.type);
        mContext.startActivity(i);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int realPosition) {
        final Message item = mItems.get(realPosition);
        String content = null;
        String nickname = item.getUserName();
        String userBadge = item.getUserBadge();
        int familyLevel = item.getUserFamilyLevel();
        // Drawer rows show the individual sender: avatar, user and anchor levels, optional family
        // badge, and a type-specific line with an optional thumbnail.
        if (mDrawer) {
            holder.ivImage.setImageURI(item.getUserAvatar());
            LevelTextHelper.setLevelText(holder.tvLevel, item.getUserLevel());
            LevelTextHelper.setAnchorLevelText(holder.tvLevelAnchor, item.getAnchorLevel());
            if (!TextUtils.isEmpty(userBadge)) {
                // Shortened only when a family badge will also be shown. A 6-character name stays
                // as it is. An 8-character name "abcdefgh" becomes "abcde...", the first five
                // characters plus an ellipsis. nickname must be non-null on this path.
                if (nickname.length() > 6)
                    nickname = nickname.substring(0, 5) + "...";

                holder.flLevel.setVisibility(View.VISIBLE);
                holder.flLevel.setLevelAndName(familyLevel, userBadge);
            } else {
                holder.flLevel.setVisibility(View.GONE);
            }
            holder.tvName.setText(nickname);
            // Like and feed-like notices share the same text and show the work's thumbnail from
            // item.icon.
            if (item.isLikeType() || item.isFeedLikeType()) {
                content = AppController.getAppContext().getResources().getString(R.string.msg_notify_like_your_works);
                holder.ivVideo.setImageURI(item.icon);
                holder.ivVideo.setVisibility(View.VISIBLE);
            } else if (item.isFollowType()) {
                content = AppController.getAppContext().getResources().getString((R.string.msg_notify_follow_you));
                // Both branches set visibility and the listener explicitly, because a recycled
                // holder may still carry the other state from a previous item.
                if (item.isFollowUser()) {
                    holder.ivFollow.setVisibility(View.GONE);
                    holder.tvFollowed.setVisibility(View.VISIBLE);
                    holder.ivFollow.setOnClickListener(null);
                } else {
                    holder.ivFollow.setVisibility(View.VISIBLE);
                    holder.tvFollowed.setVisibility(View.GONE);
                    // The click passes the item's User object, so the isFollow flip in followUser
                    // changes this message's user as well.
                    holder.ivFollow.setOnClickListener(v -> {
                        ClickTracker.onClick(v);
                        followUser(item.getUser(), holder.ivFollow, holder.tvFollowed);
                    });
                }
                // Follow notices have no work attached, so the thumbnail is hidden.
                holder.ivVideo.setVisibility(View.GONE);
            } else if (item.isRewardType()) {
                content = item.cont;
                holder.ivVideo.setImageURI(item.icon);
                holder.ivVideo.setVisibility(View.VISIBLE);
            } else if (item.isFeedCommentType()) {
                // Builds "comment label:reply". The char ':' is appended by string concatenation.
                content = mContext.getString(R.string.comment) + ':' + item.reply;
                holder.ivVideo.setImageURI(item.icon);
                holder.ivVideo.setVisibility(View.VISIBLE);
            } else {
                holder.ivVideo.setVisibility(View.GONE);
            }
        } else {
            // Resource id 0 clears the type icon. Only the edit-recommend and system/ovo branches
            // set one, and a recycled holder would otherwise keep it.
            holder.ivMessageType.setImageResource(0);
            holder.ivVideo.setVisibility(View.VISIBLE);
            holder.ivVideo.setImageURI(item.icon);
            // Hidden by default. Only system or ovo notices that are unread and redirect to
            // invite_page or bag turn it on.
            holder.ivNew.setVisibility(View.GONE);
            // Grouped categories show a fixed category name and icon, with the latest sender's
            // name inside the content line. The badge shows how many notices in that group are
            // unread.
            if (item.isLikeType() || item.isFeedLikeType() || item.isFeedCommentType()) {
                showUnreadCount(holder.tvCount, item.unread);
                holder.tvName.setText(R.string.msg_drawer_like_your_works);
                holder.ivImage.setImageURI(UriUtil.getUriForResourceId(R.drawable.ic_message_like));
                if (item.isFeedCommentType()) {
                    // Produces "nickname commentLabel:reply". The other grouped types use
                    // "nickname etc-label action-text" with no colon.
                    content = String.format("%s %s:%s", nickname, mContext.getString(R.string.comment), item.reply);
                } else {
                    content = String.format("%s %s%s", nickname, mContext.getString(R.string.message_etc), mContext.getString(R.string.msg_notify_like_your_works));
                }
            } else if (item.isFollowType()) {
                showUnreadCount(holder.tvCount, item.unread);
                holder.tvName.setText(R.string.msg_drawer_follow_you);
                holder.ivImage.setImageURI(UriUtil.getUriForResourceId(R.drawable.ic_message_follow));
                content = String.format("%s %s%s", nickname, mContext.getString(R.string.message_etc), mContext.getString(R.string.msg_notify_follow_you));
            } else if (item.isFamilyType()) {
                showUnreadCount(holder.tvCount, item.unread);
                holder.tvName.setText(R.string.msg_drawer_message_family);
                holder.ivImage.setImageURI(UriUtil.getUriForResourceId(R.drawable.ic_message_family));
                // Family rows show the reply text as-is, without a nickname prefix.
                content = item.reply;
            } else if (item.isRewardType()) {
                showUnreadCount(holder.tvCount, item.unread);
                holder.tvName.setText(R.string.msg_drawer_reward_your_works);
                holder.ivImage.setImageURI(UriUtil.getUriForResourceId(R.drawable.ic_message_reward));
                content = String.format("%s %s%s", nickname, mContext.getString(R.string.message_etc), mContext.getString(R.string.msg_notify_reward_your_works));
            } else if (item.isCommentType()) {
                // Single comment notices are not grouped, so no count badge is shown.
                holder.tvCount.setVisibility(View.GONE);
                holder.tvName.setText(nickname);
                holder.ivImage.setImageURI(UriUtil.getUriForResourceId(R.drawable.ic_message_comment));
                content = String.format("%s %s:%s", nickname, mContext.getString(R.string.comment), item.reply);
            } else if (item.isCommentReplyType()) {
                holder.tvCount.setVisibility(View.GONE);
                holder.tvName.setText(nickname);
                holder.ivImage.setImageURI(item.getUserAvatar());
                content = String.format("%s %s:%s", nickname, mContext.getString(R.string.comment_detail_reply), item.reply);
            } else if (item.isEditRecommendType()) {
                // Recommendation and system rows have no work thumbnail. They show the sender's
                // avatar with a type icon on top.
                holder.ivVideo.setVisibility(View.GONE);
                holder.tvCount.setVisibility(View.GONE);
                holder.tvName.setText(nickname);
                holder.ivImage.setImageURI(item.getUserAvatar());
                holder.ivMessageType.setImageResource(R.drawable.ic_message_offical);
                content = AppController.getAppContext().getResources().getString(R.string.msg_notify_work_first_page);
            } else if (item.isSystemNotice() || item.isOvoType()) {
                holder.ivVideo.setVisibility(View.GONE);
                holder.tvCount.setVisibility(View.GONE);
                holder.tvName.setText(nickname);
                holder.ivImage.setImageURI(item.getUserAvatar());
                holder.ivMessageType.setImageResource(R.drawable.ic_message_offical);
                content = item.cont;
                // Only these two redirect types mark an unread row with the "new" image. Other
                // system notices stay unmarked even when unread.
                if (item.unread > 0 && ("invite_page".equals(item.redirectType) || "bag".equals(item.redirectType)))
                    holder.ivNew.setVisibility(View.VISIBLE);
            } else {
                holder.tvCount.setVisibility(View.GONE);
                holder.tvName.setText(nickname);
                holder.ivImage.setImageURI(item.getUserAvatar());
            }
        }
        holder.tvMessageType.setText(content);
        // The time comes from item.time through the shared duration formatter, which is the same
        // for every type and mode.
        holder.tvTime.setText(DurationFormatter.getAccuracyTimePostStr(item.time));
        // In summary mode, the avatar of grouped rows is a category icon, so taps on it are turned
        // off. Any other row opens the sender's page with request code 1007. The casts here and
        // below need the adapter's Context to be an Activity.
        if (!mDrawer && (item.isLikeType() || item.isFeedLikeType() || item.isFeedCommentType() || item.isFollowType() || item.isRewardType() || item.isFamilyType() || item.isOvoType())) {
            holder.ivImage.setClickable(false);
        } else {
            holder.ivImage.setOnClickListener(v -> {
                ClickTracker.onClick(v);
                AppNavigator.toUserPage((Activity) mContext, item.getUser(), 1007);
            });
        }
        // One listener per bind replaces the previous one, so a recycled row always routes by its
        // current item.
        holder.itemView.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            if (mDrawer) {
                // In drawer mode, feed-like and feed-comment rows open the /feed/detail route for
                // videoId, with "next" set only for comments. Like and reward rows open the
                // article's feed, and follow rows open the sender's page. Any other type does
                // nothing on tap.
                if (!item.isFeedLikeType() && !item.isFeedCommentType()) {
                    if (item.isLikeType() || item.isRewardType()) {
                        AppNavigator.toFeed(mContext, item.getArticle());
                    } else if (item.isFollowType()) {
                        AppNavigator.toUserPage((Activity) mContext, item.getUser(), 1007);
                    }
                } else {
                    ARouter.getInstance().
                            build("/feed/detail").
                            withLong("id", item.videoId).
                            withBoolean("next", item.isFeedCommentType()).
                            navigation(mContext);
                }
            } else {
                // Clears unread and hides the badge right away, as toDrawer does, so the row does
                // not still show a count when the user comes back.
                if (item.isFamilyType()) {
                    item.unread = 0;
                    showUnreadCount(holder.tvCount, 0);
                    Intent intent = new Intent(mContext, FamilyMessageActivity.class);
                    mContext.startActivity(intent);
                } else if (item.isLikeType() || item.isFeedLikeType() || item.isFeedCommentType() || item.isFollowType() || item.isRewardType()) {
                    toDrawer(holder, item);
                } else if (item.isCommentType() || item.isCommentReplyType()) {
                    Video article = item.getArticle();
                    // Sets localDispatch to "comment" on the article object returned by
                    // getArticle, then opens that article in the feed.
                    article.localDispatch = "comment";
                    AppNavigator.toFeed(mContext, article);
                } else if (item.isEditRecommendType()) {
                    AppNavigator.toFeed(mContext, item.getArticle());
                } else if (item.isSystemNotice()) {
                    // A non-empty deeplink wins over redirectType. When there is no deeplink and
                    // redirectType matches none of the listed values, the tap does nothing.
                    if (!TextUtils.isEmpty(item.deeplink)) {
                        ARouter.getInstance().build(Uri.parse(item.deeplink)).navigation(mContext);
                    } else if ("web".equals(item.redirectType)) {
                        AppNavigator.toOpenLocalWeb(mContext, item.redirectId, item.redirectTitle);
                    } else if ("live".equals(item.redirectType)) {
                        AppServices.getInstance().getUserInfoProvider().toLive((Activity) mContext,
                                item.redirectId, 2L);
                    } else if ("liverule".equals(item.redirectType)) {
                        AppNavigator.toLiveCommunitySpecification(mContext);
                    } else if ("video".equals(item.redirectType)) {
                        // redirectId must parse as a long here. A non-numeric value makes
                        // Long.valueOf throw.
                        Video video = Video.generate(Long.valueOf(item.redirectId));
                        AppNavigator.toFeed(mContext, video);
                    } else if ("feedback".equals(item.redirectType)) {
                        AppNavigator.toFeedback(mContext);
                    } else if ("charge".equals(item.redirectType)) {
                        AppServices.getInstance().getUserInfoProvider().toPay((Activity) mContext, "消息", 0);
                    } else if ("realname_done".equals(item.redirectType)) {
                        // The three realname branches write a fixed pair of codes into the cached
                        // user and save it back before opening the result screen. done writes
                        // (2,0), failed_2 writes (4,6) and failed_3 writes (5,6). Later reads of
                        // the cached user see the new state.
                        User user = AppServices.getInstance().getUserInfoProvider().getUser();
                        user.setVerifyCode(2, 0);
                        AppServices.getInstance().getUserInfoProvider().setUser(user);
                        Intent intent = new Intent(mContext, AuthSuccessActivity.class);
                        mContext.startActivity(intent);
                    } else if ("realname_failed_2".equals(item.redirectType)) {
                        User user = AppServices.getInstance().getUserInfoProvider().getUser();
                        user.setVerifyCode(4, 6);
                        AppServices.getInstance().getUserInfoProvider().setUser(user);
                        Intent intent = new Intent(mContext, AuthFailTimeLimitActivity.class);
                        mContext.startActivity(intent);
                    } else if ("realname_failed_3".equals(item.redirectType)) {
                        User user = AppServices.getInstance().getUserInfoProvider().getUser();
                        user.setVerifyCode(5, 6);
                        AppServices.getInstance().getUserInfoProvider().setUser(user);
                        Intent intent = new Intent(mContext, AuthFailTimeLimitActivity.class);
                        mContext.startActivity(intent);
                    } else if ("1v1".equals(item.redirectType)) {
                        // Goes to the main screen's chat tab, the same target the ovo type uses
                        // below.
                        AppServices.getInstance().getUserInfoProvider().toMain((Activity) mContext, MainTab.CHAT.value());
                    } else if ("invite_page".equals(item.redirectType)) {
                        // Opens a fixed web address with a null title. Unlike the "web" branch, it
                        // does not use redirectId.
                        AppNavigator.toOpenLocalWeb(mContext, "https://api.app.example/v1/user/invitepage", null);
                    } else if ("bag".equals(item.redirectType)) {
                        BagActivity.launch((Activity) mContext);
                    } else if ("wd_rec".equals(item.redirectType)) {
                        mContext.startActivity(new Intent(mContext, WithdrawRecordActivity.class));
                    } else if ("audio".equals(item.redirectType)) {
                        // Same live entry as the "live" branch with source 2, plus an extra
                        // "audio" argument.
                        AppServices.getInstance().getUserInfoProvider().toLive((Activity) mContext, item.redirectId, 2L, "audio");
                    } else if ("noble".equals(item.redirectType)) {
                        // If redirectId is not numeric, the exception is printed, the level extra
                        // is left out, and the activity still starts.
                        Intent intent = new Intent(mContext, NobleActivity.class);
                        try {
                            intent.putExtra("level", Long.parseLong(item.redirectId));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        mContext.startActivity(intent);
                    } else if ("guard".equals(item.redirectType)) {
                        // If parsing fails, id keeps whatever new User() gave it. origin is set to
                        // 2 either way before the guard screen opens.
                        User owner = new User();
                        try {
                            owner.id = Long.parseLong(item.redirectId);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        owner.origin = 2;
                        GuardActivity.launch(mContext, owner);
                    }
                } else if (item.isOvoType()) {
                    AppServices.getInstance().getUserInfoProvider().toMain((Activity) mContext, MainTab.CHAT.value());
                }
            }
        });
    }

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout depends only on mDrawer and viewType is ignored, so every row in one adapter
        // uses the same layout.
        View itemView = LayoutInflater.from(mContext).inflate(mDrawer ? R.layout.item_message_drawer : R.layout.item_message, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Looks up every view once when the holder is created, so binding never searches the view
     * tree. The same field set serves both layouts, and each mode's binding touches only the views
     * its branches need.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivImage;
        public ImageView ivMessageType;
        public TextView tvName;
        public TextView tvLevel;
        public TextView tvLevelAnchor;
        public FamilyLevelView flLevel;
        public TextView tvMessageType;
        public TextView tvTime;
        public SimpleDraweeView ivVideo;
        public ImageView ivFollow;
        public TextView tvFollowed;
        public TextView tvCount;
        public ImageView ivNew;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            ivMessageType = itemView.findViewById(R.id.iv_message_type);
            tvName = itemView.findViewById(R.id.tv_name);
            tvLevel = itemView.findViewById(R.id.tv_user_lv);
            tvLevelAnchor = itemView.findViewById(R.id.tv_anchor_lv);
            flLevel = itemView.findViewById(R.id.fl_level);
            tvMessageType = itemView.findViewById(R.id.tv_message_type);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivVideo = itemView.findViewById(R.id.iv_video);
            ivFollow = itemView.findViewById(R.id.iv_follow);
            tvFollowed = itemView.findViewById(R.id.tv_followed);
            tvCount = itemView.findViewById(R.id.tv_count);
            ivNew = itemView.findViewById(R.id.iv_message_new);
        }
    }

}
