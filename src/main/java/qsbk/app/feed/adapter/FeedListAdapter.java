/*
 * Binds a mixed feed list into five row layouts and handles every tap on a row. The static wrap
 * methods choose each row's type from whether the feed is a video, how many picture urls it has
 * and the simple-style flag. convert then dispatches on that type to a per-layout binder: the
 * three full layouts share convertCommonView and the two simple ones share
 * convertCommonViewSimply. Child clicks registered in convertCommonView come back to the listener
 * set in the constructor, which routes by view id to like, follow, comment, chat, preview or the
 * more dialog. Liking changes the FeedItem in place before its request and undoes the change if
 * the request fails.
 */
package qsbk.app.feed.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.RequestBuilder;

import app.live.LevelTextHelper;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import account.UserInfoHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.config.AppServices;
import app.config.CollectionUtils;
import app.config.DurationFormatter;
import app.config.RemixLogger;
import app.config.ReviewChecker;
import app.config.NobleManager;
import app.config.ScreenUtils;
import app.config.TextFormat;

import app.stat.FeedStats;

import app.item.HasItemType;

import pelrovo.FeedViewCounter;

import app.gamestat.LiveStats;

import com.alibaba.android.arouter.launcher.ARouter;

import ninegrid.NineGridAdapter;

import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.core.adapter.base.multi.BaseMultiItemQuickAdapter;
import qsbk.app.core.arouter.UserFollowService;
import qsbk.app.core.model.FeedItem;
import qsbk.app.core.model.NobleData;
import qsbk.app.core.model.User;
import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.core.widget.imagepreview.UserImagePreviewActivity;
import qsbk.app.feed.R;
import qsbk.app.feed.ui.FeedVideoPlayActivity;
import qsbk.app.feed.widget.FeedMoreDialog;
import qsbk.app.feed.widget.FeedPictureView;
import qsbk.app.feed.widget.ninegrid.NineGridLayout;
import qsbk.app.stream.widget.GenderAgeView;
import qsbk.app.stream.widget.player.AutoPlayVideoView;

public class FeedListAdapter extends BaseMultiItemQuickAdapter<FeedListAdapter.FeedListItem, BaseViewHolder> {
    private static final String TAG = "FeedListAdapter";
    /**
     * Origin tag passed to the image preview and video pages as their source.
     */
    private final String mSource;
    /**
     * Outer listener stored by the public setter and also handed to FeedMoreDialog; it is called
     * with a null parent and an id of 0.
     */
    private AdapterView.OnItemClickListener mItemClickListener;

    public FeedListAdapter(List<FeedListItem> data, String source) {
        super(data);
        mSource = source;

        // Every type that wrap assigns must be one of these five registrations, or the row has no
        // layout to bind.
        addItemType(ITEM_TYPE_MULTI_PICTURE, R.layout.feed_list_item_nine_grid_picture);
        addItemType(ITEM_TYPE_SINGLE_PICTURE, R.layout.feed_list_item_single_picture);
        addItemType(ITEM_TYPE_VIDEO, R.layout.feed_list_item_video);
        addItemType(ITEM_TYPE_SIMPLE_PICTURE, R.layout.feed_list_item_simple_picture);
        addItemType(ITEM_TYPE_SIMPLE_VIDEO, R.layout.feed_list_item_simple_video);

        // Row tap: stops on a null item, forwards to the outer listener, then reports a view and a
        // click stat.
        setOnItemClickListener((adapter, view, position) -> {
            if (!checkItem(position)) {
                RemixLogger.d(TAG, "setOnItemClickListener: item or content is null, return");
                return;
            }
            FeedItem feedItem = mData.get(position).feedItem;
            // mItemClickListener may be unset; the view report and click stat run either way.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(null, view, position, 0);
            }
            onReportViewsCount(feedItem);
            FeedStats.statFeedClick(feedItem);
        });
        setOnItemChildClickListener((adapter, view, position) -> {
            if (!checkItem(position)) {
                RemixLogger.d(TAG, "setOnItemChildClickListener: item or content is null, return");
                return;
            }
            FeedItem feedItem = mData.get(position).feedItem;
            // clickImpl marks branches that record their own stat (picture) or should not count as
            // a feed click (like, follow), so the fallback below does not log them.
            boolean clickImpl = false;
            int id = view.getId();
            if (id == R.id.iv_avatar || id == R.id.user_name) {
                openUserPage(feedItem.author);
            } else if (id == R.id.tv_like || id == R.id.iv_like) {
                like(position, feedItem);
                clickImpl = true;
            } else if (id == R.id.tv_comment || id == R.id.iv_comment) {
                openCommentPage(feedItem);
            } else if (id == R.id.iv_talk) {
                openChatPage(feedItem);
            } else if (id == R.id.iv_more) {
                openMoreDialog(feedItem);
            } else if (id == R.id.btn_follow) {
                follow(view, feedItem);
                clickImpl = true;
            } else if (id == R.id.view_video) {
                openVideoDetailPage(feedItem);
            } else if (id == R.id.iv_picture) {
                openImagePreviewPage(feedItem, 0);
                FeedStats.statFeedClick(feedItem);
                clickImpl = true;
            }

            // Avatar, name, comment, chat, more and video taps, plus any id not matched above,
            // each get exactly one click stat here.
            if (!clickImpl) {
                FeedStats.statFeedClick(feedItem);
            }
        });
    }

    /**
     * A row is usable only if both the wrapper and its FeedItem are non-null; the listeners and
     * convert check this before reading feedItem.
     */
    private boolean checkItem(int position) {
        return checkItem(getItem(position));
    }

    private boolean checkItem(FeedListItem item) {
        if (item != null && item.feedItem != null) {
            return true;
        }
        return false;
    }

    /**
     * Binds author, noble medal, time, badges and counts for the three full layouts, and registers
     * every clickable child id so taps reach the child-click listener. feedItem.author is
     * dereferenced without a null check, so it must be set.
     */
    private void convertCommonView(@NonNull BaseViewHolder helper, FeedItem feedItem) {
        String content = feedItem.getContent();
        boolean isContentNotEmpty = !TextUtils.isEmpty(content);

        // A non-null noble entry both shows the medal and supplies its url; with null the url
        // stays null.
        NobleData nobleData = NobleManager.instance().getNobleData(feedItem.author.nobelLevel);
        String medalUrl = null;
        boolean showNobleMedal = false;
        if (nobleData != null) {
            showNobleMedal = true;
            medalUrl = nobleData.medal;
        }

        String viewsCount = feedItem.getViewsCount();
        String timeStr = DurationFormatter.getTimeFormatString(feedItem.createdAt);
        // A views count of exactly "0" leaves the bare formatted time; any other string appends
        // the views suffix, e.g. "12" gives "<time> · 浏览了12次".
        if (!TextUtils.equals(viewsCount, "0")) {
            timeStr = TextFormat.format("%s · 浏览了%s次", timeStr, viewsCount);
        }
        // don't show auth user icon in review mode.
        boolean showAuthUserIcon = false;
        // Only authenticated anchors get the badge, and the same flag drives switchAuthUserAnim
        // below.
        if (!ReviewChecker.sInReview && feedItem.author.isAuthAnchor()) {
            showAuthUserIcon = true;
        }

        String location = feedItem.getLocation();
        // The click registrations include view_video and iv_picture because all three full layouts
        // share this binder.
        helper.setImageURI(R.id.iv_avatar, feedItem.author.headUrl)
                .setVisible(R.id.iv_online, feedItem.author.isOnline())
                .setText(R.id.user_name, feedItem.author.name)
                .setVisible(R.id.btn_follow, !feedItem.author.isFollow())
                .setGone(R.id.tv_content, isContentNotEmpty)
                .setText(R.id.tv_content, content)
                .setImageURI(R.id.iv_noble, medalUrl)
                .setGone(R.id.iv_noble, showNobleMedal)
                .setGone(R.id.tv_time, !TextUtils.isEmpty(feedItem.createdAt))
                .setText(R.id.tv_time, timeStr)
                .setVisible(R.id.iv_vip, !ReviewChecker.sInReview && feedItem.author.isVip())
                .setGone(R.id.iv_official, !ReviewChecker.sInReview && feedItem.author.isOfficial())
                .setVisible(R.id.iv_auth_user, showAuthUserIcon)
                .setGone(R.id.tv_location, false)
                .setText(R.id.tv_location, location)
                .setImageResource(R.id.iv_like, getLikeImageResId(feedItem.isVoted()))
                .setText(R.id.tv_like, feedItem.getLikeCount())
                .setSelected(R.id.tv_like, feedItem.isVoted())
                .setText(R.id.tv_comment, feedItem.getCommentCount())
                .setGone(R.id.tv_topic, false)
                .setGone(R.id.iv_choice, false)
                .addOnClickListener(R.id.iv_avatar)
                .addOnClickListener(R.id.user_name)
                .addOnClickListener(R.id.tv_like)
                .addOnClickListener(R.id.iv_like)
                .addOnClickListener(R.id.tv_comment)
                .addOnClickListener(R.id.iv_comment)
                .addOnClickListener(R.id.iv_talk)
                .addOnClickListener(R.id.iv_more)
                .addOnClickListener(R.id.btn_follow)
                .addOnClickListener(R.id.view_video)
                .addOnClickListener(R.id.iv_picture);

        // Rows are recycled, so the animation is stopped explicitly when the badge is not shown;
        // otherwise a previous author's loop could keep playing.
        switchAuthUserAnim((FrameAnimationView) helper.getView(R.id.iv_auth_user), showAuthUserIcon);
        GenderAgeView genderAgeView = helper.getView(R.id.gender_age);
        genderAgeView.setGenderAge(feedItem.author);
        TextView anchorLevelView = helper.getView(R.id.anchor_level);
        // A positive anchor level takes priority; otherwise the ordinary user level goes into the
        // same view.
        if (feedItem.author.levelAnchor > 0) {
            LevelTextHelper.setAnchorLevelText(anchorLevelView, feedItem.author.levelAnchor, true);
        } else {
            LevelTextHelper.setLevelText(anchorLevelView, feedItem.author.level, true);
        }
    }

    /**
     * 切换认证用户icon动画
     */
    private void switchAuthUserAnim(FrameAnimationView authUserAnimView, boolean showAuthUserIcon) {
        // Frames come from the named assets folder, loop with a delay of 480 and hold the last
        // frame; play is posted to the view's queue so it starts after this setup.
        if (showAuthUserIcon) {
            authUserAnimView.setVisibility(View.VISIBLE);
            authUserAnimView.setFramesInAssets("feed_auth_user");
            authUserAnimView.loopDelay(480);
            authUserAnimView.setFillAfter(true);
            authUserAnimView.post(authUserAnimView::play);
        } else {
            authUserAnimView.stop();
        }
    }

    /**
     * Picks the filled or outline like drawable; the like animation's end callback also uses it to
     * settle the final image.
     */
    private int getLikeImageResId(boolean voted) {
        return voted ? R.drawable.feed_list_item_liked : R.drawable.feed_list_item_like;
    }

    /**
     * Compact binder for the simple layouts: empty content falls back to the author's name, and
     * the like count gets a trailing space.
     */
    private void convertCommonViewSimply(@NonNull BaseViewHolder helper, FeedItem feedItem) {
        String content = feedItem.getContent();
        if (TextUtils.isEmpty(content)) {
            content = feedItem.author.name;
        }
        helper.setText(R.id.tv_content, content)
                .setImageResource(R.id.iv_like, getLikeImageResId(feedItem.isVoted()))
                .setText(R.id.tv_like, feedItem.getLikeCount() + " ")
                .setSelected(R.id.tv_like, false);
    }

    private void convertSimplePicture(@NonNull BaseViewHolder helper, FeedItem feedItem) {
        convertCommonViewSimply(helper, feedItem);
        // Index 0 of the picture urls is used as the only image.
        helper.setImageURI(R.id.iv_picture, CollectionUtils.get(feedItem.getPicUrls(), 0));
    }

    private void convertSimpleVideo(@NonNull BaseViewHolder helper, FeedItem feedItem) {
        convertCommonViewSimply(helper, feedItem);
        AutoPlayVideoView videoView = helper.getView(R.id.view_video);
        videoView.setVideoPath(feedItem.getVideoUrl());
        videoView.loadCover(feedItem.getVideoThumbnail());
        // Simple video rows show only the cover, with autoplay off and the play icon hidden.
        videoView.setHidePlayIcon(true);
        videoView.setAutoPlay(false);
    }

    /**
     * A single NineGridAdapter shared by all multi-picture rows; it keeps no per-row state and
     * only defines how cells are created and loaded.
     */
    private final NineGridAdapter<String> mNineGridAdapter = new NineGridAdapter<String>() {

        @Override
        public ImageView generateImageView(Context context) {
            SimpleDraweeView iv = new SimpleDraweeView(context);
            // Each cell gets 5dp rounded corners, no fade-in, and a solid placeholder colour while
            // the url loads.
            RoundingParams params = RoundingParams.fromCornersRadius(ScreenUtils.dp2Px(5));
            iv.setHierarchy(new GenericDraweeHierarchyBuilder(mContext.getResources())
                    .setRoundingParams(params)
                    .setFadeDuration(0)
                    .setPlaceholderImage(R.color.feed_place_holder_color)
                    .build());
            return iv;
        }

        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            // The cast relies on the cells coming from generateImageView above, which only creates
            // SimpleDraweeView.
            SimpleDraweeView draweeView = (SimpleDraweeView) imageView;
            draweeView.setImageURI(url);
        }
    };

    private void convertMultiPicture(@NonNull BaseViewHolder helper, FeedItem feedItem) {
        convertCommonView(helper, feedItem);

        NineGridLayout layout = helper.getView(R.id.view_picture);
        layout.setAdapter(mNineGridAdapter);
        layout.setImagesData(feedItem.getPicUrls());
        // The listener is replaced on every bind, so a recycled grid opens the preview for the
        // current feedItem at the tapped index.
        layout.setOnItemClickListener((context, imageView, index, urlList) -> {
            openImagePreviewPage(feedItem, index);
        });
    }

    private void convertSinglePicture(@NonNull BaseViewHolder helper, FeedItem feedItem) {
        convertCommonView(helper, feedItem);

        SimpleDraweeView draweeView = helper.getView(R.id.iv_picture);
        // calculateSize turns the source width and height into the display width (first) and
        // height (second).
        Pair<Integer, Integer> pictureSize = FeedPictureView.calculateSize(feedItem.width, feedItem.height);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) draweeView.getLayoutParams();
        // Layout params are reassigned only when the size differs, so recycled rows of the same
        // size skip a new layout request.
        if (pictureSize.first != lp.width || pictureSize.second != lp.height) {
            lp.width = pictureSize.first;
            lp.height = pictureSize.second;
            draweeView.setLayoutParams(lp);
        }
        draweeView.setImageURI(CollectionUtils.get(feedItem.getPicUrls(), 0));

    }

    private void convertVideo(@NonNull BaseViewHolder helper, FeedItem feedItem) {
        convertCommonView(helper, feedItem);

        AutoPlayVideoView videoView = helper.getView(R.id.view_video);
        // Sizes the player from the source dimensions before the path and cover are set.
        videoView.calculateSpace(feedItem.width, feedItem.height);
        videoView.setVideoPath(feedItem.getVideoUrl());
        videoView.setTag(feedItem.getAuthorName());
        videoView.loadCover(feedItem.getVideoThumbnail());
        videoView.setHidePlayIcon(true);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FeedListItem item) {
        if (!checkItem(item)) {
            RemixLogger.d(TAG, "convert: item or content is null, return");
            return;
        }
        FeedItem feedItem = item.feedItem;
        // Dispatch on the type chosen in wrap; an unknown type binds nothing.
        switch (item.itemType) {
            case ITEM_TYPE_MULTI_PICTURE:
                convertMultiPicture(helper, feedItem);
                break;
            case ITEM_TYPE_SINGLE_PICTURE:
                convertSinglePicture(helper, feedItem);
                break;
            case ITEM_TYPE_VIDEO:
                convertVideo(helper, feedItem);
                break;
            case ITEM_TYPE_SIMPLE_PICTURE:
                convertSimplePicture(helper, feedItem);
                break;
            case ITEM_TYPE_SIMPLE_VIDEO:
                convertSimpleVideo(helper, feedItem);
                break;
            default:
                break;
        }
    }

    private UserInfoHolder getUserInfoProvider() {
        return AppServices.getInstance().getUserInfoProvider();
    }

    private void openUserPage(User user) {
        // mContext must be an Activity here, or the cast throws ClassCastException;
        // openCommentPage has the same requirement.
        getUserInfoProvider().toUserPage((Activity) mContext, user);
    }

    private void openImagePreviewPage(FeedItem feedItem, int index) {
        // The preview opens on the tapped index of the feed's picture urls, tagged with mSource,
        // and a view is reported after launch.
        UserImagePreviewActivity.buildParams(mContext)
                .setFeedItem(feedItem)
                .setGalleriesOfUrl(feedItem.getPicUrls())
                .setPosition(index)
                .setFrom(mSource)
                .launch();
        onReportViewsCount(feedItem);
    }

    private void openVideoDetailPage(FeedItem feedItem) {
        // Passes the same 1000 that openCommentPage uses as its navigation request code.
        FeedVideoPlayActivity.launch(mContext, feedItem, mSource, 1000);
        onReportViewsCount(feedItem);
    }

    /**
     * Optimistic like toggle: the vote and count change first, then the animation plays and the
     * request is sent, and the failure callbacks restore the model and the views. If the like
     * views are not the expected types, for example when no view is found for the position,
     * nothing changes.
     */
    private void like(int itemPosition, FeedItem feedItem) {
        View likeView = getViewByPosition(itemPosition, R.id.iv_like);
        View likeTextView = getViewByPosition(itemPosition, R.id.tv_like);
        if (likeView instanceof FrameAnimationView && likeTextView instanceof TextView) {
            FrameAnimationView likeImage = (FrameAnimationView) likeView;
            TextView likeText = (TextView) likeTextView;

            // reverse the voted state.
            feedItem.reverseVote();

            // Detaching the old listener before stopping means an earlier like animation can no
            // longer touch this row when it ends.
            likeImage.setAnimationListener(null);
            likeImage.stop();
            if (feedItem.isVoted()) {
                likeImage.setFramesInAssets("feed_item_like");
                likeImage.setFillAfter(true);
                likeImage.setAnimationListener(new FrameAnimationView.AnimationListener() {
                    @Override
                    public void onStart() {
                        // Both like views stay unclickable while the animation plays, blocking a
                        // second toggle until onEnd.
                        likeImage.setClickable(false);
                        likeText.setClickable(false);
                    }

                    @Override
                    public void onEnd() {
                        likeImage.setClickable(true);
                        likeText.setClickable(true);
                        likeImage.setImageResource(getLikeImageResId(feedItem.isVoted()));
                    }
                });
                likeImage.play();

                // The count rises before the request: 10 shows 11 at once, and a failure brings it
                // back to 10.
                feedItem.addLikeCount(1);

                RequestBuilder.post("https://api.feed.example/v1/community/like")
                        .param("target_id", String.valueOf(feedItem.id))
                        .param("article_source", String.valueOf(feedItem.articleSource))
                        .onSuccessCallback(((response) -> {
                            FeedStats.statFeedLike(feedItem);
                        }))
                        .onFailed((errorCode, errorMsg) -> {
                            // Undo on failure: the vote flips back, the count drops by one and the
                            // views return to the unliked state.
                            feedItem.reverseVote();
                            feedItem.addLikeCount(-1);
                            likeText.setText(feedItem.getLikeCount());
                            likeText.setSelected(false);
                            likeImage.setImageResource(R.drawable.feed_list_item_like);
                        }).request();
            } else {
                // Unlike has no animation: the image switches straight to the outline and the
                // count drops by one, and onFailed restores both if the delete fails.
                likeImage.setImageResource(R.drawable.feed_list_item_like);

                feedItem.addLikeCount(-1);

                RequestBuilder.url("https://api.feed.example/v1/community/like")
                        .delete()
                        .param("target_id", String.valueOf(feedItem.id))
                        .param("article_source", String.valueOf(feedItem.articleSource))
                        .onFailed((errorCode, errorMsg) -> {
                            feedItem.reverseVote();
                            feedItem.addLikeCount(1);
                            likeText.setText(feedItem.getLikeCount());
                            likeText.setSelected(true);
                            likeImage.setImageResource(R.drawable.feed_list_item_liked);
                        }).request();
            }

            // Shows the optimistic count and selection before any response arrives.
            likeText.setText(feedItem.getLikeCount());
            likeText.setSelected(feedItem.isVoted());

        }
    }

    private void openMoreDialog(FeedItem feedItem) {
        FeedMoreDialog dialog = new FeedMoreDialog(mContext, feedItem, mItemClickListener);
        dialog.show();
    }

    private void follow(View view, FeedItem feedItem) {
        // Only a weak reference to the button goes into the callback, so a pending request does
        // not keep a detached row alive; the model is still updated if the view has been
        // collected.
        WeakReference<View> viewRef = new WeakReference<>(view);
        UserFollowService service = ARouter.getInstance().navigation(UserFollowService.class);
        // If the follow service cannot be resolved, the tap does nothing.
        if (service != null) {
            service.followOrCancel(feedItem.author, null, (response) -> {
                // On success the author is marked as followed and followedCount goes up; the
                // button is hidden directly instead of rebinding the row.
                feedItem.author.isFollow = true;
                feedItem.author.followedCount++;
                View followView = viewRef.get();
                if (followView != null) {
                    followView.setVisibility(View.GONE);
                }
                LiveStats.statFollow(feedItem.author, "动态页");
            }, null, null);
        }
    }

    private void openCommentPage(FeedItem feedItem) {
        ARouter.getInstance()
                .build("/feed/detail")
                .withSerializable("data", feedItem)
                .withBoolean("next", true)
                .navigation((Activity) mContext, 1000);
        onReportViewsCount(feedItem);
    }
    /**
     * 上报浏览量
     */
    public void onReportViewsCount(FeedItem feedItem) {
        // Called from the row tap and from the preview, video and comment openers.
        FeedViewCounter.count(feedItem);
    }

    private void openChatPage(FeedItem feedItem) {
        getUserInfoProvider().toChat(mContext, feedItem.author, "短视频");
    }

    /**
     * This overload only stores the listener; the base adapter's own item listener stays the one
     * set in the constructor.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public static FeedItem getFeedItem(List<FeedListItem> list, int position) {
        // Returns null for a null or empty list, an out-of-range position, or a null entry.
        if (list == null || list.isEmpty() || position < 0 || position >= list.size()) {
            return null;
        }
        FeedListItem item = list.get(position);
        if (item != null) {
            return item.getFeedItem();
        }
        return null;
    }

    public static boolean contains(List<FeedListItem> list, FeedItem feedItem) {
        return indexOf(list, feedItem) >= 0;
    }

    // get position by feedItem, return -1 if not found.
    public static int indexOf(List<FeedListItem> list, FeedItem feedItem) {
        // Matching uses FeedItem.equals, so the first equal feed wins; entries whose feedItem is
        // null are skipped.
        if (list == null || list.isEmpty() || feedItem == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            FeedItem item = list.get(i).feedItem;
            if (item != null && item.equals(feedItem)) {
                return i;
            }
        }
        return -1;
    }

    public static FeedListItem wrap(FeedItem feedItem) {
        return wrap(feedItem, false);
    }

    public static FeedListItem wrap(FeedItem feedItem, boolean simplyStyle) {
        // A null feed throws NullPointerException, so a null entry also makes the list overload
        // fail.
        Objects.requireNonNull(feedItem, "feed is null!");

        int itemType;
        boolean isVideo = feedItem.isVideo();
        if (simplyStyle) {
            itemType = isVideo ? ITEM_TYPE_SIMPLE_VIDEO : ITEM_TYPE_SIMPLE_PICTURE;
        } else {
            if (isVideo) {
                itemType = ITEM_TYPE_VIDEO;
            } else {
                List<String> urls = feedItem.getPicUrls();
                // Exactly one url gives the single-picture layout; null, empty or several urls use
                // the nine-grid, e.g. three urls give ITEM_TYPE_MULTI_PICTURE.
                itemType = (urls != null && urls.size() == 1) ? ITEM_TYPE_SINGLE_PICTURE : ITEM_TYPE_MULTI_PICTURE;
            }
        }

        return new FeedListItem(itemType, feedItem);
    }

    public static List<FeedListItem> wrap(List<FeedItem> feeds) {
        return wrap(feeds, false);
    }

    public static List<FeedListItem> wrap(List<FeedItem> feeds, boolean simplyStyle) {
        // A null input returns null rather than an empty list.
        List<FeedListItem> list = null;
        if (feeds != null) {
            list = new ArrayList<>();
            for (FeedItem feedItem : feeds) {
                FeedListItem item = wrap(feedItem, simplyStyle);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Row type ids registered in the constructor and stored on each FeedListItem by wrap.
     */
    private static final int ITEM_TYPE_MULTI_PICTURE = 1;
    private static final int ITEM_TYPE_SINGLE_PICTURE = 2;
    private static final int ITEM_TYPE_VIDEO = 3;
    private static final int ITEM_TYPE_SIMPLE_VIDEO = 4;
    private static final int ITEM_TYPE_SIMPLE_PICTURE = 5;

    /**
     * Immutable pairing of a row type and its feed; the base adapter reads the type through
     * getItemType.
     */
    public static class FeedListItem implements HasItemType {
        private final int itemType;

        private final FeedItem feedItem;

        public FeedListItem(int itemType, FeedItem feedItem) {
            this.itemType = itemType;
            this.feedItem = feedItem;
        }

        public FeedItem getFeedItem() {
            return feedItem;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
