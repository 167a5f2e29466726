package qsbk.app.live.ui;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.RequestBuilder;

import app.live.LiveActivityHelper;
import app.live.LiveRoomCallback;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import app.config.AppPreferences;
import app.config.RemixLogger;
import app.config.ScreenUtils;

import app.config.AppServices;
import live.LiveUserInfo;
import live.LiveMessageFactory;
import message.LiveMessageHelper;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.model.User;
import qsbk.app.core.web.ui.WebPluginHost;
import qsbk.app.live.R;
import qsbk.app.live.presenter.DecorPresenter;
import qsbk.app.live.presenter.GamePresenter;
import qsbk.app.live.presenter.GiftSendPresenter;
import qsbk.app.live.presenter.LiveMessagePresenter;
import qsbk.app.live.presenter.LiveTouchPresenter;
import qsbk.app.live.presenter.mic.MicPresenter;
import qsbk.app.live.presenter.mic.PkPresenter;
import qsbk.app.live.websocket.LiveWebSocketPresenter;
import qsbk.app.live.widget.UserCardDialog;
import qsbk.app.live.widget.barrage.UserEnterAnimView;
import qsbk.app.live.widget.live.AdminListDialog;
import qsbk.app.live.widget.live.ProTopRankView;
import qsbk.app.stream.StreamActivity;
import qsbk.app.stream.model.LiveCommentMsg;
import qsbk.app.stream.model.LiveCommentMsgContent;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.model.LiveMessageBase;
import qsbk.app.stream.model.LiveRoom;
import qsbk.app.stream.receiver.PhoneStateReceiver;
import qsbk.app.stream.widget.LoadingBar;

import app.gamestat.LiveStats;

import lifecycle.ResultKeyedA;

import stream.AnchorLiveView;

import account.UserHelper;
import app.web.plugin.JsPlugin;

public abstract class LiveBaseActivity extends StreamActivity
        implements AnchorLiveView, LiveRoomCallback, WebPluginHost, PhoneStateReceiver.PhoneStateListener2,
        View.OnClickListener, View.OnTouchListener, UserCardDialog.UserCardBtnClickListener, ResultKeyedA{

    @NonNull
    public CommonVideo mLive;
    public User mUser;
    public LiveRoom mLiveRoom;
    /**
     * Kept as a LinkedList because removeOldMessages drops entries from the head through the
     * iterator.
     */
    public List<LiveMessage> mLiveMessages = new LinkedList<>();
    public boolean isAlreadyShowHistoryMessage;
    public boolean isAlreadyShowSystemMessage;
    public LinearLayout llComment;
    public RelativeLayout dynamicAdjustContain;
    public View mChatContainer;
    public View mChatRoomBg;
    public LinearLayout llLiving;
    public View mChatPlaceHolder;
    public UserCardDialog mUserCardDialog;
    private AdminListDialog mAdminListDialog;
    private JsPlugin mPlugin;
    public ProTopRankView mTopThreeView;
    /**
     * LiveBaseNote(用户出场动画)
     */
    public UserEnterAnimView mUserEnterAnimView;

    public boolean mShowBottomFollowTipsDialog = false;

    public String mScheduleNextRenderTarget;
    public String mScheduleNextWebUrl;
    /**
     * Falls back to "web" when scheduleNextRenderTarget is given an empty source.
     */
    public String mScheduleNextFrom = "web";

    public MicPresenter mMicPresenter;
    public PkPresenter mPkPresenter;
    public DecorPresenter mDecorPresenter;
    public GamePresenter mGamePresenter;
    public LiveWebSocketPresenter mWebSocketPresenter;
    public LiveMessagePresenter mLiveMessagePresenter;
    public LiveTouchPresenter mLiveTouchPresenter;
    public GiftSendPresenter mGiftSendPresenter;

    public String mAtUserName;

    //是否允许发送自定义礼物
    public boolean mSendGiftCountCustom;


    /**
     * Built lazily from mUser in sendLiveMessageAndRefreshUI when it is null or not valid.
     */
    public LiveUserInfo mLoginUser;

    public int mLoveColorIndex = 0;

    public int mLiveRetryCountOnError = 0;

    public LoadingBar ivConnecting;


    public TextView tvBarrageSwitch;

    //连接房间文字
    private String mLiveChatRoomConnectSuccess;

    private long mChatEffectId;


    @Override
    public void onStart() {
        super.onStart();
        RemixLogger.i("LiveHelper", "onStart hash=" + System.identityHashCode(this) + ", roomId=" + getRoomId() + ", anchorId=" + getAnchorId());
        LiveActivityHelper.setLivingActivity(this);
    }

    @Override
    public void onStop() {
        // The mic close confirmation runs before the superclass stops the activity.
        mMicPresenter.doMicCloseConfirm();
        super.onStop();
        RemixLogger.i("LiveHelper", "live onStop hash=" + System.identityHashCode(this) + ", roomId=" + getRoomId() + ", anchorId=" + getAnchorId());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mLiveTouchPresenter.onTouch(v, event);
    }

    /**
     * Alpha and rotation are reset even when the size matches, so a hidden or rotated camera view
     * is restored either way. Gravity and top margin only change when the size changes. The parent
     * must use FrameLayout params.
     */
    public boolean onUpdateCameraViewLayoutParams(int width, int height, int gravity, int topMargin) {
        View cameraView = getCameraView();
        RemixLogger.d("LiveBaseActivity", "onUpdateCameraViewLayoutParams " + cameraView.getWidth() + "/" + cameraView.getHeight() + " -> " + width + "/" + height
                + ", gravity:" + gravity + ", topMargin:" + topMargin);

        cameraView.setAlpha(1);
        cameraView.setRotation(0);

        if (cameraView.getWidth() == width && cameraView.getHeight() == height) {
            return false;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = gravity;
        layoutParams.topMargin = topMargin;

        cameraView.setLayoutParams(layoutParams);

        return true;
    }

    /**
     * When fullscreen is true the input view is hidden; otherwise the navigation bar is made
     * opaque.
     */
    public void onSoftKeyboardChanged(int height, boolean fullscreen) {
        if (fullscreen) {
            hideInputCommentView();
        } else {
            ScreenUtils.setNonTransparentNavigationBar(this);
        }

        // Stops any running fade so the check below works on the current visibility.
        dynamicAdjustContain.clearAnimation();

        // Fades in when going fullscreen, unless in PK mode or already visible. Fades out only
        // when visible and not fullscreen.
        if ((!(isInPkMode() || dynamicAdjustContain.getVisibility() == View.VISIBLE) && fullscreen)
                || (dynamicAdjustContain.getVisibility() == View.VISIBLE && !fullscreen)) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), fullscreen ? R.anim.core_anim_trans_fade_in : R.anim.core_anim_trans_fade_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (!fullscreen) {
                        mDecorPresenter.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dynamicAdjustContain.setVisibility(fullscreen ? View.VISIBLE : View.INVISIBLE);
                    if (fullscreen) {
                        mDecorPresenter.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            dynamicAdjustContain.startAnimation(anim);
        }

        // Skipped until the comment bar has been laid out, because its height feeds every margin
        // below.
        if (llComment.getHeight() > 0) {
            // For example, height 800 with a hide height of 120 gives 680.
            int navbar = height - getNavigationHideHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llComment.getLayoutParams();
            layoutParams.bottomMargin = navbar;
            llComment.setLayoutParams(layoutParams);

            // For example, 680 + 100 (comment bar) + 400 (chat) = 1180, raised by the game view
            // height when a game is shown fullscreen.
            int enterBarMargin = navbar + llComment.getHeight() + mChatContainer.getHeight();
            if (isGameVisible()) {
                if (fullscreen) {
                    enterBarMargin += mGamePresenter.getGameViewHeight();
                } else {
                    // Outside fullscreen the game view takes up space, so the margins set below
                    // use the reduced value. For example, 680 - 300 = 380. The comment bar margin
                    // above keeps the full value.
                    navbar -= mGamePresenter.getGameViewHeight();
                }
            }

            mUserEnterAnimView.updateSmallAnimBottomMargin(enterBarMargin);


            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mChatPlaceHolder.getLayoutParams();
            layoutParams1.bottomMargin = navbar;
            mChatPlaceHolder.setLayoutParams(layoutParams1);

            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mChatContainer.getLayoutParams();
            layoutParams2.bottomMargin = navbar + llComment.getHeight();
            mChatContainer.setLayoutParams(layoutParams2);
            postDelayed(LiveBaseActivity.this::onSoftKeyboardChangedDelayed, 200);

            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) mChatRoomBg.getLayoutParams();
            layoutParams3.bottomMargin = navbar;
            mChatRoomBg.setLayoutParams(layoutParams3);
            mChatRoomBg.setSelected(!fullscreen);

            if (AppServices.isSupportForTransparentStatusBar()) {
                if (!fullscreen) {
                    AppServices.addSupportForTransparentStatusBarMargin(mTopThreeView);
                } else {
                    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) mTopThreeView.getLayoutParams();
                    layoutParams4.topMargin = ScreenUtils.dp2Px(8);
                    mTopThreeView.setLayoutParams(layoutParams4);
                }
            }

        }


    }

    public void onUserNameClicked(User user) {
        if (forwardIfNotLogin()) {
            return;
        }
        // Only users with a positive origin id react to a click.
        if (user != null && user.getOriginId() > 0) {
            if (isShowingInputCommentView()) {
                // While typing, the @ is inserted only if no @ name is pending or the input holds
                // nothing but that name. The card is never opened in this state.
                if (mAtUserName == null || getTrimInputComment().equals(mAtUserName.trim())) {
                    onAtTa(user);
                }
                return;
            }
            if (onInterceptBackPressed()) {
                return;
            }
            mUserCardDialog = new UserCardDialog(this, getAnchor(), mUser, user, getRoomId(),
                    getUserPosition(user.getOriginId()) == 0);
            mUserCardDialog.setOnUserCardBtnClickListener(this);
            mUserCardDialog.setCanceledOnTouchOutside(true);
            // The dialog is still built and given listeners when the activity is finishing or
            // paused; only show() is skipped.
            if (!isFinishing() && isOnResume) {
                mUserCardDialog.show();
            }
            ScreenUtils.setNonTransparentNavigationBar(this);
            mUserCardDialog.setOnDismissListener(di -> onUserCardDismissed(di));
        }
    }

    public void onWebSocketConnected() {
        onAutoAdjustChatRoomHeight();

        if (isRequiredShowLiveConnectMessage()) {
            if (isLastConnectingMessage()) {
                receiveMessageAndRefreshUI(LiveMessageHelper.createConnectMessage(mLiveChatRoomConnectSuccess));
            }
        }


        // The system message appears at most once per activity and only for users who are not
        // logged in. It also marks the history as shown.
        if (!isAlreadyShowSystemMessage) {
            if (!UserHelper.get().isLogin()) {
                if (mLiveRoom != null && !TextUtils.isEmpty(mLiveRoom.sysMsg)) {
                    isAlreadyShowSystemMessage = true;
                    isAlreadyShowHistoryMessage = true;
                    receiveMessageAndRefreshUI(LiveMessageFactory.createSystemMessage(mUser.getOriginId(), mLiveRoom));
                }

            }
        }

        if (mLiveRoom != null && mLiveRoom.roomStatus != null && mLiveRoom.roomStatus.isSuspend()) {
            receiveMessageAndRefreshUI(LiveMessageHelper.createAnchorSuspendMessage(mUser.getOriginId(), mLiveRoom.roomStatus.message));
        }

        postDelayed(mShowLiveMessageRunnable);
        anchorSendExitMsgWhenPull();

        requestBalance();

        // The hot words label shows until a comment is sent in this room today (see markShowToday
        // in sendCommentAndRefreshUI).
        if (!AppPreferences.INSTANCE.toDayShow(getRoomId())) {
            mLiveMessagePresenter.showChatHotWordsLabel(false);
        } else {
            mLiveMessagePresenter.hideChatHotWordsLabel();
        }

        scheduleNextRenderTarget();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bottom follow tips may only be shown while the window has focus.
        mShowBottomFollowTipsDialog = hasFocus;
    }

    @Override
    public boolean pkInPunish() {
        return mPkPresenter != null && mPkPresenter.pkInPunish();
    }

    public void receiveMessageAndRefreshUI(LiveMessage message) {
        receiveMessageAndRefreshUI(message, true);
    }

    public void removeOldMessages() {
        int deleteCount = 0;
        Iterator<LiveMessage> iterator = mLiveMessages.iterator();
        // Drops the oldest messages at the head of the list, at most 200 per call. A shorter list
        // is emptied.
        while (iterator.hasNext() && deleteCount < 200) {
            iterator.next();
            iterator.remove();
            deleteCount++;
        }
    }

    public void requestBalance() {
        // Balance is requested only for logged-in users.
        if (!UserHelper.get().isLogin()) {
            return;
        }

        RequestBuilder.get("https://live.example/user/balance")
                .tag("request_balance")
                .silent()
                .onSuccess(object -> LiveBaseActivity.this.onRequestBalanceSuccess(object)).request();
    }


    @Override
    public void resizeNormalCameraViewSize() {
        if (mPkPresenter != null) {
            mPkPresenter.resizeCameraViewSize(0);
        }
    }

    @Override
    public void resizePKCameraViewSize() {
        if (mPkPresenter != null) {
            mPkPresenter.resizePKCameraViewSize();
        }
    }

    public void scheduleNextRenderTarget(String target, String url, String src) {
        mScheduleNextRenderTarget = target;
        mScheduleNextWebUrl = url;
        // An empty src keeps the previous source.
        if (!TextUtils.isEmpty(src)) {
            mScheduleNextFrom = src;
        }
        scheduleNextRenderTarget();
    }


    public void sendComment(String comment, String src) {
        LiveCommentMsg commentMsg = LiveMessageFactory.createCommentMessage(mUser.getOriginId(), comment, getAtUser(comment), mChatEffectId);
        sendCommentAndRefreshUI(commentMsg, comment, src);
    }

    public void sendCommentAndRefreshUI(LiveMessageBase msg, String comment, String srcText) {
        AppPreferences.INSTANCE.markShowToday(getRoomId());
        sendLiveMessageAndRefreshUI(msg);
        LiveStats.statLiveRoomSendMessage(getAnchor(), getRoomId(), getRoomType(), getGameId(),
                comment, getCommentShowTypeForStat(), srcText);
    }

    public void sendGift(GiftData gift) {
        if (mGiftSendPresenter != null && mLive != null && mLive.author != null) {
            mGiftSendPresenter.sendGift(gift, mLive.author);
        }
    }

    public void sendGiftOutOfBox(GiftData giftData) {
        if (mGiftSendPresenter != null && mLive != null && mLive.author != null) {
            // Marks the caller's GiftData as out of box before sending.
            giftData.isOutOfBox = true;
            mGiftSendPresenter.sendGiftOutOfBox(giftData, mLive.author);
        }
    }

    public void sendLiveMessageAndRefreshUI(LiveMessageBase msg) {
        if (msg == null) {
            return;
        }
        // Always sent to the server. The local echo below only happens once the list already holds
        // messages.
        mWebSocketPresenter.sendMessage(msg);
        if (mLiveMessages.size() > 0) {
            LiveMessage message = null;
            // Type 3 is echoed as a love message and type 1 as a comment; any other type is sent
            // without a local echo. A type 1 message must be a LiveCommentMsg.
            if (msg.getMessageType() == 3) {
                message = LiveMessageHelper.createLoveLiveMessage(mUser.getOriginId(), 1, mLoveColorIndex);
            } else if (msg.getMessageType() == 1) {
                LiveCommentMsgContent content = ((LiveCommentMsg) msg).content;
                message = LiveMessageHelper.createCommentLiveMessage(mUser.getOriginId(), content.content, content.effectId);
            }
            if (message != null) {
                // If mUser is null, mLoginUser keeps its current value, which may be null or
                // invalid.
                if (mLoginUser == null || !mLoginUser.isValid()) {
                    if (mUser != null) {
                        mLoginUser = new LiveUserInfo();
                        mLoginUser.name = mUser.name;
                        mLoginUser.avatar = mUser.headUrl;
                        mLoginUser.level = mUser.level;
                        mLoginUser.familyLevel = mUser.familyLevel;
                    }
                }
                message.setUser(mLoginUser);
                // false is passed for the local echo; the one-argument overload passes true.
                receiveMessageAndRefreshUI(message, false);
            }
        }
    }

    public void setChatRoomHeight(int height) {
        ViewGroup.LayoutParams param = mChatContainer.getLayoutParams();
        // Nothing changes, including the enter animation position, when the height is unchanged.
        if (height != param.height) {
            param.height = height;
            mChatContainer.setLayoutParams(param);
            llLiving.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mChatPlaceHolder.getLayoutParams();
            // The placeholder keeps the same height as the chat container.
            layoutParams.height = height;
            mChatPlaceHolder.setLayoutParams(layoutParams);
            postDelayed(LiveBaseActivity.this::dynamicUpdateEnterAnimLocation);
        }
    }

    @Override
    public void setFocusPlugin(JsPlugin plugin) {
        mPlugin = plugin;
    }

    public void setSendGiftCountCustom(boolean sendGiftCountCustom) {
        this.mSendGiftCountCustom = sendGiftCountCustom;
    }

    public void setStopLive() {
        // Raised to 1 only from 0, so a higher count is kept.
        if (mLiveRetryCountOnError == 0) {
            mLiveRetryCountOnError = 1;
        }
        // Shuts down in order: mic confirmation, live stream, chat room, then the activity.
        mMicPresenter.doMicCloseConfirm();
        forceCloseLive();
        doDisconnectLiveChatRoom();
        doClose(null);
    }

    public void setTransparentNavigationBarIfNeed() {
        // The navigation bar stays opaque while the gift box, a game, or a doodle gift is on
        // screen.
        if (!isGiftBoxShowing() && !isGameVisible() && !mGiftSendPresenter.isDoodleGiftDrawing()) {
            ScreenUtils.setTransparentNavigationBar(this);
        }
    }

    @Override
    public void setupLocalVideo(View view) {
        if (mMicPresenter != null) {
            mMicPresenter.setupLocalVideo(view);
        }
    }

    @Override
    public void setupRemoteVideo(View view) {
        if (mPkPresenter != null) {
            mPkPresenter.setupRemoteVideo(view);
        }
    }

    public void showAddTenButton() {
        if (mGiftSendPresenter != null)
            mGiftSendPresenter.showAddTenButton();
    }

    public void showAdminList() {
        if (!isFinishing() && isOnResume) {

            // The dialog is created once and reused; later calls reload its data. The dismiss
            // listener is set again on each call.
            if (mAdminListDialog == null) {
                mAdminListDialog = new AdminListDialog(getActivity(), getRoomId());
                mAdminListDialog.setCanceledOnTouchOutside(true);
            } else {
                mAdminListDialog.loadData();
            }

            ScreenUtils.setNonTransparentNavigationBar(this);

            mAdminListDialog.setOnDismissListener(di -> onAdminListDismissed(di));

            mAdminListDialog.show();
        }
    }

    public void showBarrageSwitch() {
        if (isBarrageSwitchOpen()) {
            showBarrageSwitch(getBarrageType());
        } else {
            tvBarrageSwitch.setVisibility(View.GONE);
        }
    }

    public void showConnecting() {
        ivConnecting.show(0);
    }

    public void showConnectingDelayed() {
        // Same bar as showConnecting, with 1000 passed instead of 0.
        ivConnecting.show(1000);
    }

    public void showGameView() {
        mGamePresenter.showGameView();
        mPkPresenter.setPkFirstGiftVisible(false);
        ScreenUtils.setNonTransparentNavigationBar(this);
    }

    public void showGiftCategory(long categoryId) {
        // -1 and false are passed for the gift wall arguments not used here.
        showGiftWall(categoryId, -1, false);
    }

    public void showGiftId(String giftId, boolean show) {
        showGiftId(convertGiftId(giftId), show);
    }

    public void showGiftWall() {
        showGiftWall(-1, -1, false);
    }

    public void showInputCommentView() {
        showInputCommentView(1);
    }
}
