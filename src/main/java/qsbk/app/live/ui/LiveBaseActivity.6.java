package qsbk.app.live.ui;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.live.LiveActivityHelper;
import app.live.LiveRoomCallback;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import share.ShareManager;
import java.util.LinkedList;
import java.util.List;
import app.config.AppPreferences;
import app.config.ToastUtils2;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.config.NetworkMonitor;
import app.config.AppServices;
import app.config.ConfigManager;

import org.json.JSONObject;
import qsbk.app.core.model.User;
import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.core.web.ui.FullScreenWebActivity;
import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.core.web.ui.WebPluginHost;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveBigGiftBoxWalkInMessage;
import qsbk.app.live.model.LiveGlobalRedEnvelopesMessage;
import qsbk.app.live.presenter.DecorPresenter;
import qsbk.app.live.presenter.GamePresenter;
import qsbk.app.live.presenter.GiftSendPresenter;
import qsbk.app.live.presenter.LiveActivityPresenter;
import qsbk.app.live.presenter.LiveButtonPresenter;
import qsbk.app.live.presenter.LiveWidgetPresenter;
import qsbk.app.live.presenter.mic.MicPresenter;
import qsbk.app.live.presenter.mic.PkPresenter;
import qsbk.app.live.websocket.LiveWebSocketPresenter;
import qsbk.app.live.widget.UserCardDialog.UserCardBtnClickListener;
import qsbk.app.live.widget.gift.GiftLayout;
import qsbk.app.live.widget.gift.LargeGiftLayout;
import qsbk.app.stream.StreamActivity;
import qsbk.app.stream.model.LiveGiftMessage;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.model.LiveRoom;
import qsbk.app.stream.receiver.PhoneStateReceiver.PhoneStateListener2;

import lifecycle.ResultKeyedA;

import app.page.GiftBigFloatPage;
import app.page.OriginUrlKt;

import stream.AnchorLiveView;

import account.UserHelper;
import analytics2.StatReporter;
import app.goods.LiveMessageFactory;
import v2.ClickTracker;

/**
 * 直播间
 */
public abstract class LiveBaseActivity extends StreamActivity implements AnchorLiveView, LiveRoomCallback, WebPluginHost,
        PhoneStateListener2, View.OnClickListener, View.OnTouchListener, UserCardBtnClickListener, ResultKeyedA {
    public GiftLayout mGiftAnimLayout;
    public LargeGiftLayout mLargeGiftAnimLayout;
    public FrameLayout flLayoutContent;
    public TextView tvHasNewMessage;
    public LinearLayout llTipsFollowAnchor;
    public LinearLayout mBottomBar;
    public TextView btnFollowAnchor;
    public SVGAImageView frameViewGuard;
    public MicPresenter mMicPresenter;
    public PkPresenter mPkPresenter;
    public LiveButtonPresenter mLiveButtonPresenter;
    public LiveWidgetPresenter mLiveWidgetPresenter;
    public LiveActivityPresenter mLiveActivityPresenter;
    public GiftSendPresenter mGiftSendPresenter;
    public GamePresenter mGamePresenter;
    public LiveWebSocketPresenter mWebSocketPresenter;
    public DecorPresenter mDecorPresenter;
    private BroadcastReceiver mLiveReceiver;
    public ConfigManager.GiftConfigCallback mUpdateConfigCallback;
    public List<LiveMessage> mLiveMessages = new LinkedList<>();
    private String mLiveChatRoomConnectionLost;
    private String mLiveChatRoomConnectFailed;
    private boolean mScrollToBottomRequired = true;
    public int mLiveRetryCountOnError = 0;
    public User mUser;

    public LiveRoom mLiveRoom;

    public boolean mToStatLiveData = false;
    private long mChatEffectId;

    /**
     * Added on every resume and removed in onDestroy. A successful share sends the share message
     * into the room.
     */
    private final ShareManager.ShareCallback mShareCallback = new ShareManager.ShareCallbackAdapter() {
        @Override
        public void onShareSuccess(String channel) {
            doSendShare(channel);
        }
    };
    /**
     * Stays -1 until the room data supplies a distance.
     */
    public double mDistance = -1;

    public void onBeforeConnectWebSocket() {
        // The status line is added only when the chat already has messages, no connect is in
        // progress, and the last line is not already a failure line. This keeps status lines from
        // stacking on each retry.
        if (mLiveMessages.size() > 0 && isRequiredShowLiveConnectMessage()
                && !mWebSocketPresenter.isConnecting()
                && !isLastFetchIpAddressFailedMessage()
                && !isLastConnectFailedMessage()) {
            String message = mLiveChatRoomConnectionLost;
            // If the last line still says "connecting", that attempt did not succeed, so it is
            // followed by the failed text instead of connection lost.
            if (isLastConnectingMessage()) {
                message = mLiveChatRoomConnectFailed;
            }
            receiveMessageAndRefreshUI(LiveMessageFactory.createConnectMessage(message));
        }
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.live_gift_entry_btn) {
            showGiftWall();
        } else if (id == R.id.ll_live_user_info) {
            onLiveUserClicked();
        } else if (id == R.id.btn_close || id == R.id.btn_close_scroll) {
            doClose(true);
        } else if (id == R.id.btn_comment) {
            doComment();
        } else if (id == R.id.btn_send) {
            doSendComment();
        } else if (id == R.id.tv_has_new_message) {
            tvHasNewMessage.setVisibility(View.GONE);
            // The flag is set before scrolling, so later messages keep auto-scrolling until the
            // user scrolls away again.
            mScrollToBottomRequired = true;
            scrollToBottom();
        } else if (id == R.id.tv_barrage_switch) {
            doTriggerBarrageSwitch();
        } else if (id == R.id.fl_follow_anchor) {
            // Once the anchor is followed, this button opens the guard UI instead of following
            // again.
            if (getAnchor() != null && getAnchor().isFollow) {
                showGuardUI();
                return;
            }
            doFollowAnchor();
        } else if (id == R.id.ll_free_gift) {
            sendFreeGift();
        } else if (id == R.id.tv_noble_count) {
            showNobleList();
        } else if (id == R.id.tv_guard_count_1 || id == R.id.tv_guard_count_2) {
            showGuardUI();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LiveActivityHelper.stopLivingActivity();
        super.onCreate(savedInstanceState);
        // Samples roughly the configured percent of room openings for live-data stats. The current
        // millisecond time mod 100 gives 0 to 99, so a percent of 30 makes this true when the
        // remainder is 0 to 29. A percent of 0 never samples, and 100 or more always does.
        mToStatLiveData = System.currentTimeMillis() % 100 < ConfigManager.instance().getQbaPercent();
        Window window = getWindow();
        // Keeps the screen on while the room is in front.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The window background is transparent and the decor view is painted black, so the area
        // outside the stream shows black.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setBackgroundColor(Color.BLACK);
        RemixLogger.d("LiveHelper", "onCreate hash=" + System.identityHashCode(this) + ", " +
                "roomId=" + getRoomId() + ", anchorId=" + getAnchorId());
    }

    @Override
    public void onDestroy() {
        RemixLogger.w("LiveHelper", "live onDestroy hash=" + System.identityHashCode(this) + ", " +
                "roomId=" + getRoomId() + ", anchorId=" + getAnchorId());
        LiveActivityHelper.removeLivingActivity(this);
        ConfigManager.instance().removeUpdateConfigCallback(mUpdateConfigCallback);
        ShareManager.getInstance().removeShareCallback(mShareCallback);
        // A null activity presenter means the room views were never set up, so there is nothing to
        // release.
        if (mLiveActivityPresenter != null) {
            releaseResource();
        }
        StatReporter.forceReport();
        super.onDestroy();
        System.gc();
    }

    public void onFollowAnchorSuccess(User user) {
        // Only following the current anchor changes this room's follow UI. The PK refresh below
        // runs for any followed user.
        if (isAnchor(user)) {
            user.isFollow = true;
            if (llTipsFollowAnchor != null) {
                llTipsFollowAnchor.setVisibility(View.GONE);
            }
            mDecorPresenter.layoutUserInfoBg();
            if (frameViewGuard != null) {
                SVGAParser parser = SVGAParser.Companion.shareParser();
                parser.init(AppServices.getInstance().getAppContext());
                // On a decode error the end step runs directly, so the button still ends up shown
                // as selected.
                parser.decodeFromAssets("live_follow_guard_anim.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        frameViewGuard.setImageDrawable(drawable);
                        frameViewGuard.setVisibility(View.VISIBLE);
                        // Plays once so onFinished fires and restores the button and the anchor
                        // block.
                        frameViewGuard.setLoops(1);
                        frameViewGuard.setCallback(new SVGACallback() {
                            @Override
                            public void onPause() {
                            }

                            @Override
                            public void onFinished() {
                                onGuardSVGAAnimEnd();
                            }

                            @Override
                            public void onRepeat() {
                            }

                            @Override
                            public void onStep(int i, double v) {

                            }
                        });
                        frameViewGuard.startAnimation();
                        btnFollowAnchor.setVisibility(View.INVISIBLE);
                        // The anchor block fades out over 1200 ms while the guard animation plays.
                        // The end step fades it back in over 400 ms.
                        ObjectAnimator.ofFloat(findViewById(R.id.ll_anchor), View.ALPHA, 1, 0).setDuration(1200).start();
                    }

                    @Override
                    public void onError() {
                        onGuardSVGAAnimEnd();
                    }

                    private void onGuardSVGAAnimEnd() {
                        // These views are checked again because this runs later, from the parser
                        // or animation callback.
                        if (frameViewGuard != null) {
                            frameViewGuard.setVisibility(View.GONE);
                        }
                        if (btnFollowAnchor != null) {
                            btnFollowAnchor.setVisibility(View.VISIBLE);
                            btnFollowAnchor.setSelected(true);
                        }
                        View ll_anchor = findViewById(R.id.ll_anchor);
                        // The fade-in starts only when the block is fully transparent.
                        if (ll_anchor != null && ll_anchor.getAlpha() == 0) {
                            ObjectAnimator.ofFloat(ll_anchor, View.ALPHA, 0, 1).setDuration(400).start();
                        }
                    }
                });
            } else if (btnFollowAnchor != null) {
                btnFollowAnchor.setVisibility(View.VISIBLE);
                btnFollowAnchor.setSelected(true);
            }

            sendLiveMessageAndRefreshUI(LiveMessageFactory.createFollowMessage(mUser.getOriginId(), user.getOriginId()));
        }
        if (isInPkMode()) {
            mPkPresenter.refreshAnchorFollowStatus(user);
        }
    }

    @Override
    public void onGlobalBarrageClicked(LiveMessage liveMessage) {
        User anchor = getAnchor();
        if (anchor != null && !AppServices.isFastDoubleClick() && !anchor.isMe()) {
            if (liveMessage instanceof LiveGlobalRedEnvelopesMessage) {
                LiveGlobalRedEnvelopesMessage redEnvelopesMessage = (LiveGlobalRedEnvelopesMessage) liveMessage;
                // When the message points to the room already shown, a toast is shown instead of
                // reopening the same room. The match needs both the anchor id and the origin.
                if (redEnvelopesMessage.getAnchorId() == anchor.getOriginId() &&
                        redEnvelopesMessage.getAnchorOrigin() == anchor.getOrigin()) {
                    ToastUtils2.Short(R.string.live_already_in_room);
                } else {
                    UserHelper.get().toLive(this, String.valueOf(redEnvelopesMessage.getAnchorId()),
                            redEnvelopesMessage.getAnchorOrigin(), redEnvelopesMessage.getRoomTag());
                }
            } else if (liveMessage instanceof LiveBigGiftBoxWalkInMessage) {
                LiveBigGiftBoxWalkInMessage bigGiftBoxWalkInMessage = (LiveBigGiftBoxWalkInMessage) liveMessage;
                // A redirect with a non-empty uri takes priority over the numeric redirect type.
                if (bigGiftBoxWalkInMessage.redirect != null && !TextUtils.isEmpty(bigGiftBoxWalkInMessage.redirect.uri)) {
                    onChatMessageClick(liveMessage, bigGiftBoxWalkInMessage.redirect.type,
                            bigGiftBoxWalkInMessage.redirect.data, bigGiftBoxWalkInMessage.redirect.uri, "礼品飘屏");
                    return;
                }
                switch (bigGiftBoxWalkInMessage.getRedirectType()) {
                    case 2:
                        WebActivity.launch(getActivity(), OriginUrlKt.urlAppendOrigin(bigGiftBoxWalkInMessage.getWebUrl(), new GiftBigFloatPage()));
                        break;
                    case 3:
                        FullScreenWebActivity.launch(getActivity(), OriginUrlKt.urlAppendOrigin(bigGiftBoxWalkInMessage.getWebUrl(), new GiftBigFloatPage()));
                        break;
                    case 4:
                        // Game 1024 is not reopened when its content is already on screen.
                        if (mGamePresenter.getGameId() == 1024 && mGamePresenter.isGameContentVisible()) {
                            ToastUtils2.Short(R.string.game_lottery_go_now);
                        } else {
                            doGameOption(1024, "礼品飘屏");
                        }
                        break;
                    case 5:
                        doGameOption(1026, "礼品飘屏");
                        break;
                    case 6:
                        doGameOption(1027, "礼品飘屏");
                        break;
                    // Types 0 and 1 open the anchor's room, with the same already-in-room check as
                    // red envelopes.
                    case 0:
                    case 1:
                        if (bigGiftBoxWalkInMessage.getAnchorId() == anchor.getOriginId() &&
                                bigGiftBoxWalkInMessage.getAnchorOrigin() == anchor.getOrigin()) {
                            ToastUtils2.Short(R.string.live_already_in_room);
                        } else {
                            UserHelper.get().toLive(this, String.valueOf(bigGiftBoxWalkInMessage.getAnchorId()),
                                    bigGiftBoxWalkInMessage.getAnchorOrigin(), bigGiftBoxWalkInMessage.getRoomTag());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Back closes the first open layer in this order and reports it consumed. False, meaning leave
     * the room, is returned only when nothing is open and no game is showing. The bottom bar is
     * made visible again first.
     */
    public boolean onInterceptBackPressed() {
        if (mLiveWidgetPresenter.onInterceptBackPressed()) {
            ScreenUtils.setTransparentNavigationBar(this);
        } else if (mLiveButtonPresenter.onInterceptBackPressed()) {
            ScreenUtils.setTransparentNavigationBar(this);
        } else if (isPopupListViewShowing()) {
            hidePopupListView();
        } else if (isShowingInputCommentView()) {
            KeyBoardUtils.hideSoftInput(this);
        } else if (isGiftBoxShowing()) {
            mGiftSendPresenter.hideChooseGift();
        } else if (mGiftSendPresenter.isDoodleGiftDrawing()) {
            mGiftSendPresenter.clearGiftDoodle(false);
        } else {
            if (mGamePresenter.isGameVisible()) {
                hideGameView();
                return true;
            }

            if (mBottomBar.getVisibility() != View.VISIBLE) {
                mBottomBar.setVisibility(View.VISIBLE);
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean onInterceptTapPressed() {
        // Taps are also swallowed while a mic connection is in progress.
        return onSingleTap() || isMicConnecting();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed and stepped by one through adjustVolume, so the system volume
        // panel does not handle them.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                adjustVolume(1);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                adjustVolume(-1);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public void onLiveRoomDataLoaded(JSONObject jsonObject) {
        mLiveRoom = mWebSocketPresenter.getLiveRoom();
        if (mLiveRoom != null) {
            // A closed room shows only the end layout; chat, the socket and widgets are not
            // started.
            if (mLiveRoom.isClosed()) {
                showLiveEndLayout();
            } else {

                mChatEffectId = mLiveRoom.chatId;
                postDelayed(mShowLiveMessageRunnable);
                tryConnectWebSocket();
                mLiveButtonPresenter.showCustomButtons();

                ensureNormalChatHeightInit();

                mLiveActivityPresenter.showActivity(mLiveRoom.activities);
                mLiveActivityPresenter.showNewBanner(mLiveRoom.activityOther);
                mDistance = mLiveRoom.distance;
                if (!TextUtils.isEmpty(mLiveRoom.decor)) {
                    mDecorPresenter.loadDecorData(ConfigManager.instance().getLiveDecoration(mLiveRoom.decor));
                }
                int pkStatusType = jsonObject.optInt("pkStatus");
                // A missing "pkStatus" reads as 0, so while in PK mode the punishment stage is
                // ended for any status outside 6 to 9, including an absent one.
                if ((pkStatusType < 6 || pkStatusType >= 10) && isInPkMode()) {
                    mPkPresenter.doPkPunishEnd();
                }
                relocationFreeGitView();
            }
        }
        // The transcoding updates run even when the room is null or closed.
        mMicPresenter.updateLiveTranscoding(jsonObject);
        mPkPresenter.updateLiveTranscoding(jsonObject);
    }

    public void onLiveUserClicked() {
        onUserNameClicked(getAnchor());
    }

    @Override
    public void onMicConnected() {
        if (mLiveActivityPresenter != null) {
            mLiveActivityPresenter.onMicConnected();
        }
    }

    @Override
    public void onMicDisconnected() {
        if (mLiveActivityPresenter != null) {
            mLiveActivityPresenter.onMicDisconnected();
        }
    }

    public void onNavigationBarStatusChanged() {
        FrameLayout.LayoutParams pr = (FrameLayout.LayoutParams) flLayoutContent.getLayoutParams();
        // The content area's bottom margin follows the navigation bar height, then the chat area
        // is resized to fit.
        pr.bottomMargin = getNavigationHideHeight();
        flLayoutContent.setLayoutParams(pr);
        onAutoAdjustChatRoomHeight();
    }

    public void onNetworkConnected() {
        RemixLogger.e("LiveBaseActivity", "live onNetworkConnected ");
        // The retry budget starts over after the network comes back.
        mLiveRetryCountOnError = 0;
        tryConnectWebSocket();
    }

    public void onNetworkDisconnected() {
        RemixLogger.e("LiveBaseActivity", "live onNetworkDisconnected ");
        ToastUtils2.Short(R.string.net_error);
        showConnecting();
        doDisconnectLiveChatRoom();
    }

    @Override
    public void onPause() {
        super.onPause();
        LiveActivityHelper.switchLive(this);
        if (mLiveReceiver != null) {
            try {
                // unregisterReceiver throws if the receiver is not registered, for example when
                // onResume did not complete. The error is logged and ignored.
                unregisterReceiver(mLiveReceiver);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        RemixLogger.d("LiveBaseActivity", "live onPause " + isOnResume);
    }

    @Override
    public void onResume() {
        super.onResume();
        LiveActivityHelper.switchLive(this);
        checkGiftResUpdate();
        // The retry budget also starts over on every resume.
        mLiveRetryCountOnError = 0;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // One receiver is reused across resumes, so its last-known network state survives pause
        // and resume.
        if (mLiveReceiver == null) {
            mLiveReceiver = new LiveReceiver();
        }
        registerReceiver(mLiveReceiver, intentFilter);
        ShareManager.getInstance().addShareCallback(mShareCallback);
        tryConnectWebSocket();
    }

    @Override
    public void onShowLuckyReward(Point point, LiveGiftMessage giftMessage) {
        // The special app shows no lucky-reward effect. Otherwise, other users' rewards are
        // skipped for viewers who turned the effect off. Own gifts and the anchor's view always
        // show it.
        if (AppServices.getInstance().isSpecialApp()) {
        } else if (!isMe(giftMessage) && !isAnchor() && !AppPreferences.INSTANCE.getConfigLuckRewardEffectOn()) {
        } else {
            Point startPoint;
            if (isMe(giftMessage)) {
                startPoint = getGiftBtnCenterPoint();
            } else {
                // For others' gifts the effect starts 20 dp from the left edge and 10 dp above the
                // target point.
                startPoint = new Point();
                startPoint.x = ScreenUtils.dp2Px(20);
                startPoint.y = point.y - ScreenUtils.dp2Px(10);
            }
            mLargeGiftAnimLayout.showLuckyReward(point, startPoint, giftMessage.getGiftId(), giftMessage.getLuckyReward());
        }
    }

    @Override
    public void onShowSmallGiftAnim(LiveGiftMessage giftMessage) {
        mGiftAnimLayout.addGift(giftMessage);
    }

    @Override
    public void onShowSpecialAnimWhenMeetACertainNumber(Point startPoint, long giftId) {
        mLargeGiftAnimLayout.showSpecialAnimation(startPoint, giftId);
    }

    public boolean onSingleTap() {
        // A login redirect takes priority over closing layers.
        return forwardIfNotLogin() || onInterceptBackPressed();
    }

    public class LiveReceiver extends BroadcastReceiver {
        private boolean mLastNetworkAvailable;

        public LiveReceiver() {
            // Starts from the state at creation, so the first broadcast after registering, which
            // repeats the current state, does not count as a change.
            mLastNetworkAvailable = NetworkMonitor.getInstance().isNetworkAvailable();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            RemixLogger.e("LiveBaseActivity", "live receiver " + action);
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                boolean available = NetworkMonitor.getInstance().isNetworkAvailable();
                // Acts only on a change from the last seen state. A reconnect is tried only while
                // the activity is resumed.
                if (available != mLastNetworkAvailable) {
                    if (available && isOnResume) {
                        onNetworkConnected();
                    } else {
                        onNetworkDisconnected();
                    }
                }
                // Updated on every connectivity broadcast, so the next one is compared with the
                // latest state.
                mLastNetworkAvailable = available;
            }
        }
    }
}
