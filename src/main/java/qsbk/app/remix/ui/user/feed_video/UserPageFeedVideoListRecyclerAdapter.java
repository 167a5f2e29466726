/*
 * Binds a user's feed posts into a RecyclerView as picture or video cards with a footer slot after
 * them, or as a single empty-state card when the list is null or empty. getItemViewType picks the
 * card kind from the shared item list, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills the author badges, counters and media, then wires each action view
 * through setOnClickListener. A like tap updates the FeedItem and its counters at once and sends a
 * post or delete request, and undoes the change if that request fails. Row taps and picture
 * touches go to the listener set by setOnItemClickListener, and several actions report a view
 * through onReportViewsCount.
 */
package qsbk.app.remix.ui.user.feed_video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import app.live.LevelTextHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import account.UserHelper;

import java.util.List;

import app.config.DurationFormatter;
import app.config.AppServices;
import app.config.ReviewChecker;
import app.config.NobleManager;

import pelrovo.FeedViewCounter;

import com.alibaba.android.arouter.launcher.ARouter;

import qsbk.app.core.arouter.UserFollowService;
import qsbk.app.core.model.FeedItem;
import qsbk.app.core.model.NobleData;
import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.feed.ui.FeedDetailActivity;
import qsbk.app.feed.ui.FeedVideoPlayActivity;
import qsbk.app.feed.widget.FeedMoreDialog;
import qsbk.app.feed.widget.FeedPictureView;
import qsbk.app.remix.R;
import qsbk.app.ovo.OvoHelper;
import qsbk.app.stream.widget.GenderAgeView;
import qsbk.app.stream.widget.player.AutoPlayVideoView;

import com.bytedance.applog.tracker.ClickTracker;

public class UserPageFeedVideoListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Source tag that mSource holds and passes to FeedPictureView and FeedVideoPlayActivity for
     * every item this adapter shows.
     */
    public static final String VIDEO_SOURCE_USER = "personal_feed";
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; picture
     * and video cards bind through ItemViewHolder, while empty and footer both bind through
     * VideoEmptyViewHolder.
     */
    private static final int TYPE_ITEM_PICTURE = 1;
    private static final int TYPE_ITEM_VIDEO = 2;
    private static final int TYPE_FEED_EMPTY = 3;
    private static final int TYPE_FOOTER = 4;

    private final Activity mContext;
    /**
     * Held by reference: the constructor stores the caller's list as given, and the follow
     * callback changes its items' authors in place.
     */
    private final List<FeedItem> mItems;
    private final String mSource;
    public boolean mHasEmpty;//条目数为奇数时为true
    private boolean isMe;

    /**
     * items may be null; getItemCount and getItemViewType treat null the same as an empty list.
     */
    public UserPageFeedVideoListRecyclerAdapter(Activity activity, List<FeedItem> items, boolean me) {
        mItems = items;
        // Computed once here from the initial size: 5 items gives true and 4 gives false, while
        // null or 0 items gives false because of the size check. Nothing in this class recomputes
        // it when the list changes.
        mHasEmpty = mItems != null && mItems.size() > 0 && mItems.size() % 2 == 1;
        isMe = me;
        mContext = activity;
        mSource = VIDEO_SOURCE_USER;
    }

    @Override
    public int getItemCount() {
        // One extra slot always follows the items. With 3 items, positions 0 to 2 are feed cards
        // and position 3 is the footer; with none, the single slot is the empty card.
        return (mItems != null ? mItems.size() : 0) + 1; //item + Footer
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the footer test so that an empty list maps its only position, 0, to the
        // empty card; 0 would also equal the size and otherwise match the footer.
        if (mItems == null || mItems.size() == 0)
            return TYPE_FEED_EMPTY;
        if (position == mItems.size())
            return TYPE_FOOTER;
        // Any item not flagged as video falls through to the picture card.
        if (mItems.get(position).isVideo())
            return TYPE_ITEM_VIDEO;
        return TYPE_ITEM_PICTURE;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Video and picture holders both extend ItemViewHolder, so this branch fills the shared
        // header and action row for either kind; media-specific binding follows further down.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final FeedItem item = mItems.get(position);
            itemViewHolder.mAvatar.setImageURI(item.author.headUrl);
            itemViewHolder.getView(R.id.iv_online).setVisibility(item.author.isOnline() ? View.VISIBLE : View.GONE);
            itemViewHolder.mUserName.setText(item.author.name);
            // For the signed-in user's own post, gender and age come from UserHelper's current
            // user rather than from the post's author data.
            if (item.author.isMe()) {
                itemViewHolder.mGenderAgeView.setGenderAge(UserHelper.getUser());
            } else {
                itemViewHolder.mGenderAgeView.setGenderAge(item.author);
            }
            LevelTextHelper.setAnchorLevelText(itemViewHolder.mAnchorLevel, item.author.levelAnchor, true);
            // Authors with a positive anchor level show that level; others show their plain user
            // level in the same label.
            if (item.author.levelAnchor > 0) {
                LevelTextHelper.setAnchorLevelText(itemViewHolder.mAnchorLevel, item.author.levelAnchor, true);
            } else {
                LevelTextHelper.setLevelText(itemViewHolder.mAnchorLevel, item.author.level, true);
            }

            // In review mode all three badges are forced hidden, whatever the author flags say.
            if (ReviewChecker.sInReview) {
                itemViewHolder.mVipIv.setVisibility(View.GONE);
                itemViewHolder.getView(R.id.iv_official).setVisibility(View.GONE);
                itemViewHolder.getView(R.id.iv_auth_user).setVisibility(View.GONE);
            } else {
                if (item.author.isVip()) {
                    itemViewHolder.mVipIv.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.mVipIv.setVisibility(View.GONE);
                }
                itemViewHolder.getView(R.id.iv_official).setVisibility(item.author.isOfficial() ? View.VISIBLE : View.GONE);
                if (item.author.isAuthAnchor()) {
                    FrameAnimationView animView = itemViewHolder.getView(R.id.iv_auth_user);
                    animView.setVisibility(View.VISIBLE);
                    // Frames load from the named assets folder; fill-after keeps the last frame on
                    // screen once playback stops.
                    animView.setFramesInAssets("feed_auth_user");
                    animView.loopDelay(480);
                    animView.setFillAfter(true);
                    // Playback is posted to the view's queue so it starts after this bind pass
                    // returns.
                    animView.post(animView::play);
                } else {
                    itemViewHolder.getView(R.id.iv_auth_user).setVisibility(View.GONE);
                }
            }

            // A null result means there is no medal for this noble level, so the medal view is
            // hidden.
            NobleData nobleData = NobleManager.instance().getNobleData(item.author.nobelLevel);
            if (nobleData != null) {
                SimpleDraweeView imv = itemViewHolder.getView(R.id.iv_noble);
                imv.setImageURI(nobleData.medal);
                itemViewHolder.getView(R.id.iv_noble).setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.getView(R.id.iv_noble).setVisibility(View.GONE);
            }

            // The follow button shows only for authors not yet followed; after a successful
            // follow, notifyDataSetChanged rebinds and this check hides it.
            if (!item.author.isFollow()) {
                itemViewHolder.getView(R.id.btn_follow).setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.getView(R.id.btn_follow).setVisibility(View.GONE);
            }
            itemViewHolder.mContent.setText(item.getContent());
            itemViewHolder.mContent.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
            itemViewHolder.mTime.setVisibility(!TextUtils.isEmpty(item.createdAt) ? View.VISIBLE : View.GONE);
            // The view count is compared as a string. For "12" the line reads the formatted
            // creation time plus " · 浏览了12次", while "0" shows the time alone.
            if (!TextUtils.equals(item.getViewsCount(), "0"))
                itemViewHolder.mTime.setText(String.format("%s · 浏览了%s次", DurationFormatter.getTimeFormatString(item.createdAt), item.getViewsCount()));
            else
                itemViewHolder.mTime.setText(DurationFormatter.getTimeFormatString(item.createdAt));
            itemViewHolder.mLocation.setVisibility(View.GONE);
            itemViewHolder.mLocation.setText(item.getLocation());
            itemViewHolder.mCommentTv.setText(item.getCommentCount());
            itemViewHolder.mLikeTv.setText(item.getLikeCount());
            itemViewHolder.mLikeTv.setSelected(item.isVoted());
            itemViewHolder.mLikeIv.setImageResource(item.isVoted() ? R.drawable.feed_list_item_liked : R.drawable.feed_list_item_like);
            itemViewHolder.mTopic.setVisibility(View.GONE);
            itemViewHolder.getView(R.id.iv_choice).setVisibility(View.GONE);
            // Each action view gets its own listener; setOnClickListener dispatches on the view
            // id, so the id passed here decides what a tap does.
            setOnClickListener(itemViewHolder, R.id.tv_like, item);
            setOnClickListener(itemViewHolder, R.id.tv_comment, item);
            setOnClickListener(itemViewHolder, R.id.iv_like, item);
            setOnClickListener(itemViewHolder, R.id.iv_comment, item);
            setOnClickListener(itemViewHolder, R.id.iv_talk, item);
            setOnClickListener(itemViewHolder, R.id.iv_more, item);
            setOnClickListener(itemViewHolder, R.id.btn_follow, item);
            if (holder instanceof ItemVideoHolder) {
                AutoPlayVideoView autoPlayVideoView = ((ItemVideoHolder) holder).mAutoPlayVideoView;
                // Sizes the player from the item's width and height before loading the path and
                // cover.
                autoPlayVideoView.calculateSpace(item.width, item.height);
                autoPlayVideoView.setVideoPath(item.getVideoUrl());
                autoPlayVideoView.loadCover(item.getVideoThumbnail());
                autoPlayVideoView.setHidePlayIcon(true);
                // The video view gets its own click handler, which launches FeedVideoPlayActivity
                // and reports a view.
                setOnClickListener(itemViewHolder, R.id.view_video, item);
            } else if (holder instanceof ItemPictureHolder) {
                FeedPictureView feedPictureView = ((ItemPictureHolder) holder).mFeedPictureView;
                feedPictureView.setImageUrls(item, mSource);
                // Picture clicks only report a view; forwarding to the row listener happens in the
                // touch listener below.
                feedPictureView.setOnItemClickListener(view -> {
                    ClickTracker.onClick(view);
                    onReportViewsCount(item);
                });
                // On ACTION_UP the row listener is told of this position. Returning false leaves
                // the event unconsumed, so FeedPictureView's own click handling still runs.
                feedPictureView.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (mListener != null && !OvoHelper.onInterceptForward()) {
                            mListener.onItemClick(null, v, position, 0);
                        }
                    }
                    return false;
                });
            }
            // Whole-row taps are debounced by isFastDoubleClick and skipped when OvoHelper
            // intercepts. Otherwise the external listener gets the bound position and a view is
            // reported; with no listener set, nothing is reported.
            itemViewHolder.itemView.setOnClickListener(view -> {
                ClickTracker.onClick(view);
                if (AppServices.isFastDoubleClick()) {
                    return;
                }
                if (mListener != null && !OvoHelper.onInterceptForward()) {
                    mListener.onItemClick(null, view, position, 0);
                    onReportViewsCount(item);
                }
            });
        } else if (holder instanceof VideoEmptyViewHolder) {
            VideoEmptyViewHolder emptyHolder = (VideoEmptyViewHolder) holder;
            // The same holder type backs both the footer and the empty card, so the view type at
            // this position decides which one to show.
            if (getItemViewType(position) == TYPE_FOOTER) {
                // INVISIBLE keeps the footer's layout space while hiding its content, unlike GONE.
                emptyHolder.container.setVisibility(View.INVISIBLE);
                emptyHolder.icon.setVisibility(View.GONE);
                emptyHolder.publish.setVisibility(View.GONE);
            } else {
                emptyHolder.container.setVisibility(View.VISIBLE);
                emptyHolder.icon.setVisibility(View.VISIBLE);
                // On the viewer's own page the empty card offers a publish button routed through
                // ARouter; on other users' pages it shows the info text instead.
                if (isMe) {
                    emptyHolder.info.setVisibility(View.GONE);
                    emptyHolder.publish.setVisibility(View.VISIBLE);
                    emptyHolder.publish.setOnClickListener(view -> {
                        ClickTracker.onClick(view);
                        ARouter.getInstance().build("/feed/publish")
                                .withTransition(R.anim.core_anim_roll_up, R.anim.core_anim_still_when_down).navigation(mContext);
                    });
                } else {
                    emptyHolder.info.setVisibility(View.VISIBLE);
                    emptyHolder.publish.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Registers one click handler per action view. The handler branches on the id captured here
     * and uses holder to reach the like views that must change together.
     */
    private void setOnClickListener(ItemViewHolder holder, final int id, final FeedItem feedItem) {
        holder.getView(id).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            if (id == R.id.iv_avatar || id == R.id.user_name) {
                if (!OvoHelper.onInterceptForward())
                    AppServices.getInstance().getUserInfoProvider().toUserPage(mContext, feedItem.author);
            } else if (id == R.id.view_video) {
                if (!OvoHelper.onInterceptForward()) {
                    FeedVideoPlayActivity.launch(mContext, feedItem, mSource, 1000);
                    onReportViewsCount(feedItem);
                }
            } else if (id == R.id.tv_like || id == R.id.iv_like) {
                // The vote flag is flipped first, so isVoted() below reads the new state: true
                // means the user just liked, false means they just unliked.
                feedItem.reverseVote();
                FrameAnimationView likeIv = holder.getView(R.id.iv_like);
                TextView likeTv = holder.getView(R.id.tv_like);
                if (feedItem.isVoted()) {
                    likeIv.setFramesInAssets("feed_item_like");
                    likeIv.setFillAfter(true);
                    // Both like views stay unclickable while the like animation plays, so a second
                    // tap cannot flip the vote mid-animation. onEnd restores clicks and sets the
                    // still image from the current vote state.
                    likeIv.setAnimationListener(new FrameAnimationView.AnimationListener() {
                        @Override
                        public void onStart() {
                            likeIv.setClickable(false);
                            likeTv.setClickable(false);
                        }

                        @Override
                        public void onEnd() {
                            likeIv.setClickable(true);
                            likeTv.setClickable(true);
                            likeIv.setImageResource(feedItem.isVoted() ? R.drawable.feed_list_item_liked : R.drawable.feed_list_item_like);
                        }
                    });
                    likeIv.play();
                    // The count rises before the server replies. onFailed flips the vote back,
                    // subtracts one and restores the unliked look.
                    feedItem.addLikeCount(1);
                    RequestBuilder.post("https://api.feeds.example/v1/community/like")
                            .param("target_id", String.valueOf(feedItem.id))
                            .param("article_source", String.valueOf(feedItem.articleSource))
                            .onFailed((code, msg) -> {
                                // 请求失败时恢复原状态
                                feedItem.reverseVote();
                                feedItem.addLikeCount(-1);
                                likeTv.setText(feedItem.getLikeCount());
                                likeTv.setSelected(false);
                                likeIv.setImageResource(R.drawable.feed_list_item_like);
                            })
                            .request();
                } else {
                    // Unlike mirrors the like path without animation: the count drops by one, a
                    // DELETE goes to the same endpoint, and onFailed restores the liked state and
                    // count.
                    likeIv.setImageResource(R.drawable.feed_list_item_like);
                    feedItem.addLikeCount(-1);
                    RequestBuilder.url("https://api.feeds.example/v1/community/like").delete()
                            .param("target_id", String.valueOf(feedItem.id))
                            .param("article_source", String.valueOf(feedItem.articleSource))
                            .onFailed((code, msg) -> {
                                // 请求失败时恢复原状态
                                feedItem.reverseVote();
                                feedItem.addLikeCount(1);
                                likeTv.setText(feedItem.getLikeCount());
                                likeTv.setSelected(true);
                                likeIv.setImageResource(R.drawable.feed_list_item_liked);
                            })
                            .request();
                }
                // Runs right after either request is queued, so the label shows the
                // already-adjusted count and its selected state matches the new vote.
                likeTv.setText(feedItem.getLikeCount());
                likeTv.setSelected(feedItem.isVoted());
            } else if ((id == R.id.tv_comment || id == R.id.iv_comment)) {
                // Comment taps open FeedDetailActivity and report a view, unless OvoHelper
                // intercepts forwarding.
                if (!OvoHelper.onInterceptForward()) {
                    FeedDetailActivity.launch(mContext, feedItem, 1000, true);
                    onReportViewsCount(feedItem);
                }
            } else if (id == R.id.iv_talk) {
                if (!OvoHelper.onInterceptForward())
                    AppServices.getInstance().getUserInfoProvider().toChat(mContext, feedItem.author, "个人主页");
            } else if (id == R.id.iv_more) {
                // Choosing an entry in the more dialog sends a local broadcast with the feed item
                // attached, reaching receivers in this process registered for that action.
                new FeedMoreDialog(mContext, feedItem, (parent, view, position, id1) -> {
                    ClickTracker.onItemClick(parent, view, position, id1);
                    Intent intent = new Intent("qsbk.app.live.FEED_VIDEO_DELETE");
                    intent.putExtra("data", feedItem);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }).show();
            } else if (id == R.id.btn_follow) {
                // ARouter returns null when no UserFollowService is available, and the tap then
                // does nothing.
                UserFollowService service = ARouter.getInstance().navigation(UserFollowService.class);
                if (service == null) return;
                // The success callback marks every item's author as followed and raises each
                // followedCount by one, then rebinds the whole list so the follow buttons hide.
                service.followOrCancel(feedItem.author, null, response -> {
                    for (FeedItem item : mItems) {
                        item.author.isFollow = true;
                        item.author.followedCount++;
                    }
                    notifyDataSetChanged();
                }, null, null);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Empty and footer types inflate the same empty layout, and onBindViewHolder shapes it per
        // type; any other code throws.
        if (viewType == TYPE_ITEM_PICTURE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.feed_list_item_picture, parent, false);
            return new ItemPictureHolder(view);
        } else if (viewType == TYPE_ITEM_VIDEO) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.feed_list_item_video, parent, false);
            return new ItemVideoHolder(view);
        } else if (viewType == TYPE_FEED_EMPTY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_video_empty, parent, false);
            return new VideoEmptyViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_video_empty, parent, false);
            return new VideoEmptyViewHolder(view);
        }
        throw new RuntimeException("there is no type that matches the type: " + viewType);
    }

    /**
     * Delegates to FeedViewCounter; called from picture clicks, row clicks, video taps and comment
     * taps.
     */
    public void onReportViewsCount(FeedItem feedItem) {
        FeedViewCounter.count(feedItem);
    }

    /**
     * Optional receiver for row and picture taps; while it is null those taps forward nothing.
     */
    private AdapterView.OnItemClickListener mListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Picture card holder, adding the FeedPictureView found by view_picture.
     */
    public static class ItemPictureHolder extends ItemViewHolder {
        public FeedPictureView mFeedPictureView;

        public ItemPictureHolder(View view) {
            super(view);
            mFeedPictureView = view.findViewById(R.id.view_picture);
        }
    }

    /**
     * Video card holder; its player is the view_video view, which also gets the video click
     * handler.
     */
    public static class ItemVideoHolder extends ItemViewHolder {
        public AutoPlayVideoView mAutoPlayVideoView;

        public ItemVideoHolder(View view) {
            super(view);
            mAutoPlayVideoView = view.findViewById(R.id.view_video);
        }
    }

    /**
     * Caches the views shared by both card layouts; other views, such as badges and the follow
     * button, are looked up on demand through getView.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView mAvatar;
        public TextView mUserName;
        public GenderAgeView mGenderAgeView;
        public TextView mAnchorLevel;
        public ImageView mVipIv;
        public TextView mTime;
        public TextView mLocation;
        public TextView mContent;
        public TextView mTopic;

        public TextView mLikeTv;
        public TextView mCommentTv;
        public FrameAnimationView mLikeIv;
        public ImageView mCommentIv;
        public ImageView mTalkIv;
        public ImageView mMoreIv;

        public ItemViewHolder(View view) {
            super(view);
            mAvatar = view.findViewById(R.id.iv_avatar);
            mUserName = view.findViewById(R.id.user_name);
            mGenderAgeView = view.findViewById(R.id.gender_age);
            mVipIv = view.findViewById(R.id.iv_vip);
            mTime = view.findViewById(R.id.tv_time);
            mLocation = view.findViewById(R.id.tv_location);
            mContent = view.findViewById(R.id.tv_content);
            mTopic = view.findViewById(R.id.tv_topic);

            mLikeTv = view.findViewById(R.id.tv_like);
            mCommentTv = view.findViewById(R.id.tv_comment);
            mLikeIv = view.findViewById(R.id.iv_like);
            mCommentIv = view.findViewById(R.id.iv_comment);
            mTalkIv = view.findViewById(R.id.iv_talk);
            mMoreIv = view.findViewById(R.id.iv_more);

            mAnchorLevel = view.findViewById(R.id.anchor_level);
        }

        /**
         * Runs findViewById on each call without caching. The result is cast to whatever type the
         * caller assigns, so a mismatched declared type fails at the assignment.
         */
        public <T extends View> T getView(int id) {
            return itemView.findViewById(id);
        }
    }

    /**
     * Holder for the empty-state layout, used by both the empty card and the footer.
     */
    public static class VideoEmptyViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public ImageView icon;
        public TextView info;
        public View publish;

        public VideoEmptyViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            icon = view.findViewById(R.id.icon);
            info = view.findViewById(R.id.info);
            publish = view.findViewById(R.id.tv_publish);
        }
    }
}
