package qsbk.app.live.ui;

import android.media.AudioManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import app.live.LiveRoomCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.config.AppPreferences;
import app.config.ToastUtils2;
import app.config.AppLogger;

import live.LiveUserInfo;

import app.remix2.LiveReport;

import qsbk.app.core.arouter.UserFollowService;
import qsbk.app.core.model.BarrageData;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.User;
import qsbk.app.core.web.ui.WebPluginHost;
import qsbk.app.core.widget.CommonEditText;
import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.core.widget.VolumeControllerView;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.live.R;
import qsbk.app.live.adapter.BarrageListAdapter;
import qsbk.app.live.adapter.LiveMessageAdapter;
import qsbk.app.live.model.LiveActivityMessage;
import qsbk.app.live.model.LiveBigGiftBoxMessage;
import qsbk.app.live.model.LiveDataMessageContent;
import qsbk.app.live.model.LiveEnterMessage;
import qsbk.app.live.model.LiveFreeGiftAvailableMessage;
import qsbk.app.live.model.LiveFreeGiftGetMessage;
import qsbk.app.live.model.LiveFreeGiftStartMessage;
import qsbk.app.live.model.LiveGuardCountMessage;
import qsbk.app.live.model.LiveProTopMessage;
import qsbk.app.live.presenter.GamePresenter;
import qsbk.app.live.presenter.LiveActivityPresenter;
import qsbk.app.live.presenter.mic.MicPresenter;
import qsbk.app.live.ui.guard.GuardActivity;
import qsbk.app.live.websocket.LiveWebSocketPresenter;
import qsbk.app.live.widget.UserCardDialog;
import qsbk.app.live.widget.barrage.UserEnterAnimView;
import qsbk.app.live.widget.gift.FavorLayout;
import qsbk.app.live.widget.gift.FreeGiftView;
import qsbk.app.live.widget.gift.GiftBox;
import qsbk.app.live.widget.gift.LiveGiftBox;
import qsbk.app.live.widget.level.LevelUpView;
import qsbk.app.live.widget.live.BigGiftBoxView;
import qsbk.app.live.widget.live.ProTopRankView;
import qsbk.app.stream.StreamActivity;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.model.LiveMessageBase;
import qsbk.app.stream.model.LiveSendErrorMessage;
import qsbk.app.stream.receiver.PhoneStateReceiver;

import stream.AnchorLiveView;

import tips.TipsInterface;

import app.config.AudioVolumeHelper;
import app.config.AppServices;
import app.config.ConfigManager;
import app.goods.LiveMessageFactory;
import account.UserHelper;
import analytics2.StatReporter;
import oom.OomMonitor;

/**
 * 直播相关的父类，封装了直播中涉及的各种逻辑
 *
 */

public abstract class LiveBaseActivity extends StreamActivity implements AnchorLiveView,
        LiveRoomCallback, WebPluginHost, PhoneStateReceiver.PhoneStateListener2, View.OnClickListener,
        View.OnTouchListener, UserCardDialog.OperateListener, TipsInterface {

    //=================================================================
    //the part of views
    //=================================================================

    //bottom tools bar
    public LinearLayout mBottomBar;

    public View mChatContainer;

    public LinearLayout llTipsFollowAnchor;


    public LiveMessageAdapter mAdapter;
    public FrameLayout mScrollView;

    public GiftBox mGiftBox;

    public FreeGiftView mFreeGiftView;

    public UserEnterAnimView mUserEnterAnimView;

    public CommonEditText etComment;

    public VolumeControllerView mVolumeControllerView;

    public FavorLayout mFavorAnimLayout;

    public TextView tvBarrageSwitch;

    public FrameAnimationView btnLove;

    public LevelUpView mLevelUpView;

    private BigGiftBoxView mBigGiftBoxView;

    //the top view that shows the first three pro donators
    public ProTopRankView mTopThreeView;
    //=================================================================
    //the part of data fields
    //=================================================================

    //retry counter of the live websocket, also the reconnect delay in seconds
    public int mLiveRetryCountOnError = 0;
    /**
     * Starts at 1 until the first stats message arrives.
     */
    public long mOnlineUserCount = 1L;
    public long mLiveGiftCount;
    private LiveMessage mLastShowComment;
    public Map<Long, Long> mEnterIntervalMap = new HashMap<Long, Long>();

    public long mLiveDuration;
    public long mLiveLikeCount;
    public long mLiveGiftTotal;

    public boolean mLiving;

    public User mUser;
    @NonNull
    public CommonVideo mLive;

    public int mLoveColorIndex = 0;
    /**
     * 平台gift config更新callback
     */
    public ConfigManager.GiftConfigCallback mUpdateConfigCallback;
    private final Runnable mForceUpdateGiftConfigRunnable = () -> forceUpdateGiftConfig();

    private final Runnable mDoAnchorContinueRunnable;

    // For business, such as game...
    public MicPresenter mMicPresenter;

    public GamePresenter mGamePresenter;

    public LiveWebSocketPresenter mWebSocketPresenter;

    public LiveActivityPresenter mLiveActivityPresenter;

    public boolean mSendGiftCountCustom;

    public String mAtUserName;

    //连麦或PK时同时调节音乐流和通话流的音量，否则只调节音乐流
    public void adjustVolume(int stream) {
        AudioManager audioManager = AudioVolumeHelper.getInstance().getAudioManager();
        if (isMicConnecting() || isInPkMode()) {
            // Flags 0 adjust without showing the system volume panel. In mic or PK mode both
            // streams move together, and the bar shows their sums, e.g. music 5/15 + call 3/5 =
            // 8/20.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, stream, 0);
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, stream, 0);
            int currentVolume = AudioVolumeHelper.getInstance().getCurrentVolume(AudioManager.STREAM_MUSIC)
                    + AudioVolumeHelper.getInstance().getCurrentVolume(AudioManager.STREAM_VOICE_CALL);
            int maxVolume = AudioVolumeHelper.getInstance().getMaxVolume(AudioManager.STREAM_MUSIC)
                    + AudioVolumeHelper.getInstance().getMaxVolume(AudioManager.STREAM_VOICE_CALL);
            mVolumeControllerView.setVolume(currentVolume, maxVolume, stream);
        } else {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, stream, 0);
            mVolumeControllerView.setVolume(AudioVolumeHelper.getInstance().getCurrentVolume(AudioManager.STREAM_MUSIC),
                    AudioVolumeHelper.getInstance().getMaxVolume(AudioManager.STREAM_MUSIC),
                    stream);
        }
    }

    /**
     * 开始重连直播数据
     */
    public void doReconnectLive(Runnable runnable) {
        // Backoff: the counter steps 0→1→3, then 7 is capped to 5, so reconnect delays run 1s, 3s,
        // 5s, 5s… The counter is never lowered here.
        if (mLiveRetryCountOnError < 5) {
            mLiveRetryCountOnError = 2 * mLiveRetryCountOnError + 1;
        }
        if (mLiveRetryCountOnError > 5) {
            mLiveRetryCountOnError = 5;
        }
        postDelayed(runnable, mLiveRetryCountOnError * 1000);
    }

    public void doDisconnectLiveChatRoom() {
        if (mWebSocketPresenter != null) {
            mWebSocketPresenter.disconnect();
        }
    }

    public void doSendShare(String shareTo) {
        // The message sender is the current user's origin id, so mUser must be set before sharing.
        sendLiveMessageAndRefreshUI(LiveMessageFactory.createShareMessage(mUser.getOriginId(), shareTo));
    }

    public void doShare() {
        if (mLive != null) {
            UserHelper.get().toShare(getActivity(), mLive);
            StatReporter.onEvent("share_live", mLive.streamId);
        }
    }

    public void checkGiftResUpdate() {
        ConfigManager.instance().updateConfigInfo(true, getAnchor());
    }

    public void doLiveClose() {
        mMicPresenter.doMicCloseConfirm();
    }

    public void doAnchorSuspend() {
        showConnecting();
    }

    public void doAnchorContinue() {
        showConnecting();
        // Shows the connecting state at once, then runs the continue action after 5000 ms.
        postDelayed(mDoAnchorContinueRunnable, 5000L);
    }

    public boolean filterMessage(LiveMessage message) {
        int messageType = message.getMessageType();
        switch (messageType) {
            case -2:
            case -1:
            case 13:
            case 105:
                return false;

            case 1:
            case 24:
                if (mAdapter != null) {
                    // A comment repeating the last shown text, not from history and not from this
                    // user, gets its client id flagged in the adapter. Otherwise -1024 is set so
                    // no message matches.
                    if (mLastShowComment != null && !message.isHistoryCommentMessage() && !isMe(message) && TextUtils.equals(mLastShowComment.getContent(), message.getContent())) {
                        mAdapter.setShowCommentAddOneMsgId(message.getClientMessageId());
                    } else {
                        mAdapter.setShowCommentAddOneMsgId(-1024L);
                    }
                }
                // Updated even when the adapter is null, so the next comparison is against the
                // latest comment.
                mLastShowComment = message;
                return false;

            case 4:
            case 144: {
                boolean isAnchor = isAnchor(message);
                LiveEnterMessage enterMessage = (LiveEnterMessage) message;
                long userId = enterMessage.getUserId();
                // Enter messages from the anchor or a mystery man, or arriving while stopped,
                // never animate. Other users' entries are also dropped for viewers when messages
                // overload or the device is low-end, but the user's own entry is kept.
                if (isAnchor || isOnStop || message.isMysteryMan() || (!isMe(message) && !isAnchor()
                        && isMessageOverloadOrLowDevice())) {
                    AppLogger.w("LiveBaseActivity", "enter message is filtered, userId=" + message.getUserId());
                } else {
                    // Only the first entry seen for a user in this activity animates, and only if
                    // it carries an animation id above 0. Later entries hit the key added below.
                    if (enterMessage.getEnterAnimId() > 0 && !mEnterIntervalMap.containsKey(userId)) {
                        mUserEnterAnimView.setVisibility(View.VISIBLE);
                        mUserEnterAnimView.addEnterMessage(enterMessage);
                    }
                }

                // The key is added after the check above, so a first entry still animates. Only
                // the key is read in this method; the stored time is not.
                if (!isAnchor) {
                    mEnterIntervalMap.put(enterMessage.getUserId(), System.currentTimeMillis());
                }
                // Anchor enter messages return true; all other enter messages return false.
                return isAnchor;
            }

            case 12: {
                // start delay close when meet close msg
                mLiving = false;
                // The close flag is set before the delay. Pull activities wait 2000 ms before
                // closing; any other activity reports a stat event and closes on the next post.
                long delay = 0L;
                if (getActivity() instanceof LivePullActivity) {
                    delay = 2000L;

                } else {
                    StatReporter.onEvent("live_ws_msg_close", "roomId=" + getRoomId(), "roundId=" + getRoundId());
                }
                postDelayed(() -> onLiveClosed(), delay);
                return false;
            }

            case 71: {
                LiveFreeGiftStartMessage msg = (LiveFreeGiftStartMessage) message;
                getFreeGift(msg.getGiftUrl(), msg.getDuration(), msg.getCount());
                return true;
            }

            case 72: {
                LiveFreeGiftAvailableMessage msg = (LiveFreeGiftAvailableMessage) message;
                String giftUrl = msg.getGiftUrl();
                if (!TextUtils.isEmpty(giftUrl)) {
                    getFreeGift(giftUrl, msg.getDuration(), msg.getGiftCount());
                }
                return true;
            }

            case 73: {
                mFreeGiftView.setEnabled(false);
                LiveFreeGiftGetMessage msg = (LiveFreeGiftGetMessage) message;

                boolean canStart = msg.hasNextRound();
                // The view is shown only when another round follows. It was disabled just above
                // whatever the result.
                mFreeGiftView.setVisible(canStart, canStart);

                onUpdateFreeGiftCount(msg.getGiftId(), msg.getGiftCount());
                // After a free gift is received, the gift box switches to category 6.
                showGiftCategory(6L);
                return true;
            }

            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 21:
            case 22:
            case 51:
            case 55:
            case 133:
            case 138:
            case 154:
            case 225:
            case 888:
                return false;

            case 17:
                doAnchorSuspend();
                return false;

            case 18:
                doAnchorContinue();
                return false;

            case 19: {
                LiveDataMessageContent liveMessageContent = (LiveDataMessageContent) message.getLiveMessageContent();
                // Live stats change only when the content is present. The message is consumed
                // either way.
                if (liveMessageContent != null) {
                    mOnlineUserCount = liveMessageContent.userCount;
                    mLiveGiftCount = liveMessageContent.giftCount;
                    mLiveDuration = liveMessageContent.duration;
                    mLiveLikeCount = liveMessageContent.likeCount;
                    mLiveGiftTotal = liveMessageContent.giftTotal;
                    refreshLiveData();
                }
                return true;
            }

            case 48:
                return true;

            case 41: {
                LiveProTopMessage msg = (LiveProTopMessage) message;
                mTopThreeView.addProMessage(msg);
                return true;
            }

            case 23: {
                LiveUserInfo levelUser = message.getUser();
                if (levelUser != null) {
                    doUserLevelUp(levelUser);
                    if (isMe(message)) {
                        UserHelper.get().setLevel(levelUser.level);

                        // The same Runnable instance is always posted, so pending refreshes can be
                        // removed as one. The gift config is refreshed 20000 ms after the user's
                        // own level-up.
                        postDelayed(mForceUpdateGiftConfigRunnable, 20000L);
                        if (mGiftBox instanceof LiveGiftBox) {
                            ((LiveGiftBox) mGiftBox).onUpdateLevel();
                        }
                    }
                }
                return true;
            }

            case 9: {
                int errorCode = ((LiveSendErrorMessage) message).getErrorCode();
                // -1730 and -1731 close the input box first, then open the matching verification
                // screen.
                if (errorCode == -1730) {
                    hideInputCommentView();
                    ARouter.getInstance().build("/auth/mobile2").navigation(getActivity());
                } else if (errorCode == -1731) {
                    hideInputCommentView();
                    ARouter.getInstance().build("/auth/idcard2").navigation(getActivity());
                } else if (errorCode > -200 && errorCode <= -100) {
                    // One callback is created and reused for all later errors in this range. It
                    // captures the errorCode from the call that created it, and it unregisters
                    // itself after the first successful config update.
                    if (mUpdateConfigCallback == null) {
                        mUpdateConfigCallback = new ConfigManager.GiftConfigCallback() {
                            @Override
                            public void onSuccess() {
                                // Only -101, -102 and -103 switch barrage off, after the gift
                                // config has been refreshed.
                                if (errorCode == -101 || errorCode == -102 || errorCode == -103) {
                                    AppPreferences.INSTANCE.setLiveBarrageSwitch("off");
                                    showBarrageSwitch();
                                }
                                ConfigManager.instance().removeUpdateConfigCallback(mUpdateConfigCallback);
                            }
                        };
                    }
                    ConfigManager.instance().addUpdateConfigCallback(mUpdateConfigCallback);
                    ConfigManager.instance().updateConfigInfo(true, getAnchor());
                }
                return true;
            }

            case 27:
            case 28:
                // Type 27 grants admin and 28 revokes it. Both show the message text in a confirm
                // dialog.
                mUser.setAdmin(message.getMessageType() == 27);
                onAdminStatusUpdate(mUser);
                showConfirmDialog(message, R.string.setting_confirm);
                return true;

            case 104:
                // Returns true only in the special app.
                return AppServices.getInstance().isSpecialApp();

            case 61: {
                LiveActivityMessage activityMessage = (LiveActivityMessage) message;
                mLiveActivityPresenter.showFullActivity(activityMessage.getWebUrl(), activityMessage.getShowTime());
                return true;
            }

            case 118:
            case 119: {
                showBigGiftBox(message);
                return true;
            }

            case 150: {
                LiveGuardCountMessage countMessage = (LiveGuardCountMessage) message;
                onUpdateGuardCount(countMessage.getGuardCount());
                return true;
            }

            case 131: {
                openBigGiftBox(message);
                return true;
            }

            default:
                return true;
        }
    }

    @Override
    public void doReport(User user) {
        LiveReport.report(this, user);
    }

    public void doFollowAnchor() {
        // Stops at once if the user is not logged in. The follow tip is hidden before the request
        // starts.
        if (forwardIfNotLogin()) {
            return;
        }
        checkNotificationAllow();

        if (llTipsFollowAnchor != null) {
            llTipsFollowAnchor.setVisibility(View.GONE);
        }

        User anchor = getAnchor();
        UserFollowService followService = ARouter.getInstance().navigation(UserFollowService.class);
        if (followService != null) {
            // Nothing happens if no follow service is registered with the router.
            followService.followOrCancel(anchor, null, (user) -> onFollowAnchorSuccess(anchor, user),
                    (code, message) -> onFollowAnchorFailure(code, message),
                    null);
        }
    }

    private void showBigGiftBox(LiveMessage m){
        if (AppServices.getInstance().isSpecialApp()) {
            return;
        }
        // The big gift box view is set up before every show, and never in the special app.
        initBigGiftBox();
        mBigGiftBoxView.showBigGiftBox((LiveBigGiftBoxMessage) m);
    }

    public long convertGiftId(String giftId) {
        // Empty or non-digit ids give 0. A digit string too long for a long makes Long.parseLong
        // throw NumberFormatException.
        return !TextUtils.isEmpty(giftId) && TextUtils.isDigitsOnly(giftId) ? Long.parseLong(giftId) : 0;
    }

    private void showLevelDialog(LiveUserInfo user) {
        mLevelUpView.showLevelUp(user.avatar, user.level);
    }

    //显示警告框(用于上下麦、管理员设置这些)
    private void showConfirmDialog(LiveMessage m, int resId) {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog);
        builder.message(m.getContent())
                .positiveAction(getString(resId));
        // The tag includes the string id, so each kind of confirm dialog has its own tag.
        AppServices.showDialogFragment(this, builder, "live_confirm_" + resId);
    }

    public void doComment() {
        // Scrolls back to the top before the input box opens.
        mScrollView.scrollTo(0, 0);
        showInputCommentView();
    }

    public void doSendComment() {
        // Newlines become spaces, so a comment always goes out as a single line.
        String input = getTrimInputComment().replaceAll("\n", " ");
        if (TextUtils.isEmpty(input)) {
            ToastUtils2.Short(R.string.empty_input);
            return;
        }

        // These two inputs are local commands and are never sent as comments.
        if ("@@ping".equals(input)) {
            ARouter.getInstance().build("/live/diagnosis/config")
                    .withString("url",  mLive.getLiveUrl())
                    .navigation();
            return;
        }

        if ("@@apm".equals(input)) {
            OomMonitor.INSTANCE.start();
            return;
        }

        // send gift count
        boolean fromGiftInput = etComment.getInputType() == InputType.TYPE_CLASS_NUMBER;
        if (fromGiftInput) {
            etComment.setText("");
            ((LiveGiftBox) mGiftBox).onUpdateSendCount(input);
            hideInputCommentView();
            showGiftWall();
            mSendGiftCountCustom = true;
            return;
        }

        if (isBarrageOn()) {
            String type = getBarrageType();
            long price = ConfigManager.instance().getBarragePrice(type);

            // Barrage costs money, so the price is checked against the balance before sending. If
            // it is short, nothing is sent and the input is kept.
            if (isInsufficientBalance(price)) {
                showToPayDialog();
                return;
            }

            sendCommentAndRefreshUI(LiveMessageFactory.createBarrageMessage(mUser.getOriginId(), input, type, price, getAtUser(input)), input, "打字输入");

            // The b2 barrage keeps the typed text and the @ name after sending.
            if ("b2".equals(type)) {
                //b2弹幕不清除已输入的内容
            } else {
                mAtUserName = "";
                etComment.setText("");
            }
        } else {
            sendComment(input, "打字输入");
            mAtUserName = "";
            etComment.setText("");
        }
    }

    public void doSendLove() {
        // Only pull activities send likes, and only when the like button exists.
        if (btnLove == null || !(this instanceof LivePullActivity)) {
            return;
        }

        sendLiveMessageAndRefreshUI(LiveMessageFactory.createLoveMessage(mUser.getOriginId(), mLoveColorIndex));

        if (btnLove.getVisibility() == View.VISIBLE && !btnLove.isPlaying()) {
            btnLove.play();
        }

        mFavorAnimLayout.addFavor(mLoveColorIndex, 1, 0);

        //本地爆点数
        long bursting = System.currentTimeMillis() % 4;
        for (int i = 0; i < bursting; i++) {
            mFavorAnimLayout.addFavor(0, 1, 0);
        }
    }

    //禁言或取消禁言
    @Override
    public void doSilent(final User user, final int silentLabel) {
        // A label of 0 does nothing. 1 silences the user, and any other non-zero value lifts the
        // silence.
        if (silentLabel == 0) {
            return;
        }

        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);

                LiveMessageBase message = (silentLabel == 1) ? LiveMessageFactory.createSilentMessage(mUser.getOriginId(), user.getOrigin(), user.getOriginId()) :
                        LiveMessageFactory.createSilentCancelMessage(mUser.getOriginId(), user.getOrigin(), user.getOriginId());
                sendLiveMessageAndRefreshUI(message);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }
        };
        builder.message(getString((silentLabel == 1) ? R.string.live_silent_hint :
                R.string.live_silent_cancel_hint, user.name))
                .positiveAction(getString(R.string.setting_confirm))
                .negativeAction(getString(R.string.setting_cancel));
        AppServices.showDialogFragment(this, builder, "live_silent");
    }

    private void showBarrageOptionList(List<BarrageData> list) {
        BarrageListAdapter adapter = new BarrageListAdapter(this, list);
        adapter.setOnItemClickListener((adapterView, view, position, id) ->
                onBarrageOptionItemClick(list, adapterView, view, position, id));
        showPopupListView(adapter, tvBarrageSwitch);
    }



    private void showGuardUI() {
        GuardActivity.launch(this, getAnchor(), 20001);
    }




    private void sendFreeGift() {
        sendLiveMessageAndRefreshUI(LiveMessageFactory.createFreeGiftMessage(mUser.getOriginId()));
    }

    //动态更新进场动画的位置
    public void dynamicUpdateEnterAnimLocation() {
        // The enter animation sits above the bottom bar and chat. A visible game view raises both
        // it and the mic view by the game's height.
        int marginBottom = mBottomBar.getHeight() + mChatContainer.getHeight();
        int micMarginBottom = mMicPresenter.getMicMarginBottom();
        if (isGameVisible()) {
            marginBottom += mGamePresenter.getGameViewHeight();
            micMarginBottom += mGamePresenter.getGameViewHeight();
        }
        mUserEnterAnimView.updateSmallAnimBottomMargin(marginBottom);
        mMicPresenter.dynamicUpdateMicLocation(micMarginBottom);
    }

    public boolean addGameView(){
        return addGameView(getGameId());
    }

    public void doGameOption(long gameId) {
        doGameOption(gameId, "游戏页");
    }

    public void doGameOptionAfterCheck(long gameId, String fromTo) {
        int giftType;
        // Maps a game id to the gift type it needs: 1026→13, 1027→14, 1028→16, others→11.
        if (gameId == 1026L) {
            giftType = 13;
        } else if (gameId == 1027L) {
            giftType = 14;
        } else if (gameId == 1028L) {
            giftType = 16;
        } else {
            giftType = 11;
        }
        User anchor = getAnchor();
        // With no anchor the lookup uses user id 0.
        long userId = anchor != null ? anchor.getOriginId() : 0;
        // The game option opens only if that gift type is in the gift box. Otherwise it is only
        // logged.
        if (ConfigManager.instance().checkExistInGiftBox(userId, giftType)) {
            doGameOption(gameId, fromTo);
        } else {
            AppLogger.d("LiveBaseActivity", "game id " + gameId + " -> " + giftType + " not found in gift box");
        }
    }

}
