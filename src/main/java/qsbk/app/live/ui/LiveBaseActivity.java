package qsbk.app.live.ui;
import android.content.BroadcastReceiver;
import android.text.TextUtils;
import android.util.Pair;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.live.LiveRoomCallback;
import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

import app.config.ElapsedTimer;
import app.config.AppPreferences;
import common.LogUtils;
import app.config.ScreenUtils;
import app.config.NotificationUtils;
import app.config.AppSettingsUtils;
import app.config.AppServices;
import app.config.ConfigManager;

import live.LiveUserInfo;
import live.LiveMessageFactory;
import share.ShareHelper;
import qsbk.app.core.model.BarrageData;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.User;
import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.core.web.ui.WebPluginHost;
import qsbk.app.core.widget.CommonEditText;
import qsbk.app.core.widget.CustomFadingEdgeRecyclerView;
import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.core.widget.VolumeControllerView;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.live.R;
import qsbk.app.live.adapter.LiveMessageAdapter;
import qsbk.app.live.adapter.LiveOnlineUserAdapter;
import qsbk.app.live.model.LiveEnterMessage;
import qsbk.app.live.model.LiveGameBetMessage;
import qsbk.app.live.model.LiveLoveMessage;
import qsbk.app.live.model.LiveLoveMessageContent;
import qsbk.app.live.model.LiveOnlineUser;
import qsbk.app.live.presenter.DecorPresenter;
import qsbk.app.live.presenter.FamilyPresenter;
import qsbk.app.live.presenter.GamePresenter;
import qsbk.app.live.presenter.GiftSendPresenter;
import qsbk.app.live.presenter.LiveActivityPresenter;
import qsbk.app.live.presenter.LiveButtonPresenter;
import qsbk.app.live.presenter.LiveKittyGamePresenter;
import qsbk.app.live.presenter.LiveMessagePresenter;
import qsbk.app.live.presenter.LiveTouchPresenter;
import qsbk.app.live.presenter.LiveWidgetPresenter;
import qsbk.app.live.presenter.PayPresenter;
import qsbk.app.live.presenter.RedEnvelopesPresenter;
import qsbk.app.live.presenter.IxlaVexPresenter;
import qsbk.app.live.presenter.mic.MicPresenter;
import qsbk.app.live.presenter.mic.PkPresenter;
import qsbk.app.live.websocket.LiveWebSocketPresenter;
import qsbk.app.live.widget.FollowTipsDialog;
import qsbk.app.live.widget.UserCardDialog;
import qsbk.app.live.widget.barrage.BarrageLayout;
import qsbk.app.live.widget.barrage.GlobalBarrageLayout;
import qsbk.app.live.widget.barrage.GlobalGiftView;
import qsbk.app.live.widget.barrage.UserEnterAnimView;
import qsbk.app.live.widget.gift.FavorLayout;
import qsbk.app.live.widget.gift.FreeGiftView;
import qsbk.app.live.widget.gift.GiftBox;
import qsbk.app.live.widget.gift.GiftLayout;
import qsbk.app.live.widget.gift.LargeGiftLayout;
import qsbk.app.live.widget.level.LevelUpView;
import qsbk.app.live.widget.live.AdminListDialog;
import qsbk.app.live.widget.live.BigGiftBoxView;
import qsbk.app.live.widget.live.ProTopRankView;
import qsbk.app.live.widget.live.WeekStarView;
import qsbk.app.ovo.OvoHelper;
import qsbk.app.stream.StreamActivity;
import qsbk.app.stream.model.LiveGiftMessage;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.model.LiveRoom;
import qsbk.app.stream.receiver.PhoneStateReceiver;
import qsbk.app.stream.widget.LoadingBar;

import plugin.LivePlugin;

import env.AppEnv;

import lifecycle.KeyedResultListener;

import stream.AnchorLiveView;

public abstract class LiveBaseActivity extends StreamActivity implements AnchorLiveView, LiveRoomCallback, WebPluginHost,
        PhoneStateReceiver.OnPhoneStateListener, View.OnClickListener, View.OnTouchListener,
        UserCardDialog.UserCardBtnClickListener, KeyedResultListener {
    public static final int SHOW_LIVE_MESSAGE_DELAY_MILLIS = 250;
    public static final int SHOW_LIVE_MESSAGE_MAX_DELAY_MILLIS = 500;
    /**
     * Minimum interval between enter tips: 15 s in dev mode, 5 s otherwise.
     */
    public static final long LIVE_ENTER_TIPS_INTERVAL = AppEnv.isDevMode() ? 15 * 1000L : 5 * 1000L;

    public static final String TAG = "LiveBaseActivity";
    public static final long MAX_LIVE_DELAY = 5 * 1000L;// 观看直播5s延迟
    public static final int REQUEST_CODE_GUARD = 20001;
    public static final int LIVE_RETRY_INTERVAL = 5;
    public boolean mSendGiftCountCustom;
    public double mDistance = -1;
    public LiveRoom mLiveRoom;
    public User mUser;
    public UserEnterAnimView mUserEnterAnimView;
    public CustomFadingEdgeRecyclerView mOnlineUserRecyclerView;
    public RecyclerView mRecyclerView;
    public LiveMessageAdapter mAdapter;
    public LinearLayoutManager mLinearLayoutManager;
    public LinearLayout llTipsFollowAnchor;
    public SimpleDraweeView ivBackground;
    public SimpleDraweeView ivAvatar;
    public ViewGroup llLiveUserInfo;
    public TextView tvName;
    public TextView tvNickId;
    public TextView tvNickIdPrefix;
    public LinearLayout llNickId;
    public TextView btnFollowAnchor;
    public LinearLayout llLiving;
    public TextView tvNobleCount;
    public TextView tvOnlineUserCount;
    public SVGAImageView frameViewGuard;
    public TextView tvGuardCount1;
    public TextView tvGuardCount2;
    public WeekStarView mWeekStarView;
    public TextView tvGiftWeekStarRank;
    public TextView tvGiftCountWeek;
    public TextView tvGiftCountTotal;
    public LoadingBar ivConnecting;
    public FrameLayout flLayoutContent;
    public CommonEditText etComment;
    public View btnComment;
    public KeyBoardUtils mKeyboardUtils;

    public ImageView btnMore;
    public FrameAnimationView btnLove;

    public Button btnSendComment;
    public ImageView btnClose;
    public RelativeLayout dynamicAdjustContain;
    public TextureView mCameraView;
    public LinearLayout mBottomBar;
    public FrameLayout mScrollView;
    public ImageView btnCloseScroll;
    public View mTouchView;

    public BarrageLayout mBarrageAnimLayout;
    public TextView tvBarrageSwitch;

    public RelativeLayout rlGiftCount;
    public ViewFlipper vfGiftCount;
    public FrameLayout flFollowAnchor;
    public GiftLayout mGiftAnimLayout;
    public LargeGiftLayout mLargeGiftAnimLayout;
    public FavorLayout mFavorAnimLayout;
    public GlobalGiftView mGlobalGiftView;
    public GlobalBarrageLayout mGlobalBarrageAnimLayout;

    public RedEnvelopesPresenter mRedEnvelopesPresenter;
    private View mPopupListView;
    public FreeGiftView mFreeGiftView;

    @NonNull
    public CommonVideo mLive;
    public boolean mLiving;
    public int mLoveColorIndex;

    public long mLiveDuration;
    public long mLiveLikeCount; // 直播间点赞数
    // 直播流ID
    public String mLiveStreamId;
    public double latitude, longitude;

    public int mLiveRetryCountOnError = 0;

    public boolean mToStatLiveData = false;

    public long mLiveGiftCount;
    public long mLiveGiftTotal;

    public View mChatRoomBg;
    public GiftSendPresenter mGiftSendPresenter;
    public GiftBox mGiftBox;
    public LinearLayout llComment;
    private boolean mRecyclerViewIdle = true;
    public View mShadowView;
    public FollowTipsDialog mFollowTipsDialog;
    public LevelUpView mLevelUpView;
    public boolean mShowBottomFollowTipsDialog = false;
    public IxlaVexPresenter mIxlaVexPresenter;
    public String mScheduleNextWebUrl;
    public String mScheduleNextRenderTarget;
    public String mScheduleNextFrom = "web";
    public TextView tvDebugInfo;
    public LiveOnlineUserAdapter mOnlineUserAdapter;
    private BigGiftBoxView mBigGiftBoxView;
    public MicPresenter mMicPresenter;
    public PkPresenter mPkPresenter;
    public View mChatContainer;
    public ProTopRankView mTopThreeView;
    public FamilyPresenter mFamilyPresenter;

    public String mAtUserName;
    public LiveMessagePresenter mLiveMessagePresenter;
    public LiveButtonPresenter mLiveButtonPresenter;
    public LiveWebSocketPresenter mWebSocketPresenter;
    public int mPCLiveChatHeight;

    public User mAtUser; // 输入框被at的用户
    private String mLiveChatRoomConnecting, mLiveChatRoomConnectSuccess, mLiveChatRoomConnectFailed, mLiveChatRoomFetchIpAddressFailedAndRetrying, mLiveChatRoomConnectionLost;
    public ElapsedTimer mLiveChatRoomFirstConnectingDelta;
    public LiveKittyGamePresenter mKittyGamePresenter;
    public LiveTouchPresenter mLiveTouchPresenter;
    public LiveWidgetPresenter mLiveWidgetPresenter;
    public GamePresenter mGamePresenter;
    public PayPresenter mPayPresenter;

    public String mUserOnlineName;
    public int mNormalChatHeight;

    private AdminListDialog mAdminListDialog;
    private BroadcastReceiver mLiveReceiver;

    public VolumeControllerView mVolumeControllerView;
    public UserCardDialog mUserCardDialog;

    public DecorPresenter mDecorPresenter;

    private LivePlugin mPlugin;

    public int mScreenWidth = ScreenUtils.getScreenWidth();
    public int mScreenHeight = ScreenUtils.getScreenExactHeight();
    private long mChatEffectId;

    public LiveActivityPresenter mLiveActivityPresenter;

    public int mGuardCount;
    public long mGiftWeekCount;
    public int mGiftWeekRank;

    public LiveUserInfo mLoginUser;
    /**
     * The message list is trimmed only after it passes twice this count.
     */
    public static final int LIVE_MESSAGE_MAX_SHOW_COUNT = 200;
    public long mGiftCount;
    private PhoneStateReceiver mPhoneStateReceiver;

    public List<LiveMessage> mLiveMessages = new LinkedList<>();
    public List<LiveOnlineUser> mOnlineUsers = new ArrayList<>();// 在线用户
    public TextView tvHasNewMessage;
    public View mChatPlaceHolder;

    public long mOnlineUserCount = 1;
    public boolean isAlreadyShowHistoryMessage;
    public boolean isAlreadyShowSystemMessage;
    public long mShowSystemMessageDelay = 0L;
    private LiveMessage mLastShowComment;

    public Map<Long, Long> mEnterIntervalMap = new HashMap<>();

    public Map<Long, Boolean> mShareCountMap = new HashMap<>();
    public Map<Long, Boolean> mLoveCountMap = new HashMap<>();
    public Map<Long, Boolean> mFollowCountMap = new HashMap<>();

    public Map<String, String> mAvatarCacheMap = new HashMap<>();
    public Map<String, Pair<String, String>> mAvatarFrameCacheMap = new HashMap<>();

    /**
     * Only a successful share reaches doSendShare, with the channel reported by the share
     * callback.
     */
    private final ShareHelper.ShareCallback mShareCallback = new ShareHelper.SimpleShareCallback() {
        @Override
        public void onShareSuccess(String channel) {
            doSendShare(channel);
        }
    };

    /**
     * Bound once as a field so the same Runnable instance can be posted and later removed.
     */
    public Runnable mForwardLoginRunnable = this::forwardIfNotLogin;

    private void checkNotificationAllow() {
        // Skipped when notifications are already allowed, or when OvoHelper.isOnlineAnchor() is
        // true.
        if (!NotificationUtils.isNotificationAllow(this) && !OvoHelper.isOnlineAnchor()) {
            long last = AppPreferences.INSTANCE.getNotificationLastCheckTime();
            long now = System.currentTimeMillis();
            // 2 * 24 * 3600 * 1000 = 172,800,000 ms, which is 48 hours between prompts.
            if (now - last > 2 * 24 * 3600 * 1000L) {
                DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        super.onPositiveActionClicked(fragment);
                        AppSettingsUtils.jumpAppDetailSettings(LiveBaseActivity.this);
                    }
                };
                builder.message(getString(R.string.notification_permission_request_hint))
                        .positiveAction(getString(R.string.notification_permission_grant))
                        .negativeAction(getString(R.string.setting_cancel))
                        .setCancelable(true);
                AppServices.showDialogFragment(this, builder);
                // The time is saved only when the dialog is shown, so the prompt appears at most
                // once per 48 hours. Declining it does not reset the wait.
                AppPreferences.INSTANCE.setNotificationLastCheckTime(System.currentTimeMillis());
            }
        }

    }

    /**
     * @param newer latest [newer] LiveMessage
     * @param older old [LiveMessage] if not null
     * @return true if older can be replaced by newer
     */
    private boolean canBeReplaced(LiveMessage newer, LiveMessage older) {
        // not replace null message
        if (older == null) {
            // With an empty list there is nothing to replace, so the message is appended.
            return false;
        }
        // A low-level enter message with no enter animation is replaced by any newer message,
        // whatever the newer one's type.
        if (older.isEnterMessage()) { // check userLevel for enter message
            if (older.getUserLevel() <= ConfigManager.instance().getEnterMarqueeMinLevel()
                    && ((LiveEnterMessage) older).getEnterAnimId() == 0L) {
                return true;
            }
        } else if (newer.getMessageType() == 48 && older.getMessageType() == 48) { // game bet messages
            LiveGameBetMessage cur = (LiveGameBetMessage) newer;
            LiveGameBetMessage last = (LiveGameBetMessage) older;
            // Replacement happens only for the same game user, origin and role, with a total that
            // did not drop. Example: totals 100 then 300 from one user on one role show as a
            // single row reading 300.
            if (cur.getGameUserId() == last.getGameUserId()
                    && cur.getGameUserOrigin() == last.getGameUserOrigin()
                    && cur.getRoleId() == last.getRoleId()
                    && cur.getGameRoleBetTotal() >= last.getGameRoleBetTotal()) {
                return true;
            }
        } else if (isMe(newer) && newer.isCommentMessage() && isMe(older) && older.isCommentMessage()
                && TextUtils.equals(newer.getContent(), older.getContent())) {
            return true;
        }
        return false;
    }

    /**
     * Incoming chat messages are buffered here and drained together on each tick of
     * mShowLiveMessageRunnable.
     */
    public final LinkedBlockingDeque<LiveMessage> mShowQueue = new LinkedBlockingDeque<>();
    public final LinkedBlockingDeque<LiveLoveMessage> mShowLoveQueue = new LinkedBlockingDeque<>();
    /**
     * Gift messages wait here until 3.2 s after their show time, then move to mShowQueue.
     */
    public final LinkedBlockingDeque<LiveGiftMessage> mShowGiftQueue = new LinkedBlockingDeque<>();

    private boolean mScrollToBottomRequired = true;
    private final Runnable mScrollToBottomRunnable = new Runnable() {
        @Override
        public void run() {
            // Needs at least two items. With zero or one item nothing scrolls.
            if (mAdapter.getItemCount() > 1) {
                int position = mAdapter.getItemCount() - 1;
                mRecyclerView.smoothScrollToPosition(position);
            }
        }
    };

    private final Runnable mShowSystemMessageRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.d(TAG, "live show system message");
            // Nothing is posted when sysMsg is null or empty.
            if (!TextUtils.isEmpty(mLiveRoom.sysMsg)) {
                receiveMessageAndRefreshUI(LiveMessageFactory.createSystemMessage(mUser.getOriginId(), mLiveRoom));
                isAlreadyShowHistoryMessage = true;
            }
        }
    };
    /**
     * Drain loop for the chat list. It cancels its own pending post first so only one copy stays
     * queued, and the finally block always reposts it. The loop keeps running even after an
     * exception.
     */
    private final Runnable mShowLiveMessageRunnable = new Runnable() {
        @Override
        public void run() {
            // Prevents a second pending copy when this runnable is also posted from elsewhere.
            removeDelayed(this);
            try {
                boolean changed = false;
                boolean hasNewComment = false;
                // Locking the queue makes draining it and changing mLiveMessages one step for any
                // other code that synchronizes on mShowQueue. The deque is thread-safe on its own,
                // but that alone would not cover the list update.
                synchronized (mShowQueue) {
                    // Set before filtering. The adapter is refreshed even when every drained
                    // message is filtered out.
                    if (!mShowQueue.isEmpty()) {
                        changed = true;
                    }
                    while (!mShowQueue.isEmpty()) {
                        LiveMessage lm = mShowQueue.poll();
                        if (lm == null || filterMessage(lm)) {
                            continue;
                        }
                        // replace old same type msg, has top priority
                        replaceOldMessageBySameType(lm);
                        // Only the current last row is checked for replacement, so only
                        // back-to-back duplicates collapse.
                        int count = mLiveMessages.size();
                        LiveMessage tmpMsg = count > 0 ? mLiveMessages.get(count - 1) : null; //如果存在相同消息，则早先的一条被替代
                        if (canBeReplaced(lm, tmpMsg)) { //取代原有的
                            // A replacement does not set hasNewComment, so it never scrolls the
                            // list or shows the new-message tip.
                            mLiveMessages.set(count - 1, lm); // replace last message
                        } else {
                            mLiveMessages.add(lm);
                            hasNewComment = true;
                        }
                    }
                    // Trimming only starts above 400 messages (200 * 2), and only while
                    // mRecyclerViewIdle is true. Until then the list keeps growing past that size.
                    if (mRecyclerViewIdle && mLiveMessages.size() > LIVE_MESSAGE_MAX_SHOW_COUNT * 2) {
                        removeOldMessages();
                        mAdapter.notifyDataSetChanged();
                    } else if (changed) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (mRecyclerView.getVisibility() == View.VISIBLE) {
                        if (hasNewComment) {
                            // If the user has scrolled away from the bottom, the tip is shown
                            // instead of jumping. The tip hides itself after 3 s.
                            if (mScrollToBottomRequired) {
                                tvHasNewMessage.setVisibility(View.GONE);
                                scrollToBottom();
                            } else if (!isMessageOverloadOrLowDevice()) {
                                tvHasNewMessage.setVisibility(View.VISIBLE);
                                // The hide runnable clears the tip 3 s after the last new comment
                                // arrives while scrolled away.
                                postDelayed(mShowBottomHasNewMessageRunnable, 3000L);
                            }
                        }
                    } else {
                        // When the chat list is hidden, the tip and its pending hide are cleared
                        // together.
                        tvHasNewMessage.setVisibility(View.GONE);
                        removeDelayed(mShowBottomHasNewMessageRunnable);
                    }
                }
            } catch (Throwable t) {
                LogUtils.e(TAG, "live show msg error", t);
            } finally {
                // Runs even after a Throwable, so chat messages keep flowing after one bad
                // message.
                postDelayed(this, getShowLiveMessageDelay());
            }
        }
    };

    /**
     * Plays at most one like animation per 250 ms. It stops when the queue is empty and must be
     * posted again to restart.
     */
    private final Runnable mShowLoveLiveMessageRunnable = new Runnable() {
        @Override
        public void run() {
            removeDelayed(this);
            try {
                LiveLoveMessage msg = mShowLoveQueue.poll();
                if (msg != null) {
                    LiveLoveMessageContent content = msg.getLiveMessageContent();
                    // Likes sent by the current user are never animated from this queue.
                    if (!isMe(msg) && content != null) {
                        // On an overloaded or low-end device, only non-merged likes outside game
                        // rooms are animated. All other likes are dropped.
                        if (!isMessageOverloadOrLowDevice() || (!isGameLive() && content.merge == 0)) {
                            mFavorAnimLayout.addFavor(msg.getLoveColor(), content.count, content.merge);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "live show love msg error", e);
            } finally {
                if (!mShowLoveQueue.isEmpty()) {
                    postDelayed(this, SHOW_LIVE_MESSAGE_DELAY_MILLIS);
                }
            }
        }
    };

    /**
     * A gift message waits at least 3200 ms after getShowTime() before it moves to mShowQueue. The
     * queue is checked every 1000 ms (250 * 4), so the wait can reach about 4.2 s. The deque's
     * iterator tolerates messages added during the pass and supports remove().
     */
    private final Runnable mShowGiftLiveMessageRunnable = new Runnable() {
        @Override
        public void run() {
            removeDelayed(this);
            try {
                long currentTimeMillis = System.currentTimeMillis();
                Iterator<LiveGiftMessage> iterator = mShowGiftQueue.iterator();
                while (iterator.hasNext()) {
                    LiveGiftMessage msg = iterator.next();
                    if (msg != null) {
                        // 飘屏 3.2s 后再进入 Show Queue
                        if (currentTimeMillis - msg.getShowTime() >= 3200) {
                            iterator.remove();
                            mShowQueue.add(msg);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "live show gift msg error", e);
            } finally {
                // The loop stops once the gift queue is empty. It must be posted again to pick up
                // later gifts.
                if (!mShowGiftQueue.isEmpty()) { // If any still in queue, loop again
                    postDelayed(this, SHOW_LIVE_MESSAGE_DELAY_MILLIS * 4);
                }
            }
        }
    };

    private final Runnable mShowBottomHasNewMessageRunnable = new Runnable() {
        @Override
        public void run() {
            removeDelayed(this);
            tvHasNewMessage.setVisibility(View.GONE);
        }
    };

    /**
     * Kept as a single instance so pending posts of it can be cancelled.
     */
    private final Runnable mForceUpdateGiftConfigRunnable = LiveBaseActivity::forceUpdateGiftConfig;

    public ConfigManager.GiftConfigCallback mUpdateConfigCallback;
    /**
     * Kept as a single instance so pending posts of it can be cancelled.
     */
    private final Runnable mDoAnchorContinueRunnable = this::doAnchorContinue;


    private void doTriggerBarrageSwitch() {
        String barrageType = getBarrageType();
        // Toggle rules: when the barrage is on, it turns off. When it is off, a single configured
        // option is used directly, and an empty list means plain "on".
        if (isBarrageOn(barrageType)) { // if barrage has turned on, turn off barrage directly
            barrageType = "off";
        } else {
            List<BarrageData> barrage = ConfigManager.instance().getBarrageList(); // may have more options
            if (barrage.size() == 1) {
                barrageType = barrage.get(0).type; // just has choice alternative
            } else if (barrage.size() > 1) {
                // With several options the list is shown. barrageType keeps its current value
                // here, and that value is what gets displayed and saved below.
                showBarrageOptionList(barrage);
            } else { // turn on barrage directly
                barrageType = "on";
            }
        }
        showBarrageSwitch(barrageType);
        // Saved after updating the switch view, whatever branch ran above.
        AppPreferences.INSTANCE.setLiveBarrageSwitch(barrageType);
    }
}
