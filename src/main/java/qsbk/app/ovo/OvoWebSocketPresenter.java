/*
 * Runs one side of a one-to-one video or audio call over a WebSocket, turning incoming socket
 * messages into call-state changes and calls on the attached call activity, and sending dial
 * requests back. Messages enter through receiveMessageAndRefreshUI, which sends dial responses to
 * handleDialResponse. That switch moves the shared mCallStatus, which is 0 after init, 2 while
 * ringing, 3 once connected and 4 once over. Two posted runnables drive timing: a heartbeat that
 * re-posts itself every 20 seconds, and a timeout that closes the screen when no response arrives.
 * A static player plays the ring and cancel tones, and the round id is kept both on the parser and
 * in AccountStore so that a reconnect can resume the same round.
 */
package qsbk.app.ovo;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.facebook.common.util.UriUtil;

import giftanim.GiftBoxListener;

import java.util.HashMap;
import java.util.Map;

import app.config.AudioVolumeHelper;
import app.config.AccountStore;
import app.config.AppServices;
import app.config.PlayerManager;
import app.config.RemixLogger;
import app.config.ReviewChecker;
import app.config.ToastUtils2;
import app.config.ConfigManager;

import live.LiveMessageFactory;

import app.live.oneonone.FreeCardCache;
import app.live.oneonone.LiveOneOnOneMessageParser;
import app.live.oneonone.OvoEventStats;
import app.live.oneonone.AnchorRecommend;

import net.elvilio.WebSocketHandler;

import ovo.VideoWakeLock;

import org.json.JSONObject;

import qsbk.app.core.model.GiftData;
import qsbk.app.core.model.Ovo;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.ovo.model.LiveDialRequestMessage;
import qsbk.app.ovo.model.LiveDialResponseMessage;
import qsbk.app.ovo.model.LiveOvoGameResponseMessage;
import qsbk.app.stream.WebSocketPresenter;
import qsbk.app.stream.model.LiveGiftMessage;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.model.LiveRoom;
import qsbk.app.stream.model.LiveSendErrorMessage;

import analytics2.StatHelper;
import analytics2.StatReporter;

import account.UserHelper;

import net.RequestManager;

import com.alibaba.android.arouter.launcher.ARouter;

import permission.VibratorUtils;

import app.core.ext.CommonExtKt;

import app.stream.stats.StreamStats;

/**
 * 1V1栏目：socket数据映射到ui
 */
public class OvoWebSocketPresenter extends WebSocketPresenter {
    /**
     * Key under which the anchor side stores the current round id in AccountStore. onConnect reads
     * it back so a caller reconnects instead of dialing again, and clearRoundId removes it.
     */
    public static final String OVO_ROUND_ID = "live_ovo_round_id";
    /**
     * Delay between heartbeat dial requests, in milliseconds: 20 × 1000 = 20000.
     */
    public static final long HEART_BEAT_INTERVAL = 20 * 1000;
    /**
     * Free-card count read from "freeCardCnt" in the server-address response and also written to
     * FreeCardCache.
     */
    public int mFreeCardCount;
    /**
     * Call type sent with every dial request and as "chat_type". 1 means video and any other value
     * audio; it is replaced only when a dial response carries a positive type.
     */
    private int mCallType = 1;
    /**
     * Last tone resource passed to playTone, so the same looping tone is not restarted.
     */
    private int mLastPlayResId;
    /**
     * Static, so one player is shared by every presenter instance. playTone creates it lazily and
     * releaseTone nulls it.
     */
    @SuppressLint("StaticFieldLeak")
    private static PlayerManager sPlayerManager;
    private OvoBaseActivity mActivity;
    private VideoWakeLock mPowerUtils;
    private OvoGradeDialog mOvoGradeDialog;
    private String mChargeAlertOnFinish;
    private boolean isAnchor;
    public boolean isBtnOvoEnable = false;// 游戏按钮是否可以显示
    private long mCallDuration;
    private long mCouponCount;
    private long mGiftCount;
    private boolean isAcceptor;// 是否是接听者
    /**
     * Set only in setAcceptor, and read for the role label in stats.
     */
    private boolean isCallFromAnchor;
    private boolean mHasStatOvoReject;
    private String mLivePushUrl;
    private boolean mRetweetUserVideo;
    /**
     * Round id kept for stats and the grade dialog. Only positive ids from responses update it,
     * and clearRoundId leaves it untouched.
     */
    private long mRoundId;
    private long mCallTime;
    private GiftBoxListener mLargeGiftAnimLayout;
    private GiftBoxListener mGiftAnimLayout;
    /**
     * Volatile local call state, read by the heartbeat-reply check and by the isCalling, isRing
     * and isOnCall queries.
     */
    private volatile int mCallStatus = 0;
    /**
     * Sends one heartbeat and re-posts itself, so once started it repeats every
     * HEART_BEAT_INTERVAL until removeHeartBeatRunnable runs on disconnect or error.
     */
    private final Runnable mSendCallHeartBeatRunnable = () -> {
        sendDialRequest(LiveDialRequestMessage.HEART_BEAT);// 发心跳了
        postHeartBeatRunnable(HEART_BEAT_INTERVAL);
    };
    /**
     * Armed by closeOnTimeOut. Every dial response removes it first, so it fires only when no
     * response arrives in time. The offline toast is skipped for the anchor and for fake calls.
     */
    private final Runnable mCloseOnTimeOutRunnable = () -> {
        if (isOvoActivity()) {
            if (!isAnchor() && !isFakeCall())
                ToastUtils2.Short(R.string.live_ovo_anchor_is_offline);// 显示对方无响应
            mActivity.doClose();
        }
    };

    static {
        // Sets the base class's shared retry interval to 1 for all presenters as soon as this
        // class is loaded.
        WebSocketPresenter.LIVE_RETRY_INTERVAL = 1;
    }

    public OvoWebSocketPresenter(FragmentActivity activity) {
        super(activity);
        // Starts the call timer at construction, so duration stats have a base even before ringing
        // resets it.
        mCallTime = System.currentTimeMillis();
    }

    /**
     * Shows a verification prompt with the given text. Both buttons end in finish(), and the
     * positive one opens the verification flow first.
     */
    private void auth(String alert) {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
                finish();
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                AppServices.getInstance().getUserInfoProvider().toAuth(mActivity);
                finish();
            }
        };
        builder.message(alert).positiveAction(getString(R.string.auth_verify_to_do)).negativeAction(getString(R.string.setting_cancel));
        AppServices.showDialogFragment(getActivity(), builder);
    }

    /**
     * Clears the round id in both places it lives: the parser, which puts it into every dial
     * request, and the stored AccountStore entry. A later connect therefore dials fresh rather
     * than reconnecting.
     */
    private void clearRoundId() {
        getWebSocketHandler().setRoundId(0);
        AccountStore.INSTANCE.removeValue(OVO_ROUND_ID);
    }

    /**
     * Uses the call screen's own close path while it is active, and falls back to finish()
     * otherwise.
     */
    private void close() {
        if (isOvoActivity()) {
            mActivity.doClose();
        } else {
            finish();
        }
    }

    private String getCallRole() {
        return isCallFromAnchor ? "主播" : "普通用户";
    }

    private String getCallTypeText() {
        return mCallType == 1 ? "video" : "audio";
    }

    /**
     * Casts the base handler to the parser that createWebSocketHandler builds. The round id and
     * the anchor and user records live on that parser.
     */
    private LiveOneOnOneMessageParser getWebSocketHandler() {
        return (LiveOneOnOneMessageParser) mWebSocketHandler;
    }

    /**
     * Responses without content are dropped. Each response first refreshes call data and cancels
     * the pending timeout, so the timeout is re-armed only by cases that call closeOnTimeOut.
     */
    private void handleDialResponse(LiveDialResponseMessage message) {
        if (message.getLiveMessageContent() == null) return;
        updateCallData(message);
        removeTimeOutRunnable();
        int dialStatus = message.getDialStatus();
        statEvent("1v1_logic", String.valueOf(dialStatus), false);
        debug("handleDialResponse: status=%d", dialStatus);
        switch (dialStatus) {
            // Statuses 1 and 9 arm a timeout of duration + 5 seconds and start the calling tone.
            // For example, a duration of 30 closes the screen after 35 s without a further
            // response.
            case 1:
            case 9:
                closeOnTimeOut(message.getDuration());
                break;
            case 2:
            case 10:
                // This must be set before the calling tone starts, which rings louder for the
                // acceptor, and before onVideoChatRequest and the later prepare step.
                // onVideoChatPrepare reads it to decide caller versus acceptor, then clears it.
                isAcceptor = true;
                closeOnTimeOut(message.getDuration());
                onVideoChatRequest(message);
                break;
            case 3:
                // 准备开启麦克风
                onVideoChatPrepare(message);
                break;
            case 4:
                // 挂断
                if (!TextUtils.isEmpty(message.getAlert())) {
                    ToastUtils2.Short(message.getAlert());
                }
                // Ends the call. If the hang-up was not started on this side, a rejection is
                // recorded with the alert text or a default reason.
                onVideoChatRequestCancel(message.getAlert());
                break;
            case 5:
                // 结束通话流程
                onMessageAlert(message);
                onVideoChatClose(message.getAlert(), message.getCloseDesc());
                break;
            // Status 7 prepares the mic when the call screen is active, and otherwise treats the
            // response as a new incoming request.
            case 7:
                if (isOvoActivity()) {
                    onVideoChatPrepare(message);
                } else {
                    onVideoChatRequest(message);
                }
                break;
            case 8:
                //通话提示
                onMessageAlert(message);
                break;
            case 11:
                // 充值成功
                onChargeSuccess(message);
                break;
            // On a heartbeat reply, states 0, 1 and 4 count as compatible, so a mismatch among
            // them just adopts the server value. Any other mismatch sends a hang-up (4); for
            // example, local 3 against remote 0 hangs up.
            case 999: {
                //心跳回包状态
                int status = message.getHeartBeatStatus();
                if (mCallStatus != status) {
                    debug("handleDialResponse: status is not same, local=%d, remote=%d", mCallStatus, status);
                    boolean dealWithStatus = (mCallStatus == 0
                            || mCallStatus == 1
                            || mCallStatus == 4) && (status == 0
                            || status == 1 || status == 4);
                    if (dealWithStatus) {
                        mCallStatus = status;
                    } else {
                        //如果不在同一个状态，则发送挂断命令
                        sendDialRequest(4);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Stores whether the game button may show, shows the message, then records a game-click stat
     * tagged with the caller role.
     */
    private void handleOvoGameResponse(LiveOvoGameResponseMessage message) {
        isBtnOvoEnable = message.isOvoEnable();// 显示游戏按钮
        showLiveMessage(message);

        OvoEventStats.statOvoGameClick(getCallRole(), message);
    }

    /**
     * Alert type 1 passes the remaining duration and the text to the active call screen.
     */
    private void onBalanceAlert(LiveDialResponseMessage message) {
        if (isOvoActivity()) {
            mActivity.onBalanceAlert(message.getDuration(), message.getAlert());
        }
    }

    /**
     * Alert type 2 keeps its text in mChargeAlertOnFinish instead of showing it.
     */
    private void onChargeAlert(LiveDialResponseMessage message) {
        if (isOvoActivity()) {
            mChargeAlertOnFinish = message.getAlert();
        }
    }

    private void onChargeSuccess(LiveDialResponseMessage message) {
        if (isOvoActivity()) {
            mActivity.setBalanceAlertVisible(false);
        }
    }

    /**
     * Routes alerts: type 1 to the balance alert, type 2 to the stored charge alert, and any other
     * type to a toast when the text is non-empty.
     */
    private void onMessageAlert(LiveDialResponseMessage message) {
        if (message.getAlertType() == 1) {
            onBalanceAlert(message);
        } else if (message.getAlertType() == 2) {
            onChargeAlert(message);
        } else if (!TextUtils.isEmpty(message.getAlert())) {
            ToastUtils2.Short(message.getAlert());
        }
    }

    /**
     * Marks the call connected (3). isAcceptor is read and then cleared here, so isCaller reflects
     * whether a status 2 or 10 response set the flag earlier.
     */
    private void onVideoChatPrepare(LiveDialResponseMessage message) {
        mCallStatus = 3;
        boolean isCaller = !isAcceptor;
        isAcceptor = false;
        //接通视频聊天
        if (isOvoActivity()) {
            // The room's system message is shown once and then cleared, so a repeated prepare does
            // not show it again.
            if (mLiveRoom != null && !TextUtils.isEmpty(mLiveRoom.sysMsg)) {
                receiveMessageAndRefreshUI(LiveMessageFactory.createSystemMessage(getLoginUser().getOriginId(), mLiveRoom));
                mLiveRoom.sysMsg = null;
            }
            mActivity.onPrepareMic(message.getMicChannel(), message.getMicAnchorId(), message.getMicUserId());
        } else {
            // Without an active call screen, falls back to the request path and force-reports an
            // error stat naming the current activity class.
            onVideoChatRequest(message);
            statEvent("1v1_error_prepare", getActivity().getClass().getName(), true);
        }
        // Only the anchor stores the round id here.
        if (isAnchor) AccountStore.INSTANCE.setValue(OVO_ROUND_ID, message.getRoundId());
        // Stops the ringing tone now that the call is connected.
        if (sPlayerManager != null) sPlayerManager.stop();
        if (isOvoActivity()) {
            String entrance = mActivity.getEntrance();
            // Seconds since mCallTime, which the ringing step reset. For example, 12500 ms elapsed
            // gives 12.5.
            float callDuration = (System.currentTimeMillis() - mCallTime) * 1F / 1000;
            OvoEventStats.statOvoAccepted(isCaller, entrance, mRoundId, getCallRole(), callDuration, getOppositeUser(), isFreeCardCall());
            //记录开始视频的数据
            User oppositeUser = mActivity.getPeer();
            // The page-visit stat is sent for status 3 only, not for status 7, which also reaches
            // this method.
            if (message.getDialStatus() == 3)
                OvoEventStats.statVideoPageVisit(oppositeUser);
        }
    }

    /**
     * 有用户发起视频聊天
     */
    private void onVideoChatRequest(LiveDialResponseMessage message) {
        // Enters the ringing state, restarts the call timer and turns on the wake lock, which is
        // created once and reused. Any grade dialog left from an earlier call is dismissed without
        // firing its close listener.
        mCallStatus = 2;
        mCallTime = System.currentTimeMillis();
        if (mPowerUtils == null)
            mPowerUtils = new VideoWakeLock(AppServices.getInstance().getAppContext());
        mPowerUtils.handleWakeLock(true);
        closeGradeDialog(true);
        // On the anchor side, posts a call notification. It opens the call screen through the
        // router when the app is in the background, this presenter has no active call screen, or
        // the attached activity is not a call screen. Otherwise it shows the ringing UI in place,
        // and if the anchor was waiting it records waiting stats and plays the one-shot accept
        // tone.
        if (isAnchor) {
            OvoHelper.showOvoCallNotification(String.format("【%s】邀请你进行视频聊天", getUser().getName()), "/ovo/new");
            if (AppServices.getInstance().isAppRunInBackground()
                    || !isOvoActivity()
                    || !(AppServices.getInstance().getAttachedActivity() instanceof OvoBaseActivity)) {
                ARouter.getInstance().build("/ovo/new")
                        .withInt("type", mCallType)
                        .withString("from", "websocket")
                        .withTransition(R.anim.core_anim_roll_up, R.anim.core_anim_still_when_down)
                        .navigation(mBaseActivity);
            } else {
                mActivity.showCallRingUi();
                if (mActivity.isAnchorWaitingForCall()) {
                    OvoEventStats.statOvoAnchorWaiting(mActivity.getAndResetWaitingTimeDeltaOfAnchor(), isAllowFreeCardCall());
                    //主播播放通话提示音
                    playTone(R.raw.live_ovo_calling_anchor_accept);
                }
            }
            getWebSocketHandler().setDuration(message.getDuration());
        } else {
            // On the user side, only the ringing UI is shown. Without an active call screen, an
            // error stat is force-reported instead.
            if (isOvoActivity()) {
                mActivity.showCallRingUi();
            } else {
                statEvent("1v1_error_request", getActivity().getClass().getName(), true);
            }
        }
    }

    private void onVideoChatRequestCancel(String alert) {
        // setVideoChatOver plays the cancel tone and resets state first. The rejection stat here
        // covers hang-ups not started on this side, because setVideoChatOver records those started
        // locally.
        setVideoChatOver(alert);
        if (isOvoActivity()) {
            if (!mActivity.isHandOffForwardly()) {
                if (TextUtils.isEmpty(alert)) alert = "对方手机可能不在身边";
                statOvoReject(alert);
            }
            close();
        }
    }

    private void playCallingTone() {
        // Sets the ringing state and resets the timer even without a screen, but the calling tone
        // plays only while the call screen is active.
        mCallStatus = 2;
        mCallTime = System.currentTimeMillis();
        if (isOvoActivity()) {
            //未接听，播放正在呼叫中
            playTone(R.raw.live_ovo_calling_anchor);
        }
    }

    private void playTone(int resId) {
        if (sPlayerManager == null) {
            sPlayerManager = PlayerManager.getInstance(AudioManager.STREAM_MUSIC);
        }
        // Only the cancel and accept tones play once; every other tone loops. A different resource
        // stops the current one. Asking again for the same looping tone returns early, while a
        // one-shot tone may replay.
        boolean repeat = resId != R.raw.live_ovo_cancel && resId != R.raw.live_ovo_calling_anchor_accept;
        // 切换音频时停止当前播放，同一循环音频不重复播放
        if (mLastPlayResId != resId) {
            mLastPlayResId = resId;
            sPlayerManager.stop();
        } else if (repeat) return;

        // For the acceptor, a looping tone raises music volume to maximum and vibrates, except in
        // dev mode. onStop cancels the vibration and restores the volume captured just before, so
        // a current volume of 5 goes to the maximum and back to 5.
        boolean adjustVolume = isAcceptor() && repeat;
        final int curVolume = AudioVolumeHelper.getInstance().getCurrentVolume(AudioManager.STREAM_MUSIC);
        if (adjustVolume && !CommonExtKt.isDevMode()) {
            int maxVolume = AudioVolumeHelper.getInstance().getMaxVolume(AudioManager.STREAM_MUSIC);
            AudioVolumeHelper.getInstance().getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_PLAY_SOUND);
            VibratorUtils.vibrator(new long[]{20, 180, 80, 120}, 2);
        }
        // The tone is played from a URI that points at the app's own raw resource.
        String url = UriUtil.getUriForQualifiedResource(AppServices.getInstance().getAppContext().getPackageName(), resId).toString();
        final boolean changeVolume = adjustVolume;
        sPlayerManager.play(url, repeat, new PlayerManager.PlayCallback() {
            @Override
            public void onStop() {
                VibratorUtils.cancel();
                if (changeVolume) {
                    AudioVolumeHelper.getInstance().getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_PLAY_SOUND);
                }
            }
        });
    }

    private void postHeartBeatRunnable(long delay) {
        // Removing before posting keeps at most one heartbeat pending.
        removeHeartBeatRunnable();
        postDelayed(mSendCallHeartBeatRunnable, delay);
    }

    private void postTimeOutRunnable(long delay) {
        // Removing before posting keeps at most one timeout pending, so a later call replaces the
        // earlier deadline.
        removeTimeOutRunnable();
        postDelayed(mCloseOnTimeOutRunnable, delay);
    }

    private void releaseTone() {
        // Stops and releases the shared player, then nulls it so the next playTone builds a new
        // one.
        if (sPlayerManager != null) {
            sPlayerManager.stop();
            sPlayerManager.release();
            sPlayerManager = null;
        }
    }

    private void removeHeartBeatRunnable() {
        removeDelayed(mSendCallHeartBeatRunnable);
    }

    private void removeTimeOutRunnable() {
        removeDelayed(mCloseOnTimeOutRunnable);
    }

    private void showGiftAnim(LiveGiftMessage message) {
        // Gifts are animated only when attachActivity found both layouts; the large layout takes
        // the gifts it supports. On the user side, the gift is also reported with its round id and
        // lucky reward when its id maps to config gift data.
        if (mLargeGiftAnimLayout != null && mGiftAnimLayout != null) {
            if (mLargeGiftAnimLayout.isSupportLargeAnim(message)) {
                mLargeGiftAnimLayout.addGift(message);
            } else {
                mGiftAnimLayout.addGift(message);
            }
        }
        if (!isAnchor()) {//统计用户对主播送礼数据
            GiftData giftData = ConfigManager.instance().getGiftDataById(message.getGiftId());
            if (giftData != null) {
                giftData.sendGiftRoundId = message.getRoundId();
                giftData.sendGiftLuckyReward = message.getLuckyReward();
                StreamStats.statSendGift(getAnchor(), getRoomId(), giftData, "1V1".toLowerCase());
            }
        }
        showLiveMessage(message);
    }

    private void statEvent(String key, String value, boolean force) {
        // Heartbeat sends are not reported. The extra field joins round id, call status and call
        // type, for example "123 - 2 - 1", and force also calls forceReport.
        if (TextUtils.equals(value, String.valueOf(LiveDialRequestMessage.HEART_BEAT)))
            return;
        String etc = getWebSocketHandler().getRoundId() + " - " + mCallStatus + " - " + mCallType;
        StatReporter.onEvent(key, value, getAnchor().getOriginId() + " - " + getUser().getOriginId(), etc);
        if (force) StatReporter.forceReport();
    }

    private void statOvoReject(String reason) {
        // Reports a rejected or unanswered call at most once, until resetStatOvoReject clears the
        // flag. The caller flag passed is the opposite of isAcceptorForStat.
        if (mHasStatOvoReject) {
            StatHelper.d("WebSocketHandler", "statOvoReject: mHasStatOvoReject is true, return");
            return;
        }
        String entrance = mActivity.getEntrance();
        float callDuration = (System.currentTimeMillis() - mCallTime) * 1F / 1000;
        OvoEventStats.statOvoAccepted(!isAcceptorForStat(), entrance, mRoundId, getCallRole(), callDuration, getOppositeUser(), isFreeCardCall(), reason);
        mHasStatOvoReject = true;
    }

    private void updateBalance(LiveMessage message) {
        // Balance messages reach the call screen only while it is active.
        if (isOvoActivity()) mActivity.onBalanceUpdate(message);
    }

    /**
     * ovo: 更新通话信息
     */
    private void updateCallData(LiveDialResponseMessage message) {
        // Statuses 3, 5, 6 and 7 push the duration, coupon count and gift count to the active call
        // screen.
        if (isOvoActivity()
                && (message.getDialStatus() == 3
                || message.getDialStatus() == 5
                || message.getDialStatus() == 6
                || message.getDialStatus() == 7)) {
            mActivity.onUpdateCallData(message.getDuration(), message.getCouponCount(), message.getGiftCount());
        }
        LiveOneOnOneMessageParser webSocketHandler = getWebSocketHandler();
        // Values are copied only when the response carries them, meaning positive ids and
        // non-empty names or avatars. Zero or empty values keep the last known data.
        if (message.getRoundId() > 0) {
            mRoundId = message.getRoundId();
            webSocketHandler.setRoundId(message.getRoundId());
        }
        if (message.getAnchorId() > 0) {
            webSocketHandler.mAnchor.originId = message.getAnchorId();
            webSocketHandler.mAnchor.origin = message.getAnchorSource();
            if (!TextUtils.isEmpty(message.getAnchorName()))
                webSocketHandler.mAnchor.name = message.getAnchorName();
            if (!TextUtils.isEmpty(message.getAnchorAvatar()))
                webSocketHandler.mAnchor.headUrl = message.getAnchorAvatar();
            webSocketHandler.mAnchor.vip = message.getAnchorVip();

            if (mActivity != null) mActivity.showUserInfoIfLoadFailed();
        }
        if (message.getUserSourceId() > 0) {
            webSocketHandler.mUser.originId = message.getUserSourceId();
            webSocketHandler.mUser.origin = message.getUserSource();
            if (!TextUtils.isEmpty(message.getUserSourceName()))
                webSocketHandler.mUser.name = message.getUserSourceName();
            if (!TextUtils.isEmpty(message.getUserSourceAvatar()))
                webSocketHandler.mUser.headUrl = message.getUserSourceAvatar();
            webSocketHandler.mUser.vip = message.getUserVip();

            if (mActivity != null) mActivity.showUserInfoIfLoadFailed();
        }
        if (message.getDuration() > 0)
            mCallDuration = message.getDuration();
        // At status 5, coupon and gift counts are taken even when zero, so the final stats do not
        // keep an earlier nonzero value.
        if (message.getCouponCount() > 0 || message.getDialStatus() == 5)
            mCouponCount = message.getCouponCount();
        if (message.getGiftCount() > 0 || message.getDialStatus() == 5)
            mGiftCount = message.getGiftCount();
        if (!TextUtils.isEmpty(message.getLivePushUrl()))
            mLivePushUrl = message.getLivePushUrl();
        // A positive retweet flag becomes true only when it equals 1; for example, 2 stores false.
        if (message.getRetweetUserVideo() > 0)
            mRetweetUserVideo = message.getRetweetUserVideo() == 1;
        if (message.getCallType() > 0)
            mCallType = message.getCallType();
    }

    /**
     * When the activity is a call screen, keeps a typed reference and looks up the two gift
     * animation views. Either view stays unset if it is not a GiftBoxListener.
     */
    @Override
    public void attachActivity(FragmentActivity activity) {
        super.attachActivity(activity);
        if (activity instanceof OvoBaseActivity) {
            mActivity = (OvoBaseActivity) activity;
            View largeGift = findViewById(R.id.large_gift_anim);
            if (largeGift instanceof GiftBoxListener)
                mLargeGiftAnimLayout = (GiftBoxListener) largeGift;
            View giftAnim = findViewById(R.id.gift_anim);
            if (giftAnim instanceof GiftBoxListener)
                mGiftAnimLayout = (GiftBoxListener) giftAnim;
        }
    }

    @Override
    public boolean checkGetWebSocketServerIpParams() {
        // If the base check fails, reports it, tells the user the room information is lost, and
        // closes.
        boolean result = super.checkGetWebSocketServerIpParams();
        if (!result) {
            statEvent("1v1_error_server_ip", "room id invalid", true);
            ToastUtils2.Short("房间信息丢失");
            close();
        }
        return result;
    }

    /**
     * Stops the tone without releasing the player, and cancels vibration.
     */
    public void closeBgMusic() {
        if (sPlayerManager != null)
            sPlayerManager.stop();
        VibratorUtils.cancel();
    }

    public void closeGradeDialog(boolean needRemoveListener) {
        //需要关闭评价对话框
        if (mOvoGradeDialog != null && mOvoGradeDialog.isShowing() && mOvoGradeDialog.getWindow() != null) {
            if (needRemoveListener) mOvoGradeDialog.setOnDismissListener(null);
            try {
                mOvoGradeDialog.dismiss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            mOvoGradeDialog = null;
            statEvent("1v1_error_close_grade_dialog", needRemoveListener
                    + " - " + RemixLogger.getFormattedStackTrace(), false);
        }
    }

    /**
     * ovo: (duration + 5)秒后自动退出，并播放呼叫音
     */
    public void closeOnTimeOut(long duration) {
        // For example, a duration of 30 posts the timeout at (30 + 5) × 1000 = 35000 ms.
        postTimeOutRunnable((duration + 5) * 1000);
        playCallingTone();
    }

    @Override
    public void connectWebSocket() {
        // The parser receives the room before connecting.
        getWebSocketHandler().setLiveRoom(mLiveRoom);
        String serverIpUrl;
        if (mLiveRoom.serverIp.startsWith("wss://")) {
            mLiveRoom.serverIp = mLiveRoom.serverIp.replace("wss://", "");
            serverIpUrl = String.format("wss://%s/access1v1", mLiveRoom.serverIp);
        } else if (mLiveRoom.serverIp.startsWith("ws://")) {
            // The address keeps its scheme, so a reconnect also uses the plain scheme.
            serverIpUrl = String.format("ws://%s/access1v1", mLiveRoom.serverIp.replace("ws://", ""));
        } else if (!TextUtils.isDigitsOnly(mLiveRoom.serverIp.replace(".", ""))) {
            serverIpUrl = String.format("wss://%s/access1v1", mLiveRoom.serverIp);
        } else {
            serverIpUrl = String.format("ws://%s/access1v1", mLiveRoom.serverIp);
        }
        // Room id, text encoding, source and source id are merged into the URL by
        // RequestManager.convertParams together with the live salt.
        Map<String, String> params = new HashMap<>();
        params.put("room_id", Long.toString(mLiveRoom.roomId));
        params.put("encoding", "text");
        params.put("source", UserHelper.getUserOriginStr());
        params.put("source_id", UserHelper.getUserIdStr());
        serverIpUrl = RequestManager.convertParams(serverIpUrl, params, 0, RequestManager.getLiveSalt());
        mWebSocketHandler.connect(serverIpUrl);
    }

    @Override
    public WebSocketHandler createWebSocketHandler() {
        // The parser is built for the anchor or the user side from isAnchor.
        return LiveOneOnOneMessageParser.create(isAnchor);
    }

    @Override
    public void debug(String message, Object... args) {
        // Every log line is prefixed with the tag and "#presenter#1v1#".
        RemixLogger.d("WebSocketHandler", getTag() + "#presenter#1v1#" + message, args);
    }

    @Override
    public void detachActivity() {
        // The base detach runs only on the user side. Gift layouts and the tone player are
        // released on both sides.
        if (!isAnchor) super.detachActivity();
        if (mLargeGiftAnimLayout != null) mLargeGiftAnimLayout.releaseResource();
        if (mGiftAnimLayout != null) mGiftAnimLayout.releaseResource();
        releaseTone();
    }

    //去掉数据引用
    public void detachInMain() {
        // Drops the two activity references without the other cleanup that detachActivity does.
        mBaseActivity = null;
        mParentActivity = null;
    }

    @Override
    public void finish() {
        // Releases the wake lock, the tone player and the round id. The base finish runs only
        // while the call screen is active.
        if (mPowerUtils != null) mPowerUtils.handleWakeLock(false);
        releaseTone();
        clearRoundId();
        if (isOvoActivity()) super.finish();
    }

    /**
     * 获取主播
     */
    public User getAnchor() {
        // Returns the anchor only when its platform id string is non-empty, and null otherwise.
        return getWebSocketHandler() != null
                && getWebSocketHandler().mAnchor != null
                && !TextUtils.isEmpty(getWebSocketHandler().mAnchor.getPlatformIdStr()) ?
                getWebSocketHandler().mAnchor : null;
    }

    public String getLivePushUrl() {
        return mLivePushUrl;
    }

    public User getOppositeUser() {
        // The peer: the user for an anchor, the anchor for a user.
        return isAnchor ? getUser() : getAnchor();
    }

    public long getRoundId() {
        return mRoundId;
    }

    /**
     * 获取用户
     */
    public User getUser() {
        // Returns the user only when its platform id string is non-empty, and null otherwise.
        return getWebSocketHandler() != null
                && getWebSocketHandler().mUser != null
                && !TextUtils.isEmpty(getWebSocketHandler().mUser.getPlatformIdStr())
                ? getWebSocketHandler().mUser : null;
    }

    @Override
    public String getWebSocketServerIpUrl() {
        // Endpoint the base class queries for the WebSocket server address.
        return "https://live.app.example/v1/onematch/select1v1";
    }

    @Override
    public Map<String, String> getWebSocketRequestParams() {
        // Adds the call type text, "video" or "audio", to the base request parameters.
        Map<String, String> params = super.getWebSocketRequestParams();
        params.put("chat_type", getCallTypeText());
        return params;
    }

    /**
     * 初始化webSocket
     */
    public void initWebSocket(LiveRoom room, boolean isAnchor) {
        // Resets role, acceptor flag and status before the base init. If already connected, it
        // adopts the parser's room when that room has a positive id, merges its image templates,
        // and starts heartbeats at once with delay 0.
        this.isAnchor = isAnchor;
        this.isAcceptor = false;
        mCallStatus = 0;
        super.initWebSocket(room);
        if (isConnected()) {
            LiveRoom liveRoom = getWebSocketHandler().getLiveRoom();
            if (liveRoom != null && liveRoom.roomId > 0) {
                mLiveRoom = liveRoom;
                if (liveRoom.templateMap != null) {
                    mImageTemplateMap.putAll(liveRoom.templateMap);
                }
            }
            postHeartBeatRunnable(0);
        }
    }

    public boolean isAcceptor() {
        return isAcceptor;
    }

    /**
     * 是否为接听者（统计用）
     */
    public boolean isAcceptorForStat() {
        // True when the other side started the call: a user receiving from an anchor, or an anchor
        // receiving from a user.
        return (!isAnchor && isCallFromAnchor) || (isAnchor && !isCallFromAnchor);
    }

    public boolean isAllowFreeCardCall() {
        return mActivity instanceof OvoAnchorActivity
                && ((OvoAnchorActivity) mActivity).isAllowFreeCardCall();
    }

    public boolean isAnchor() {
        return isAnchor;
    }

    public boolean isCalling() {
        // Status 0 counts as calling alongside ringing (2).
        return mCallStatus == 0 || mCallStatus == 2;
    }

    public boolean isFakeCall() {
        // Only the user call screen can carry a fake call.
        return mActivity != null
                && mActivity instanceof OvoUserActivity
                && ((OvoUserActivity) mActivity).isFakeCall();
    }

    public boolean isFreeCardCall() {
        return isOvoActivity() && mActivity.mOvo != null && mActivity.mOvo.canFree;
    }

    public boolean isOnCall() {
        return mCallStatus == 3;
    }

    public boolean isOvoActivity() {
        return AppServices.isActive(mActivity);
    }

    public boolean isRetweetUserVideo() {
        return mRetweetUserVideo;
    }

    public boolean isRing() {
        return mCallStatus == 2;
    }

    public boolean isRingingOrCalling() {
        return mCallStatus == 3 || mCallStatus == 2;
    }

    public boolean isVideoCallType() {
        return mCallType == 1;
    }

    @Override
    public void onConnect() {
        int dialType;
        if (isAnchor || isAcceptor) {
            dialType = LiveDialRequestMessage.RECONNECT;
        } else {
            dialType = LiveDialRequestMessage.DIAL;
            if (AccountStore.INSTANCE.containsKey(OVO_ROUND_ID)) {
                // 恢复未结束的通话轮次
                dialType = LiveDialRequestMessage.RECONNECT;
                long roundId = AccountStore.INSTANCE.getValue(OVO_ROUND_ID, 0L);
                getWebSocketHandler().setRoundId(roundId);
            }
        }
        if (mCallStatus != 4) {
            sendDialRequest(dialType);
        }
        postHeartBeatRunnable(HEART_BEAT_INTERVAL);
    }

    @Override
    public void onDisconnect(int code, String message) {
        // Stops heartbeats and clears the acceptor flag, so on the user side the next onConnect
        // dials rather than reconnects unless a stored round id exists.
        super.onDisconnect(code, message);
        removeHeartBeatRunnable();
        isAcceptor = false;
    }

    @Override
    public void onError(Throwable t) {
        // Stops heartbeats after the base error handling.
        super.onError(t);
        removeHeartBeatRunnable();
    }

    @Override
    public void onSendError(LiveSendErrorMessage message) {
        // Codes are checked in order: -419 clears the round id unless ringing or connected, -421
        // opens the payment dialog, and -422 opens the verification prompt. Codes from -400 to
        // -599 toast the text except -410, -415 and -420, and close the screen except -433 to
        // -436. -999 closes, and anything else goes to the base.
        int errorNo = message.getErrorCode();
        String errorMsg = message.getContent();
        statEvent("1v1_error", errorNo + "-" + errorMsg, false);
        if (errorNo == -419 && !isRingingOrCalling()) {
            clearRoundId();
        } else if (errorNo == -421) {
            showToPayDialog();
        } else if (errorNo == -422) {
            auth(errorMsg);
        } else if (errorNo <= -400 && errorNo > -600) {
            if (errorNo != -410 && errorNo != -415 && errorNo != -420) {
                ToastUtils2.Short(errorMsg);
            }
            if (errorNo != -433
                    && errorNo != -434
                    && errorNo != -435
                    && errorNo != -436) {
                close();
            }
        } else if (errorNo == -999) {
            close();
        } else {
            super.onSendError(message);
        }
    }

    /**
     * 视频通话取消(自己挂断或者对方挂断)
     */
    public void onVideoChatClose(String alert, String closeDesc) {
        // Reports duration stats and ends the call. If the screen is still active and not
        // finishing, it disconnects the mic and then either closes directly in review mode or
        // shows the grade dialog.
        debug("onVideoChatClose");
        if (isOvoActivity()) {
            String entrance = mActivity.getEntrance();
            String role = isAnchor ? "主播" : "普通用户";
            OvoEventStats.statOvoDuration(isAcceptorForStat(), entrance, isFreeCardCall(), getOppositeUser(), mRoundId, role, mCallDuration, isAnchor, mCouponCount, mGiftCount, closeDesc);
            mActivity.resetStatFakeCall();
        }
        setVideoChatOver(alert);
        if (isOvoActivity() && !isFinishing()) {
            mActivity.onMicDisconnected();
            //审核时不显示结束的提示信息
            if (ReviewChecker.sInReview) {
                close();
            } else {
                // Keeps the larger of the server and local durations. When the local one is
                // larger, both are reported; for example, server 58 and local 60 reports both and
                // uses 60.
                long callDuration = mActivity.getCallDuration();
                if (mCallDuration < callDuration) {
                    StatReporter.onEvent("ovo_call_duration", mCallDuration, callDuration);
                    mCallDuration = callDuration;
                }
                // the end prompt: the call's grade, and closing once it is dismissed
                mOvoGradeDialog = new OvoGradeDialog(getActivity(), isVideoCallType(), mRoundId, isAnchor, getOppositeUser(), mCallDuration, mCouponCount, mGiftCount);
                mOvoGradeDialog.setCallRole(getCallRole());
                mOvoGradeDialog.setOnDismissListener(dialog -> close());
                mOvoGradeDialog.show();
                //挂断视频聊天后修改免费卡缓存
                FreeCardCache.INSTANCE.decreaseVideoCount();
                // Replaces the user record with an empty User once the call has ended.
                setUser(new User());
            }
        }
    }

    @Override
    public void onWebSocketServerIpFailed(int errorCode, String errorMsg) {
        // Error code 1 finishes at once, and other codes go to the base. Every failure is
        // reported.
        if (errorCode == 1) {
            finish();
        } else {
            super.onWebSocketServerIpFailed(errorCode, errorMsg);
        }
        statEvent("1v1_error_server_ip", errorCode + "-" + errorMsg, false);
    }

    /**
     * 一对一获取webSocket服务器信息成功
     */
    @Override
    public void onWebSocketServerIpLoaded(BaseResponse response, boolean fromCache) {
        // User side only: a closed room toasts and closes the screen. Otherwise it stores and
        // caches the free-card count. When anchor_info has a name, it overwrites the anchor
        // fields, keeping old values for missing keys, and passes the video and audio prices (0
        // when missing) to the screen.
        super.onWebSocketServerIpLoaded(response, fromCache);
        if (mActivity != null && !isAnchor()) {
            //房间已结束
            if (mLiveRoom != null && mLiveRoom.isClosed()) {
                ToastUtils2.Short(R.string.audio_room_ended);
                close();
                return;
            }
            mFreeCardCount = response.getSimpleDataInt("freeCardCnt");
            // 保存当前用户免费卡数量
            FreeCardCache.INSTANCE.cache("free_card_video", mFreeCardCount);
            // 更新主播信息
            JSONObject anchor = response.getData("anchor_info");
            if (anchor != null && anchor.has("name")) {
                User user = getAnchor();
                user.id = anchor.optLong("user_id", user.id);
                user.origin = anchor.optLong("source", user.origin);
                user.name = anchor.optString("name", user.name);
                user.headUrl = anchor.optString("avatar", user.headUrl);
                user.vip = anchor.optInt("vip", user.vip);
                int price = anchor.optInt("price");
                int audioPrice = anchor.optInt("audio_price");
                mActivity.onUpdateOvoData(price, audioPrice);
                mActivity.loadUserInfo();
            }
        }
    }

    /**
     * 收到消息
     */
    @Override
    public void receiveMessageAndRefreshUI(LiveMessage message) {
        // After the base handling, routes by type: 1 as a live message, 6 and 56 as gifts, 122 as
        // dial responses, 124 as game state, 14 and 202 as balance updates, and 12 closes the call
        // screen.
        super.receiveMessageAndRefreshUI(message);
        switch (message.getMessageType()) {
            case 1:
                if (isOvoActivity()) mActivity.showLiveMessage(message);
                break;
            case 6:
            case 56:
                showGiftAnim((LiveGiftMessage) message);
                break;
            case 122:
                handleDialResponse((LiveDialResponseMessage) message);
                break;
            case 124:
                handleOvoGameResponse((LiveOvoGameResponseMessage)message);
                break;
            case 14:
                updateBalance(message);
                break;
            case 202:
                updateBalance(message);
                break;
            case 12:
                if (isOvoActivity()) mActivity.doClose();
                break;
            default:
                break;
        }
    }

    /**
     * 重置统计事件
     */
    public void resetStatOvoReject() {
        // Lets statOvoReject report again for the next call.
        mHasStatOvoReject = false;
    }

    /**
     * 拨打视频电话请求
     */
    public void sendDialRequest(int status) {
        // Each request carries the current round id, the anchor and user ids and origins, and the
        // call type. DIAL and ANCHOR_DIAL start the calling tone, and CLOSE ends the call locally
        // with an empty reason.
        debug("sendDialRequest: type = %d", status);
        sendMessage(new LiveDialRequestMessage(status, getWebSocketHandler().getRoundId(),
                getAnchor().getOriginId(), getAnchor().getOrigin(),
                getUser().getOriginId(), getUser().getOrigin(), mCallType));
        if (status == LiveDialRequestMessage.DIAL || status == LiveDialRequestMessage.ANCHOR_DIAL) {
            //主动发起，播放呼叫中音频
            playCallingTone();
        } else if (status == LiveDialRequestMessage.CLOSE) {
            setVideoChatOver("");
        }
        statEvent("1v1_send", String.valueOf(status), false);
    }

    /**
     * 通话时设置是否为接听者，主要用于统计
     */
    public void setAcceptor(boolean acceptor) {
        // isCallFromAnchor is true when an anchor is not the acceptor or a user is. An anchor that
        // is not the acceptor dials out at once with ANCHOR_DIAL.
        isAcceptor = acceptor;
        isCallFromAnchor = isAnchor && !acceptor || !isAnchor && acceptor;
        if (isAnchor && !acceptor) {
            sendDialRequest(LiveDialRequestMessage.ANCHOR_DIAL);
        }
    }

    public void setAnchor(User anchor) {
        getWebSocketHandler().mAnchor = anchor;
    }

    public void setCallType(int callType) {mCallType = callType;}

    public void setUser(User user) {
        getWebSocketHandler().mUser = user;
    }

    /**
     * ovo: 视频聊天结束，停止无用播放
     */
    public void setVideoChatOver(String reason) {
        // For a user's video call that neither connected (3) nor already ended (4), and outside
        // review mode, loads anchor recommendations when they are due.
        if (isVideoCallType() && !isAnchor() && !(mCallStatus == 3)
                && !(mCallStatus == 4) && !ReviewChecker.sInReview && AnchorRecommend.needShow()) {
            AnchorRecommend.loadUserRecommendAnchor(mActivity.mOvo);
        }
        // Plays the cancel tone only if ringing or connected, then marks the call over and clears
        // the acceptor flag and round id. A hang-up started on this side records a rejection, with
        // a default self-hang-up reason when none is given.
        if (isRingingOrCalling()) playTone(R.raw.live_ovo_cancel);
        mCallStatus = 4;
        isAcceptor = false;
        clearRoundId();

        if (isOvoActivity() && mActivity.isHandOffForwardly())
            statOvoReject(TextUtils.isEmpty(reason) ? "自己挂断" : reason);
    }

    @Override
    public void showLiveMessage(LiveMessage message) {
        // Shown only while the call screen is active.
        if (isOvoActivity()) mActivity.showLiveMessage(message);
    }

    /**
     * 余额不足时展示充值弹框
     */
    @Override
    public void showToPayDialog() {
        // Stops the tone and vibration first, so the payment dialog does not appear over a ringing
        // tone.
        if (isOvoActivity()) {
            //关闭背景音，显示余额不足处理弹框
            closeBgMusic();
            mActivity.showPayDialog();
        }
    }
}
