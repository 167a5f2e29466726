/*
 * Full-screen player for a single feed video item, with author info, like, comment, gift and call
 * actions around it. The launch helpers put the FeedItem under "data" and a source label under
 * "from", and initData reads them back, starts playback and routes every tap to onClick. finish
 * always returns the current item under "data" with RESULT_OK, so the caller receives the like
 * count, vote and follow state as changed here. Likes change locally first and are rolled back if
 * the request fails. Gifts are picked in the GiftBox, which calls back onGiftItemClick and
 * sendGift, and a paid gift plays a local animation. Keyboard and navigation bar changes move the
 * right-side panel, the comment input and the gift box margins.
 */
package qsbk.app.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.RequestBuilder;

import app.live.LevelTextHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.widget.gift.GiftBoxListener;

import app.config.ToastUtils2;
import app.config.AppServices;
import app.config.ScreenUtils;
import app.config.ReviewChecker;
import app.config.NobleManager;

import qsbk.app.core.arouter.UserFollowService;
import qsbk.app.core.model.FeedItem;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.model.NobleData;
import qsbk.app.core.model.User;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.feed.R;
import qsbk.app.live.presenter.PayPresenter;
import qsbk.app.live.widget.gift.GiftBox;
import qsbk.app.live.widget.gift.GiftLayout;
import qsbk.app.live.widget.gift.LargeGiftLayout;
import qsbk.app.stream.model.LiveGift;
import qsbk.app.stream.model.LiveGiftMessage;
import qsbk.app.stream.model.LiveGiftMessageContent;
import qsbk.app.stream.widget.GenderAgeView;
import qsbk.app.stream.widget.player.AutoPlayVideoView;

import live.LiveUserInfo;

import app.stream.stats.StreamStats;

import app.stat.FeedStats;

import analytics2.StatHelper;

import com.alibaba.android.arouter.launcher.ARouter;

import com.bytedance.applog.tracker.ClickTracker;

import qsbk.app.ovo.OvoHelper;

public class FeedVideoPlayActivity extends BaseActivity implements View.OnClickListener, GiftBoxListener {

    /**
     * Request code handed to the login screen when sendGift runs while the user is logged out.
     */
    private static final int REQUEST_CODE_LOGIN = 1001;

    public AutoPlayVideoView mVideoPlayerView;
    public SimpleDraweeView mUserAvatar;
    public TextView mUsername;
    public TextView mUserFollow;
    public SimpleDraweeView mNobleIv;
    public GenderAgeView mGenderAge;
    public ImageView mVipIv;
    public ImageView mOfficialIv;
    public FrameAnimationView mAuthAnchorIv;
    public TextView mAnchorLevel;

    public ImageView mUserOnline;

    public FrameAnimationView mVideoLike;
    public TextView mVideoLikeNum;
    public ImageView mVideoComment;
    public TextView mVideoCommentNum;
    public TextView mVideoCommentInput;
    public ImageView mVideoGift;
    public TextView mVideoSendGift;
    public ImageView mVideoWith;
    public TextView mVideoWithText;

    public LargeGiftLayout mLargeGiftAnimLayout;
    public GiftLayout mGiftAnimLayout;
    public GiftBox mGiftBox;

    public LinearLayout mVideoDetailRight;
    private KeyBoardUtils mKeyBoardUtils;
    /**
     * Item being shown. initData finishes the screen when it is null, and the handlers below read
     * it without checks. Its vote, like count and author follow state are changed in place and
     * then returned by finish.
     */
    public FeedItem mVideo;
    /**
     * Last gift picked in the gift box; sendGift does nothing while it is null.
     */
    public GiftData mCurrentGift;
    public PayPresenter mPayPresenter;

    /**
     * Source label from the launching intent, passed on to the call screen in toOvo.
     */
    public String mFrom;


    /**
     * Uses request code 0, so a caller that is an Activity still goes through
     * startActivityForResult and gets the item back.
     */
    public static void launch(Context context, FeedItem item, String from) {
        launch(context, item, from, 0);
    }

    public static void launch(Context context, FeedItem item, String from, int requestCode) {
        Intent intent = new Intent(context, FeedVideoPlayActivity.class);
        intent.putExtra("data", item);
        intent.putExtra("from", from);
        // Only an Activity caller can receive the returned item; any other context starts the
        // screen without a result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Fragment variant, so the result comes back to the fragment's own onActivityResult.
     */
    public static void launch(Fragment fragment, FeedItem item, String from, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), FeedVideoPlayActivity.class);
        intent.putExtra("data", item);
        intent.putExtra("from", from);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent window background, so nothing is painted behind the layout's own views.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.feed_video_play_activity;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public boolean isNeedImmersiveNavigationBar() {
        return true;
    }

    /**
     * Both back presses and taps on the video pass through here. An open gift box is closed first
     * and consumes the event.
     */
    public boolean onInterceptBackPressed() {
        if (isGiftBoxVisible()) {
            hideGiftBox();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        if (!onInterceptBackPressed())
            super.onBackPressed();
    }

    /**
     * The result is set before super.finish, so the caller gets the item even on the early exit in
     * initData, where the extra is null. Playback is stopped afterwards.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("data", mVideo);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
        if (mVideoPlayerView != null)
            mVideoPlayerView.stop();
    }

    @Override
    public void initView() {
        setUp();
        AppServices.addSupportForTransparentStatusBarMargin(findViewById(R.id.header));
        mVideoPlayerView = findViewById(R.id.video_detail);

        mVideoDetailRight = findViewById(R.id.video_detail_right);
        mUserAvatar = findViewById(R.id.iv_avatar);
        mUsername = findViewById(R.id.user_name);
        mUserFollow = findViewById(R.id.user_follow);

        mUserOnline = findViewById(R.id.iv_online);
        mNobleIv = findViewById(R.id.iv_noble);
        mGenderAge = findViewById(R.id.gender_age);
        mVipIv = findViewById(R.id.iv_vip);
        mOfficialIv = findViewById(R.id.iv_official);
        mAuthAnchorIv = findViewById(R.id.iv_auth_user);
        mAnchorLevel = findViewById(R.id.anchor_level);

        mVideoLike = findViewById(R.id.feed_video_like);
        mVideoLikeNum = findViewById(R.id.feed_video_like_num);
        mVideoComment = findViewById(R.id.feed_video_comment);
        mVideoCommentNum = findViewById(R.id.feed_video_comment_num);
        mVideoCommentInput = findViewById(R.id.feed_video_comment_input);

        mVideoGift = findViewById(R.id.feed_video_gift);
        mVideoSendGift = findViewById(R.id.feed_video_send_gift);

        mVideoWith = findViewById(R.id.feed_video_with_video);
        mVideoWithText = findViewById(R.id.feed_video_send_video);

        mLargeGiftAnimLayout = findViewById(R.id.large_gift_anim);
        mGiftAnimLayout = findViewById(R.id.gift_anim);
        // Turns off the combo counter on the small gift animation layer.
        mGiftAnimLayout.hideGiftCount(true);

        mGiftBox = findViewById(R.id.gift_box);
        // The GiftBox widget must be found here, because initData, showGiftBox and the gift
        // callbacks dereference it.
        mGiftBox.setGiftType(2);

        mKeyBoardUtils = KeyBoardUtils.build();
        mKeyBoardUtils.setOnKeyboardHiddenChangedListener(this, new KeyBoardUtils.KeyboardVisibilityListener() {

            @Override
            public void onNavigationBarChanged(int navigationHeight) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoDetailRight.getLayoutParams();
                // Adds the difference between the new navigation height and the previously
                // recorded keyboard height to the current margin instead of replacing it. For
                // example, a margin of 20 with navigation 48 and previous 0 becomes 68.
                params.bottomMargin += (navigationHeight - getPreviousKeyboardHeight());
                mVideoDetailRight.setLayoutParams(params);

                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) mVideoCommentInput.getLayoutParams();
                // Keeps the comment input 10dp above the height returned by
                // getNavigationHideHeight.
                params2.bottomMargin = ScreenUtils.dp2Px(10) + getNavigationHideHeight();
                mVideoCommentInput.setLayoutParams(params2);

                // The gift box margin is refreshed as well, so it follows the new navigation
                // height.
                setGiftBoxPosition();
            }

            @Override
            public void onSoftKeyboardHiddenChanged(int height, boolean isKeyBoardHidden) {
                // The navigation bar stays transparent only while the keyboard is hidden.
                ScreenUtils.setTransparentNavigationBar(FeedVideoPlayActivity.this.getActivity(), isKeyBoardHidden);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoDetailRight.getLayoutParams();
                // Replaces the right panel's bottom margin with the reported keyboard height,
                // lifting it above the keyboard while typing.
                params.bottomMargin = height;
                mVideoDetailRight.setLayoutParams(params);
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mVideo = (FeedItem) intent.getSerializableExtra("data");
            mFrom = intent.getStringExtra("from");
        }
        // A missing intent or item closes the screen before anything is bound, so later handlers
        // can read mVideo without null checks.
        if (mVideo == null) {
            finish();
            return;
        }
        // Gift box callbacks come back to onGiftItemClick, sendGift and navToPayActivity on this
        // activity.
        mPayPresenter = new PayPresenter(this);
        mGiftBox.setGiftBoxListener(this);
        // Plays with sound as soon as possible. The thumbnail is loaded as the cover before the
        // path is set and playback starts.
        mVideoPlayerView.setAutoPlay(true);
        mVideoPlayerView.setMute(false);
        mVideoPlayerView.loadCover(mVideo.getVideoThumbnail());
        mVideoPlayerView.setVideoPath(mVideo.getVideoUrl());
        // A tap on the video toggles pause and play in onClick.
        mVideoPlayerView.setOnClickListener(this);
        mVideoPlayerView.start();

        mVideoLike.setOnClickListener(this);
        mVideoLikeNum.setOnClickListener(this);
        mVideoComment.setOnClickListener(this);
        mVideoCommentNum.setOnClickListener(this);
        mVideoCommentInput.setOnClickListener(this);
        mVideoGift.setOnClickListener(this);
        mVideoSendGift.setOnClickListener(this);
        mVideoWith.setOnClickListener(this);
        mVideoWithText.setOnClickListener(this);

        mUserFollow.setOnClickListener(this);
        mUsername.setOnClickListener(this);
        mUserAvatar.setOnClickListener(this);

        // Like and comment counts are set inside setUserInfo, even when the item has no author.
        setUserInfo();
    }

    /**
     * Fills the header from mVideo.author. With no author, the header views keep their layout
     * defaults, but setVideoLikeStatus still runs.
     */
    public void setUserInfo() {
        if (mVideo != null && mVideo.author != null) {
            mUsername.setText(mVideo.author.name);
            mUserAvatar.setImageURI(mVideo.author.headUrl);
            mGenderAge.setGenderAge(mVideo.author);

            // While ReviewChecker.sInReview is set, the VIP, official and verified-anchor badges
            // are hidden regardless of the author's flags.
            if (ReviewChecker.sInReview) {
                mVipIv.setVisibility(View.GONE);
                mOfficialIv.setVisibility(View.GONE);
                mAuthAnchorIv.setVisibility(View.GONE);
            } else {
                mVipIv.setVisibility(mVideo.author.isVip() ? View.VISIBLE : View.GONE);
                mOfficialIv.setVisibility(mVideo.author.isOfficial() ? View.VISIBLE : View.GONE);
                if (mVideo.author.isAuthAnchor()) {
                    mAuthAnchorIv.setVisibility(View.VISIBLE);
                    // The verified badge loops its asset frame animation with a delay of 480 and
                    // stays on the last frame. play is posted to the view's queue, so it starts
                    // after the current binding pass.
                    mAuthAnchorIv.setFramesInAssets("feed_auth_user");
                    mAuthAnchorIv.loopDelay(480);
                    mAuthAnchorIv.setFillAfter(true);
                    mAuthAnchorIv.post(new Runnable() {
                        @Override
                        public void run() {
                            mAuthAnchorIv.play();
                        }
                    });
                } else {
                    mAuthAnchorIv.setVisibility(View.GONE);
                }
            }
            // A positive anchor level wins; otherwise the ordinary user level is shown. For
            // example, levelAnchor 0 with level 12 shows the level 12 text.
            if (mVideo.author.levelAnchor > 0) {
                LevelTextHelper.setAnchorLevelText(mAnchorLevel, mVideo.author.levelAnchor, true);
            } else {
                LevelTextHelper.setLevelText(mAnchorLevel, mVideo.author.level, true);
            }
            // The follow button is hidden on the user's own videos.
            if (mVideo.author.isMe()) {
                mUserFollow.setVisibility(View.GONE);
            } else {
                updateFollowView();
            }
            if (mVideo.author.isOnline()) {
                mUserOnline.setVisibility(View.VISIBLE);
            } else {
                mUserOnline.setVisibility(View.GONE);
            }
            // The noble medal shows only when the manager has data for the author's nobelLevel.
            NobleData data = NobleManager.instance().getNobleData(mVideo.author.nobelLevel);
            if (data != null) {
                mNobleIv.setImageURI(data.medal);
                mNobleIv.setVisibility(View.VISIBLE);
            } else {
                mNobleIv.setVisibility(View.GONE);
            }
        }
        setVideoLikeStatus();
    }

    /**
     * Unfollowing asks for confirmation first, while following sends the request at once. Both
     * paths end in requestFollow, which toggles whatever the current state is.
     */
    public void changeFollowState() {
        if (mVideo.author != null && mVideo.author.isFollow()) {

            DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    super.onPositiveActionClicked(fragment);
                    FeedVideoPlayActivity.this.requestFollow();
                }
            };
            builder.message(this.getString(R.string.user_unfollow_hint)).positiveAction(this.getString(R.string.setting_confirm))
                    .negativeAction(this.getString(R.string.setting_cancel));
            AppServices.showDialogFragment(this.getActivity(), builder);
        } else {
            requestFollow();
        }

    }

    public void requestFollow() {
        // The follow service is looked up through ARouter. If none is registered, the tap changes
        // nothing.
        UserFollowService service = ARouter.getInstance().navigation(UserFollowService.class);
        if (service != null) {
            service.followOrCancel(mVideo.author, null, response -> {
                // 关注数量更新
                mVideo.author.isFollow = !mVideo.author.isFollow;
                if (mVideo.author.isFollow()) {
                    mVideo.author.followedCount++;
                } else {
                    mVideo.author.followedCount--;
                }
                updateFollowView();
            }, null, null);
        }
    }

    /**
     * The button is visible only for authors not yet followed. Its selected state and text track
     * the same flag.
     */
    public void updateFollowView() {
        mUserFollow.setSelected(mVideo.author.isFollow());
        mUserFollow.setVisibility(mVideo.author.isFollow() ? View.GONE : View.VISIBLE);
        mUserFollow.setText(mVideo.author.isFollow() ? R.string.user_has_followed : R.string.user_follow);
    }

    /**
     * Resets the like icon to its static drawable with CENTER_INSIDE, undoing the frames and
     * CENTER_CROP that the like animation sets. It runs after that animation ends and after every
     * rollback.
     */
    public void setVideoLikeStatus() {
        mVideoLike.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mVideoLike.setImageResource(R.drawable.feed_video_like);
        mVideoLike.setSelected(mVideo.isVoted());
        mVideoLikeNum.setText(mVideo.getLikeCount());
        mVideoLikeNum.setSelected(mVideo.isVoted());
        mVideoCommentNum.setText(mVideo.getCommentCount());
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.video_detail) {
            // While the gift box is open, a tap on the video only closes the box; otherwise it
            // toggles playback.
            if (!onInterceptBackPressed()) {
                if (mVideoPlayerView.isPlaying()) {
                    mVideoPlayerView.pause();
                } else {
                    mVideoPlayerView.start();
                }
            }
        } else if (id == R.id.feed_video_like || id == R.id.feed_video_like_num) {
            // The vote flips and the count changes before any request is sent. Each failure
            // handler flips the vote back and reverses the count, undoing the local change.
            mVideo.reverseVote();
            if (mVideo.isVoted()) {
                mVideoLike.setFramesInAssets("feed_item_like");
                mVideoLike.setFillAfter(true);
                mVideoLike.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Stops taps on the icon while the animation plays, and restores the static icon
                // when it ends.
                mVideoLike.setAnimationListener(new FrameAnimationView.AnimationListener() {
                    @Override
                    public void onStart() {
                        mVideoLike.setClickable(false);
                        mVideoLike.setClickable(false);
                    }

                    @Override
                    public void onEnd() {
                        mVideoLike.setClickable(true);
                        mVideoLike.setClickable(true);
                        setVideoLikeStatus();
                    }
                });
                mVideoLike.play();
                // For example, 5 likes shows 6 at once, and a failed post brings it back to 5 and
                // stops the animation.
                mVideo.addLikeCount(1);
                RequestBuilder.post("https://api.app.example/v1/community/like")
                        .param("target_id", String.valueOf(mVideo.id))
                        .param("article_source", String.valueOf(mVideo.articleSource))
                        .onSuccessCallback(response -> FeedStats.statFeedLike(mVideo))
                        .onFailed((code, msg) -> {
                            mVideo.reverseVote();
                            mVideo.addLikeCount(-1);
                            mVideoLike.stop();
                            setVideoLikeStatus();
                        })
                        .request();
            } else {
                // Unliking has no animation, so the view refreshes right away, before the delete
                // request.
                mVideo.addLikeCount(-1);
                setVideoLikeStatus();
                RequestBuilder.url("https://api.app.example/v1/community/like").delete()
                        .param("target_id", String.valueOf(mVideo.id))
                        .param("article_source", String.valueOf(mVideo.articleSource))
                        .onFailed((code, msg) -> {
                    mVideo.reverseVote();
                    mVideo.addLikeCount(1);
                    setVideoLikeStatus();
                }).request();
            }
        } else if (id == R.id.iv_avatar || id == R.id.user_name) {
            // Opens the author's page only when this screen was started for a result and the
            // calling activity's short class name does not contain UserPageActivity. After a plain
            // startActivity launch, getCallingActivity is null and nothing opens.
            if (mVideo != null && mVideo.author != null && getCallingActivity() != null && !getCallingActivity().getShortClassName().contains("UserPageActivity")) {
                AppServices.getInstance().getUserInfoProvider().toUserPage(getActivity(), mVideo.author);
            }
        } else if (id == R.id.user_follow) {
            changeFollowState();
        } else if (id == R.id.feed_video_comment || id == R.id.feed_video_comment_num
                || id == R.id.feed_video_comment_input) {
            // Comments are handled on the detail screen. This screen finishes right after,
            // returning the current item to its caller.
            FeedDetailActivity.launch(this, mVideo, 0, true);
            finish();
        } else if (id == R.id.feed_video_gift || id == R.id.feed_video_send_gift) {
            showGiftBox();
            StatHelper.onEvent("mobile_gift_page_visit", "gift_place", "短视频观看");
        } else if (id == R.id.feed_video_with_video || id == R.id.feed_video_send_video) {
            // Starts a call with the author, passing along the stored source label.
            toOvo();
        }
    }

    public void toOvo() {
        if (mVideo != null && mVideo.author != null) {
            OvoHelper.navToOvoCall(getApplicationContext(), mVideo.author, mFrom);
        }
    }

    @Override
    public void onGiftItemClick(GiftData giftData) {
        // Only records the choice; the gift is sent later in sendGift.
        mCurrentGift = giftData;
    }

    @Override
    public void sendGift(int groupCount) {
        // Rapid repeated taps are dropped.
        if (AppServices.isFastDoubleClick()) {
            return;
        }
        if (!AppServices.getInstance().getUserInfoProvider().isLogin()) {
            AppServices.getInstance().getUserInfoProvider().toLogin(this, REQUEST_CODE_LOGIN);
        } else {
            if (mCurrentGift != null) {
                // The balance is checked first, and an insufficient balance opens the pay dialog
                // instead of sending. A gift not marked selected is ignored.
                if (mPayPresenter.isInsufficientBalance(mCurrentGift.price)) {
                    mPayPresenter.showToPayDialog("短视频");
                } else if (mCurrentGift.selected) {
                    mGiftBox.showProgressBar();
                    // The format string puts the video id into the request path.
                    RequestBuilder.post("https://api.app.example/v1/community/%s/pay", mVideo.id)
                            .tag("video_reward")
                            .silent()
                            .param("gift_id", "" + mCurrentGift.giftId)
                            .onSuccess(object -> {
                                showGiftAnimation();
                                // On success, the animation plays and the box shows balance and
                                // package_coin from the response.
                                mGiftBox.setBalanceView(object.optLong("balance"), object.optLong("package_coin"));
                            })
                            .onFailed((code, msg) -> {
                                // Error code -1505 also opens the pay dialog. The server message
                                // is shown as a toast for every failure.
                                if (code == -1505) {
                                    mPayPresenter.showToPayDialog("短视频");
                                }
                                ToastUtils2.Short(msg);
                            })
                            .onFinished(() -> {
                                // Hides the progress bar after both success and failure.
                                if (null != mGiftBox)
                                    mGiftBox.hideProgressBar();
                            }).request();
                }
            }
        }
    }

    @Override
    public void navToPayActivity() {
        mPayPresenter.navToPayActivity("短视频");
    }

    /**
     * Showing the box hides the comment input; hideGiftBox brings it back.
     */
    private void showGiftBox() {
        mGiftBox.show();
        setGiftBoxPosition();
        mVideoCommentInput.setVisibility(View.GONE);
    }

    /**
     * Builds a gift message that names the logged-in user as sender, with comboCount 1, so the
     * live gift animation layers can play it.
     */
    private void showGiftAnimation() {
        LiveGiftMessage message = new LiveGiftMessage();
        message.msgType = 6;
        message.content = new LiveGiftMessageContent();
        message.content.content = getString(R.string.message_gift_send_hint);
        User user = AppServices.getInstance().getUserInfoProvider().getUser();
        message.content.liveUser = new LiveUserInfo();
        message.content.liveUser.origin = (int) user.getOrigin();
        message.content.liveUser.id = user.getOriginId();
        message.content.liveUser.avatar = user.headUrl;
        message.content.liveUser.name = user.name;
        message.content.comboCount = 1;
        message.content.gift = new LiveGift();
        message.content.gift.giftId = mCurrentGift.giftId;
        message.content.gift.name = mCurrentGift.giftName;
        message.content.gift.url = mCurrentGift.imageUrl;
        // The large layout takes the message when it supports a large animation for it; otherwise
        // the small layout plays it.
        if (mLargeGiftAnimLayout.isSupportLargeAnim(message)) {
            mLargeGiftAnimLayout.addGift(message);
        } else {
            mGiftAnimLayout.addGift(message);
        }

        // Round id and lucky reward are copied from the message onto the gift before the stats
        // call, which receives mCurrentGift.
        mCurrentGift.sendGiftRoundId = message.getRoundId();
        mCurrentGift.sendGiftLuckyReward = message.getLuckyReward();
        StreamStats.statSendGift(mVideo.author, mVideo.id, mCurrentGift, "video");
        // The box closes after each successful send, which also brings back the comment input.
        hideGiftBox();

    }

    /**
     * Acts only while the box is showing and the navigation hide height is non-negative. It sets
     * the box's bottom margin to that height and passes false to setTransparentNavigationBar,
     * since inside this branch the box is always showing.
     */
    public void setGiftBoxPosition() {
        boolean isGiftShowing = isGiftBoxVisible();
        int navigationHeight = mKeyBoardUtils.getNavigationHideHeight();
        if (isGiftShowing && navigationHeight >= 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mGiftBox.getLayoutParams();
            params.bottomMargin = navigationHeight;
            mGiftBox.setLayoutParams(params);
            ScreenUtils.setTransparentNavigationBar(getActivity(), !isGiftShowing);
        }
    }

    public boolean isGiftBoxVisible() {
        // Also false before the box has been looked up, so back presses and video taps work
        // without it.
        return mGiftBox != null && mGiftBox.isShowing();
    }

    /**
     * Always makes the navigation bar transparent again and shows the comment input, the reverse
     * of showGiftBox.
     */
    public void hideGiftBox() {
        mGiftBox.hide();
        ScreenUtils.setTransparentNavigationBar(getActivity(), true);
        mVideoCommentInput.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Gift box resources are released after super.onDestroy; the null check covers a destroy
        // before the box was found.
        if (null != mGiftBox)
            mGiftBox.releaseResource();
    }
}
