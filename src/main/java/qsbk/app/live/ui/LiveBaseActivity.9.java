package qsbk.app.live.ui;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import app.live.LiveRoomCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import app.config.RemixLogger;

import live.LiveUserInfo;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.model.User;
import qsbk.app.core.web.ui.WebPluginHost;
import qsbk.app.live.adapter.GiftBoxAdapter;
import qsbk.app.live.adapter.LiveOnlineUserAdapter;
import qsbk.app.live.model.LiveBarrageMessage;
import qsbk.app.live.model.LiveGiftWeekRankHintMessage;
import qsbk.app.live.model.LiveGiftWeekRankMessage;
import qsbk.app.live.model.LiveGlobalGiftMessage;
import qsbk.app.live.model.LiveLoveMessage;
import qsbk.app.live.model.LiveNoblePrivilegeDataMessage;
import qsbk.app.live.model.LiveNobleUpdateMessage;
import qsbk.app.live.model.LiveOnlineUser;
import qsbk.app.live.model.LiveOnlineUserMessage;
import qsbk.app.live.model.LivePicDialogMessage;
import qsbk.app.live.presenter.DecorPresenter;
import qsbk.app.live.presenter.GamePresenter;
import qsbk.app.live.presenter.GiftSendPresenter;
import qsbk.app.live.presenter.LiveActivityPresenter;
import qsbk.app.live.presenter.LiveButtonPresenter;
import qsbk.app.live.presenter.LiveKittyGamePresenter;
import qsbk.app.live.presenter.LiveWidgetPresenter;
import qsbk.app.live.presenter.PayPresenter;
import qsbk.app.live.presenter.RedEnvelopesPresenter;
import qsbk.app.live.presenter.IxlaVexPresenter;
import qsbk.app.live.presenter.mic.MicPresenter;
import qsbk.app.live.presenter.mic.PkPresenter;
import qsbk.app.live.websocket.LiveWebSocketPresenter;
import qsbk.app.live.widget.LivePicDialog;
import qsbk.app.live.widget.UserCardDialog;
import qsbk.app.live.widget.barrage.GlobalBarrageLayout;
import qsbk.app.live.widget.barrage.GlobalGiftView;
import qsbk.app.live.widget.gift.GiftBox;
import qsbk.app.live.widget.gift.GiftLayout;
import qsbk.app.live.widget.gift.LargeGiftLayout;
import qsbk.app.live.widget.gift.LiveGiftBox;
import qsbk.app.live.widget.live.WeekStarView;
import qsbk.app.stream.StreamActivity;
import qsbk.app.stream.model.LiveBalanceMessage;
import qsbk.app.stream.model.LiveGiftMessage;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.model.LiveMessageBase;
import qsbk.app.stream.model.LiveRoom;
import qsbk.app.stream.receiver.PhoneStateReceiver;
import app.config.AppServices;
import app.config.ConfigManager;
import app.stream.stats.StreamStats;

import app.core.ext.CommonExtKt;

import lifecycle.ResultKeyedListener;

import stream.AnchorLiveView;

/**
 * Abstract base for live room screens. It holds the room state, the per-user filter maps, the
 * display queues and the presenters that incoming live messages are routed to.
 */
public abstract class LiveBaseActivity extends StreamActivity
        implements AnchorLiveView, LiveRoomCallback, WebPluginHost, PhoneStateReceiver.OnPhoneStateChangedListener,
        View.OnClickListener, View.OnTouchListener, UserCardDialog.UserCardBtnClickListener, ResultKeyedListener {
    public final static long LIVE_ENTER_TIPS_INTERVAL = CommonExtKt.isDevMode() ? 15 * 1000 : 5 * 1000; // 显示进场消息的间隔时间，单位毫秒
    public boolean isAlreadyShowHistoryMessage;
    public boolean isAlreadyShowSystemMessage;
    @NonNull
    public CommonVideo mLive;
    public User mUser;
    public LiveUserInfo mLoginUser; // 直播间登录信息
    public String mUserOnlineName; // 当前登录用户的昵称
    public long mOnlineUserCount = 1;
    public long mGiftCount;  // 收到礼物数量
    public long mGiftWeekCount;  // 收到本周礼物数量
    public int mGiftWeekRank;  //主播榜单排名
    public boolean mSendGiftCountCustom; // 礼物数量自定义
    public List<LiveOnlineUser> mOnlineUsers = new ArrayList<>();
    public final LinkedBlockingDeque<LiveMessage> mShowQueue = new LinkedBlockingDeque<>(); // 待展示的消息队列
    /**
     * 点赞直播间信息
     */
    public final LinkedBlockingDeque<LiveLoveMessage> mShowLoveQueue = new LinkedBlockingDeque<>();
    /**
     * 直播间收到的礼物消息
     */
    public final LinkedBlockingDeque<LiveGiftMessage> mShowGiftQueue = new LinkedBlockingDeque<>();


    public RelativeLayout rlGiftCount;
    public GiftBox mGiftBox;
    public GiftLayout mGiftAnimLayout;
    public LargeGiftLayout mLargeGiftAnimLayout;
    public GlobalBarrageLayout mGlobalBarrageAnimLayout;
    /**
     * 全局礼物展示GlobalGiftView
     */
    public GlobalGiftView mGlobalGiftView;
    public TextView tvNobleCount;
    public LiveOnlineUserAdapter mOnlineUserAdapter;
    public Map<Long, Long> mEnterIntervalMap = new HashMap<>(); // 存储用户id和最近一次进场消息的时间，时间间隔不超过LIVE_ENTER_TIPS_INTERVAL则过滤掉
    public Map<Long, Boolean> mShareCountMap = new HashMap<>(); // 存储用户id，用来过滤相同用户的分享消息
    public Map<Long, Boolean> mLoveCountMap = new HashMap<>(); // 存储用户id，用来过滤相同用户的点赞消息
    public Map<Long, Boolean> mFollowCountMap = new HashMap<>(); // 存储用户id，用来过滤相同用户的关注消息
    public Map<String, String> mAvatarCacheMap = new HashMap<>(); // id_origin -> avatarURL; 相同id和渠道的用户的头像缓存
    public long mShowSystemMessageDelay = 0; // 初次进入直播间收到历史弹幕时，延迟3s显示系统消息
    public ImageView btnCloseScroll;

    public WeekStarView mWeekStarView;

    public GiftSendPresenter mGiftSendPresenter;
    public GamePresenter mGamePresenter;
    public LiveKittyGamePresenter mKittyGamePresenter;
    public IxlaVexPresenter mIxlaVexPresenter;
    public PkPresenter mPkPresenter;
    public DecorPresenter mDecorPresenter;
    public MicPresenter mMicPresenter;
    public RedEnvelopesPresenter mRedEnvelopesPresenter;
    public LiveWidgetPresenter mLiveWidgetPresenter;
    public PayPresenter mPayPresenter;
    public LiveButtonPresenter mLiveButtonPresenter;
    public LiveActivityPresenter mLiveActivityPresenter;
    public LiveWebSocketPresenter mWebSocketPresenter;
    public LiveRoom mLiveRoom;

    /**
     * Central handler for every incoming live message. It first updates counters, login info and
     * caches, then routes the message by type into a queue, an animation layer or a presenter.
     * Several branches return early, which skips everything after them.
     */
    public void receiveMessageAndRefreshUI(LiveMessage liveMessage, boolean loadAllRoom) {
        // A positive seqId marks an ack message. It is dropped before any counter or UI update.
        if (liveMessage.getSeqId() > 0) {
            RemixLogger.d("LiveBaseActivity", "receiveMessageAndRefreshUI: ack message and ignore");
            return;
        }
        // Only a positive count that differs from the current one replaces it. A zero or negative
        // count leaves mOnlineUserCount untouched.
        if (liveMessage.getOnlineUserCount() > 0 && liveMessage.getOnlineUserCount() != mOnlineUserCount) {
            mOnlineUserCount = liveMessage.getOnlineUserCount();
            refreshOnlineUserCount();
        }
        boolean isReceivedGift = false;
        // Total and weekly counts are checked separately, but marqueeGiftCount runs once even when
        // both changed.
        if (liveMessage.getReceivedGiftCount() > 0 && liveMessage.getReceivedGiftCount() != mGiftCount) {
            mGiftCount = liveMessage.getReceivedGiftCount();
            isReceivedGift = true;
        }
        if (liveMessage.getReceivedGiftWeekCount() > 0 && liveMessage.getReceivedGiftWeekCount() != mGiftWeekCount) {
            mGiftWeekCount = liveMessage.getReceivedGiftWeekCount();
            isReceivedGift = true;
        }
        if (isReceivedGift) {
            marqueeGiftCount();
        }
        // Runs once per activity, and only after mLiveRoom is set. The flag is set before posting
        // so later messages cannot post the runnable again. The 3000 ms delay applies only if this
        // first message is a history comment; otherwise the delay stays 0.
        if (!isAlreadyShowSystemMessage && mLiveRoom != null) {
            if (liveMessage.isHistoryCommentMessage()) {
                mShowSystemMessageDelay = 3000;
            }
            isAlreadyShowSystemMessage = true;
            postDelayed(mShowSystemMessageRunnable, mShowSystemMessageDelay);
        }

        final LiveUserInfo user = liveMessage.getUser();
        // For the user's own messages the admin flag is synced every time. mLoginUser is replaced
        // only when the message carries a valid user.
        if (isMe(liveMessage)) {
            mUser.isAdmin = liveMessage.getUserAdmin();
            if (user != null && user.isValid()) {
                {// 保留较高的贵族等级
                    int familyLevel = 0;
                    if (mLoginUser != null && mLoginUser.familyLevel > user.familyLevel) {
                        familyLevel = mLoginUser.familyLevel;
                    } else {
                        familyLevel = user.familyLevel;
                    }
                    mLoginUser = user;
                    mLoginUser.familyLevel = familyLevel;
                }
                mUserOnlineName = mLoginUser.getName();
            }
        }

        if (user != null) {
            user.pos = getUserPosition(liveMessage.getUserId());
        }
        // The cache key is userId_origin, so user 1024 with origin 2 gives "1024_2". Both ids must
        // be positive and the avatar non-empty. The map is written only when the URL changed.
        if (liveMessage.getUserId() > 0 && liveMessage.getOrigin() > 0 && !TextUtils.isEmpty(liveMessage.getUserAvatar())) {
            String key = liveMessage.getUserId() + "_" + liveMessage.getOrigin();
            if (!TextUtils.equals(mAvatarCacheMap.get(key), liveMessage.getUserAvatar())) {
                mAvatarCacheMap.put(key, liveMessage.getUserAvatar());
            }
        }

        long userId = liveMessage.getUserId();
        // Only for loadAllRoom messages whose type is not in the excluded list. Types excluded
        // here still reach the switch below.
        if (loadAllRoom
                && liveMessage.getMessageType() != -1
                && liveMessage.getMessageType() != 4
                && liveMessage.getMessageType() != 8
                && liveMessage.getMessageType() != 9
                && liveMessage.getMessageType() != 11
                && liveMessage.getMessageType() != 25
                && liveMessage.getMessageType() != 13
                && liveMessage.getMessageType() != 55
                && liveMessage.getMessageType() != 14
                && liveMessage.getMessageType() != 17
                && liveMessage.getMessageType() != 18
                && liveMessage.getMessageType() != 41) {
            // A missing love colour is derived as userId % 10 + 1, so it stays in 1..10 for
            // positive ids. For example, user 1234 gets colour 5. Only the first love message per
            // user enters mShowQueue; later ones still animate in case 3.
            if (liveMessage.getMessageType() == 3 && userId > 0) {
                LiveLoveMessage loveMessage = (LiveLoveMessage) liveMessage;
                if (loveMessage.getLoveColor() == 0) {
                    loveMessage.setLoveColor((int) (liveMessage.getUserId() % 10) + 1);
                }
                if (!mLoveCountMap.containsKey(userId)) {
                    mLoveCountMap.put(userId, true);
                    mShowQueue.add(liveMessage);
                }
            }
            // Echoes of messages this client sent are matched by clientMessageId and removed from
            // the sent queue. Every element must be a LiveMessageBase or the cast throws. The loop
            // does not break, so all matching entries are removed. The deque's iterator tolerates
            // removal during iteration. A matched love echo returns at once, so it never reaches
            // the love animation.
            LinkedBlockingDeque<Object> mSentQueue = mWebSocketPresenter.getSentQueue();
            if (mSentQueue != null && mSentQueue.size() > 0) {
                // 移除已发送队列中与本条消息对应的消息
                for (Object o : mSentQueue) {
                    long id = ((LiveMessageBase) o).getClientMessageId();
                    if (liveMessage.getClientMessageId() == id) {
                        mSentQueue.remove(o);
                        if (liveMessage.isLoveMessage()) {
                            return;
                        }
                    }
                }
            }
        }
        // Counters and caches above are already updated even for messages hidden by this level
        // check.
        if (liveMessage.getLiveMessageContent() != null && mUser.level < liveMessage.getLiveMessageContent().showLevel) {
            return; // 用户等级小于消息等级, 不展示
        }

        switch (liveMessage.getMessageType()) {
            case 3:
                if (!isOnStop) {
                    // The runnable is posted before the message is added. The delay is 0 when the
                    // love queue is empty and getShowLiveMessageDelay otherwise. While stopped,
                    // love messages are dropped.
                    postDelayed(mShowLoveLiveMessageRunnable, mShowLoveQueue.isEmpty() ? 0 : getShowLiveMessageDelay());
                    mShowLoveQueue.add((LiveLoveMessage) liveMessage);
                }
                break;
            case 22: {// 更新在线用户列表
                // The online list is replaced wholesale. A null or empty list clears it.
                List<LiveOnlineUser> onlineUserList = ((LiveOnlineUserMessage) liveMessage).getOnlineUsers();
                mOnlineUsers.clear();
                if (onlineUserList != null && onlineUserList.size() > 0) {
                    mOnlineUsers.addAll(onlineUserList);
                }
                getOnlineUserAvatarCache(mOnlineUsers, mOnlineUserAdapter);
                break;
            }
            case 6:
            case 56: {
                // 已停止或正在滚动浏览消息时，礼物消息只进入消息队列
                if (isOnStop || (btnCloseScroll != null && btnCloseScroll.getVisibility() == View.VISIBLE)) {
                    mShowQueue.add(liveMessage);
                    break;
                }
                final LiveGiftMessage giftMessage = (LiveGiftMessage) liveMessage;
                if (user != null && isMe(giftMessage)) {
                    if (mGiftBox instanceof LiveGiftBox) {
                        ((LiveGiftBox) mGiftBox).onUpdateLevel(user.getLevelExpProgress(), user.getLevelExpMax());
                    }
                }
                // The large animation takes priority. Only messages that pass isGiftMessage get
                // the normal animation and may hide the gift box.
                if (mLargeGiftAnimLayout.isSupportLargeAnim(giftMessage)) {//支持豪华礼物动画，展示大礼物动画
                    mLargeGiftAnimLayout.addGift(giftMessage);
                } else if (liveMessage.isGiftMessage()) {//判断是否是礼物消息
                    mGiftAnimLayout.addGift(giftMessage);
                    hideGiftBoxIfNeed(giftMessage);
                }

                // Stats are sent only for the user's own gifts with known config. The send details
                // are written onto the returned GiftData just before the stats call.
                final GiftData sendSendGift = ConfigManager.instance().getGiftDataById(giftMessage.getGiftId());
                if (isMe(giftMessage) && sendSendGift != null) {
                    final long pkAnchorOtherId = mPkPresenter.getPkAnchorOtherId();
                    sendSendGift.sendGiftRoundId = giftMessage.getRoundId();
                    sendSendGift.sendGiftNumber = giftMessage.getGiftCount();
                    sendSendGift.sendGiftIsContinue = mGiftSendPresenter.isContinueSend();
                    sendSendGift.sendGiftIsManual = mSendGiftCountCustom;
                    sendSendGift.sendGiftLuckyReward = giftMessage.getLuckyReward();
                    LiveGiftBox liveGiftBox = mGiftSendPresenter.getLiveGiftBox();
                    if (liveGiftBox != null) {
                        sendSendGift.sendGiftPosition = (liveGiftBox.getCurrentGiftPosition() + 1);
                        sendSendGift.sendGiftCategory = liveGiftBox.tryToGetCurrentCategoryId();
                    }
                    sendSendGift.isSendInCrystal = giftMessage.getSlabel();
                    sendSendGift.isSendInWish = mLiveRoom != null && mLiveRoom.isIxlaVex(sendSendGift.getId());

                    StreamStats.statLiveRoomGiftSend(mLive.author, pkAnchorOtherId, getRoomId(), getRoomType(), getGameId(), sendSendGift);
                    // isOutOfBox returns before the continue button, merging and the PK filter.
                    if (sendSendGift.isOutOfBox) {
                        return;
                    }

                    // The continue button applies only to single, continuable, magic box or blind
                    // box gifts that are not special web, crystal or Miaozai types. Doodle gifts
                    // that carry points are also excluded.
                    if (liveMessage.isGiftMessage() && !giftMessage.isGroupSend() && //如果是单个礼物
                            !sendSendGift.isWebNormal() && !sendSendGift.isWebTransparent() && !sendSendGift.isCrystal() && !sendSendGift.isMiaozai() && //过滤掉特殊类型的礼物
                            (sendSendGift.continueAble || sendSendGift.isMagicBox() || sendSendGift.isBlindBox()) &&  //并且可连发  或者是魔法宝盒、盲盒
                            !(sendSendGift.isDoodleGift() && giftMessage.getGiftDoodlePoints() != null && !giftMessage.getGiftDoodlePoints().isEmpty())) {//并且不是带涂鸦的礼物
                        //展示连发按钮

                        if (giftMessage.getGiftCount() >= 99 && sendSendGift.continueAble && sendSendGift.luckyGift != 1) {//幸运礼物不显示加十按钮
                            showAddTenButton();
                        } else {
                            showSendContinueBtn();
                        }
                    }
                }

                // A new gift merges into the first queued non-group entry with the same sender,
                // gift and receiver, as long as the config is unknown or continuable. The show
                // time is always refreshed, but the count only grows. For example, queued 10 and
                // incoming 15 becomes 15, while incoming 8 keeps 10.
                boolean merged = false;
                for (LiveGiftMessage message : mShowGiftQueue) {
                    if (message == null) continue;
                    if (message.isGroupSend()) continue;
                    if (message.getUserId() == giftMessage.getUserId()
                            && message.getGiftId() == giftMessage.getGiftId()
                            && message.getToId() == giftMessage.getToId()
                            && (sendSendGift == null || sendSendGift.continueAble)) {// 判空，可连发再往上加
                        message.setShowTime(System.currentTimeMillis());
                        if (message.getUser() != null && giftMessage.getUser() != null) {
                            message.setUserLevel(giftMessage.getUserLevel());
                        }
                        if (giftMessage.getGiftCount() > message.getGiftCount()) {
                            message.setGiftCount(giftMessage.getGiftCount());
                            message.setGiftShowContent(giftMessage.getGiftShowContent());
                            message.setGiftContent(giftMessage.getGiftContent());
                        }
                        merged = true;
                        break;
                    }
                }
                if (!merged) {
                    giftMessage.setShowTime(System.currentTimeMillis());
                    mShowGiftQueue.add(giftMessage);
                }
                // Posted for every gift, merged or not, with a fixed 1100 ms delay.
                postDelayed(mShowGiftLiveMessageRunnable, 1100);
                // The PK presenter sees every gift that gets this far, including merged ones.
                mPkPresenter.filterMessage(giftMessage);
                break;
            }
            case 7:
            case 8:
                break;
            case 10:
            case 14:
            case 202: {
                // Types 10, 14 and 202 must all be LiveBalanceMessage.
                LiveBalanceMessage balanceMessage = (LiveBalanceMessage) liveMessage;
                if (balanceMessage.getLiveMessageContent() != null) {
                    long newBalance = balanceMessage.getBalance();
                    long newPackageCoin = balanceMessage.getPackageCoin();
                    updateBalance(newBalance, newPackageCoin); // 同步账户余额
                    onUpdateFreeGiftCount(balanceMessage.getFreeGiftId(), balanceMessage.getFreeGiftCount());
                    // sUsingDiamond is static, so switching it affects every gift box. It switches
                    // only when package coin is 0, balance is positive and the continue button is
                    // visible. The open gift box and game content are then reshown so they pick up
                    // the change. It is never set back here.
                    if (!GiftBoxAdapter.sUsingDiamond) {
                        if (newPackageCoin == 0 && newBalance > 0 && mGiftSendPresenter.isSendContinueVisible()) {
                            GiftBoxAdapter.sUsingDiamond = true;
                            if (isGiftBoxShowing()) {
                                mGiftBox.show();
                            }
                            if (mGamePresenter.isGameContentVisible()) {
                                mGamePresenter.showGameContent();
                            }
                        }
                    }
                }
                break;
            }
            case 400:
                checkGiftResUpdate();
                break;
            case 57:

                // The rank is stored before marqueeGiftCount so the marquee shows it.
                mGiftWeekRank = ((LiveGiftWeekRankMessage) liveMessage).getRank();
                //更新本周的排名
                marqueeGiftCount();
                break;
            case 58:
                if (mWeekStarView != null) {
                    LiveGiftWeekRankHintMessage message = (LiveGiftWeekRankHintMessage) liveMessage;
                    mWeekStarView.showGiftWeekStarRank(rlGiftCount, message.getHint(), message.getShowTime());
                }
                break;
            case 59:
                if (mWeekStarView != null) {
                    mWeekStarView.animateGiftCount(isAnchor(), liveMessage);
                }
                break;
            case 221: {
                LivePicDialogMessage picDialogMessage = (LivePicDialogMessage) liveMessage;
                // A new dialog is shown for every such message.
                LivePicDialog dialog = new LivePicDialog(getActivity(), picDialogMessage);
                dialog.setClickListener((v) -> onPicDialogClick(picDialogMessage, dialog, v));
                dialog.show();
                break;
            }
            case 142: {
                LiveNoblePrivilegeDataMessage noblePrivilegeDataMessage = (LiveNoblePrivilegeDataMessage) liveMessage;
                final String noblePrivilegeType = noblePrivilegeDataMessage.getType();
                // The barrage map is always updated. The switch is redrawn only when the type
                // matches the current barrage type.
                ConfigManager.instance().updateBarrageMap(noblePrivilegeType, noblePrivilegeDataMessage.getHint());
                if (TextUtils.equals(noblePrivilegeType, getBarrageType())) {
                    showBarrageSwitch(noblePrivilegeType);
                }
                break;
            }
            case 140: {
                LiveNobleUpdateMessage liveNobleUpdateMessage = (LiveNobleUpdateMessage) liveMessage;
                // A positive count shows the number and zero clears the text. A negative count
                // leaves the text as it was but still makes the view visible.
                if (tvNobleCount != null) {
                    long nobleCount = liveNobleUpdateMessage.getNobleCount();
                    if (nobleCount > 0) {
                        tvNobleCount.setText(String.valueOf(nobleCount));
                        mPkPresenter.updateNobleCount(String.valueOf(nobleCount));
                    } else if (nobleCount == 0) {
                        tvNobleCount.setText("");
                        mPkPresenter.updateNobleCount("");
                    }
                    tvNobleCount.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 29: {
                // Returns rather than breaks while stopped, so nothing is queued. In PK mode the
                // PK presenter takes the global gift instead of mGlobalGiftView.
                if (isOnStop)
                    return;
                LiveGlobalGiftMessage globalGiftMessage = (LiveGlobalGiftMessage) liveMessage;
                if (isInPkMode()) {
                    mPkPresenter.addGlobalGift(globalGiftMessage);
                } else {
                    mGlobalGiftView.addGlobalGift(globalGiftMessage);
                }
                break;
            }
            default: {
                // Share (5) and follow (2) messages are each shown once per user, tracked in
                // separate maps.
                Map<Long, Boolean> lastTypeMessageMap = null; // 筛选不同类型的相同用户消息，分别过滤
                boolean filter = false;
                if (liveMessage.getMessageType() == 5) { // 分享消息过滤
                    lastTypeMessageMap = mShareCountMap;
                } else if (liveMessage.getMessageType() == 2) { // 关注消息过滤
                    lastTypeMessageMap = mFollowCountMap;
                }
                if (lastTypeMessageMap != null) {
                    filter = lastTypeMessageMap.containsKey(userId);
                    if (!filter) {
                        lastTypeMessageMap.put(userId, true);
                    }
                } else if (liveMessage.getMessageType() == 24) {
                    // Barrages are dropped unless resumed. When shown, filter stays false, so the
                    // barrage is also added to mShowQueue.
                    if (!isOnResume) { // 只展示在前台时收到的弹幕消息
                        return;
                    } else {
                        final LiveBarrageMessage barrageMessage = (LiveBarrageMessage) liveMessage;
                        postDelayed(() -> showBarrageMessage(barrageMessage));
                    }
                } else if (liveMessage.getMessageType() == 97
                        || liveMessage.getMessageType() == 117) {//处理全局弹幕
                    // Global barrages are dropped while stopped or in the special app. Otherwise
                    // they animate and, with filter false, are also queued.
                    if (isOnStop || AppServices.getInstance().isSpecialApp()) {
                        return;
                    }
                    mGlobalBarrageAnimLayout.addBarrage(liveMessage);
                } else if (liveMessage.getMessageType() == 1) {
                    // Type 1 with clientMessageId -1 counts as history and is filtered once
                    // history has been shown.
                    if (liveMessage.getClientMessageId() == -1 && isAlreadyShowHistoryMessage) { // 历史消息的判断
                        filter = true;
                    }
                } else if (liveMessage.getMessageType() == 4 || liveMessage.getMessageType() == 144) {
                    // The anchor drops every 144. Other enter messages are filtered when the same
                    // user's last recorded enter time is within LIVE_ENTER_TIPS_INTERVAL (5000 ms,
                    // or 15000 ms in dev mode). For example, an entry 4000 ms after the last one
                    // is filtered in normal mode.
                    if (!(isAnchor() && liveMessage.getMessageType() == 144)) {
                        Long lastEnterTime = mEnterIntervalMap.get(userId);
                        if (lastEnterTime != null &&
                                System.currentTimeMillis() - lastEnterTime <= LIVE_ENTER_TIPS_INTERVAL) {
                            filter = true;
                        }
                        if (CommonExtKt.isDevMode()) {
                            if (lastEnterTime == null) {
                                // The 0 default only feeds the log below; the filter decision is
                                // already made.
                                lastEnterTime = 0L;
                            }
                            RemixLogger.i("LiveBaseActivity", "进场消息(" + liveMessage.getMessageType() + "-"
                                    + liveMessage.getUserName() + ")，filtered=" + filter + "，lastEnterTime=" + lastEnterTime
                                    + "，currentTimeMillis=" + System.currentTimeMillis()
                                    + ", duration=" + (System.currentTimeMillis() - lastEnterTime));
                        }
                    } else {
                        RemixLogger.w("LiveBaseActivity", "进场消息(" + liveMessage.getMessageType() + "-"
                                + liveMessage.getUserName() + ")，filtered=true，当前是主播，过滤掉144");
                        filter = true;
                    }
                } else {
                    RemixLogger.v("LiveBaseActivity", "[else]" + liveMessage.getMessageType() + ",message=" + liveMessage);
                    // The presenters are short-circuited in this order. The first one that claims
                    // the message stops the rest from seeing it, so reordering changes which
                    // presenter handles shared types. The message is queued only when none claims
                    // it.
                    filter = mGamePresenter.filterMessage(liveMessage)
                            || mPkPresenter.filterMessage(liveMessage)
                            || mMicPresenter.filterMessage(liveMessage)
                            || mDecorPresenter.filterMessage(liveMessage)
                            || mRedEnvelopesPresenter.filterMessage(liveMessage)
                            || mPayPresenter.filterMessage(liveMessage, provideFrom())
                            || mLiveButtonPresenter.filterMessage(liveMessage)
                            || mLiveWidgetPresenter.filterMessage(liveMessage)
                            || mLiveActivityPresenter.filterMessage(liveMessage)
                            || mIxlaVexPresenter.filterMessage(liveMessage)
                            || mKittyGamePresenter.filterMessage(liveMessage);
                }

                if (!filter) {
                    mShowQueue.add(liveMessage);
                }
                break;
            }
        }
    }


}
