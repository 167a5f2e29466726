/*
 * Shows one video of a swipeable feed: it plays the clip, shows the author, vote and comment
 * counts, and offers a gift box for tipping the author with coins. The Video, list position,
 * "from" and "path" values live in the fragment arguments. They are read back in onActivityCreated
 * and onViewStateRestored and written back in onDestroyView and onSaveInstanceState, so the bundle
 * is the state that survives recreation. When the passed Video lacks its cover, video URL, share
 * data or author name, the full record is fetched again and initData and updateVideo rebuild the
 * screen. Visibility callbacks start and pause playback; inside BaseScrollableVideoActivity the
 * comment bar, swipe refresh and bottom margins are delegated to the host. Vote and follow need a
 * login and are replayed when the login screen returns.
 */
package qsbk.app.remix.ui.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import net.RequestBuilder;

import app.live.LevelTextHelper;
import app.live.LiveActivityHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import analytics2.StatReporter;

import qsbk.app.live.widget.gift.GiftBoxListener;

import java.util.HashMap;

import app.config.AccountStore;
import app.config.ToastUtils2;
import app.config.AppServices;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.config.ReviewChecker;
import app.config.SimpleAnimationListener;
import app.config.ConfigManager;

import com.alibaba.android.arouter.launcher.ARouter;

import qsbk.app.core.arouter.UserFollowService;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.live.presenter.PayPresenter;
import qsbk.app.live.widget.gift.GiftBox;
import qsbk.app.live.widget.gift.GiftLayout;
import qsbk.app.live.widget.gift.LargeGiftLayout;
import qsbk.app.ovo.OvoHelper;
import qsbk.app.remix.AppController;
import qsbk.app.remix.R;
import qsbk.app.remix.model.Video;
import qsbk.app.stream.model.LiveGift;
import qsbk.app.stream.model.LiveGiftMessage;
import qsbk.app.stream.model.LiveGiftMessageContent;
import qsbk.app.stream.widget.player.AutoPlayVideoView;

import live.LiveUserInfo;
import app.stream.stats.StreamStats;
import app.remix2.VideoFiles;
import app.live.starter.AccountManager;
import app.live.starter.AppNavigator;
import com.bytedance.applog.tracker.ClickTracker;

/**
 * 单条视频Fragment
 */
public class FeedFragment extends BaseFragment implements View.OnClickListener, GiftBoxListener {

    private static final String TAG = "FeedFragment";

    /**
     * Argument keys for the serialized Video and its list position; the "from" and "path" keys are
     * written as literals in newInstance, saveStateToArguments and restoreStateFromArguments.
     */
    public static final String ARTICLE = "article";
    public static final String POSITION = "position";

    /**
     * Values of mActionBeforeLogin, telling executeActionAfterLogin which login-gated action to
     * replay when login request 1001 returns RESULT_OK.
     */
    private static final int ACTION_NONE = 0;
    private static final int ACTION_VOTE = 1;
    private static final int ACTION_FOLLOW = 2;

    public static final int REQUEST_CODE_SHARE = 100;

    /**
     * The comment code is derived as 101 + 1 = 102, so it differs from REQUEST_CODE_SHARE (100),
     * this code (101) and the login code 1001 used with AppNavigator.toLogin.
     */
    private final int REQUEST_CODE_USER_PAGE = 101;
    private final int REQUEST_CODE_COMMENT = REQUEST_CODE_USER_PAGE + 1;

    public AutoPlayVideoView mVideoPlayerView;
    private FrameLayout mFollowFl;
    private SimpleDraweeView mAvatar;
    private TextView mUserName;
    private ImageView mIvRecommend;

    private LinearLayout mVoteLl;
    private ImageView mVoteIv;
    private TextView mVoteTv;

    private LinearLayout mCommentLl;
    private TextView mCommentTv;

    private View mShareIv;

    private ImageView mBlurredView;

    private ImageView mUpSlideTipsIV;

    private LinearLayout mActionLayout;

    public LargeGiftLayout mLargeGiftAnimLayout;

    public GiftLayout mGiftAnimLayout;

    private GiftBox mGiftBox;

    private LinearLayout mGiftLl;

    private GiftData mCurrentGift;

    private PayPresenter mPayPresenter;

    /**
     * Animated label over the video, shown by showOvoVideo for Ovo videos or a living author;
     * clicks on it go to clickVideoLabel.
     */
    private FrameAnimationView OvoVideoLl;

    public Video mVideo;
    private int mPosition;
    private String mFrom;
    private String mPath;

    /**
     * Created without a Looper argument, so it posts to the thread that builds the fragment; it
     * runs the delayed phone-listener registration and the repeat of the up-slide tips.
     */
    public Handler mHandler = new Handler();
    /**
     * While true, showUpSlideTips schedules itself again 600 ms after each run ends; onResume sets
     * it true when the blurred cover finishes fading.
     */
    private boolean mContinueAnimation = true;

    /**
     * True only after the user paused by tapping the video, so regaining visibility does not
     * restart it; hiding the fragment resets it to false.
     */
    private boolean mUserPause = false;
    private int mActionBeforeLogin = 0;

    public FeedFragment() {
    }

    /**
     * An Ovo video takes priority over a living author; the live room is opened with the author's
     * origin id and origin, the source "live" and 2.
     */
    private void clickVideoLabel() {
        if (mVideo.isOvoVideo()) {
            navToOvoCall();
        } else if (mVideo.isAuthorLiving()) {
            AppServices.getInstance().getUserInfoProvider().toLive(getActivity(), String.valueOf(mVideo.author.getOriginId()), mVideo.author.getOrigin(), "live", 2);
        }
    }

    private void executeActionAfterLogin() {
        if (mActionBeforeLogin == ACTION_VOTE) {
            vote();
        } else if (mActionBeforeLogin == ACTION_FOLLOW) {
            follow();
        }
    }

    /**
     * Without a login, it records ACTION_FOLLOW and opens login with request 1001;
     * onActivityResult then calls executeActionAfterLogin, which comes back here.
     */
    private void follow() {
        if (!AppNavigator.isLogin()) {
            mActionBeforeLogin = ACTION_FOLLOW;
            AppNavigator.toLogin(getActivity(), 1001);
            return;
        }

        mActionBeforeLogin = ACTION_NONE;
        // The button is hidden before the request is sent; the trailing callback calls
        // setFollowActionView, which shows it again whenever the author is still unfollowed.
        mFollowFl.setVisibility(View.GONE);
        UserFollowService service = ARouter.getInstance().navigation(UserFollowService.class);
        if (service != null && mVideo != null) {
            service.followOrCancel(mVideo.author, null, response -> {
                // On success the local follow flag is flipped and the shared follow cache updated,
                // so other screens see the new state.
                mVideo.author.isFollow = !mVideo.author.isFollow;
                AppController.getInstance().updateFollowCache(mVideo.author);
            }, null, () -> setFollowActionView());
        }
    }

    /**
     * Returns -1 outside BaseScrollableVideoActivity; setActionLayoutPosition and
     * setGiftBoxPosition treat a negative value as "leave the margins alone".
     */
    private int getNavigationHideHeight() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseScrollableVideoActivity) {
            return ((BaseScrollableVideoActivity) activity).getNavigationHideHeight();
        }
        return -1;
    }

    private void hideFollowActionView() {
        mFollowFl.setVisibility(View.GONE);
    }

    /**
     * Sound on and auto-play are set before updateVideo hands the player its cover and path.
     */
    private void initVideoPlayerView() {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.setMute(false);
            mVideoPlayerView.setAutoPlay(true);
            mVideoPlayerView.setOnClickListener(this);
        }
        updateVideo();
    }
    /**
     * Negative ids are skipped. Otherwise the video is fetched again only when one of the fields
     * the screen needs is empty or null.
     */
    private void loadDataIfNeed() {
        if (mVideo.id < 0) {
            return;
        }
        if (TextUtils.isEmpty(mVideo.picUrl)
                || TextUtils.isEmpty(mVideo.getVideoUrl())
                || mVideo.share == null
                || mVideo.author == null
                || TextUtils.isEmpty(mVideo.author.name)) {
            // Bound to the activity's lifecycle, so the callbacks are tied to the hosting
            // activity.
            RequestBuilder.get("https://api.videoapp.example/v1/pic/%1$s", mVideo.id)
                    .lifecycle(requireActivity())
                    .params(new HashMap<>())
                    .onSuccessCallback(response -> {
                        // Reads the "feed" field of the response into a Video through a Gson
                        // TypeToken; a missing field yields null and the toast below.
                        Video video = BaseResponseExKt.getResponse(response, "feed", new TypeToken<Video>() {
                        });
                        if (video != null) {
                            // The whole object is replaced, not merged; the arguments bundle only
                            // receives it at the next saveStateToArguments.
                            mVideo = video;
                            initData();
                            updateVideo();
                        } else {
                            ToastUtils2.Short(R.string.feed_load_music_fail);
                        }
                    })
                    .onFailed((errorCode, message) -> {
                        // On error -303 the activity is closed only when this fragment sits
                        // directly in it (no parent fragment) and it is not already finishing.
                        if (errorCode == -303
                                && getParentFragment() == null
                                && getActivity() != null
                                && !getActivity().isFinishing()) {
                            getActivity().finish();
                        }
                    }).request();
        }
    }

    private void navToOvoCall() {
        if (mVideo != null && mVideo.author != null) {
            OvoHelper.navToOvoCall(getActivity(), mVideo.author, mFrom);
        }
    }

    /**
     * Delegates with an empty path, which newInstance leaves out of the bundle, so mPath reads
     * back as null.
     */
    public static FeedFragment newInstance(Video video, int position, String from) {
        return newInstance(video, position, from, "");
    }
    /**
     * Counterpart of saveStateToArguments, called from both onActivityCreated and
     * onViewStateRestored so the fields follow the latest saved bundle.
     */
    private void restoreStateFromArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mVideo = (Video) bundle.getSerializable(ARTICLE);
            mPosition = bundle.getInt(POSITION, 0);
            mFrom = bundle.getString("from");
            mPath = bundle.getString("path");
        }
    }

    /**
     * Posts the selected gift's id for this video. On success it stores the new coin count, plays
     * the gift animation, refreshes the gift box balance (package_coin defaults to -1 when absent)
     * and takes vote and comment counts only if the response has them.
     */
    private void rewardVideo() {
        RequestBuilder.post("https://api.videoapp.example/v1/pic/%s/pay", mVideo.id)
                .tag("video_reward")
                .silent()
                .params("gift_id", "" + mCurrentGift.giftId)
                .onSuccess(object -> {
                    mVideo.coinCount = object.optLong("coin_count");
                    if (mCurrentGift != null) {
                        showGiftAnimation();
                    }
                    mGiftBox.setBalanceView(object.optLong("balance"), object.optLong("package_coin", -1));
                    if (object.has("vote_count")) {
                        mVideo.voteCount = object.optInt("vote_count");
                    }
                    if (object.has("comment_count")) {
                        mVideo.commentCount = object.optInt("comment_count");
                    }
                    updateVoteAndCommentCount();
                }).onFailed((errorCode, message) -> {
                    // Error -1505 also opens the pay dialog; the message is shown as a toast for
                    // every failure.
                    if (errorCode == -1505) {
                        mPayPresenter.showToPayDialog("短视频");
                    }
                    ToastUtils2.Short(message);
                }).onFinished(() -> {
                    // Hides the progress bar that sendGift showed, whether the request succeeded
                    // or failed.
                    if (mGiftBox != null) {
                        mGiftBox.hideProgressBar();
                    }
                }).request();
    }

    /**
     * Moves the action column up by the navigation hide height, but shrinks that margin when the
     * column would overflow the screen. Example: screen 1920, haveHeight 120, action height 900,
     * recommend icon top 1100 and height 60 give remainder 1920 + 120 - (900 + 1100 + 120) = -80,
     * so the bottom margin is 120 - 80 = 40.
     */
    private void setActionLayoutPosition() {
        int haveHeight = getNavigationHideHeight();
        if (haveHeight >= 0) {
            int remainder = ScreenUtils.getScreenHeight() + haveHeight - (mActionLayout.getHeight() + mIvRecommend.getTop() + mIvRecommend.getHeight() * 2);
            if (remainder < 0 && haveHeight > 0) {
                haveHeight += remainder;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mActionLayout.getLayoutParams();
            params.bottomMargin = haveHeight;
            mActionLayout.setLayoutParams(params);
        }
    }

    /**
     * Does nothing unless the host is a BaseScrollableVideoActivity; setSwipeRefreshLayoutEnable
     * follows the same rule.
     */
    private void setCommentLayoutVisibility(int visibility) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseScrollableVideoActivity) {
            ((BaseScrollableVideoActivity) activity).setCommentLayoutVisibility(visibility);
        }
    }

    /**
     * Hidden when there is no author, when the author is the current user, or when already
     * followed. It is shown only outside UserVideoFragment; inside one, an unfollowed author
     * leaves the visibility unchanged.
     */
    private void setFollowActionView() {
        if (mVideo.author == null || mVideo.author.isMe()) {
            mFollowFl.setVisibility(View.GONE);
        } else if (mVideo.author.isFollow()) {
            mFollowFl.setVisibility(View.GONE);
        } else if (!(getParentFragment() instanceof UserVideoFragment)) {
            //用户视频列表中不显示关注按钮
            mFollowFl.setVisibility(View.VISIBLE);
        }
    }

    private void setSwipeRefreshLayoutEnable(boolean enable) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseScrollableVideoActivity) {
            ((BaseScrollableVideoActivity) activity).setSwipeRefreshLayoutEnable(enable);
        }
    }

    /**
     * Builds a local gift message (type 6) saying the current user sent one of mCurrentGift. It is
     * played in the large layout when that layout supports it, otherwise in the normal gift
     * layout.
     */
    private void showGiftAnimation() {
        LiveGiftMessage giftMessage = new LiveGiftMessage();
        giftMessage.msgType = 6;
        giftMessage.content = new LiveGiftMessageContent();
        giftMessage.content.content = getString(R.string.message_gift_send_hint);
        User user = AccountManager.getInstance().getUser();
        giftMessage.content.liveUser = new LiveUserInfo();
        giftMessage.content.liveUser.origin = user.getOrigin();
        giftMessage.content.liveUser.id = user.getOriginId();
        giftMessage.content.liveUser.avatar = user.headUrl;
        giftMessage.content.liveUser.name = user.name;
        giftMessage.content.comboCount = 1;
        giftMessage.content.gift = new LiveGift();
        giftMessage.content.gift.giftId = mCurrentGift.giftId;
        giftMessage.content.gift.name = mCurrentGift.giftName;
        giftMessage.content.gift.url = mCurrentGift.imageUrl;
        if (mLargeGiftAnimLayout.isSupportLargeAnim(giftMessage)) {
            mLargeGiftAnimLayout.addGift(giftMessage);
        } else {
            mGiftAnimLayout.addGift(giftMessage);
        }

        // The round id and lucky reward are read from the message after it was queued and kept on
        // the gift for the send-gift statistics below.
        mCurrentGift.sendGiftRoundId = giftMessage.getRoundId();
        mCurrentGift.sendGiftLuckyReward = giftMessage.getLuckyReward();

        // stat send gift
        StreamStats.statSendGift(mVideo.author, mVideo.id, mCurrentGift, "video");

        // Closing the box also restores the action column, comment bar and swipe refresh.
        hideGiftBox();
    }

    /**
     * While the box is open, the action column and comment bar are hidden and swipe refresh is
     * off. The position is set after show() because setGiftBoxPosition acts only while the box is
     * visible.
     */
    private void showGiftBox() {
        mGiftBox.show();
        mActionLayout.setVisibility(View.GONE);
        setCommentLayoutVisibility(View.GONE);
        setSwipeRefreshLayoutEnable(false);
        setGiftBoxPosition();
    }

    /**
     * Only for another user's video and only when the label is not already on screen. While
     * sInReview is set, the Ovo label is never shown, but the living label can still be.
     */
    private void showOvoVideo() {
        if (mVideo != null
                && mVideo.author != null  && !mVideo.author.isMe()
                && OvoVideoLl != null
                && OvoVideoLl.getVisibility() != View.VISIBLE) {

            if (!ReviewChecker.sInReview && mVideo.isOvoVideo()) {
                // Deferred with post; the Ovo animation also sets a frame frequency of 80, which
                // the living label does not.
                post(() -> {
                    OvoVideoLl.setVisibility(View.VISIBLE);
                    OvoVideoLl.setFramesInAssets("feed_1v1_video");
                    OvoVideoLl.setFreq(80);
                    OvoVideoLl.loop(true);
                    OvoVideoLl.play();
                });
            } else {
                if (mVideo.isAuthorLiving()) {
                    post(() -> {
                        OvoVideoLl.setVisibility(View.VISIBLE);
                        OvoVideoLl.setFramesInAssets("video_author_living");
                        OvoVideoLl.loop(true);
                        OvoVideoLl.play();
                    });
                }
            }

        }
    }

    /**
     * Shown only when the parent fragment has a tag and the stored preference for that tag says
     * so. Each run fades the arrow out while lifting it 25 dp over one second, then hides it and
     * repeats 600 ms later while mContinueAnimation stays true.
     */
    private void showUpSlideTips() {
        boolean isShow = false;
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && !TextUtils.isEmpty(parentFragment.getTag())) {
            isShow = AccountStore.INSTANCE.getFeedShowUpSlideTips(parentFragment.getTag());
        }
        if (isShow && mContinueAnimation) {
            AnimationSet animationSet = new AnimationSet(true);
            Animation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            animationSet.addAnimation(alphaAnimation);
            Animation translateAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0.0F - (float)ScreenUtils.dp2Px(25));
            animationSet.addAnimation(translateAnimation);
            animationSet.setDuration(1000L);
            animationSet.setInterpolator(new DecelerateInterpolator());
            animationSet.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mUpSlideTipsIV.setVisibility(View.GONE);
                    if (mContinueAnimation) {
                        mHandler.postDelayed(() -> showUpSlideTips(), 600);
                    }
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    mUpSlideTipsIV.setVisibility(View.VISIBLE);
                }
            });
            mUpSlideTipsIV.startAnimation(animationSet);
        }
    }

    /**
     * Null-guarded because it runs both from initVideoPlayerView and from the refetch callback.
     */
    private void updateVideo() {
        if (mVideoPlayerView != null && mVideo != null) {
            mVideoPlayerView.loadCover(mVideo.getThumbUrl());
            mVideoPlayerView.setVideoPath(mVideo.getVideoUrl());
        }
    }

    public Video getArticle() {
        return mVideo;
    }

    /**
     * Reverses showGiftBox and turns the transparent navigation bar back on, which
     * setGiftBoxPosition had switched off.
     */
    public void hideGiftBox() {
        mGiftBox.hide();
        mActionLayout.setVisibility(View.VISIBLE);
        setCommentLayoutVisibility(View.VISIBLE);
        setSwipeRefreshLayoutEnable(true);
        ScreenUtils.setTransparentNavigationBar(getActivity());
    }

    /**
     * Also runs again after a refetch, so every step here must tolerate repeating.
     */
    @Override
    public void initData() {
        LiveActivityHelper.stopLivingActivity();
        // The phone listener is registered 200 ms later, and only if the fragment is then visible
        // and still attached.
        mHandler.postDelayed(() -> {
            if (isVisibleToUser() && getActivity() != null) {
                TelephonyManager tm = (TelephonyManager) getActivity().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    tm.listen(mVideoPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        }, 200);

        updateVoteAndCommentCount();
        mVoteIv.setSelected(mVideo.isVoted);

        // 青少年模式下隐藏所有UI元素
        if (AccountManager.getInstance().isAdolescentMode()) {
            setGone(R.id.ll_user_info, false);
            setGone(mIvRecommend, false);
            setGone(mCommentLl, false);
            setGone(mShareIv, false);
            setCommentLayoutVisibility(View.GONE);
            setGone(mGiftLl, false);
            setGone(R.id.container_bottom, false);
        } else {
            setFollowActionView();
            mAvatar.setImageURI(mVideo.getAuthorAvatar());
            mUserName.setText(mVideo.getAuthorName());
            if (mVideo.author != null) {
                LevelTextHelper.setLevelText(findViewById(R.id.tv_user_lv), mVideo.author.level);
                LevelTextHelper.setAnchorLevelText(findViewById(R.id.tv_anchor_lv), mVideo.author.levelAnchor);
            }
            // The recommend mark shows for any nonzero recommendFlag; the gift entry is hidden
            // only on the user's own videos and stays visible when the author is null.
            setGone(mIvRecommend, mVideo.recommendFlag != 0);
            setGone(mGiftLl, mVideo.author == null || !mVideo.author.isMe());
        }
    }

    @Override
    public void initView() {
        // Binds all views and routes their clicks to onClick. The gift box is set to type 2 with
        // this fragment as its listener, and the Ovo label starts gone until showOvoVideo decides.
        mVideoPlayerView = findViewById(R.id.video_detail);
        mAvatar = findViewById(R.id.avatar);
        mUserName = findViewById(R.id.tv_name);
        mIvRecommend = findViewById(R.id.iv_recommend);

        mVoteLl = findViewById(R.id.ll_vote);
        mVoteIv = findViewById(R.id.iv_vote);
        mVoteTv = findViewById(R.id.tv_vote);

        mCommentLl = findViewById(R.id.ll_comment);
        mCommentTv = findViewById(R.id.tv_comment);

        mShareIv = findViewById(R.id.iv_share);

        mFollowFl = findViewById(R.id.fl_follow);

        mBlurredView = findViewById(R.id.blurred_view);

        mUpSlideTipsIV = findViewById(R.id.tips_up_slide);

        mActionLayout = findViewById(R.id.ll_action);

        mLargeGiftAnimLayout = findViewById(R.id.large_gift_anim);

        mGiftAnimLayout = findViewById(R.id.gift_anim);

        mGiftBox = findViewById(R.id.gift_box);

        mGiftLl = findViewById(R.id.ll_gift);

        OvoVideoLl = findViewById(R.id.ll_ovo_video);

        AppServices.addSupportForTransparentStatusBar(findViewById(R.id.dynamic_adjust_position_contain));

        findViewById(R.id.tv_disc).setOnClickListener(this);
        mGiftAnimLayout.hideGiftCount(true);
        mGiftBox.setGiftType(2);
        mGiftBox.setGiftBoxListener(this);
        mGiftLl.setOnClickListener(this);
        OvoVideoLl.setVisibility(View.GONE);
        OvoVideoLl.setOnClickListener(this);

        mAvatar.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mCommentLl.setOnClickListener(this);
        mVoteLl.setOnClickListener(this);
        mShareIv.setOnClickListener(this);
        mFollowFl.setOnClickListener(this);

        mPayPresenter = new PayPresenter(getActivity());

        // 更新app配置信息
        ConfigManager.instance().updateConfigInfo();
    }

    /**
     * Returns true when it closed an open gift box, so the caller can treat the event as consumed.
     */
    public boolean interceptIfShowingGift() {
        if (isGiftBoxVisible()) {
            hideGiftBox();
            return true;
        }

        return false;
    }

    public boolean isGiftBoxVisible() {
        return mGiftBox != null && mGiftBox.isShowing();
    }

    @Override
    public void navToPayActivity() {
        mPayPresenter.navToPayActivity("短视频");
    }

    /**
     * Arguments are restored before super.onActivityCreated so mVideo and the other fields are set
     * before any base-class setup triggered there; the refetch check and player setup follow.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        restoreStateFromArguments();
        RemixLogger.d("FeedFragment", "onActivityCreated restoreStateFromArguments, " + this);

        super.onActivityCreated(savedInstanceState);

        loadDataIfNeed();
        initVideoPlayerView();
    }

    /**
     * The comment screen sends back both counts (missing extras become 0). The user page sends the
     * follow flag, defaulting to the current one. A successful login replays the pending action,
     * and request 30001 refreshes the gift box balance whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_COMMENT && resultCode == Activity.RESULT_OK) {
            if (mVideo != null) {
                mVideo.commentCount = data.getIntExtra("commentCount", 0);
                mVideo.voteCount = data.getIntExtra("voteCount", 0);
                updateVoteAndCommentCount();
            }
        } else if (requestCode == REQUEST_CODE_USER_PAGE && resultCode == Activity.RESULT_OK) {
            if (mVideo != null) {
                mVideo.author.isFollow = data.getBooleanExtra("is_follow", mVideo.author.isFollow);
                setFollowActionView();
            }
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            executeActionAfterLogin();
        } else if (requestCode == 30001) {
            mGiftBox.setBalanceView(mPayPresenter.getBalance(), mPayPresenter.getPackageCoin());
        }
    }

    /**
     * Any click while share data or author is missing only starts a refetch. A tap on the video
     * first closes an open gift box; otherwise it toggles playback and records whether the user
     * paused.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        if (mVideo.share == null || mVideo.author == null) {
            loadDataIfNeed();
            return;
        }
        switch (v.getId()) {
            case R.id.video_detail:
                if (!interceptIfShowingGift()) {
                    if(mVideoPlayerView.isPlaying()) {
                        mVideoPlayerView.pause();
                        mUserPause = true;
                    } else {
                        mVideoPlayerView.start();
                        mUserPause = false;
                    }
                }
                break;
            case R.id.avatar:
            case R.id.tv_name:
                if (!(getActivity() instanceof UserVideoActivity)) { //视频详情页下面不能点击用户，直接返回
                    AppNavigator.toUserPage(getActivity(), mVideo.author, REQUEST_CODE_USER_PAGE);
                }
                break;

            case R.id.fl_follow:
                follow();
                break;

            case R.id.ll_vote:
                vote();
                break;

            case R.id.ll_comment:
                // Ignores a quick second tap, then pauses playback before opening the comment
                // screen.
                if (AppNavigator.isFastDoubleClick()) {
                    return;
                }
                mVideoPlayerView.pause();
                AppNavigator.toVideoComment(getActivity(), mVideo, REQUEST_CODE_COMMENT);
                break;

            case R.id.iv_share:
                if (AppNavigator.isFastDoubleClick()) {
                    return;
                }
                // The button stays disabled until onResume enables it again, so a second tap
                // cannot open another share screen. The local cache path of the video file is
                // passed along.
                mShareIv.setEnabled(false);
                AppNavigator.toShareVideo(getActivity(),
                        mVideo,
                        VideoFiles.getLocalVideoFilePath(mVideo.getVideoUrl()),
                        REQUEST_CODE_SHARE);
                StatReporter.onEvent("share_video", mVideo.id, "button");
                break;

            case R.id.ll_gift:
                showGiftBox();
                break;

            case R.id.ll_ovo_video:
                clickVideoLabel();
                break;

            default:
                break;
        }
    }

    /**
     * On becoming visible: the video path is set if the player has none, playback resumes unless
     * the user paused, comment bar and swipe refresh follow the gift box state, and the label
     * check runs. On becoming hidden: the box is closed, the gift choice cleared and playback
     * paused.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addOnVisibilityChangedListener(visible -> {
            if (mVideoPlayerView != null) {
                if (visible) {
                    if (mVideo != null) {
                        if (!mVideoPlayerView.hasSetVideoPath()) {
                            mVideoPlayerView.setVideoPath(mVideo.getVideoUrl());
                        }
                        if (!mUserPause) {
                            mVideoPlayerView.start();
                        }
                    }
                    if (!isGiftBoxVisible()) {
                        setCommentLayoutVisibility(View.VISIBLE);
                        setSwipeRefreshLayoutEnable(true);
                    } else {
                        setCommentLayoutVisibility(View.GONE);
                        setSwipeRefreshLayoutEnable(false);
                    }
                    showOvoVideo();
                } else {
                    hideGiftBox();
                    mGiftBox.clearGiftCheck();
                    mCurrentGift = null;
                    mVideoPlayerView.pause();
                    mUserPause = false;
                }
            }
        });
    }

    /**
     * Mutes the player while a call is off hook and unmutes only on the move from off hook back to
     * idle. Ringing only logs, so idle after a declined or missed call leaves the sound setting as
     * it was.
     */
    private final android.telephony.PhoneStateListener mVideoPhoneStateListener = new PhoneStateListener() {
        private int mLastCallState = TelephonyManager.CALL_STATE_IDLE;
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                //电话等待接听
                case TelephonyManager.CALL_STATE_RINGING:
                    RemixLogger.d(TAG, "live phone state ringing，phone number：" + incomingNumber);
                    break;
                //电话接听
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    RemixLogger.d(TAG, "live phone state off hook");
                    if (mVideoPlayerView != null) {
                        mVideoPlayerView.setMute(true);
                    }
                    break;
                //电话结束
                case TelephonyManager.CALL_STATE_IDLE:
                    RemixLogger.d(TAG, "live phone state idle");
                    if (mLastCallState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        if (mVideoPlayerView != null) {
                            mVideoPlayerView.setMute(false);
                        }
                    }
                    break;
            }
            // Recorded after the switch so the next callback can tell where an idle state came
            // from.
            mLastCallState = state;
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Stops phone-state callbacks with LISTEN_NONE on the same listener, then stops the player and
     * releases the gift box, both gift animation layouts and the label's frames.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        RemixLogger.d(TAG, "onDestroy , " + this);

        Activity activity = getActivity();
        if (activity != null) {
            TelephonyManager tm = (TelephonyManager) activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                tm.listen(mVideoPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }
        if (mVideoPlayerView != null) {
            mVideoPlayerView.stop();
        }
        if (mGiftBox != null) {
            mGiftBox.releaseResource();
        }

        if (mGiftAnimLayout != null) {
            mGiftAnimLayout.releaseResource();
        }

        if (mLargeGiftAnimLayout != null) {
            mLargeGiftAnimLayout.releaseResource();
        }

        if (OvoVideoLl != null) {
            OvoVideoLl.release();
        }

    }

    /**
     * Saving here lets a recreated view read back the refetched Video and its latest counts
     * instead of the ones first passed in.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveStateToArguments();
        RemixLogger.d(TAG, "onDestroyView saveStateToArguments, `" + this);
    }

    /**
     * Only stores the choice; nothing is sent until sendGift.
     */
    @Override
    public void onGiftItemClick(GiftData giftData) {
        mCurrentGift = giftData;
    }

    /**
     * Re-applies both bottom margins after the navigation hide height changes.
     */
    public void onNavigationBarChanged() {
        setGiftBoxPosition();
        setActionLayoutPosition();
    }

    /**
     * Re-enables sharing after returning from the share screen and re-applies the action margin.
     * If the blurred placeholder is still up, it fades out over 300 ms, its bitmap is released and
     * the up-slide tips loop begins.
     */
    @Override
    public void onResume() {
        super.onResume();
        RemixLogger.d(TAG, "onResume " + isVisibleToUser() + ", " + this);
        mShareIv.setEnabled(true);
        setActionLayoutPosition();
        if (mBlurredView.getVisibility() == View.VISIBLE) {
            Animation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            alphaAnimation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mBlurredView.setVisibility(View.GONE);
                    AppServices.releaseImageBitmap(mBlurredView);

                    mContinueAnimation = true;
                    showUpSlideTips();
                }
            });
            alphaAnimation.setDuration(300);

            mBlurredView.startAnimation(alphaAnimation);
            ScreenUtils.setTransparentNavigationBar(getActivity());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        saveStateToArguments();
        RemixLogger.d(TAG, "onSaveInstanceState saveStateToArguments, " + this);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        restoreStateFromArguments();
        RemixLogger.d(TAG, "onViewStateRestored restoreStateFromArguments, " + this);
    }

    /**
     * Writes the current fields back into the arguments bundle; without a bundle nothing is saved.
     */
    public void saveStateToArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putSerializable(ARTICLE, mVideo);
            bundle.putInt(POSITION, mPosition);
            bundle.putString("from", mFrom);
            bundle.putString("path", mPath);
        }
    }

    /**
     * The count argument is not used. Checks run in this order: double tap, login, chosen gift,
     * balance, then the gift's selected flag. A login from here sets ACTION_NONE, so nothing is
     * replayed afterwards.
     */
    @Override
    public void sendGift(int count) {
        if (AppServices.isFastDoubleClick()) {
            return;
        }

        if (!AppNavigator.isLogin()) {
            mActionBeforeLogin = ACTION_NONE;
            AppNavigator.toLogin(getActivity(), 1001);
            return;
        }

        if (mCurrentGift == null) {
            return;
        }

        // 余额不足
        if (mPayPresenter.isInsufficientBalance(mCurrentGift.price)) {
            mPayPresenter.showToPayDialog("短视频");
            return;
        }


        if (mCurrentGift.selected) {
            mGiftBox.showProgressBar();
            rewardVideo();
        }
    }

    public void setActionLayoutVisible(boolean visible) {
        setGone(mActionLayout, visible);
    }

    /**
     * Acts only while the box is showing and the host reports a hide height; the box's bottom
     * margin becomes that height and setTransparentNavigationBar is called with false.
     */
    public void setGiftBoxPosition() {
        boolean isShowing = isGiftBoxVisible();
        int haveHeight = getNavigationHideHeight();
        if (isShowing && haveHeight >= 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGiftBox.getLayoutParams();
            params.bottomMargin = haveHeight;
            mGiftBox.setLayoutParams(params);
            ScreenUtils.setTransparentNavigationBar(getActivity(), false);
        }
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString() + ", position: " + mPosition;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feed;
    }

    public void updateVoteAndCommentCount() {
        updateVoteAndCommentCount(mVideo);
    }

    /**
     * Updates the icon and count before the request. Example: 10 votes, not voted, so the icon is
     * selected and 11 is shown; on success isVoted flips and the server's counts replace the local
     * ones. The row is unclickable until the request finishes, so requests cannot overlap.
     */
    public void vote() {
        if (!AppNavigator.isLogin()) {
            mActionBeforeLogin = ACTION_VOTE;
            AppNavigator.toLogin(getActivity(), 1001);
            return;
        }

        mActionBeforeLogin = ACTION_NONE;
        mVoteLl.setClickable(false);
        mVoteIv.setSelected(!mVideo.isVoted);
        int count = mVideo.voteCount;
        if (mVideo.isVoted) {
            count -= 1;
        } else {
            count += 1;
        }
        mVoteTv.setText(String.valueOf(count));

        String url;
        // An already voted video posts to the unlike path, otherwise to the like path; both carry
        // the video id.
        if (mVideo.isVoted) {
            url = String.format("https://api.videoapp.example/v1/pic/%1$s/unlike", mVideo.id);
        } else {
            url = String.format("https://api.videoapp.example/v1/pic/%1$s/like", mVideo.id);
        }
        RequestBuilder.post(url).tag("vote")
                .silent()
                .params(new HashMap<>())
                .onSuccessCallback(simpleResponse -> {
                    mVideo.isVoted = !mVideo.isVoted;
                    mVoteIv.setSelected(mVideo.isVoted);
                    mVideo.voteCount = simpleResponse.getSimpleDataInt("count");
                    mVideo.commentCount = simpleResponse.getSimpleDataInt("comment_count");
                    updateVoteAndCommentCount();
                })
                .onFailed((errorCode, message) -> {
                    // Errors -100 and -101 and -303 make the local state flip and move the count
                    // by one. Any other error restores the icon from the unchanged isVoted and
                    // redraws the stored count, so the example above shows 10 again.
                    if (errorCode == -100) { //点赞 已点过赞
                        mVideo.isVoted = !mVideo.isVoted;
                        mVoteIv.setSelected(mVideo.isVoted);
                        mVideo.voteCount++;
                    } else if (errorCode == -101) { //取消点赞 取消过了
                        mVideo.isVoted = !mVideo.isVoted;
                        mVoteIv.setSelected(mVideo.isVoted);
                        mVideo.voteCount--;
                    } else if (errorCode == -303) {
                        mVideo.isVoted = !mVideo.isVoted;
                        mVoteIv.setSelected(mVideo.isVoted);
                        if (mVideo.isVoted) {
                            mVideo.voteCount++;
                        } else {
                            mVideo.voteCount--;
                        }
                    }else {
                        //恢复点赞/取消之前的状态
                        mVoteIv.setSelected(mVideo.isVoted);
                        ToastUtils2.Short(message);
                    }
                    updateVoteAndCommentCount();
                })
                .onFinished(() -> mVoteLl.setClickable(true))
                .request();
    }

    /**
     * Packs all values into the arguments bundle that restoreStateFromArguments reads back; an
     * empty path is left out.
     */
    public static FeedFragment newInstance(Video video, int position, String from, String path) {
        FeedFragment fragment = new FeedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARTICLE, video);
        bundle.putInt(POSITION, position);
        bundle.putString("from", from);
        if (!TextUtils.isEmpty(path)) {
            bundle.putString("path", path);
        }
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Draws the counts of the given video, which need not be mVideo; the public no-argument
     * overload passes mVideo.
     */
    public void updateVoteAndCommentCount(Video video) {
        mVoteTv.setText(String.valueOf(video.voteCount));
        mCommentTv.setText(String.valueOf(video.commentCount));

    }
}
