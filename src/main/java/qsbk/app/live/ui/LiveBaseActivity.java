/*
 * Base screen for a live room: it builds the room's views and presenters, connects the room
 * websocket and turns each incoming live message into counters, animations, dialogs or chat rows.
 * initView finds the views and creates the presenters, and initData then uses them to set up the
 * chat and online-user lists, register receivers and start the websocket, so initView has to run
 * first. Incoming messages pass through receiveMessageAndRefreshUI, which updates counters, drops
 * per-user repeats, handles direct-effect types at once and queues the rest on mShowQueue; love
 * and gift messages first wait in their own deques. Repeating runnables drain those deques, run
 * filterMessage on each queued message and append the survivors to mLiveMessages, which backs the
 * chat adapter. Outgoing comments, loves, shares and follows go through
 * sendLiveMessageAndRefreshUI, which sends over the websocket and can echo a local copy, while
 * subclasses supply the anchor, closing and call-state behaviour.
 */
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
import app.config.AccountStore;
import app.config.ScreenUtils;
import app.config.NotificationUtils;
import app.config.AppSettingsUtils;
import app.config.AppServices;
import app.config.ConfigManager;

import live.LiveUserInfo;
import live.LiveMessageFactory;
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




import stream.AnchorLiveView;

import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.ViewStub;
import android.widget.AdapterView;
import app.live.LiveActivityHelper;
import app.config.RemixLogger;
import app.config.FontLoader;
import org.json.JSONArray;
import org.json.JSONObject;
import qsbk.app.core.model.GiftCategory;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.live.model.LiveBarrageMessage;
import qsbk.app.live.model.LiveBigGiftBoxGotMessage;
import qsbk.app.live.model.LivePicDialogMessage;
import qsbk.app.live.ui.noble.NobleActivity;
import qsbk.app.live.widget.LivePicDialog;
import qsbk.app.live.widget.gift.LiveGiftBox;
import app.gamestat.LiveStats;
import span.FontSpan;
import android.media.AudioManager;
import android.text.InputType;
import com.alibaba.android.arouter.launcher.ARouter;
import app.config.ToastUtils2;
import app.remix2.ReportHelper;
import qsbk.app.core.arouter.UserFollowService;
import qsbk.app.live.adapter.BarrageListAdapter;
import qsbk.app.live.model.LiveActivityMessage;
import qsbk.app.live.model.LiveBigGiftBoxMessage;
import qsbk.app.live.model.LiveDataMessageContent;
import qsbk.app.live.model.LiveFreeGiftAvailableMessage;
import qsbk.app.live.model.LiveFreeGiftGetMessage;
import qsbk.app.live.model.LiveFreeGiftStartMessage;
import qsbk.app.live.model.LiveGuardCountMessage;
import qsbk.app.live.model.LiveProTopMessage;
import qsbk.app.live.ui.guard.GuardActivity;
import qsbk.app.stream.model.LiveMessageBase;
import qsbk.app.stream.model.LiveSendErrorMessage;
import app.config.AudioVolumeHelper;
import account.UserHelper;
import analytics2.StatReporter;
import oom.OomMonitor;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.Editable;
import android.text.InputFilter;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearSmoothScroller;
import net.RequestBuilder;
import app.config.NetworkMonitor;
import app.config.NobleManager;
import app.config.MaxLengthFilter;
import qsbk.app.core.widget.ChatRecyclerView;
import qsbk.app.core.widget.SafeLinearLayoutManager;
import qsbk.app.live.model.GiftRankData;
import qsbk.app.live.model.LiveGameLotteryNoticeMessage;
import qsbk.app.live.model.LiveRemindMessage;
import app.config.DeviceInfo;
import app.web.plugin.JsPlugin;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import share.ShareManager;
import qsbk.app.core.web.ui.FullScreenWebActivity;
import qsbk.app.live.model.LiveBigGiftBoxWalkInMessage;
import qsbk.app.live.model.LiveGlobalRedEnvelopesMessage;
import qsbk.app.live.widget.UserCardDialog.UserCardBtnClickListener;
import app.page.GiftBigFloatPage;
import app.page.OriginUrlKt;
import com.bytedance.applog.tracker.ClickTracker;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import qsbk.app.stream.model.LiveCommentMsg;
import qsbk.app.stream.model.LiveCommentMsgContent;
import android.app.Dialog;
import android.net.Uri;
import android.view.LayoutInflater;
import com.facebook.common.util.UriUtil;
import qsbk.app.live.ui.bag.BagActivity;
import qsbk.app.live.ui.bag.MarketActivity;
import qsbk.app.live.ui.noble.NobleListDialog;
import qsbk.app.live.ui.task.UserTaskActivity;
import qsbk.app.stream.model.LiveSystemColorMessage;
import lifecycle.ResultKeyed;
import app.page.PageType;
import app.page.ChatRoomPage;
import qsbk.app.live.adapter.GiftBoxAdapter;
import qsbk.app.live.model.LiveGiftWeekRankHintMessage;
import qsbk.app.live.model.LiveGiftWeekRankMessage;
import qsbk.app.live.model.LiveGlobalGiftMessage;
import qsbk.app.live.model.LiveNoblePrivilegeDataMessage;
import qsbk.app.live.model.LiveNobleUpdateMessage;
import qsbk.app.live.model.LiveOnlineUserMessage;
import qsbk.app.stream.model.LiveBalanceMessage;
import app.stream.stats.StreamStats;
import app.core.ext.CommonExtKt;
import android.app.Activity;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import app.gamestat.GameStat;
import lifecycle.ResultKeyHelper;

/**
 * 直播相关的父类，封装了直播中涉及的各种逻辑
 *
 * 直播间
 *
 * 直播界面基类
 *
 * Abstract base for live room screens. It holds the room state, the per-user filter maps, the
 * display queues and the presenters that incoming live messages are routed to.
 */
public abstract class LiveBaseActivity extends StreamActivity implements AnchorLiveView, LiveRoomCallback, WebPluginHost,
        View.OnClickListener, View.OnTouchListener,
        UserCardDialog.UserCardBtnClickListener,
        PhoneStateReceiver.PhoneStateListener2, ResultKeyed {
    /**
     * Re-post interval of mShowLoveLiveMessageRunnable while love messages remain queued;
     * mShowGiftLiveMessageRunnable re-posts at four times this value, 1000 ms.
     */
    public static final int SHOW_LIVE_MESSAGE_DELAY_MILLIS = 250;
    /**
     * Equal to the slower tick that getShowLiveMessageDelay returns as a literal when messages
     * overload, the device is low spec or the activity is not resumed.
     */
    public static final int SHOW_LIVE_MESSAGE_MAX_DELAY_MILLIS = 500;
    /**
     * receiveMessageAndRefreshUI drops an enter message when the gap since that user's last
     * recorded entry is at or under this value; outside dev mode a second entry 4,000 ms after the
     * first is filtered, while one 6,000 ms after is shown.
     */
    public final static long LIVE_ENTER_TIPS_INTERVAL = CommonExtKt.isDevMode() ? 15 * 1000 : 5 * 1000; // 显示进场消息的间隔时间，单位毫秒

    public static final String TAG = "LiveBaseActivity";
    public static final long MAX_LIVE_DELAY = 5 * 1000L;// 观看直播5s延迟
    /**
     * Request code used whenever GuardActivity is launched; on RESULT_OK onActivityResult opens
     * the gift wall at the returned giftCategoryId extra, which defaults to -1.
     */
    public static final int REQUEST_CODE_GUARD = 20001;
    public static final int LIVE_RETRY_INTERVAL = 5;
    //是否允许发送自定义礼物
    public boolean mSendGiftCountCustom; // 礼物数量自定义
    /**
     * Copied from mLiveRoom.distance in onLiveRoomDataLoaded when the room is open; stays -1 until
     * then.
     */
    public double mDistance = -1;
    /**
     * initData creates an empty room when none is set and fills its roomId from getRoomId();
     * onLiveRoomDataLoaded later replaces it with the websocket presenter's copy, so most readers
     * check it for null first.
     */
    public LiveRoom mLiveRoom;
    /**
     * After initData this is not null: with no logged-in user an empty User is stored and a login
     * prompt is posted for 60 s later, so isMe and the message factories can still read its ids.
     */
    public User mUser; // 当前用户
    /**
     * LiveBaseNote(用户出场动画)
     */
    public UserEnterAnimView mUserEnterAnimView;
    public CustomFadingEdgeRecyclerView mOnlineUserRecyclerView;
    /**
     * Chat list whose adapter reads mLiveMessages directly, so every change to that list has to be
     * followed by an adapter notify before the next layout.
     */
    public RecyclerView mRecyclerView;
    public LiveMessageAdapter mAdapter;
    /**
     * Built in initData with a smooth scroll that always targets the last item and takes a fixed
     * 250 ms, whatever position is requested.
     */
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
    /**
     * Connecting indicator, shown when the anchor suspends or continues and when the network
     * drops, and hidden through hideConnecting.
     */
    public LoadingBar ivConnecting;
    public FrameLayout flLayoutContent;
    /**
     * The same field also takes the gift send count: showInputCommentView(int) switches it to
     * number input, and doSendComment reads the input type to tell the two uses apart.
     */
    public CommonEditText etComment; // 输入评论
    public View btnComment;
    public KeyBoardUtils mKeyboardUtils;

    public ImageView btnMore;
    public FrameAnimationView btnLove;

    public Button btnSendComment; // 发送评论
    public ImageView btnClose;
    public RelativeLayout dynamicAdjustContain;
    public TextureView mCameraView;
    //=================================================================
    //the part of views
    //=================================================================

    //bottom tools bar
    public LinearLayout mBottomBar; //bottom buttons
    /**
     * Same view object as flLayoutContent; initView assigns both from layout_content, and
     * doComment scrolls it back to the origin before opening the comment box.
     */
    public FrameLayout mScrollView;
    public ImageView btnCloseScroll;
    /**
     * Full-screen touch layer; its touches and the chat list's go to onTouch, which hands them to
     * mLiveTouchPresenter.
     */
    public View mTouchView;

    public BarrageLayout mBarrageAnimLayout;
    /**
     * Barrage switch beside the comment box; showBarrageSwitch hides it for anchors, special apps
     * and an empty barrage list, and gift-count input hides it as well.
     */
    public TextView tvBarrageSwitch;

    public RelativeLayout rlGiftCount;
    public ViewFlipper vfGiftCount;
    public FrameLayout flFollowAnchor;
    public GiftLayout mGiftAnimLayout;
    public LargeGiftLayout mLargeGiftAnimLayout;
    public FavorLayout mFavorAnimLayout;//love hearts
    /**
     * 全局礼物展示GlobalGiftView
     */
    public GlobalGiftView mGlobalGiftView; // world broadcast
    public GlobalBarrageLayout mGlobalBarrageAnimLayout;

    public RedEnvelopesPresenter mRedEnvelopesPresenter;
    private View mPopupListView;
    /**
     * Free-gift entry: message types 71 to 73 start, update and disable it, and once room data
     * loads it is centred over the gift entry button.
     */
    public FreeGiftView mFreeGiftView;

    @NonNull
    public CommonVideo mLive;
    /**
     * Cleared when a type 12 close message passes through filterMessage and in releaseResource;
     * tryConnectWebSocket does nothing while it is false.
     */
    public boolean mLiving;
    /**
     * Color of this user's own love taps, set once in initData to a value from 1 to 10 taken from
     * the clock.
     */
    public int mLoveColorIndex = 0;

    /**
     * This and the counters below are overwritten from each type 19 room data message before
     * refreshLiveData is called.
     */
    public long mLiveDuration;
    public long mLiveLikeCount; // 直播间点赞数
    // 直播流ID
    public String mLiveStreamId;
    public double latitude, longitude;

    //=================================================================
    //the part of data fields
    //=================================================================

    //retry counter of the live websocket, also the reconnect delay in seconds
    public int mLiveRetryCountOnError = 0;

    /**
     * Decided once in onCreate: true when the current millisecond count mod 100 is below the
     * configured percentage, so with a value of 20 about one room open in five is sampled.
     */
    public boolean mToStatLiveData = false;

    public long mLiveGiftCount;
    public long mLiveGiftTotal;

    public View mChatRoomBg;
    public GiftSendPresenter mGiftSendPresenter;
    public GiftBox mGiftBox; // 礼物盒
    public LinearLayout llComment; // 输入评论区域
    /**
     * Follows the chat list's scroll state; old rows are trimmed only while the list is idle, so
     * nothing is removed in the middle of a user scroll.
     */
    private boolean mRecyclerViewIdle = true;
    public View mShadowView;
    public FollowTipsDialog mFollowTipsDialog;
    public LevelUpView mLevelUpView;
    /**
     * Follows window focus through onWindowFocusChanged and is reset by forwardIfNotLogin.
     */
    public boolean mShowBottomFollowTipsDialog = false;
    public IxlaVexPresenter mIxlaVexPresenter;
    public String mScheduleNextWebUrl;       //对应js跳转原生界面的web URL（如果有）
    /**
     * Read by scheduleNextRenderTarget(), which dispatches on it once and then clears it;
     * mScheduleNextWebUrl carries the gift id or web URL that goes with the target.
     */
    public String mScheduleNextRenderTarget; //对应js跳转原生界面对应的功能入口
    /**
     * Falls back to "web" when scheduleNextRenderTarget is given an empty source.
     * Default source passed to game stats for scheduled game targets.
     */
    public String mScheduleNextFrom = "web";
    /**
     * Optional debug text view; a long press copies its text to the clipboard.
     */
    public TextView tvDebugInfo;
    public LiveOnlineUserAdapter mOnlineUserAdapter;
    /**
     * Inflated from a ViewStub by initBigGiftBox the first time a big gift box message needs it,
     * so it stays null until then.
     */
    private BigGiftBoxView mBigGiftBoxView;
    // For business, such as game...
    public MicPresenter mMicPresenter;
    public PkPresenter mPkPresenter;
    public View mChatContainer;
    //the top view that shows the first three pro donators
    public ProTopRankView mTopThreeView;
    public FamilyPresenter mFamilyPresenter;

    public String mAtUserName;
    public LiveMessagePresenter mLiveMessagePresenter;
    public LiveButtonPresenter mLiveButtonPresenter;
    public LiveWebSocketPresenter mWebSocketPresenter;
    /**
     * Chat height that onAutoAdjustChatRoomHeight applies instead of mNormalChatHeight when the
     * live is a PC live.
     */
    public int mPCLiveChatHeight;

    public User mAtUser; // 输入框被at的用户
    //连接房间文字
    private String mLiveChatRoomConnecting, mLiveChatRoomConnectSuccess, mLiveChatRoomConnectFailed, mLiveChatRoomFetchIpAddressFailedAndRetrying, mLiveChatRoomConnectionLost;
    /**
     * Started in initData; connection notices appear only after at least 3,000 ms have passed on
     * it and while the websocket reconnect delay is above 1.
     */
    public ElapsedTimer mLiveChatRoomFirstConnectingDelta;
    public LiveKittyGamePresenter mKittyGamePresenter;
    public LiveTouchPresenter mLiveTouchPresenter;
    public LiveWidgetPresenter mLiveWidgetPresenter;
    public GamePresenter mGamePresenter;
    public PayPresenter mPayPresenter;

    /**
     * Refreshed from mLoginUser whenever one of this user's own messages carries valid user info.
     */
    public String mUserOnlineName; // 当前登录用户的昵称
    /**
     * Computed lazily by ensureNormalChatHeightInit; 0 means it has not been computed yet.
     */
    public int mNormalChatHeight;

    /**
     * Created on first use and kept; later calls to showAdminList reload its data instead of
     * building a new dialog.
     */
    private AdminListDialog mAdminListDialog;
    /**
     * Connectivity receiver registered on every onResume and unregistered on every onPause; the
     * same instance is reused across resumes.
     */
    private BroadcastReceiver mLiveReceiver;

    public VolumeControllerView mVolumeControllerView;
    public UserCardDialog mUserCardDialog;

    public DecorPresenter mDecorPresenter;

    /**
     * JS plugin that receives every onActivityResult; set by setFocusPlugin or by the plugin-aware
     * startActivityForResult.
     */
    private JsPlugin mPlugin;

    /**
     * Screen size captured when the activity object is constructed; the lazy chat height
     * calculation subtracts from the height.
     */
    public int mScreenWidth = ScreenUtils.getScreenWidth();
    public int mScreenHeight = ScreenUtils.getScreenExactHeight();
    /**
     * Chat effect id from the room data; sendComment stamps it on every comment this user sends.
     */
    private long mChatEffectId;

    public LiveActivityPresenter mLiveActivityPresenter;

    /**
     * Last guard count taken from a type 150 message; showLiveStartLayout redraws the guard labels
     * from it.
     */
    public int mGuardCount;
    public long mGiftWeekCount;  // 收到本周礼物数量
    /**
     * marqueeGiftCount prints this capped as 100+ above 100 and leaves it out entirely when it is
     * 0 or less.
     */
    public int mGiftWeekRank;  //主播榜单排名

    /**
     * Replaced with the server's user info whenever one of this user's own messages carries valid
     * info, keeping the higher familyLevel; sendLiveMessageAndRefreshUI builds it from mUser when
     * it is missing or invalid.
     */
    public LiveUserInfo mLoginUser; // 直播间登录信息
    /**
     * The show runnable trims only once the list holds more than twice this, 400 rows, and
     * removeOldMessages then drops 200 from the head; with 401 rows, 201 remain.
     */
    public static final int LIVE_MESSAGE_MAX_SHOW_COUNT = 200;
    public long mGiftCount;  // 收到礼物数量
    /**
     * Registered in initData and unregistered in releaseResource, which nulls the field so a
     * second release skips it.
     */
    private PhoneStateReceiver mPhoneStateReceiver;

    /**
     * These are the chat messages in the list. Admin changes walk and edit them in place.
     * Kept as a LinkedList because removeOldMessages drops entries from the head through the
     * iterator.
     */
    public List<LiveMessage> mLiveMessages = new LinkedList<>();
    //在线用户
    public List<LiveOnlineUser> mOnlineUsers = new ArrayList<>();// 在线用户
    /**
     * Tip shown when comments arrive while the user has scrolled up; it hides after 3 s, once the
     * list reaches the bottom, or on tap, which also scrolls down.
     */
    public TextView tvHasNewMessage;
    public View mChatPlaceHolder;

    /**
     * Starts at 1, and refreshOnlineUserCount raises anything below 1 back to 1, so the label does
     * not show 0.
     */
    public long mOnlineUserCount = 1;
    /**
     * Set once the system message is shown; afterwards type 1 messages with client message id -1
     * are filtered, and the scroll listener stops forcing scroll-to-bottom by itself.
     */
    public boolean isAlreadyShowHistoryMessage;
    /**
     * Guards the one-time scheduling of the system message; either the first received message or a
     * websocket connect without login sets it.
     */
    public boolean isAlreadyShowSystemMessage;
    /**
     * Only a history comment arriving as the very first message raises it to 3,000 ms; otherwise
     * the system message is posted with no delay.
     */
    public long mShowSystemMessageDelay = 0; // 初次进入直播间收到历史弹幕时，延迟3s显示系统消息
    /**
     * Last comment or barrage seen by filterMessage, own messages included; the next one from
     * another user with equal text gets the adapter's add-one marker.
     */
    private LiveMessage mLastShowComment;

    /**
     * Written by filterMessage when an enter message is displayed and cleared only in
     * releaseResource; filterMessage also uses presence here so each user's enter animation plays
     * at most once per session.
     */
    public Map<Long, Long> mEnterIntervalMap = new HashMap<>(); // 存储用户id和最近一次进场消息的时间，时间间隔不超过LIVE_ENTER_TIPS_INTERVAL则过滤掉

    /**
     * These maps only grow until releaseResource, so each user's first share, first follow and
     * first love row is shown and later ones are dropped for the rest of the session.
     */
    public Map<Long, Boolean> mShareCountMap = new HashMap<>(); // 存储用户id，用来过滤相同用户的分享消息
    public Map<Long, Boolean> mLoveCountMap = new HashMap<>(); // 存储用户id，用来过滤相同用户的点赞消息
    public Map<Long, Boolean> mFollowCountMap = new HashMap<>(); // 存储用户id，用来过滤相同用户的关注消息

    //在线用户头像的缓存
    public Map<String, String> mAvatarCacheMap = new HashMap<>(); // id_origin -> avatarURL; 相同id和渠道的用户的头像缓存
    /**
     * Filled alongside mAvatarCacheMap by applyOnlineUserAvatars; a frame is applied to a user
     * only when both its path and its template are non-empty.
     */
    public Map<String, Pair<String, String>> mAvatarFrameCacheMap = new HashMap<>(); //key:{userId}_{source}

    /**
     * Only a successful share reaches doSendShare, with the channel reported by the share
     * callback.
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
     * Posted 60 s after initData when no one is logged in; forwardIfNotLogin and showLiveEndLayout
     * both remove any pending copy.
     */
    public Runnable mForwardLoginRunnable = this::forwardIfNotLogin;

    /**
     * Asks the user to enable notifications, for viewers only, when they are disabled and the last
     * prompt is old enough; the positive button opens the app's system settings page.
     */
    private void checkNotificationAllow() {
        if (!NotificationUtils.isNotificationAllow(this) && !OvoHelper.isOnlineAnchor()) {
            long last = AccountStore.INSTANCE.getNotificationLastCheckTime();
            long now = System.currentTimeMillis();
            // Two days in milliseconds is 2 * 24 * 3600 * 1000 = 172,800,000, so the dialog
            // appears at most once every two days while notifications stay off.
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
                // The time is stored when the dialog is shown, whatever the user picks, so
                // cancelling also waits the full two days.
                AccountStore.INSTANCE.setNotificationLastCheckTime(System.currentTimeMillis());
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
            return false;
        }
        // When the last row is an enter message at or below the marquee minimum level and without
        // an enter animation, any next message takes its slot, so a run of such entries occupies
        // one row.
        if (older.isEnterMessage()) { // check userLevel for enter message
            if (older.getUserLevel() <= ConfigManager.instance().getEnterMarqueeMinLevel()
                    && ((LiveEnterMessage) older).getEnterAnimId() == 0L) {
                return true;
            }
        } else if (newer.getMessageType() == 48 && older.getMessageType() == 48) { // game bet messages
            LiveGameBetMessage cur = (LiveGameBetMessage) newer;
            LiveGameBetMessage last = (LiveGameBetMessage) older;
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
     * Filled by receiveMessageAndRefreshUI and by the gift runnable, and drained by
     * mShowLiveMessageRunnable inside a block synchronized on this deque.
     */
    public final LinkedBlockingDeque<LiveMessage> mShowQueue = new LinkedBlockingDeque<>(); // 待展示的消息队列
    /**
     * 点赞直播间信息
     */
    public final LinkedBlockingDeque<LiveLoveMessage> mShowLoveQueue = new LinkedBlockingDeque<>();
    /**
     * Gift messages wait here until 3.2 s after their show time, then move to mShowQueue.
     * 直播间收到的礼物消息
     */
    public final LinkedBlockingDeque<LiveGiftMessage> mShowGiftQueue = new LinkedBlockingDeque<>();

    /**
     * True while the user sits at the bottom or before history is shown; it decides whether new
     * comments auto-scroll or raise the new-message tip.
     */
    private boolean mScrollToBottomRequired = true;
    /**
     * Scrolls only when at least two items exist; the custom layout manager then redirects the
     * scroll to the last item.
     */
    private final Runnable mScrollToBottomRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAdapter.getItemCount() > 1) {
                int position = mAdapter.getItemCount() - 1;
                mRecyclerView.smoothScrollToPosition(position);
            }
        }
    };

    /**
     * Posted once by the first received message; when the room has a system text it adds it as a
     * chat message and marks history as shown, which starts the filter on later history comments.
     */
    private final Runnable mShowSystemMessageRunnable = new Runnable() {
        @Override
        public void run() {
            RemixLogger.d(TAG, "live show system message");
            if (!TextUtils.isEmpty(mLiveRoom.sysMsg)) {
                receiveMessageAndRefreshUI(LiveMessageFactory.createSystemMessage(mUser.getOriginId(), mLiveRoom));
                isAlreadyShowHistoryMessage = true;
            }
        }
    };
    /**
     * Main display loop: each tick drains mShowQueue, drops what filterMessage rejects, replaces
     * or appends rows in mLiveMessages, trims and notifies the adapter, then either scrolls down
     * or shows the new-message tip. onLiveRoomDataLoaded and onWebSocketConnected start it, and it
     * re-posts itself after every run.
     */
    private final Runnable mShowLiveMessageRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing any pending copy first keeps a single tick scheduled, even though both the
            // room-data and websocket-connect paths post this runnable.
            removeDelayed(this);
            try {
                boolean changed = false;
                boolean hasNewComment = false;
                // Locks the deque so the batch read here and the list changes below happen as one
                // step.
                synchronized (mShowQueue) {
                    if (!mShowQueue.isEmpty()) {
                        changed = true;
                    }
                    while (!mShowQueue.isEmpty()) {
                        LiveMessage lm = mShowQueue.poll();
                        // A true result drops the message; filterMessage has already run its side
                        // effects, such as enter animations, free gift updates or the close
                        // countdown.
                        if (lm == null || filterMessage(lm)) {
                            continue;
                        }
                        // replace old same type msg, has top priority
                        replaceOldMessageBySameType(lm);
                        int count = mLiveMessages.size();
                        // For example, when the last row is a bet of 100 and a bet of 300 by the
                        // same user and role arrives, the 300 row overwrites it and hasNewComment
                        // stays false, so no scroll or tip follows.
                        LiveMessage tmpMsg = count > 0 ? mLiveMessages.get(count - 1) : null; //如果存在相同消息，则早先的一条被替代
                        if (canBeReplaced(lm, tmpMsg)) { //取代原有的
                            mLiveMessages.set(count - 1, lm); // replace last message
                        } else {
                            mLiveMessages.add(lm);
                            hasNewComment = true;
                        }
                    }
                    // Trims only past 400 rows and only while the list is idle; the trim itself
                    // requires a full notify because 200 head rows vanish at once.
                    if (mRecyclerViewIdle && mLiveMessages.size() > LIVE_MESSAGE_MAX_SHOW_COUNT * 2) {
                        removeOldMessages();
                        mAdapter.notifyDataSetChanged();
                    } else if (changed) {
                        mAdapter.notifyDataSetChanged();
                    }
                    // With the chat list hidden the tip is hidden too and its pending hide is
                    // cancelled, since there is nothing to scroll.
                    if (mRecyclerView.getVisibility() == View.VISIBLE) {
                        if (hasNewComment) {
                            if (mScrollToBottomRequired) {
                                tvHasNewMessage.setVisibility(View.GONE);
                                scrollToBottom();
                            } else if (!isMessageOverloadOrLowDevice()) {
                                tvHasNewMessage.setVisibility(View.VISIBLE);
                                postDelayed(mShowBottomHasNewMessageRunnable, 3000L);
                            }
                        }
                    } else {
                        tvHasNewMessage.setVisibility(View.GONE);
                        removeDelayed(mShowBottomHasNewMessageRunnable);
                    }
                }
            } catch (Throwable t) {
                RemixLogger.e(TAG, "live show msg error", t);
            } finally {
                // Re-posted in finally so that a failure inside one tick does not stop the loop;
                // the interval is 250 or 500 ms from getShowLiveMessageDelay.
                postDelayed(this, getShowLiveMessageDelay());
            }
        }
    };

    /**
     * Plays one queued love message per run as a favor animation; it re-posts only while the deque
     * still holds messages, and receiveMessageAndRefreshUI restarts it when a new love arrives.
     */
    private final Runnable mShowLoveLiveMessageRunnable = new Runnable() {
        @Override
        public void run() {
            removeDelayed(this);
            try {
                LiveLoveMessage msg = mShowLoveQueue.poll();
                if (msg != null) {
                    LiveLoveMessageContent content = msg.getLiveMessageContent();
                    if (!isMe(msg) && content != null) {
                        // The user's own loves are skipped because doSendLove animates them
                        // locally; under overload or on low-spec devices only unmerged loves in
                        // non-game rooms still animate.
                        if (!isMessageOverloadOrLowDevice() || (!isGameLive() && content.merge == 0)) {
                            mFavorAnimLayout.addFavor(msg.getLoveColor(), content.count, content.merge);
                        }
                    }
                }
            } catch (Exception e) {
                RemixLogger.e(TAG, "live show love msg error", e);
            } finally {
                // Stops when the deque is empty, so an idle room does not keep ticking for loves.
                if (!mShowLoveQueue.isEmpty()) {
                    postDelayed(this, SHOW_LIVE_MESSAGE_DELAY_MILLIS);
                }
            }
        }
    };

    /**
     * Moves gift messages into mShowQueue once 3,200 ms have passed since their show time; merging
     * in receiveMessageAndRefreshUI resets that time, so a gift repeated at 2 s reaches the chat
     * at the first 1,000 ms tick after 5.2 s.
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
                RemixLogger.e(TAG, "live show gift msg error", e);
            } finally {
                if (!mShowGiftQueue.isEmpty()) { // If any still in queue, loop again
                    // Repeats every 1,000 ms while any gift waits; a new gift message re-posts it
                    // with a 1,100 ms delay.
                    postDelayed(this, SHOW_LIVE_MESSAGE_DELAY_MILLIS * 4);
                }
            }
        }
    };

    // 隐藏“有新消息”提示
    private final Runnable mShowBottomHasNewMessageRunnable = new Runnable() {
        @Override
        public void run() {
            removeDelayed(this);
            tvHasNewMessage.setVisibility(View.GONE);
        }
    };

    /**
     * Posted 20 s after the user's own level-up; it drops the cached config and requests a fresh
     * copy.
     */
    private final Runnable mForceUpdateGiftConfigRunnable = () -> resetConfigCache();

    /**
     * 平台gift config更新callback
     */
    public ConfigManager.GiftConfigCallback mUpdateConfigCallback;
    /**
     * Posted 5 s after an anchor-continue message; it restarts the live through toStartLive.
     */
    private final Runnable mDoAnchorContinueRunnable = this::onLiveAuthorContinue;


    /**
     * Turns the barrage off when it is on; when off, a single configured option is chosen
     * directly, an empty list turns it on with the plain mode, and several options open a popup.
     * In the popup case the current type is saved again unchanged, and onBarrageOptionSelected
     * stores the picked type later.
     */
    private void doTriggerBarrageSwitch() {
        String barrageType = getBarrageType();
        if (isBarrageOn(barrageType)) { // if barrage has turned on, turn off barrage directly
            barrageType = "off";
        } else {
            List<BarrageData> barrage = ConfigManager.instance().getBarrageList(); // may have more options
            if (barrage.size() == 1) {
                barrageType = barrage.get(0).type; // just has choice alternative
            } else if (barrage.size() > 1) {
                showBarrageOptionList(barrage);
            } else { // turn on barrage directly
                barrageType = "on";
            }
        }
        showBarrageSwitch(barrageType);
        AccountStore.INSTANCE.setLiveBarrageSwitch(barrageType);
    }

    /**
     * Shows the level-up view only when the message carried user info.
     */
    private void doUserLevelUp(LiveUserInfo topUserInfo) {
        if (topUserInfo != null) {
            showLevelDialog(topUserInfo);
        }
    }
    /**
     * Computes the chat height only once while it is 0: screen height minus the PK area, 168 dp,
     * the status bar and the hidden navigation height. A negative result becomes 144 dp and a
     * result under 120 dp becomes 120 dp; with 2,340 px, no PK, 3x density, a 72 px status bar and
     * no navigation it is 2,340 - 504 - 72 = 1,764 px.
     */
    private void ensureNormalChatHeightInit() {
        if (mNormalChatHeight == 0) {
            mNormalChatHeight = mScreenHeight - mPkPresenter.getPkHeight() - ScreenUtils.dp2Px(168) - ScreenUtils.getStatusBarHeight() - getNavigationHideHeight();
            if (mNormalChatHeight < 0) {
                mNormalChatHeight = ScreenUtils.dp2Px(144);
            } else if (mNormalChatHeight < ScreenUtils.dp2Px(120)) {
                mNormalChatHeight = ScreenUtils.dp2Px(120);
            }
        }
    }
    private User getAtUser(String comment) {
        return TextUtils.isEmpty(mAtUserName) ? null : (comment.trim().contains(mAtUserName.trim()) ? mAtUser : null);
    }
    /**
     * @return 获取当前设置的弹幕模式
     */
    private String getBarrageType() {
        // isBarrageOn(String) treats any stored value other than off, null included, as on.
        return AccountStore.INSTANCE.getLiveBarrageSwitch();
    }
    /**
     * 获取评论展示类型
     * 0:表示没有开启任何模式，
     * 1:表示普通弹幕（消息公屏）
     * 2:暂时没有该模式
     * 3:表示只展示礼物（消息公屏折叠）
     */
    private int getCommentShowTypeForStat() {
        // Returns 0 whenever isBarrageOn() is false, which includes anchors; any barrage type
        // other than b3 counts as 1.
        int result = 0;
        if (isBarrageOn()) {
            String barrageType = getBarrageType();
            switch (barrageType) {
                case "b1":
                    result = 1;
                    break;
                case "b3":
                    result = 3;
                    break;
                default:
                    result = 1;
                    break;
            }
        }
        return result;
    }
    /**
     * Yields an empty string when the list is empty or the last row is not a connect message, so
     * the isLast checks below are then false unless a resource string is itself empty.
     */
    private String getLastConnectMessageContent() {
        if (mLiveMessages != null && mLiveMessages.size() > 0) {
            LiveMessage msg = mLiveMessages.get(mLiveMessages.size() - 1);
            if (msg != null && msg.isConnectMessage()) {
                return msg.getContent();
            }
        }
        return "";
    }
    /**
     * Inflates the ViewStub only on the first call; later calls find the view field already set
     * and do nothing.
     */
    private void initBigGiftBox() {
        if (mBigGiftBoxView == null) {
            ViewStub viewStub = findViewById(R.id.view_stub_big_gift_box);
            if (viewStub != null) {
                viewStub.inflate();
            }
            mBigGiftBoxView = findViewById(R.id.big_gift_box);
        }
    }
    /**
     * Needs both a stored type other than off and an open switch, which excludes anchors, special
     * apps and an empty barrage list.
     */
    private boolean isBarrageOn() {
        return isBarrageOn(getBarrageType()) && isBarrageSwitchOpen();
    }
    /**
     * Both the connect-failed and the connection-lost text count, so onBeforeConnectWebSocket
     * posts no second failure notice while either is the last row.
     */
    private boolean isLastConnectFailedMessage() {
        String lastMessageContent = getLastConnectMessageContent();
        return lastMessageContent.equals(mLiveChatRoomConnectFailed) ||
                lastMessageContent.equals(mLiveChatRoomConnectionLost);
    }
    private boolean isLastConnectSuccessMessage() {
        return getLastConnectMessageContent().equals(mLiveChatRoomConnectSuccess);
    }
    private boolean isLastConnectingMessage() {
        return getLastConnectMessageContent().equals(mLiveChatRoomConnecting);
    }
    private boolean isLastFetchIpAddressFailedMessage() {
        return getLastConnectMessageContent().equals(mLiveChatRoomFetchIpAddressFailedAndRetrying);
    }
    /**
     * Marks the anchor as followed before calling onFollowAnchorSuccess, which needs isAnchor to
     * match this same user object, and then records the follow statistic.
     */
    private void handleFollowAnchorSuccess(User anchor, BaseResponse rsp) {
        anchor.isFollow = true;
        onFollowAnchorSuccess(anchor);
        LiveStats.statFollow(anchor, "\u76f4\u64ad\u95f4");
    }
    /**
     * Restores the follow button and hides the guard animation view, so a failed follow leaves the
     * header as it was before the tap.
     */
    private void handleFollowAnchorFailure(int code, String msg) {
        btnFollowAnchor.setVisibility(View.VISIBLE);
        if (frameViewGuard != null) {
            frameViewGuard.setVisibility(View.GONE);
        }
    }
    /**
     * Reached through the delay that filterMessage posts for a type 12 message; closing goes
     * through the mic presenter's close confirmation.
     */
    private void onLiveCloseMessage() {
        RemixLogger.d("LiveBaseActivity", "live close message");
        doLiveClose();
    }
    /**
     * Reads array "a" from the response; each entry's cache key joins "i" and "s" the same way as
     * the id_source keys elsewhere, and its URL is the template chosen by "t" with "$" replaced by
     * "a", so template x/$/y with avatar abc gives x/abc/y. Cached values are then written into
     * the user list and the adapter is notified unless the activity is finishing.
     */
    private void applyOnlineUserAvatars(
            List<LiveOnlineUser> onlineUsers, LiveOnlineUserAdapter onlineUserAdapter, JSONObject json) {
        JSONArray avatarsArray = json.optJSONArray("a");
        if (avatarsArray == null || avatarsArray.length() <= 0) {
            return;
        }
        Map<String, String> templateMap = mWebSocketPresenter.getImageTemplateMap();
        for (int i = 0; i < avatarsArray.length(); ++i) {
            JSONObject avatarObj = avatarsArray.optJSONObject(i);
            // With no templates from the websocket presenter nothing is cached, and these users
            // are looked up again on the next online-user update.
            if (avatarObj != null && !templateMap.isEmpty()) {
                String cacheKey = avatarObj.opt("i") + "_" + avatarObj.opt("s");
                String avatarUrl = avatarObj.optString("a");
                String template = templateMap.get(avatarObj.optString("t"));
                String imageUrl = "";
                if (!TextUtils.isEmpty(template)) {
                    // A missing template still stores an empty URL under the key, which stops
                    // later lookups for that user from requesting it again.
                    imageUrl = template.replace("$", avatarUrl);
                }
                mAvatarCacheMap.put(cacheKey, imageUrl);
                String frame = avatarObj.optString("f");
                String framePt = avatarObj.optString("pt");
                mAvatarFrameCacheMap.put(cacheKey, new Pair<>(frame, framePt));
            }
        }
        // Skipped while finishing because the lists may already have been cleared by
        // releaseResource.
        if (!isFinishing()) {
            for (LiveOnlineUser onlineUser : onlineUsers) {
                String key = onlineUser.id + "_" + onlineUser.source;
                if (mAvatarCacheMap.containsKey(key)) {
                    onlineUser.avatar = mAvatarCacheMap.get(key);
                    Pair<String, String> framePair = mAvatarFrameCacheMap.get(key);
                    if (framePair != null && !TextUtils.isEmpty(framePair.first) && !TextUtils.isEmpty(framePair.second)) {
                        onlineUser.avatarBorderPath = framePair.first;
                        onlineUser.avatarBorderTemplate = framePair.second;
                    }
                }
            }
            onlineUserAdapter.notifyDataSetChanged();
        }
    }
    /**
     * The position check guards against clicks arriving after the online list was replaced by a
     * shorter one.
     */
    private void onOnlineUserItemClicked(View view, int position) {
        if (position < mOnlineUsers.size()) {
            LiveOnlineUser user = mOnlineUsers.get(position);
            onUserNameClicked(user.convertToUser());
        }
    }
    /**
     * Any editor action, send or done, sends the text, and returning true keeps the default action
     * from running.
     */
    private boolean onCommentEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        doSendComment();
        return true;
    }
    /**
     * When the delete key is pressed while the text equals only the trimmed mention, the whole
     * mention is cleared at once; returning false lets the key still reach the editor.
     */
    private boolean onCommentKeyPressed(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            // delete user if @ only
            if (mAtUserName != null && getInputComment().equals(mAtUserName.trim())) {
                mAtUserName = "";
                etComment.setText("");
            }
        }
        return false;
    }
    /**
     * Copies the debug text to the clipboard and consumes the long press.
     */
    private boolean onDebugInfoLongClick(View v) {
        AppServices.copyToClipboard(getActivity(), tvDebugInfo.getText().toString());
        return true;
    }
    /**
     * Drops the cached config and asks for a fresh copy; run through
     * mForceUpdateGiftConfigRunnable after an own level-up.
     */
    private static void resetConfigCache() {
        ConfigManager.instance().deleteConfigAndUpdate();
    }
    private void onLiveAuthorContinue() {
        RemixLogger.d("LiveBaseActivity", "live author continue");
        toStartLive();
    }
    private void adjustDecorAnimation() {
        mDecorPresenter.adjustAnimation();
    }
    /**
     * Restores the transparent navigation bar unless the gift box, a game or a doodle gift still
     * needs it opaque.
     */
    private void onUserCardDismissed(DialogInterface dialog) {
        setTransparentNavigationBarIfNeed();
    }
    /**
     * Handles the picture dialog's three redirect types; any other type only dismisses the dialog.
     */
    private void onPicDialogClicked(LivePicDialogMessage picDialogMessage, LivePicDialog liveDialog, View v) {
        final String redirectType = picDialogMessage.getRedirectType();
        if ("noble".equals(redirectType)) {
            NobleActivity.launch(getActivity(), picDialogMessage.getNobleLv(), getAnchor(), -1);
        } else if ("charge".equals(redirectType)) {
            navToPayActivity();
        } else if ("web".equals(redirectType)) {
            WebActivity.launch(getActivity(), picDialogMessage.getRedirectUrl());
        }
        liveDialog.dismiss();
    }
    private void addBarrageMessage(LiveBarrageMessage message) {
        mBarrageAnimLayout.addBarrage(message);
    }
    private void onAdminListDismissed(DialogInterface dialog) {
        setTransparentNavigationBarIfNeed();
    }
    /**
     * Saves the picked option's type, updates the switch and hint, and closes the popup.
     */
    private void onBarrageOptionSelected(List<BarrageData> barrages, AdapterView<?> parent, View view, int position, long id) {
        BarrageData data = barrages.get(position);
        final String newBarrageType = data.type;
        showBarrageSwitch(newBarrageType);
        AccountStore.INSTANCE.setLiveBarrageSwitch(newBarrageType);
        hidePopupListView();
    }
    /**
     * optLong returns 0 for a missing key, so a partial response sets that balance to 0.
     */
    private void onRequestBalanceSuccess(JSONObject object) {
        updateBalance(object.optLong("balance"), object.optLong("package_coin"));
    }
    /**
     * Makes the navigation bar transparent again after the noble list closes.
     */
    private void onNobleListDismissed(DialogInterface dialog) {
        ScreenUtils.setTransparentNavigationBar(getActivity());
    }
    /**
     * Redraws the weekly and total gift labels with the count highlighted; negative counts are
     * first raised to 0, and the call does nothing when either label is absent from the layout.
     */
    private void marqueeGiftCount() {
        if (tvGiftCountTotal == null || tvGiftCountWeek == null) return;
        if (mGiftCount < 0) {
            mGiftCount = 0;
        }
        if (mGiftWeekCount < 0) {
            mGiftWeekCount = 0;
        }
        // Index of "%" in the raw format string, which is where the formatted number starts, so
        // the highlight runs from the number to the end of the weekly text.
        final int weekTxtIndex = getString(R.string.live_week_gift).indexOf("%");
        String weekCount = getString(R.string.live_week_gift, String.valueOf(mGiftWeekCount));
        if (mGiftWeekRank > 0) {
            // Rank 57 prints as 57 and rank 150 as 100+; the rank suffix sits after the
            // highlighted span.
            String rank = mGiftWeekRank <= 100 ? mGiftWeekRank + "" : "100+";
            weekCount += "  |  " + getString(R.string.live_gift_week_rank, rank);
        }
        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.remix_color_yellow));
        SpannableStringBuilder weekBuilder = new SpannableStringBuilder(weekCount);
        // The span ends at the length of the weekly text without the rank suffix, so the rank part
        // keeps the default color.
        weekBuilder.setSpan(span1, weekTxtIndex, getString(R.string.live_week_gift, String.valueOf(mGiftWeekCount)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final int txtIndex = getString(R.string.live_gift_count).indexOf("%");
        // The trailing space after the count falls inside both spans, which cover from the number
        // to the end of the text.
        String countStr = getString(R.string.live_gift_count, mGiftCount + " ");
        SpannableStringBuilder builder = new SpannableStringBuilder(countStr);
        builder.setSpan(span1, txtIndex, countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new FontSpan(FontLoader.getBloggerSansFontBoldItalic()), txtIndex, countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvGiftCountTotal.setText(builder);
        tvGiftCountWeek.setText(weekBuilder);
    }
    private void onChatMessageClick(LiveMessage liveMessage, int totalAdapterCount, String title, String stream) {
        onChatMessageClick(liveMessage, totalAdapterCount, title, stream, "\u804a\u5929\u5ba4");
    }
    /**
     * Updates a free gift's stored count and refreshes the gift box; nothing happens when the
     * count is unchanged or the box does not exist.
     */
    private void onUpdateFreeGiftCount(long gid, int num) {
        if (mGiftBox != null) {
            int count = ConfigManager.instance().getGiftCountById(gid);
            // Returning here also skips the refresh, so equal counts cause no redraw.
            if (count == num) return;
            ConfigManager.instance().setGiftCountById(gid, num);
            // A gift that had a count of 0 gets the whole gift view rebuilt so the newly available
            // item appears.
            if (count == 0) {
                mGiftBox.initGiftView();
            } else {
                // The selected position is reset only when the count drops to 0 for a free gift or
                // for a bag gift while the bag tab is open; with another tab open the bag
                // refreshes when it is next selected.
                boolean notifyResetPosition = num == 0;
                if (notifyResetPosition) {
                    GiftData giftData = ConfigManager.instance().getGiftDataById(gid);
                    boolean isFreeGift = giftData != null && giftData.isFreeGift();
                    notifyResetPosition = isFreeGift;
                    if (!isFreeGift) {
                        List<GiftCategory> categories = ConfigManager.instance().getGiftCategories();
                        if (categories != null) {
                            for (GiftCategory category : categories) {
                                // category 6 is the bag tab
                                if (category.id == 6L && category.giftIds.contains(gid)) {
                                    if (((LiveGiftBox)mGiftBox).getCurrentCategoryId() != 6L) {
                                        ((LiveGiftBox)mGiftBox).setRefreshWhenSelectBag();
                                    } else {
                                        notifyResetPosition = true;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                mGiftBox.notifyDataSetChanged(notifyResetPosition);
            }
        }
    }
    /**
     * Stores the count even when the labels are absent; a count of 0 or less shows the zero text
     * in both labels.
     */
    private void onUpdateGuardCount(int guardCount) {
        mGuardCount = guardCount;
        if (tvGuardCount1 != null) {
            if (guardCount <= 0) {
                String zeroText = getString(R.string.live_guard_count_zero);
                tvGuardCount1.setText(zeroText);
                tvGuardCount2.setText(zeroText);
            } else {
                tvGuardCount1.setText(getString(R.string.live_guard_count, guardCount));
                tvGuardCount2.setText(getString(R.string.live_guard_count, guardCount));
            }
        }
    }
    /**
     * Opens the big gift box from a type 131 message, building the view first when needed; special
     * apps ignore it.
     */
    private void openBigGiftBox(LiveMessage liveMessage) {
        if (AppServices.getInstance().isSpecialApp()) return;
        initBigGiftBox();
        mBigGiftBoxView.openBigGiftBox((LiveBigGiftBoxGotMessage)liveMessage);
    }
    private void refreshOnlineUserCount() {
        if (mOnlineUserCount < 1) {
            mOnlineUserCount = 1;
        }
        tvOnlineUserCount.setText(String.valueOf(mOnlineUserCount));
    }
    /**
     * Tears down room state on finish and again from onDestroy; the second pass finds the phone
     * receiver already null and skips it, while the other steps run on already cleared data.
     */
    private void releaseResource() {
        mLiving = false;
        LiveActivityHelper.setLivingActivity(null);
        hideConnecting();
        AppServices.getInstance().getImageProvider().clearMemoryCaches();

        // The adapter is notified after the list is emptied and before release, so the list does
        // not lay out rows that no longer exist.
        mLiveMessages.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            mAdapter.release();
        }
        if (mOnlineUserAdapter != null) {
            mOnlineUsers.clear();
            mOnlineUserAdapter.notifyDataSetChanged();
        }
        // Clearing the three deques and the per-user maps resets every dedupe rule, so a later
        // session starts fresh.
        mShowQueue.clear();
        mShowLoveQueue.clear();
        mShowGiftQueue.clear();
        mEnterIntervalMap.clear();
        mFollowCountMap.clear();
        mLoveCountMap.clear();
        mShareCountMap.clear();
        mAvatarCacheMap.clear();
        mAvatarFrameCacheMap.clear();
        mFavorAnimLayout.releaseResource();
        mGiftAnimLayout.releaseResource();
        mLargeGiftAnimLayout.releaseResource();
        mUserEnterAnimView.releaseResource();
        mGlobalGiftView.releaseResource();
        mBarrageAnimLayout.releaseResource();
        mGlobalBarrageAnimLayout.releaseResource();
        mTopThreeView.releaseResource();
        if (mBigGiftBoxView != null) {
            mBigGiftBoxView.release();
        }
        // Unregistering twice throws, so failures are caught and only printed.
        if (mPhoneStateReceiver != null) {
            try {
                unregisterReceiver(mPhoneStateReceiver);
                mPhoneStateReceiver.onDestroy();
                // Nulling the field makes the next releaseResource skip this block.
                mPhoneStateReceiver = null;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        if (frameViewGuard != null) {
            frameViewGuard.stopAnimation(true);
        }
    }
    /**
     * Centres the 79 dp free gift view over the entry button by shifting it left by half the width
     * difference; a 120 px button at x = 900 with 79 dp = 237 px gives an offset of 58 and a left
     * margin of 842.
     */
    private void relocateFreeGiftView(View view, int x) {
        try {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mFreeGiftView.getLayoutParams();
            int width = view.getWidth();
            int freeGiftWidth = ScreenUtils.dp2Px(79);
            int offset = (freeGiftWidth - width) / 2;
            layoutParams.leftMargin = x - offset;
            layoutParams.width = freeGiftWidth;
            mFreeGiftView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the screen position now and applies it in a post on the free gift view, so its layout
     * params are set after it has been attached and measured.
     */
    private void locateGiftEntryAndRelocate(View view) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        final int x = location[0];
        mFreeGiftView.post(() -> relocateFreeGiftView(view, x));
    }
    /**
     * Posting to the entry button lets it finish layout before its position and width are read;
     * returns early when the layout has no such button.
     */
    private void relocationFreeGitView() {
        final View view = findViewById(R.id.live_gift_entry_btn);
        if (view == null) return;

        view.post(() -> locateGiftEntryAndRelocate(view));
    }
    /**
     * Removes every row whose non-zero replaceType matches the new message's; replaceType 0
     * neither removes nor is removed, and the removal is logged at error level.
     */
    private void replaceOldMessageBySameType(LiveMessage newMessage) {
        Iterator<LiveMessage> iterator = mLiveMessages.iterator();
        while (iterator.hasNext()) {
            LiveMessage oldMessage = iterator.next();
            if (oldMessage.replaceType != 0
                    && newMessage.replaceType == oldMessage.replaceType) {
                iterator.remove();
                RemixLogger.e("LiveBaseActivity", "[replaceOldMessageBySameType] newMessage=" + newMessage +
                        "，oldMessage=" + oldMessage);
            }
        }
    }
    private void scrollToBottom() {
        postDelayed(mScrollToBottomRunnable);
    }

    //连麦或PK时同时调节音乐流和通话流的音量，否则只调节音乐流
    public void adjustVolume(int stream) {
        AudioManager audioManager = AudioVolumeHelper.getInstance().getAudioManager();
        // During mic or PK both streams move by the same step and the controller shows their sums;
        // music at 6 of 15 and call at 3 of 5 display as 9 of 20.
        if (isMicConnecting() || isInPkMode()) {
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
        // The delay in seconds grows 1, 3, then 7 clamped to 5, and stays at 5 afterwards; network
        // recovery and onResume reset it to 0.
        if (mLiveRetryCountOnError < 5) {
            mLiveRetryCountOnError = 2 * mLiveRetryCountOnError + 1;
        }
        if (mLiveRetryCountOnError > 5) {
            mLiveRetryCountOnError = 5;
        }
        // The delay is that count in seconds, so runnable runs after 1, 3 or 5 s.
        postDelayed(runnable, mLiveRetryCountOnError * 1000);
    }

    /**
     * Safe to call before initData, since the presenter may not exist yet.
     */
    public void doDisconnectLiveChatRoom() {
        if (mWebSocketPresenter != null) {
            mWebSocketPresenter.disconnect();
        }
    }

    /**
     * Called from the share callback with the channel that succeeded, so only completed shares
     * reach the room.
     */
    public void doSendShare(String shareTo) {
        sendLiveMessageAndRefreshUI(LiveMessageFactory.createShareMessage(mUser.getOriginId(), shareTo));
    }

    /**
     * Starts sharing the current live and records the stream id; nothing happens when mLive is
     * null.
     */
    public void doShare() {
        if (mLive != null) {
            UserHelper.get().toShare(getActivity(), mLive, "live");
            StatReporter.onEvent("share_live", mLive.streamId);
        }
    }

    /**
     * Forces a config update for the current anchor; called on every resume and for each type 400
     * message.
     */
    public void checkGiftResUpdate() {
        ConfigManager.instance().updateConfigInfo(true, getAnchor());
    }

    /**
     * Closing goes through the mic presenter's confirm step, which also runs on onStop and
     * setStopLive.
     */
    public void doLiveClose() {
        mMicPresenter.doMicCloseConfirm();
    }

    public void doAnchorSuspend() {
        showConnecting();
    }

    /**
     * Shows the connecting indicator now and restarts the live 5 s later through
     * mDoAnchorContinueRunnable.
     */
    public void doAnchorContinue() {
        showConnecting();
        postDelayed(mDoAnchorContinueRunnable, 5000L);
    }

    /**
     * Called by the display loop for each queued message: true drops it from the chat, false lets
     * it become a row. Several cases act on the message and then drop it, and any type not listed
     * falls to the default and is dropped.
     */
    public boolean filterMessage(LiveMessage message) {
        int messageType = message.getMessageType();
        switch (messageType) {
            // These types always become rows without any side effect here.
            case -2:
            case -1:
            case 13:
            case 105:
                return false;

            // Comments and barrages: when another user's live comment repeats the text of the
            // previous one, the adapter marks it add-one; -1024 clears that marker.
            case 1:
            case 24:
                if (mAdapter != null) {
                    if (mLastShowComment != null && !message.isHistoryCommentMessage() && !isMe(message) && TextUtils.equals(mLastShowComment.getContent(), message.getContent())) {
                        mAdapter.setShowCommentAddOneMsgId(message.getClientMessageId());
                    } else {
                        mAdapter.setShowCommentAddOneMsgId(-1024L);
                    }
                }
                // Recorded even for the user's own messages, so an own comment can start a run
                // that others then add-one.
                mLastShowComment = message;
                return false;

            // Enter messages: the anchor's own entry is dropped, every other one becomes a row,
            // and an enter animation plays only outside these skip conditions.
            case 4:
            case 144: {
                boolean isAnchor = isAnchor(message);
                LiveEnterMessage enterMessage = (LiveEnterMessage) message;
                long userId = enterMessage.getUserId();
                // Animation is skipped for the anchor's entry, while stopped, for mystery users,
                // and, for a viewer watching someone else enter, under overload or on low-spec
                // devices.
                if (isAnchor || isOnStop || message.isMysteryMan() || (!isMe(message) && !isAnchor()
                        && isMessageOverloadOrLowDevice())) {
                    RemixLogger.w("LiveBaseActivity", "enter message is filtered, userId=" + message.getUserId());
                } else {
                    // Only entries with an animation id and from a user not yet in
                    // mEnterIntervalMap animate, so each user's animation plays at most once per
                    // session.
                    if (enterMessage.getEnterAnimId() > 0 && !mEnterIntervalMap.containsKey(userId)) {
                        mUserEnterAnimView.setVisibility(View.VISIBLE);
                        mUserEnterAnimView.addEnterMessage(enterMessage);
                    }
                }

                if (!isAnchor) {
                    // Recorded at display time; receiveMessageAndRefreshUI reads this time to drop
                    // repeat entries that come within LIVE_ENTER_TIPS_INTERVAL.
                    mEnterIntervalMap.put(enterMessage.getUserId(), System.currentTimeMillis());
                }
                return isAnchor;
            }

            // Close message: marks the room as not live, then runs the close path after 2 s in the
            // pull activity or at once elsewhere, where the close is also reported.
            case 12: {
                // start delay close when meet close msg
                mLiving = false;
                long delay = 0L;
                if (getActivity() instanceof LivePullActivity) {
                    delay = 2000L;

                } else {
                    StatReporter.onEvent("live_ws_msg_close", "roomId=" + getRoomId(), "roundId=" + getRoundId());
                }
                postDelayed(() -> onLiveCloseMessage(), delay);
                return false;
            }

            // Free gift start: restarts the free gift view with the message's values and keeps the
            // message out of the chat.
            case 71: {
                LiveFreeGiftStartMessage msg = (LiveFreeGiftStartMessage) message;
                getFreeGift(msg.getGiftUrl(), msg.getDuration(), msg.getCount());
                return true;
            }

            // Free gift available: ignored when the gift URL is empty; otherwise it restarts the
            // free gift view.
            case 72: {
                LiveFreeGiftAvailableMessage msg = (LiveFreeGiftAvailableMessage) message;
                String giftUrl = msg.getGiftUrl();
                if (!TextUtils.isEmpty(giftUrl)) {
                    getFreeGift(giftUrl, msg.getDuration(), msg.getGiftCount());
                }
                return true;
            }

            // Free gift received: the entry is disabled and shown only when another round follows,
            // the count is updated and the gift wall opens at category 6.
            case 73: {
                mFreeGiftView.setEnabled(false);
                LiveFreeGiftGetMessage msg = (LiveFreeGiftGetMessage) message;

                boolean canStart = msg.hasNextRound();
                mFreeGiftView.setVisible(canStart, canStart);

                onUpdateFreeGiftCount(msg.getGiftId(), msg.getGiftCount());
                showGiftCategory(6L);
                return true;
            }

            // Kept as rows; some of these types already had their effect in
            // receiveMessageAndRefreshUI.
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

            // Anchor suspend and continue both show the indicator and still become chat rows.
            case 17:
                doAnchorSuspend();
                return false;

            case 18:
                doAnchorContinue();
                return false;

            // Room data: copies users, gifts, duration and likes into the fields, then calls
            // refreshLiveData, which does nothing in this class.
            case 19: {
                LiveDataMessageContent liveMessageContent = (LiveDataMessageContent) message.getLiveMessageContent();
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

            // Bet messages of type 48 are dropped here.
            case 48:
                return true;

            // Top-three messages go to the rank view only and never become rows.
            case 41: {
                LiveProTopMessage msg = (LiveProTopMessage) message;
                mTopThreeView.addProMessage(msg);
                return true;
            }

            // Level-up: the dialog shows for anyone who levels up; for the user's own level it
            // also stores the level, schedules a config refresh in 20 s and updates the gift box
            // level.
            case 23: {
                LiveUserInfo levelUser = message.getUser();
                if (levelUser != null) {
                    doUserLevelUp(levelUser);
                    if (isMe(message)) {
                        UserHelper.get().setLevel(levelUser.level);

                        postDelayed(mForceUpdateGiftConfigRunnable, 20000L);
                        if (mGiftBox instanceof LiveGiftBox) {
                            ((LiveGiftBox) mGiftBox).onUpdateLevel();
                        }
                    }
                }
                return true;
            }

            // Send errors: -1730 and -1731 close the input and open their auth routes; codes from
            // -199 to -100 refresh config; other codes are dropped without any action.
            case 9: {
                int errorCode = ((LiveSendErrorMessage) message).getErrorCode();
                if (errorCode == -1730) {
                    hideInputCommentView();
                    ARouter.getInstance().build("/auth/mobile2").navigation(getActivity());
                } else if (errorCode == -1731) {
                    hideInputCommentView();
                    ARouter.getInstance().build("/auth/idcard2").navigation(getActivity());
                } else if (errorCode > -200 && errorCode <= -100) {
                    // Each error in this range replaces the previous callback with a new one
                    // that captures the current errorCode, and it unregisters itself after the
                    // first successful config update.
                    if (mUpdateConfigCallback != null) {
                        ConfigManager.instance().removeUpdateConfigCallback(mUpdateConfigCallback);
                    }
                    mUpdateConfigCallback = new ConfigManager.GiftConfigCallback() {
                        @Override
                        public void onSuccess() {
                            // With -150 the callback only refreshes config and removes itself;
                            // with -101, -102 or -103 it also stores barrage off and redraws the
                            // switch.
                            if (errorCode == -101 || errorCode == -102 || errorCode == -103) {
                                AccountStore.INSTANCE.setLiveBarrageSwitch("off");
                                showBarrageSwitch();
                            }
                            ConfigManager.instance().removeUpdateConfigCallback(mUpdateConfigCallback);
                        }
                    };
                    ConfigManager.instance().addUpdateConfigCallback(mUpdateConfigCallback);
                    ConfigManager.instance().updateConfigInfo(true, getAnchor());
                }
                return true;
            }

            // 27 sets admin on and 28 off for the current user, updates the admin flag on the
            // user's existing rows and shows the message text in a confirm dialog.
            case 27:
            case 28:
                mUser.setAdmin(message.getMessageType() == 27);
                onAdminStatusUpdate(mUser);
                showConfirmDialog(message, R.string.setting_confirm);
                return true;

            // Kept as a row except in special apps.
            case 104:
                return AppServices.getInstance().isSpecialApp();

            // Activity messages open the full activity view for their show time instead of a row.
            case 61: {
                LiveActivityMessage activityMessage = (LiveActivityMessage) message;
                mLiveActivityPresenter.showFullActivity(activityMessage.getWebUrl(), activityMessage.getShowTime());
                return true;
            }

            // Big gift box messages 118 and 119 open the box view instead of adding a row.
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

            // Unlisted types are dropped, so a new message type shows only once it is added to a
            // case above.
            default:
                return true;
        }
    }

    @Override
    public void doReport(User user) {
        ReportHelper.report(this, user);
    }

    /**
     * Follows the anchor after a login check and a possible notification prompt; the follow tip is
     * hidden before the request, and nothing is sent when the follow service cannot be found.
     */
    public void doFollowAnchor() {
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
            followService.followOrCancel(anchor, null, (user) -> handleFollowAnchorSuccess(anchor, user),
                    (code, message) -> handleFollowAnchorFailure(code, message),
                    null);
        }
    }

    /**
     * Shows the big gift box for types 118 and 119, building the view on first use; special apps
     * ignore it.
     */
    private void showBigGiftBox(LiveMessage message){
        if (AppServices.getInstance().isSpecialApp()) {
            return;
        }
        initBigGiftBox();
        mBigGiftBoxView.showBigGiftBox((LiveBigGiftBoxMessage) message);
    }

    /**
     * Digits only become a number, so "123" gives 123, while "", "abc" or "-5" give 0; a digit
     * string beyond the long range makes Long.parseLong throw.
     */
    public long convertGiftId(String giftId) {
        return !TextUtils.isEmpty(giftId) && TextUtils.isDigitsOnly(giftId) ? Long.parseLong(giftId) : 0;
    }

    private void showLevelDialog(LiveUserInfo user) {
        mLevelUpView.showLevelUp(user.avatar, user.level);
    }

    //显示警告框(用于上下麦、管理员设置这些)
    private void showConfirmDialog(LiveMessage message, int resId) {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog);
        builder.message(message.getContent())
                .positiveAction(getString(resId));
        // The tag includes resId, so dialogs opened with the same button text share one tag.
        AppServices.showDialogFragment(this, builder, "live_confirm_" + resId);
    }

    /**
     * Scrolls the content back to the origin so the comment bar is in view, then opens it in text
     * mode.
     */
    public void doComment() {
        mScrollView.scrollTo(0, 0);
        showInputCommentView();
    }

    /**
     * Sends the comment box text, or applies it as a gift count when the box is in number mode;
     * newlines become spaces and empty input only shows a toast.
     */
    public void doSendComment() {
        String input = getTrimInputComment().replaceAll("\n", " ");
        if (TextUtils.isEmpty(input)) {
            ToastUtils2.Short(R.string.empty_input);
            return;
        }

        // Two exact inputs act as local commands instead of comments: one opens the diagnosis page
        // with the live URL, the other starts the memory monitor.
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

        // Barrage mode charges the configured price for the current type; when the balance is
        // short the pay dialog opens and nothing is sent.
        if (isBarrageOn()) {
            String type = getBarrageType();
            long price = ConfigManager.instance().getBarragePrice(type);

            if (isInsufficientBalance(price)) {
                showToPayDialog();
                return;
            }

            sendCommentAndRefreshUI(LiveMessageFactory.createBarrageMessage(mUser.getOriginId(), input, type, price, getAtUser(input)), input, "打字输入");

            // b2 leaves the text and mention in the box; every other type clears both after
            // sending.
            if ("b2".equals(type)) {
                //b2弹幕不清除已输入的内容
            } else {
                mAtUserName = "";
                etComment.setText("");
            }
        } else {
            // A plain comment always clears the mention and the box after sending.
            sendComment(input, "打字输入");
            mAtUserName = "";
            etComment.setText("");
        }
    }

    /**
     * Sends a love and animates it locally, only in the pull activity and only when the love
     * button exists; one favor in the user's color plus 0 to 3 extra favors in color 0.
     */
    public void doSendLove() {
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
        // The extra count is the clock mod 4, so a time ending in 7 ms adds 3 extra favors.
        for (int i = 0; i < bursting; i++) {
            mFavorAnimLayout.addFavor(0, 1, 0);
        }
    }

    //禁言或取消禁言
    @Override
    public void doSilent(final User user, final int silentLabel) {
        // 0 does nothing, 1 silences the user and any other value cancels the silence, each after
        // the user confirms.
        if (silentLabel == 0) {
            return;
        }

        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);

                // Built inside the positive click handler, so nothing is sent when the dialog is
                // cancelled.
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

    /**
     * Shows the barrage options above the switch; choosing one goes to onBarrageOptionSelected.
     */
    private void showBarrageOptionList(List<BarrageData> list) {
        BarrageListAdapter adapter = new BarrageListAdapter(this, list);
        adapter.setOnItemClickListener((adapterView, view, position, id) ->
                onBarrageOptionSelected(list, adapterView, view, position, id));
        showPopupListView(adapter, tvBarrageSwitch);
    }



    /**
     * Launched for a result so the guard page can return a gift category to open.
     */
    private void showGuardUI() {
        GuardActivity.launch(this, getAnchor(), REQUEST_CODE_GUARD);
    }




    /**
     * Sends the free gift claim message; the server's type 73 reply updates the view and the
     * count.
     */
    private void sendFreeGift() {
        sendLiveMessageAndRefreshUI(LiveMessageFactory.createFreeGiftMessage(mUser.getOriginId()));
    }

    //动态更新进场动画的位置
    public void dynamicUpdateEnterAnimLocation() {
        // Places the small enter animation above the bottom bar and chat, and also above the game
        // view when it is visible, which raises the mic margin too.
        int marginBottom = mBottomBar.getHeight() + mChatContainer.getHeight();
        int micMarginBottom = mMicPresenter.getMicMarginBottom();
        if (isGameVisible()) {
            marginBottom += mGamePresenter.getGameViewHeight();
            micMarginBottom += mGamePresenter.getGameViewHeight();
        }
        mUserEnterAnimView.updateSmallAnimBottomMargin(marginBottom);
        mMicPresenter.dynamicUpdateMicLocation(micMarginBottom);
    }

    /**
     * Uses the room's game id, or 0 when mLive is null.
     */
    public boolean addGameView(){
        return addGameView(getGameId());
    }

    /**
     * Opens or toggles a game with the default source label for statistics.
     */
    public void doGameOption(long gameId) {
        doGameOption(gameId, "游戏页");
    }

    /**
     * Maps game 1026 to gift type 13, 1027 to 14, 1028 to 16 and any other id to 11, and opens the
     * game only when the anchor's gift box config contains that type; with no anchor the id
     * checked is 0.
     */
    public void doGameOptionAfterCheck(long gameId, String fromTo) {
        int giftType;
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
        long userId = anchor != null ? anchor.getOriginId() : 0;
        if (ConfigManager.instance().checkExistInGiftBox(userId, giftType)) {
            doGameOption(gameId, fromTo);
        } else {
            RemixLogger.d("LiveBaseActivity", "game id " + gameId + " -> " + giftType + " not found in gift box");
        }
    }

    /**
     * Releases resources before super.finish so the queues and receivers are already cleared when
     * the activity closes.
     */
    @Override
    public void finish() {
        releaseResource();
        RemixLogger.d("LiveBaseActivity", "live finish ");
        super.finish();
    }

    /**
     * Delegates to the subclass's passive close.
     */
    public void forceCloseLive() {
        passiveCloseLive();
    }

    /**
     * Clears the follow-tip flag and any pending login runnable, then starts the login page with
     * request code 1001 when no one is logged in; true means the caller should stop.
     */
    public boolean forwardIfNotLogin() {
        mShowBottomFollowTipsDialog = false;
        removeDelayed(mForwardLoginRunnable);
        boolean isNeedForward = !UserHelper.get().isLogin();
        if (isNeedForward) {
            //没有登录跳转到登录页面
            UserHelper.get().toLogin(getActivity(), 1001);
        }
        return isNeedForward;
    }


    /**
     * The clock's milliseconds mod 10 plus 1 gives 1 to 10; a time ending in 7 ms gives 8.
     */
    public int genRandomLoveColorIndex() {
        return (int) (System.currentTimeMillis() % 10 + 1);
    }

    /**
     * Looks the camera view up again because a subclass may have replaced it, falling back to the
     * view cached by initView.
     */
    public View getCameraView() {
        View cameraView = findViewById(R.id.textureview);
        return cameraView != null ? cameraView : mCameraView;
    }

    public User getCurrentUser() {
        return UserHelper.getUser();
    }

    /**
     * The view is clickable only when the second argument is 0; filterMessage passes the message
     * duration there, with the gift URL first and the count last.
     */
    public void getFreeGift(String taskName, long taskId, long nextTaskTime) {
        mFreeGiftView.setVisible(true, true);
        mFreeGiftView.setEnabled(taskId == 0);
        mFreeGiftView.setLiveButtonPresenter(mLiveButtonPresenter);
        mFreeGiftView.startNewTask(LiveBaseActivity.this, taskName, taskId, nextTaskTime);
    }

    /**
     * 0 when no live is loaded.
     */
    public long getGameId() {
        if (mLive != null) {
            return mLive.gameId;
        }
        return 0L;
    }

    public int getGameViewHeight() {
        return mGamePresenter.getGameViewHeight();
    }

    public View getGiftBtn() {
        return mLiveButtonPresenter.getCustomBtn("gift");
    }

    /**
     * Fixed point 75 dp from the right edge and 32 dp plus the hidden navigation height above the
     * bottom; at 3x on a 1,080 px wide screen x is 855.
     */
    public Point getGiftBtnCenterPoint() {
        Point point = new Point();
        point.x = ScreenUtils.getScreenWidth() - ScreenUtils.dp2Px(75);
        point.y = ScreenUtils.getScreenExactHeight() - (ScreenUtils.dp2Px(32) + getNavigationHideHeight());
        return point;
    }

    /**
     * Never null, so callers can trim or compare it directly.
     */
    @NonNull
    public String getInputComment() {
        Editable text = etComment.getText();
        return text == null ? "" : text.toString();
    }

    public int getNavigationHideHeight() {
        return mKeyboardUtils.getNavigationHideHeight();
    }

    /**
     * Fills avatars and frames from the caches, requests the missing ones in one call with
     * comma-joined id_source keys such as 12_1,34_2, and notifies the adapter at once for the
     * cached ones.
     */
    public void getOnlineUserAvatarCache(List<LiveOnlineUser> liveOnlineUsers, LiveOnlineUserAdapter onlineUserAdapter) {
        StringBuilder ids = new StringBuilder();
        for (LiveOnlineUser item : liveOnlineUsers) {
            String id = item.id + "_" + item.source;
            if (mAvatarCacheMap.containsKey(id)) {
                item.avatar = mAvatarCacheMap.get(id);
                Pair<String, String> onlineUserAvatarFrame = mAvatarFrameCacheMap.get(id);
                if (onlineUserAvatarFrame != null && !TextUtils.isEmpty(onlineUserAvatarFrame.first) && !TextUtils.isEmpty(onlineUserAvatarFrame.second)) {
                    item.avatarBorderPath = onlineUserAvatarFrame.first;
                    item.avatarBorderTemplate = onlineUserAvatarFrame.second;
                }
                continue;
            }
            if (ids.length() > 0) ids.append(",");
            ids.append(id);
        }
        // No request when every user was cached or when the activity is finishing; the request tag
        // includes the id list.
        if (ids.length() > 0 && !isFinishing()) {
            String value = ids.toString();
            RequestBuilder.get("https://live.service.example/user/avatar")
                    .tag("live_user_avatar_" + value)
                    .silent()
                    .param("ids", value)
                    .onSuccess(response -> applyOnlineUserAvatars(liveOnlineUsers, onlineUserAdapter, response))
                    .request();
        }
        onlineUserAdapter.notifyDataSetChanged();
    }

    /**
     * These PK getters fall back to 0, null or true when no PK presenter exists.
     */
    @Override
    public long getPkOtherAnchorId() {
        if (mPkPresenter != null) {
            return mPkPresenter.getPkAnchorOtherId();
        }
        return 0L;
    }

    @Override
    @Nullable
    public kotlin.Pair<Long, Long> getPkOtherAnchorOriginPair() {
        if (mPkPresenter != null && mPkPresenter.getPkAnchorOther() != null) {
            return new kotlin.Pair<>(mPkPresenter.getPkAnchorOther().anchorSource,
                    mPkPresenter.getPkAnchorOther().anchorId);
        }
        return null;
    }

    @Override
    public long getPkOtherRoomId() {
        if (mPkPresenter != null) {
            return mPkPresenter.getRoomId();
        }
        return 0L;
    }

    @Override
    public boolean getPkPunishResult() {
        if (mPkPresenter != null) {
            return mPkPresenter.getPkPunishResult();
        }
        return true;
    }

    public int getPreviousKeyboardHeight() {
        return mKeyboardUtils.getPreviousKeyboardHeight();
    }

    /**
     * Prefers a positive room id from mLiveRoom, then mLive's room id, then 0.
     */
    @Override
    public long getRoomId() {
        if (mLiveRoom != null && mLiveRoom.roomId > 0) {
            return mLiveRoom.roomId;
        }
        if (mLive != null) {
            return mLive.roomId;
        }
        return 0L;
    }

    /**
     * 获取是否纯语音房间
     *
     * @return 语音房间 audio; 否则 live
     */
    public String getRoomType() {
        // Reads mLive without a null check, so it runs only after mLive is set.
        return mLive.isAudioRoom() ? "audio" : "live";
    }

    /**
     * 250 ms only when not overloaded, not on a low-spec device and resumed; otherwise 500 ms.
     */
    public long getShowLiveMessageDelay() {
        return !isMessageOverloadOrLowDevice() && isOnResume ? 250L : 500L;
    }

    public String getTrimInputComment() {
        return getInputComment().trim();
    }

    /**
     * Opens the gift rank for the anchor with the received gift count; needs both the anchor and
     * mUser.
     */
    public void goToGiftRank() {
        User anchor = getAnchor();
        if (anchor != null && mUser != null) {
            UserHelper.get().toUserGiftRank(this, anchor, isAnchor(), mGiftCount);
        }
    }

    /**
     * Opens the rank page on its second tab with a snapshot of the anchor and this week's count
     * and rank; the target is set by class name.
     */
    public void goToGiftReceiveRank() {
        User anchor = getAnchor();
        if (anchor != null) {
            Intent intent = new Intent();
            intent.putExtra("page", 1);
            GiftRankData data = new GiftRankData();
            data.platformId = anchor.getPlatformId();
            data.nickname = anchor.name;
            data.level = anchor.level;
            data.anchorLevel = anchor.levelAnchor;
            data.familyLevel = anchor.familyLevel;
            data.badge = anchor.badge;
            data.couponCount = mGiftWeekCount;
            data.avatar = anchor.headUrl;
            data.source = anchor.getOrigin();
            data.rank = mGiftWeekRank;
            intent.putExtra("anchor", data);
            intent.setClassName(this, "qsbk.app.live.ui.LiveRankActivity");
            startActivity(intent);
        }
    }

    @Override
    public void hideConnecting() {
        ivConnecting.hide();
    }

    /**
     * Closes the game view and undoes what showGameView changed: the PK first-gift view returns
     * and the navigation bar becomes transparent.
     */
    public void hideGameView() {
        mLiveButtonPresenter.removeTaskMenuTips();
        mPkPresenter.setPkFirstGiftVisible(true);
        mGamePresenter.hideGameView(false);
        ScreenUtils.setTransparentNavigationBar(LiveBaseActivity.this);
    }

    public void hideGiftBoxIfNeed(LiveGiftMessage message) {
        if (mGiftSendPresenter != null) {
            mGiftSendPresenter.hideGiftBoxIfNeed(message);
        }
    }

    /**
     * Reverses showInputCommentView: keyboard down, bottom bar back, comment bar hidden,
     * activities, game content and red envelopes restored, and hot words hidden once the user has
     * commented in this room today.
     */
    public void hideInputCommentView() {
        KeyBoardUtils.hideSoftInput(this);
        setTransparentNavigationBarIfNeed();
        mBottomBar.setVisibility(View.VISIBLE);
        llComment.setVisibility(View.INVISIBLE);
        mLiveActivityPresenter.setActivityVisibility(View.VISIBLE);

        hidePopupListView();

        // 显示游戏视图
        mGamePresenter.showGameContent();
        mRedEnvelopesPresenter.showOnHideInputContentView();
        if (AccountStore.INSTANCE.toDayShow(getRoomId())) {
            //隐藏热词
            mLiveMessagePresenter.hideChatHotWordsLabel();
        }
    }

    /**
     * Removes the popup from the content layout and clears the field so showPopupListView can
     * build a new one.
     */
    public void hidePopupListView() {
        if (mPopupListView != null) {
            flLayoutContent.removeView(mPopupListView);
            mPopupListView = null;
        }
    }

    /**
     * Sets up chat and online-user lists, receivers and connection notices, then opens the
     * websocket for the room; it uses presenters created in initView, so initView has to come
     * first.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        // With no logged-in user an empty User keeps later ids readable and the login prompt
        // follows 60 s later.
        if ((mUser = getCurrentUser()) == null) {
            mUser = new User();
            postDelayed(mForwardLoginRunnable, 60000);
        }
        //初始化聊天相关
        initWebSocketPresenter();
        // Overrides the smooth scroll so every request lands on the last row, which keeps the list
        // tracking new messages.
        mLinearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                final int itemCount = mLinearLayoutManager.getItemCount();
                // Any position is replaced by the last index, and an empty list scrolls to 0.
                if (itemCount > 0 && position != itemCount - 1) {
                    position = itemCount - 1;
                }
                if (itemCount <= 0 && position != 0) {
                    position = 0;
                }

                RecyclerView.SmoothScroller smoothScroller =
                        new LinearSmoothScroller(mRecyclerView.getContext()) {
                            @Override
                            public PointF computeScrollVectorForPosition(int targetPosition) {
                                return mLinearLayoutManager.computeScrollVectorForPosition(targetPosition);
                            }

                            @Override
                            public int calculateTimeForScrolling(int dx) {
                                // Returns 250 ms whatever dx is.
                                return 250;
                            }
                        };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        // Stacking from the end keeps short chats anchored at the bottom of the list.
        mLinearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new LiveMessageAdapter(getActivity(), mLiveMessages, isAnchor());

        mAdapter.setLiveMessageListener(new LiveMessageAdapter.LiveMessageListener() {
            @Override
            public void onItemClick(View v, int pos, boolean isOpenUrlPrivately) {
                // The index may have become invalid after trimming, so clicks on removed rows are
                // ignored.
                if (pos < mLiveMessages.size()) {
                    LiveMessage liveMessage = mLiveMessages.get(pos);
                    // Redirect rows open their target when opened privately or when they have no
                    // link text; the link text otherwise handles the click.
                    if (liveMessage.redirect != null && (isOpenUrlPrivately || TextUtils.isEmpty(liveMessage.redirect.text))) {
                        onChatMessageClick(liveMessage, liveMessage.redirect.type, liveMessage.redirect.data, liveMessage.redirect.uri);
                    } else if (liveMessage.getMessageType() == 225) {
                        LiveGameLotteryNoticeMessage noticeMessage = (LiveGameLotteryNoticeMessage) liveMessage;
                        onChatMessageClick(liveMessage, noticeMessage.getRedirectType(), noticeMessage.getRedirectUrl(), null);
                    } else if (liveMessage.isColorTextMessage()) {
                        // 否则判断是否是彩色消息
                        if (liveMessage.redirect != null && !TextUtils.isEmpty(liveMessage.redirect.text)) {
                            // 如果是彩色消息并且存在跳转链接
                            onChatMessageClick(liveMessage, liveMessage.redirect.type, liveMessage.redirect.data, liveMessage.redirect.uri);
                        }
                    } else if (!(liveMessage.isRemindMessage() || liveMessage.isGuideMessage())) {
                        // 不是提醒也不是引导消息时，点击用户名
                        onUserNameClicked(liveMessage.getConvertedUser());
                    }

                    // Tapping a guide row sends the follow hint and removes that row locally, then
                    // re-binds the rows after it.
                    if (liveMessage.isGuideMessage()) {
                        final LiveRemindMessage guideMessage = (LiveRemindMessage) liveMessage;
                        sendLiveMessageAndRefreshUI(LiveMessageFactory.createFollowHintMessage(UserHelper.getUserId(), guideMessage.getType()));
                        mLiveMessages.remove(pos);
                        mAdapter.notifyItemRemoved(pos);
                        mAdapter.notifyItemRangeChanged(pos, mLiveMessages.size() - pos);
                    }
                }
            }

            @Override
            public void onSendComment(String comment) {
                sendComment(comment, "快捷输入");
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        this.mRecyclerView.setOnTouchListener(this);
        if (mRecyclerView instanceof ChatRecyclerView) {
            ((ChatRecyclerView) mRecyclerView).setOnInterceptTouchEventDown(mLiveTouchPresenter);
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Feeds the trim rule in the display loop.
                mRecyclerViewIdle = newState == RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The variable called lastVisibleItem holds the first visible position; first 10
                // plus 8 visible against 18 items counts as at the bottom.
                if (dy >= 0) {  // 当手指向上滑的时候, 才判断是否滚动到底部
                    int lastVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                    int visibleItemCount = mLinearLayoutManager.getChildCount();
                    int totalItemCount = mLinearLayoutManager.getItemCount();
                    mScrollToBottomRequired = !isAlreadyShowHistoryMessage || ((lastVisibleItem + visibleItemCount) >= totalItemCount);
                } else {
                    // Any upward drag stops auto-scroll until the user returns to the bottom or
                    // taps the tip.
                    mScrollToBottomRequired = false;
                }
                // Hides the new-message tip once the user is back at the bottom.
                if (mScrollToBottomRequired) {
                    postDelayed(mShowBottomHasNewMessageRunnable);
                }
            }
        });

        AppServices.weakenRecyclerViewAnimations(mRecyclerView);

        //初始化在线用户相关
        mOnlineUserAdapter = new LiveOnlineUserAdapter(this, mOnlineUsers);
        mOnlineUserAdapter.setOnItemClickListener((view, pos) -> onOnlineUserItemClicked(view, pos));

        // Orientation 0 makes the online-user list horizontal.
        mOnlineUserRecyclerView.setLayoutManager(new SafeLinearLayoutManager(this, 0, false));
        mOnlineUserRecyclerView.setAdapter(mOnlineUserAdapter);
        mOnlineUserRecyclerView.setHasFixedSize(true);

        // Limits comments to 60 characters with a toast when exceeded; showInputCommentView sets
        // the limit again for each mode.
        InputFilter[] filters = {new MaxLengthFilter(60, R.string.comment_too_long)};//设置评论长度，超过进行toast
        etComment.setFilters(filters);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        mPhoneStateReceiver = new PhoneStateReceiver(this);
        // Unregistered in releaseResource.
        registerReceiver(mPhoneStateReceiver, filter);

        mLiveChatRoomFirstConnectingDelta = new ElapsedTimer();
        mLiveChatRoomFetchIpAddressFailedAndRetrying = getString(R.string.live_chat_room_fetch_ip_address_failed_and_retrying);
        mLiveChatRoomConnecting = getString(R.string.live_chat_room_connecting);
        mLiveChatRoomConnectFailed = getString(R.string.live_chat_room_connect_failed);
        mLiveChatRoomConnectionLost = getString(R.string.live_chat_room_connection_lost);
        mLiveChatRoomConnectSuccess = getString(R.string.live_chat_room_connect_success);
        // Picks the love color once for this room session.
        mLoveColorIndex = genRandomLoveColorIndex();
        showBarrageSwitch();
        //非 WiFi 网络时提示正在使用移动网络
        String type = NetworkMonitor.getInstance().getNetworkDetailType();
        // Shows a mobile data toast when the connection type is known, is not WiFi and the network
        // is up.
        if (type != null && !type.equals("WiFi") && NetworkMonitor.getInstance().isNetworkAvailable()) {
            ToastUtils2.Short(R.string.netstate_mobile);
        }
        if (mLiveRoom == null) {
            mLiveRoom = new LiveRoom();
        }
        if (mLiveRoom.roomId == 0) {
            mLiveRoom.roomId = getRoomId();
        }
        // Starts the websocket with a room that now has a room id.
        mWebSocketPresenter.initWebSocket(mLiveRoom);
        NobleManager.instance().updateNobleInfo();
    }

    /**
     * Calls the base setup, hooks keyboard and navigation changes, finds and wires all views, then
     * creates the presenters that the other methods use.
     */
    @Override
    public void initView() {
        super.initView();
        mKeyboardUtils = KeyBoardUtils.build();
        mKeyboardUtils.setOnKeyboardHiddenChangedListener(this,
                new KeyBoardUtils.KeyboardVisibilityListener() {
                    @Override
                    public void onKeyboardHiddenChanged(int height, boolean hidden) {
                        // A height change that counts as a virtual navigation change moves the
                        // layout for the navigation bar; other changes move it only when hiding or
                        // while the comment box has focus.
                        int delta = height - getPreviousKeyboardHeight();
                        if (isVirtualNavigationChanged(delta)) {
                            onNavigationBarChanged(height);
                        } else if (hidden || (etComment != null && etComment.isFocused())) {
                            onSoftKeyboardHiddenChanged(height, hidden);
                        }
                    }

                    @Override
                    public void onNavigationBarChanged(int navigationHeight) {
                        LiveBaseActivity.this.onNavigationBarStatusChanged();
                    }

                    @Override
                    public void onSoftKeyboardHiddenChanged(int height, boolean hidden) {
                        LiveBaseActivity.this.onSoftKeyboardChanged(height, hidden);
                    }
                });

        mCameraView = findViewById(R.id.textureview);
        mTouchView = findViewById(R.id.touch_view);
        mTouchView.setClickable(true);
        mTouchView.setOnTouchListener(this);
        ivConnecting = findViewById(R.id.iv_connecting);
        ivConnecting.setVisibility(View.GONE);

        ivBackground = findViewById(R.id.iv_background);
        dynamicAdjustContain = findViewById(R.id.dynamic_adjust_position_contain);
        mGlobalGiftView = findViewById(R.id.broadbast_marquee);

        llLiveUserInfo = findViewById(R.id.ll_live_user_info);
        llLiveUserInfo.setOnClickListener(this);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        llLiving = findViewById(R.id.ll_living);
        mRecyclerView = findViewById(R.id.recyclerview);
        mChatContainer = findViewById(R.id.chat_container);
        mChatPlaceHolder = findViewById(R.id.chat_placeholder);
        mChatRoomBg = findViewById(R.id.live_chatroom_bg);
        tvOnlineUserCount = findViewById(R.id.tv_online_user_count);
        frameViewGuard = findViewById(R.id.guard_frame_view);
        btnFollowAnchor = findViewById(R.id.btn_follow_anchor);
        flFollowAnchor = findViewById(R.id.fl_follow_anchor);
        flFollowAnchor.setOnClickListener(this);
        tvHasNewMessage = findViewById(R.id.tv_has_new_message);
        tvHasNewMessage.setOnClickListener(this);
        mBottomBar = findViewById(R.id.ll_action);
        btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);
        btnComment = findViewById(R.id.btn_comment);
        btnComment.setOnClickListener(this);
        btnLove = findViewById(R.id.btn_love);
        if (btnLove != null) {
            btnLove.setOnClickListener(this);
        }

        btnMore = findViewById(R.id.btn_more);
        btnMore.setOnClickListener(this);
        llComment = findViewById(R.id.ll_comment);
        tvBarrageSwitch = findViewById(R.id.tv_barrage_switch);
        tvBarrageSwitch.setOnClickListener(this);
        etComment = findViewById(R.id.et_comment);
        etComment.setOnEditorActionListener((textView, actionId, keyEvent) ->
                onCommentEditorAction(textView, actionId, keyEvent));
        etComment.setOnKeyListener((view, keyCode, keyEvent) -> onCommentKeyPressed(view, keyCode, keyEvent));

        btnSendComment = findViewById(R.id.btn_send);
        btnSendComment.setOnClickListener(this);

        mFavorAnimLayout = findViewById(R.id.fl_favor_anim);
        mFavorAnimLayout.setLiveMessageListener(this);
        mGiftAnimLayout = findViewById(R.id.fl_gift_anim);
        mGiftAnimLayout.setLiveMessageListener(this);
        mBarrageAnimLayout = findViewById(R.id.fl_barrage_anim);
        mBarrageAnimLayout.setLiveMessageListener(this);
        mGlobalBarrageAnimLayout = findViewById(R.id.fl_global_barrage_anim);
        mGlobalBarrageAnimLayout.setLiveMessageListener(this);
        mUserEnterAnimView = findViewById(R.id.user_enter_anim_view);
        mUserEnterAnimView.setLiveMessageListener(this);
        mLargeGiftAnimLayout = findViewById(R.id.large_gift_anim);
        mLargeGiftAnimLayout.setLiveMessageListener(this);
        mLargeGiftAnimLayout.setHideUserInfo(false);
        mVolumeControllerView = findViewById(R.id.vc);
        llNickId = findViewById(R.id.ll_nick_id);
        tvNickIdPrefix = findViewById(R.id.tv_nick_id_prefix);
        tvNickId = findViewById(R.id.tv_nick_id);
        mTopThreeView = findViewById(R.id.top_three_view);
        mTopThreeView.setLiveMessageListener(this);
        mLevelUpView = findViewById(R.id.level_up_view);

        tvGuardCount1 = findViewById(R.id.tv_guard_count_1);
        tvGuardCount2 = findViewById(R.id.tv_guard_count_2);
        if (null != tvGuardCount1) {
            tvGuardCount1.setOnClickListener(this);
            tvGuardCount2.setOnClickListener(this);
        }
        vfGiftCount = findViewById(R.id.vf_gift_count);
        tvGiftCountTotal = findViewById(R.id.tv_gift_count_total);
        tvGiftCountTotal.setOnClickListener(this);
        tvGiftCountWeek = findViewById(R.id.tv_gift_count_week);
        rlGiftCount = findViewById(R.id.rl_gift_count);
        mWeekStarView = findViewById(R.id.fl_zhouxing);
        tvGiftWeekStarRank = findViewById(R.id.tv_zhouxing_rank);
        if (null != vfGiftCount) {
            vfGiftCount.setOnClickListener(this);
            tvGiftCountWeek.setOnClickListener(this);
            tvGiftWeekStarRank.setOnClickListener(this);
        }
        tvNobleCount = findViewById(R.id.tv_noble_count);
        if (null != tvNobleCount) {
            tvNobleCount.setOnClickListener(this);
        }
        mOnlineUserRecyclerView = findViewById(R.id.live_online_user);
        llTipsFollowAnchor = findViewById(R.id.tips_follow);
        // mScrollView and flLayoutContent point to the same view.
        mScrollView = flLayoutContent = findViewById(R.id.layout_content);
        btnCloseScroll = findViewById(R.id.btn_close_scroll);
        if (null != btnCloseScroll) {
            btnCloseScroll.setOnClickListener(this);
            AppServices.addSupportForTransparentStatusBarMargin(btnCloseScroll);
        }
        tvDebugInfo = findViewById(R.id.tv_debug_info);
        if (null != tvDebugInfo) {
            tvDebugInfo.setOnLongClickListener(view -> onDebugInfoLongClick(view));
        }
        AppServices.addSupportForTransparentStatusBar(findViewById(R.id.adjust_contain));
        AppServices.addSupportForTransparentStatusBarMargin(mVolumeControllerView);

        String devModel = DeviceInfo.getDeviceModel();
        // Turns the vertical fading edge off for device models that match either of the two listed
        // strings.
        mRecyclerView.setVerticalFadingEdgeEnabled(devModel.contains("Meitu") || devModel.contains("meitu") ? false : true);

        mFreeGiftView = findViewById(R.id.ll_free_gift);
        mFreeGiftView.setOnClickListener(this);
        // Stays disabled until a free gift message enables it.
        mFreeGiftView.setEnabled(false);

        // init Presenters

        mFamilyPresenter = new FamilyPresenter(this);
        mDecorPresenter = new DecorPresenter(this);
        mPkPresenter = new PkPresenter(this);
        // The PK and mic presenters are bound to the stream presenter from the base class, which
        // must already exist here.
        mPkPresenter.bindStreamPresenter(mStreamPresenter);
        mMicPresenter = new MicPresenter(this);
        mMicPresenter.bindStreamPresenter(mStreamPresenter);
        mRedEnvelopesPresenter = new RedEnvelopesPresenter(this);
        mGamePresenter = new GamePresenter(this);
        mPayPresenter = new PayPresenter(this);
        mLiveMessagePresenter = new LiveMessagePresenter(this);
        mGiftSendPresenter = new GiftSendPresenter(this);
        mLiveButtonPresenter = new LiveButtonPresenter(this);
        mLiveWidgetPresenter = new LiveWidgetPresenter(this);
        mLiveActivityPresenter = new LiveActivityPresenter(this);
        mLiveTouchPresenter = new LiveTouchPresenter(this);
        // Created through factory methods rather than constructors, unlike the presenters above.
        mIxlaVexPresenter = IxlaVexPresenter.of(this);
        mKittyGamePresenter = LiveKittyGamePresenter.of(this);
    }

    /**
     * Separate from initData so a subclass can supply its own presenter.
     */
    public void initWebSocketPresenter() {
        mWebSocketPresenter = new LiveWebSocketPresenter(this);
    }

    public boolean isAnchor() {
        return isAnchor(mUser);
    }

    /**
     * Closed for anchors and special apps, and when the barrage list is null or empty.
     */
    public boolean isBarrageSwitchOpen() {
        if (isAnchor() || AppServices.getInstance().isSpecialApp()) {
            return false;
        }
        List<BarrageData> barrageList = ConfigManager.instance().getBarrageList();
        return barrageList != null && !barrageList.isEmpty();
    }

    public boolean isGameLive() {
        return mGamePresenter.isGameLive();
    }

    public boolean isGameVisible() {
        return mGamePresenter.isGameVisible();
    }

    public boolean isGiftBoxShowing() {
        return null != mGiftBox && mGiftBox.isShowing();
    }

    @Override
    public boolean isInPkMode() {
        return mPkPresenter != null && mPkPresenter.isInPkMode();
    }

    public boolean isInsufficientBalance(long balance) {
        return mPayPresenter.isInsufficientBalance(balance);
    }

    public boolean isKeyboardHide() {
        return mKeyboardUtils.isKeyboardHide();
    }

    @Override
    public boolean isLiving() {
        return mLiving;
    }

    /**
     * Matches on both user id and origin, so equal ids from different origins are different users.
     */
    public boolean isMe(LiveMessage message) {
        return message.getUserId() == mUser.getOriginId() && message.getOrigin() == mUser.getOrigin();
    }

    @Override
    public boolean isMessageOverload() {
        return mWebSocketPresenter.isMessageOverload();
    }

    @Override
    public boolean isMessageOverloadOrLowDevice() {
        // Either condition turns on the lighter display paths.
        return isMessageOverload() || AppServices.getInstance().isLowSpecificationDevice();
    }

    public boolean isMicConnecting() {
        return mMicPresenter != null && mMicPresenter.isMicConnecting();
    }

    public boolean isPCLive() {
        return mLive != null && mLive.isPCLive();
    }

    public boolean isPopupListViewShowing() {
        return mPopupListView != null;
    }

    /**
     * True only when the reconnect delay is above 1 and at least 3,000 ms have passed since
     * initData.
     */
    public boolean isRequiredShowLiveConnectMessage() {
        return mWebSocketPresenter.getTryReconnectWebSocketDelay() > 1L
                && mLiveChatRoomFirstConnectingDelta.getDelta() >= 3000L;
    }

    public boolean isShouldShowFreeGift() {
        return mFreeGiftView.isShouldShow();
    }

    public boolean isShowLiveInfoRequired() {
        return AccountStore.INSTANCE.getShowLiveInfo()
                && AppServices.getInstance().isTestOnlyChannel();
    }

    public boolean isShowingInputCommentView() {
        return llComment.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isShowingMicUserInfo() {
        return null != mMicPresenter && mMicPresenter.isShowingMicUserInfo();
    }

    public boolean isShowingUserCardDialog() {
        return null != mUserCardDialog && mUserCardDialog.isShowing();
    }

    public void navToPayActivity() {
        mPayPresenter.navToPayActivity(provideFrom());
    }

    /**
     * Request 30001 refreshes the balance after payment, 30002 closes the pay dialog on RESULT_OK,
     * 1111 clears the task dot and the guard code opens the returned gift category; the JS plugin
     * sees every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 30001) {
            //从支付页面回来，重新获取金币数
            long coinCount = mPayPresenter.getBalance();
            long coinIncome = mPayPresenter.getPackageCoin();
            mGamePresenter.updateBalance(coinCount, coinIncome);

            if (mGiftBox != null) {
                mGiftBox.setBalanceView(coinCount, coinIncome);
            }

        } else if (requestCode == 30002) {
            if (resultCode == RESULT_OK) {
                mPayPresenter.dismissDialog();
            }
        } else if (requestCode == 1111 && resultCode == RESULT_OK) {
            mLiveButtonPresenter.showCustomBtnRedDot("task", false);
        } else if (requestCode == REQUEST_CODE_GUARD && resultCode == RESULT_OK) {
            showGiftCategory(data.getLongExtra("giftCategoryId", -1L));
        }

        if (mPlugin != null) {
            mPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Updates local rows, then announces the admin change in the room.
     */
    public void onAddOrCancelAdminSuccess(User user) {
        onAdminStatusUpdate(user);
        sendLiveMessageAndRefreshUI(LiveMessageFactory.createAdminMessage(mUser.getOriginId(),
                user.getOriginId(), user.getOrigin(), user.isAdmin()));
    }

    /**
     * Matches rows by user id only and updates the manager flag in place; this method does not
     * notify the adapter.
     */
    public void onAdminStatusUpdate(User user) {
        for (LiveMessage liveMessage : mLiveMessages) {
            if (liveMessage.getUserId() == user.getOriginId() && liveMessage.getUser() != null) {
                liveMessage.getUser().isManager = user.isAdmin;
            }
        }
    }

    @Override
    public void onAnimAvatarClick(User user) {
        onUserNameClicked(user);
    }

    /**
     * The mention ends with a space so typing continues after it; the comment box opens 100 ms
     * later. A user without a name clears the mention.
     */
    public void onAtTa(User user) {
        if (null != user && !TextUtils.isEmpty(user.name)) {
            mAtUser = user;
            mAtUserName = "@" + user.name.trim() + " ";
            postDelayed(this::doComment, 100L);
        } else {
            mAtUser = null;
            mAtUserName = "";
        }
    }

    /**
     * Uses mPCLiveChatHeight for PC lives and the lazily computed height otherwise.
     */
    public void onAutoAdjustChatRoomHeight() {
        ensureNormalChatHeightInit();
        setChatRoomHeight(isPCLive() ? mPCLiveChatHeight : mNormalChatHeight);
    }

    /**
     * Passes false to doClose, while the close buttons pass true and setStopLive passes null.
     */
    @Override
    public void onBackPressed() {
        doClose(Boolean.FALSE);
    }

    /**
     * Before reconnecting, adds one notice when the chat already has rows, the delay is long
     * enough, no attempt is running and the last row is not already a failure; a pending
     * connecting row turns into failed, anything else into lost.
     */
    public void onBeforeConnectWebSocket() {
        if (mLiveMessages.size() > 0 && isRequiredShowLiveConnectMessage()
                && !mWebSocketPresenter.isConnecting()
                && !isLastFetchIpAddressFailedMessage()
                && !isLastConnectFailedMessage()) {
            String message = mLiveChatRoomConnectionLost;
            if (isLastConnectingMessage()) {
                message = mLiveChatRoomConnectFailed;
            }
            receiveMessageAndRefreshUI(LiveMessageFactory.createConnectMessage(message));
        }
    }

    /**
     * Logs the click for tracking first, then dispatches on the view id.
     */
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
            mScrollToBottomRequired = true;
            scrollToBottom();
        } else if (id == R.id.tv_barrage_switch) {
            doTriggerBarrageSwitch();
        } else if (id == R.id.fl_follow_anchor) {
            // A followed anchor's follow area opens the guard page instead.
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

    /**
     * Stops any other live activity before this one is created; then keeps the screen on and
     * paints a black window.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LiveActivityHelper.stopLivingActivity();
        super.onCreate(savedInstanceState);
        // Each room open is sampled independently.
        mToStatLiveData = System.currentTimeMillis() % 100 < ConfigManager.instance().getQbaPercent();
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setBackgroundColor(Color.BLACK);
        RemixLogger.d("LiveHelper", "onCreate hash=" + System.identityHashCode(this) + ", " +
                "roomId=" + getRoomId() + ", anchorId=" + getAnchorId());
    }

    /**
     * Releases resources only when the presenters were created; reports pending statistics and
     * asks for garbage collection.
     */
    @Override
    public void onDestroy() {
        RemixLogger.w("LiveHelper", "live onDestroy hash=" + System.identityHashCode(this) + ", " +
                "roomId=" + getRoomId() + ", anchorId=" + getAnchorId());
        LiveActivityHelper.removeLivingActivity(this);
        // Also removes the barrage-error config callback, if one is still registered.
        ConfigManager.instance().removeUpdateConfigCallback(mUpdateConfigCallback);
        ShareManager.getInstance().removeShareCallback(mShareCallback);
        if (mLiveActivityPresenter != null) {
            releaseResource();
        }
        StatReporter.forceReport();
        super.onDestroy();
        System.gc();
    }

    /**
     * When the followed user is the anchor, plays the follow animation once, marks the follow
     * button selected and sends a follow message to the room; the PK view refreshes follow status
     * in either case.
     */
    public void onFollowAnchorSuccess(User user) {
        if (isAnchor(user)) {
            user.isFollow = true;
            if (llTipsFollowAnchor != null) {
                llTipsFollowAnchor.setVisibility(View.GONE);
            }
            mDecorPresenter.layoutUserInfoBg();
            if (frameViewGuard != null) {
                // The parser loads the animation from the app's assets.
                SVGAParser parser = SVGAParser.Companion.shareParser();
                parser.init(AppServices.getInstance().getAppContext());
                parser.decodeFromAssets("live_follow_guard_anim.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        frameViewGuard.setImageDrawable(drawable);
                        frameViewGuard.setVisibility(View.VISIBLE);
                        // One loop; onFinished restores the button.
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
                        // The button is hidden and the anchor header fades out over 1,200 ms while
                        // the animation plays.
                        btnFollowAnchor.setVisibility(View.INVISIBLE);
                        ObjectAnimator.ofFloat(findViewById(R.id.ll_anchor), View.ALPHA, 1, 0).setDuration(1200).start();
                    }

                    @Override
                    public void onError() {
                        onGuardSVGAAnimEnd();
                    }

                    private void onGuardSVGAAnimEnd() {
                        if (frameViewGuard != null) {
                            frameViewGuard.setVisibility(View.GONE);
                        }
                        if (btnFollowAnchor != null) {
                            btnFollowAnchor.setVisibility(View.VISIBLE);
                            btnFollowAnchor.setSelected(true);
                        }
                        View ll_anchor = findViewById(R.id.ll_anchor);
                        // Fades the header back over 400 ms only if it reached full transparency.
                        if (ll_anchor != null && ll_anchor.getAlpha() == 0) {
                            ObjectAnimator.ofFloat(ll_anchor, View.ALPHA, 0, 1).setDuration(400).start();
                        }
                    }
                });
            } else if (btnFollowAnchor != null) {
                btnFollowAnchor.setVisibility(View.VISIBLE);
                btnFollowAnchor.setSelected(true);
            }

            // Sent once per successful follow through sendLiveMessageAndRefreshUI.
            sendLiveMessageAndRefreshUI(LiveMessageFactory.createFollowMessage(mUser.getOriginId(), user.getOriginId()));
        }
        if (isInPkMode()) {
            mPkPresenter.refreshAnchorFollowStatus(user);
        }
    }

    /**
     * Handles taps on global barrages; double taps and taps in the anchor's own room are ignored.
     */
    @Override
    public void onGlobalBarrageClicked(LiveMessage liveMessage) {
        User anchor = getAnchor();
        if (anchor != null && !AppServices.isFastDoubleClick() && !anchor.isMe()) {
            if (liveMessage instanceof LiveGlobalRedEnvelopesMessage) {
                LiveGlobalRedEnvelopesMessage redEnvelopesMessage = (LiveGlobalRedEnvelopesMessage) liveMessage;
                if (redEnvelopesMessage.getAnchorId() == anchor.getOriginId() &&
                        redEnvelopesMessage.getAnchorOrigin() == anchor.getOrigin()) {
                    ToastUtils2.Short(R.string.live_already_in_room);
                } else {
                    UserHelper.get().toLive(this, String.valueOf(redEnvelopesMessage.getAnchorId()),
                            redEnvelopesMessage.getAnchorOrigin(), redEnvelopesMessage.getRoomTag());
                }
            } else if (liveMessage instanceof LiveBigGiftBoxWalkInMessage) {
                LiveBigGiftBoxWalkInMessage bigGiftBoxWalkInMessage = (LiveBigGiftBoxWalkInMessage) liveMessage;
                if (bigGiftBoxWalkInMessage.redirect != null && !TextUtils.isEmpty(bigGiftBoxWalkInMessage.redirect.uri)) {
                    onChatMessageClick(liveMessage, bigGiftBoxWalkInMessage.redirect.type,
                            bigGiftBoxWalkInMessage.redirect.data, bigGiftBoxWalkInMessage.redirect.uri, "礼品飘屏");
                    return;
                }
                // 2 and 3 open the web URL normally or full screen, 4 to 6 open games, and 0 and 1
                // go to the anchor's room unless it is this room.
                switch (bigGiftBoxWalkInMessage.getRedirectType()) {
                    case 2:
                        WebActivity.launch(getActivity(), OriginUrlKt.urlAppendOrigin(bigGiftBoxWalkInMessage.getWebUrl(), new GiftBigFloatPage()));
                        break;
                    case 3:
                        FullScreenWebActivity.launch(getActivity(), OriginUrlKt.urlAppendOrigin(bigGiftBoxWalkInMessage.getWebUrl(), new GiftBigFloatPage()));
                        break;
                    case 4:
                        // An open game 1024 only shows a toast instead of reopening.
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
     * Closes the topmost open overlay in this order and returns true; false means nothing was open
     * and the caller may close the room, after the bottom bar is restored.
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

    /**
     * A tap is consumed when it opened login, closed an overlay or a mic connection is active.
     */
    @Override
    public boolean onInterceptTapPressed() {
        return onSingleTap() || isMicConnecting();
    }

    /**
     * Volume keys are consumed here so both call and music streams can be adjusted during mic or
     * PK.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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

    /**
     * A closed room shows the end layout; an open room starts the display loop and websocket,
     * loads buttons, activities and decorations and relocates the free gift view. Transcoding
     * updates run in both cases.
     */
    public void onLiveRoomDataLoaded(JSONObject jsonObject) {
        mLiveRoom = mWebSocketPresenter.getLiveRoom();
        if (mLiveRoom != null) {
            if (mLiveRoom.isClosed()) {
                showLiveEndLayout();
            } else {

                mChatEffectId = mLiveRoom.chatId;
                // Starts the display loop that keeps re-posting itself.
                postDelayed(mShowLiveMessageRunnable);
                tryConnectWebSocket();
                mLiveButtonPresenter.showCustomButtons();

                ensureNormalChatHeightInit();

                mLiveActivityPresenter.showActivity(mLiveRoom.activities);
                mLiveActivityPresenter.showNewBanner(mLiveRoom.activityOther);
                if (mLiveRoom.firstRechargePopConfig != null) mLiveActivityPresenter.showFirstRecharge(mLiveRoom.firstRechargePopConfig);
                if (mLiveRoom.dpgpConfig != null) mLiveActivityPresenter.showDeservePropGiftPackage(mLiveRoom.dpgpConfig);
                mDistance = mLiveRoom.distance;
                if (!TextUtils.isEmpty(mLiveRoom.decor)) {
                    mDecorPresenter.loadDecorData(ConfigManager.instance().getLiveDecoration(mLiveRoom.decor));
                }
                int pkStatusType = jsonObject.optInt("pkStatus");
                // The punishment phase ends when pkStatus is outside 6 to 9; status 7 keeps it,
                // status 3 ends it.
                if ((pkStatusType < 6 || pkStatusType >= 10) && isInPkMode()) {
                    mPkPresenter.doPkPunishEnd();
                }
                relocationFreeGitView();
            }
        }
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

    /**
     * Moves the content above the navigation bar and recomputes the chat height.
     */
    public void onNavigationBarStatusChanged() {
        FrameLayout.LayoutParams pr = (FrameLayout.LayoutParams) flLayoutContent.getLayoutParams();
        pr.bottomMargin = getNavigationHideHeight();
        flLayoutContent.setLayoutParams(pr);
        onAutoAdjustChatRoomHeight();
    }

    /**
     * Resets the retry delay so the reconnect starts short.
     */
    public void onNetworkConnected() {
        RemixLogger.e("LiveBaseActivity", "live onNetworkConnected ");
        mLiveRetryCountOnError = 0;
        tryConnectWebSocket();
    }

    /**
     * Shows the connecting indicator and closes the websocket until the network returns.
     */
    public void onNetworkDisconnected() {
        RemixLogger.e("LiveBaseActivity", "live onNetworkDisconnected ");
        ToastUtils2.Short(R.string.net_error);
        showConnecting();
        doDisconnectLiveChatRoom();
    }

    /**
     * Unregisters the network receiver; errors from an unregistered receiver are caught.
     */
    @Override
    public void onPause() {
        super.onPause();
        LiveActivityHelper.switchLive(this);
        if (mLiveReceiver != null) {
            try {
                unregisterReceiver(mLiveReceiver);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        RemixLogger.d("LiveBaseActivity", "live onPause " + isOnResume);
    }

    /**
     * Checks gift config, resets retries, registers the network receiver and share callback and
     * reconnects each time the room comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        LiveActivityHelper.switchLive(this);
        checkGiftResUpdate();
        mLiveRetryCountOnError = 0;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver instance is kept, so its last network state survives across resumes.
        if (mLiveReceiver == null) {
            mLiveReceiver = new LiveReceiver();
        }
        registerReceiver(mLiveReceiver, intentFilter);
        ShareManager.getInstance().addShareCallback(mShareCallback);
        tryConnectWebSocket();
    }

    /**
     * Special apps show nothing; another user's lucky reward shows only to the anchor or when the
     * effect setting is on; own rewards start at the gift button.
     */
    @Override
    public void onShowLuckyReward(Point point, LiveGiftMessage giftMessage) {
        if (AppServices.getInstance().isSpecialApp()) {
        } else if (!isMe(giftMessage) && !isAnchor() && !AccountStore.INSTANCE.getConfigLuckRewardEffectOn()) {
        } else {
            Point startPoint;
            if (isMe(giftMessage)) {
                startPoint = getGiftBtnCenterPoint();
            } else {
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

    /**
     * Login comes first, then closing any overlay.
     */
    public boolean onSingleTap() {
        return forwardIfNotLogin() || onInterceptBackPressed();
    }

    /**
     * Reports only changes in network availability, comparing each broadcast with the last state
     * it saw.
     */
    public class LiveReceiver extends BroadcastReceiver {
        private boolean mLastNetworkAvailable;

        public LiveReceiver() {
            // Seeded with the state at creation so the first broadcast does not count as a change.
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
                // A return to connectivity counts as connected only while resumed; otherwise the
                // disconnect path runs.
                if (available != mLastNetworkAvailable) {
                    if (available && isOnResume) {
                        onNetworkConnected();
                    } else {
                        onNetworkDisconnected();
                    }
                }
                mLastNetworkAvailable = available;
            }
        }
    }


    /** True between onStop and onStart: the room is not visible. */
    public boolean isOnStop;

    /**
     * Registers this activity as the living one again and clears isOnStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        isOnStop = false;
        RemixLogger.i("LiveHelper", "onStart hash=" + System.identityHashCode(this) + ", roomId=" + getRoomId() + ", anchorId=" + getAnchorId());
        LiveActivityHelper.setLivingActivity(this);
    }

    /**
     * Confirms or closes the mic before stopping.
     */
    @Override
    public void onStop() {
        mMicPresenter.doMicCloseConfirm();
        super.onStop();
        isOnStop = true;
        RemixLogger.i("LiveHelper", "live onStop hash=" + System.identityHashCode(this) + ", roomId=" + getRoomId() + ", anchorId=" + getAnchorId());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mLiveTouchPresenter.onTouch(v, event);
    }

    /**
     * Always resets alpha and rotation; returns false without changing gravity or top margin when
     * the size already matches.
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
     * The flag called fullscreen carries the keyboard listener's hidden value: true hides the
     * comment bar, false makes the navigation bar opaque.
     */
    public void onSoftKeyboardChanged(int height, boolean fullscreen) {
        if (fullscreen) {
            hideInputCommentView();
        } else {
            ScreenUtils.setNonTransparentNavigationBar(this);
        }

        dynamicAdjustContain.clearAnimation();

        // Fades the content in when the keyboard hides and it is not shown or in PK, and fades it
        // out when the keyboard shows while it is visible.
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

        // Only after the comment bar has been measured.
        if (llComment.getHeight() > 0) {
            // The keyboard height minus the hidden navigation height; with a 900 px keyboard and
            // no hidden navigation everything moves up 900 px.
            int navbar = height - getNavigationHideHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llComment.getLayoutParams();
            layoutParams.bottomMargin = navbar;
            llComment.setLayoutParams(layoutParams);

            int enterBarMargin = navbar + llComment.getHeight() + mChatContainer.getHeight();
            // With a visible game the enter animation rises above it when the keyboard hides, and
            // the other margins shrink by its height when the keyboard shows.
            if (isGameVisible()) {
                if (fullscreen) {
                    enterBarMargin += mGamePresenter.getGameViewHeight();
                } else {
                    navbar -= mGamePresenter.getGameViewHeight();
                }
            }

            mUserEnterAnimView.updateSmallAnimBottomMargin(enterBarMargin);


            LinearLayout.LayoutParams chatPlaceHolderParams = (LinearLayout.LayoutParams) mChatPlaceHolder.getLayoutParams();
            chatPlaceHolderParams.bottomMargin = navbar;
            mChatPlaceHolder.setLayoutParams(chatPlaceHolderParams);

            FrameLayout.LayoutParams chatContainerParams = (FrameLayout.LayoutParams) mChatContainer.getLayoutParams();
            chatContainerParams.bottomMargin = navbar + llComment.getHeight();
            mChatContainer.setLayoutParams(chatContainerParams);
            // Re-adjusts the decoration 200 ms later, after the new margins have laid out.
            postDelayed(LiveBaseActivity.this::adjustDecorAnimation, 200);

            FrameLayout.LayoutParams chatRoomBgParams = (FrameLayout.LayoutParams) mChatRoomBg.getLayoutParams();
            chatRoomBgParams.bottomMargin = navbar;
            mChatRoomBg.setLayoutParams(chatRoomBgParams);
            mChatRoomBg.setSelected(!fullscreen);

            // The top rank view gets the status bar margin while typing and an 8 dp top margin
            // otherwise.
            if (AppServices.isSupportForTransparentStatusBar()) {
                if (!fullscreen) {
                    AppServices.addSupportForTransparentStatusBarMargin(mTopThreeView);
                } else {
                    RelativeLayout.LayoutParams topThreeParams = (RelativeLayout.LayoutParams) mTopThreeView.getLayoutParams();
                    topThreeParams.topMargin = ScreenUtils.dp2Px(8);
                    mTopThreeView.setLayoutParams(topThreeParams);
                }
            }

        }


    }

    /**
     * Opens a user's card after a login check; ids of 0 or less do nothing. While typing it
     * mentions the user instead, and an open overlay is closed first.
     */
    public void onUserNameClicked(User user) {
        if (forwardIfNotLogin()) {
            return;
        }
        if (user != null && user.getOriginId() > 0) {
            if (isShowingInputCommentView()) {
                // Replaces the mention only when the box is empty of other text, so a tap does not
                // overwrite a half-written comment.
                if (mAtUserName == null || getTrimInputComment().equals(mAtUserName.trim())) {
                    onAtTa(user);
                }
                return;
            }
            if (onInterceptBackPressed()) {
                return;
            }
            // The last flag is true when the user is at position 0; getUserPosition returns -1
            // here, so subclasses decide.
            mUserCardDialog = new UserCardDialog(this, getAnchor(), mUser, user, getRoomId(),
                    getUserPosition(user.getOriginId()) == 0);
            mUserCardDialog.setOnUserCardBtnClickListener(this);
            mUserCardDialog.setCanceledOnTouchOutside(true);
            if (!isFinishing() && isOnResume) {
                mUserCardDialog.show();
            }
            ScreenUtils.setNonTransparentNavigationBar(this);
            mUserCardDialog.setOnDismissListener(di -> onUserCardDismissed(di));
        }
    }

    /**
     * Adjusts the chat height, replaces a pending connecting notice with success, shows the system
     * message to anonymous users, posts suspension notices, restarts the display loop, fetches
     * balance and shows or hides hot words.
     */
    public void onWebSocketConnected() {
        onAutoAdjustChatRoomHeight();

        if (isRequiredShowLiveConnectMessage()) {
            if (isLastConnectingMessage()) {
                receiveMessageAndRefreshUI(LiveMessageFactory.createConnectMessage(mLiveChatRoomConnectSuccess));
            }
        }


        // Users without login get the system message at once and history is then marked as shown.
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
            receiveMessageAndRefreshUI(LiveMessageFactory.createAnchorSuspendMessage(mUser.getOriginId(), mLiveRoom.roomStatus.message));
        }

        postDelayed(mShowLiveMessageRunnable);
        anchorSendExitMsgWhenPull();

        requestBalance();

        if (!AccountStore.INSTANCE.toDayShow(getRoomId())) {
            mLiveMessagePresenter.showChatHotWordsLabel(false);
        } else {
            mLiveMessagePresenter.hideChatHotWordsLabel();
        }

        // Runs any target a web page scheduled before the connection existed.
        scheduleNextRenderTarget();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mShowBottomFollowTipsDialog = hasFocus;
    }

    @Override
    public boolean pkInPunish() {
        return mPkPresenter != null && mPkPresenter.pkInPunish();
    }

    /**
     * Takes the server path, with loadAllRoom true.
     */
    public void receiveMessageAndRefreshUI(LiveMessage message) {
        receiveMessageAndRefreshUI(message, true);
    }

    /**
     * Drops up to 200 rows from the head of the list; callers notify the adapter.
     */
    public void removeOldMessages() {
        int deleteCount = 0;
        Iterator<LiveMessage> iterator = mLiveMessages.iterator();
        while (iterator.hasNext() && deleteCount < 200) {
            iterator.next();
            iterator.remove();
            deleteCount++;
        }
    }

    /**
     * Only for logged-in users; the result updates the balance everywhere through updateBalance.
     */
    public void requestBalance() {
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

    /**
     * Stores a target and runs it now; an empty source keeps the previous mScheduleNextFrom.
     */
    public void scheduleNextRenderTarget(String target, String url, String src) {
        mScheduleNextRenderTarget = target;
        mScheduleNextWebUrl = url;
        if (!TextUtils.isEmpty(src)) {
            mScheduleNextFrom = src;
        }
        scheduleNextRenderTarget();
    }


    /**
     * Builds a comment with the mention, if still present, and the chat effect id.
     */
    public void sendComment(String comment, String src) {
        LiveCommentMsg commentMsg = LiveMessageFactory.createCommentMessage(mUser.getOriginId(), comment, getAtUser(comment), mChatEffectId);
        sendCommentAndRefreshUI(commentMsg, comment, src);
    }

    /**
     * Marks that the user commented in this room today, then sends and records the statistic.
     */
    public void sendCommentAndRefreshUI(LiveMessageBase msg, String comment, String srcText) {
        AccountStore.INSTANCE.markShowToday(getRoomId());
        sendLiveMessageAndRefreshUI(msg);
        LiveStats.statLiveRoomSendMessage(getAnchor(), getRoomId(), getRoomType(), getGameId(),
                comment, getCommentShowTypeForStat(), srcText);
    }

    public void sendGift(GiftData gift) {
        if (mGiftSendPresenter != null && mLive != null && mLive.author != null) {
            mGiftSendPresenter.sendGift(gift, mLive.author);
        }
    }

    /**
     * Marks the gift as sent outside the box, so own gift handling stops after the statistic is
     * recorded.
     */
    public void sendGiftOutOfBox(GiftData giftData) {
        if (mGiftSendPresenter != null && mLive != null && mLive.author != null) {
            giftData.isOutOfBox = true;
            mGiftSendPresenter.sendGiftOutOfBox(giftData, mLive.author);
        }
    }

    /**
     * Sends the message over the websocket; when the chat already has rows, comments and loves
     * also get a local copy with the user's info, which skips the server-path dedupe.
     */
    public void sendLiveMessageAndRefreshUI(LiveMessageBase msg) {
        if (msg == null) {
            return;
        }
        mWebSocketPresenter.sendMessage(msg);
        if (mLiveMessages.size() > 0) {
            LiveMessage message = null;
            if (msg.getMessageType() == 3) {
                message = LiveMessageFactory.createLoveLiveMessage(mUser.getOriginId(), 1, mLoveColorIndex);
            } else if (msg.getMessageType() == 1) {
                LiveCommentMsgContent content = ((LiveCommentMsg) msg).content;
                message = LiveMessageFactory.createCommentLiveMessage(mUser.getOriginId(), content.content, content.effectId);
            }
            if (message != null) {
                // A missing or invalid login user is rebuilt from mUser, so local copies show a
                // name and avatar.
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
                receiveMessageAndRefreshUI(message, false);
            }
        }
    }

    /**
     * Applies the new height to the chat container and placeholder only when it changes, then
     * repositions the enter animation after layout.
     */
    public void setChatRoomHeight(int height) {
        ViewGroup.LayoutParams param = mChatContainer.getLayoutParams();
        if (height != param.height) {
            param.height = height;
            mChatContainer.setLayoutParams(param);
            llLiving.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mChatPlaceHolder.getLayoutParams();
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

    /**
     * Ensures a non-zero retry count, closes the mic, closes the live and websocket, then calls
     * doClose with null.
     */
    public void setStopLive() {
        if (mLiveRetryCountOnError == 0) {
            mLiveRetryCountOnError = 1;
        }
        mMicPresenter.doMicCloseConfirm();
        forceCloseLive();
        doDisconnectLiveChatRoom();
        doClose(null);
    }

    /**
     * Keeps the navigation bar opaque while a gift box, game or doodle gift needs it.
     */
    public void setTransparentNavigationBarIfNeed() {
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

    /**
     * Only while resumed and not finishing; the navigation bar returns to transparent on dismiss.
     */
    public void showAdminList() {
        if (!isFinishing() && isOnResume) {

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

    /**
     * A closed switch is hidden; an open one is shown in the stored mode.
     */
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
        ivConnecting.show(1000);
    }

    public void showGameView() {
        mGamePresenter.showGameView();
        mPkPresenter.setPkFirstGiftVisible(false);
        ScreenUtils.setNonTransparentNavigationBar(this);
    }

    public void showGiftCategory(long categoryId) {
        showGiftWall(categoryId, -1, false);
    }

    public void showGiftId(String giftId, boolean show) {
        showGiftId(convertGiftId(giftId), show);
    }

    public void showGiftWall() {
        showGiftWall(-1, -1, false);
    }

    /**
     * 1 is InputType.TYPE_CLASS_TEXT, the comment mode.
     */
    public void showInputCommentView() {
        showInputCommentView(1);
    }

    /**
     * Ends the live view: closes dialogs and presenters, hides nearly every layer, shows the
     * loading background, resets a PC live to type 0 and lets the screen turn off.
     */
    public void showLiveEndLayout() {
        if (isFinishing())
            return;

        if (isShowingUserCardDialog()) {
            mUserCardDialog.dismiss();
        }
        if (mAdminListDialog != null && mAdminListDialog.isShowing()) {
            mAdminListDialog.dismiss();
        }
        if (mRedEnvelopesPresenter.isShowingInputDialog()) {
            mRedEnvelopesPresenter.closeInputDialog();
        }
        if (mGamePresenter.isShowingInputDialog()) {
            mGamePresenter.closeInputDialog();
        }
        mIxlaVexPresenter.hide();
        removeDelayed(mForwardLoginRunnable);
        mGamePresenter.hideGameView();
        mMicPresenter.hideMicConnectDialog();
        mDecorPresenter.setVisibility(View.GONE);
        mPayPresenter.dismissDialog();
        mLiveButtonPresenter.removeTaskMenuTips();
        ivConnecting.releaseResource();
        hideInputCommentView();
        hidePopupListView();
        if (mCameraView != null) {
            mCameraView.setVisibility(View.GONE);
        }
        mBottomBar.setVisibility(View.GONE);
        llComment.setVisibility(View.INVISIBLE);
        mChatContainer.setVisibility(View.GONE);
        llLiving.setVisibility(View.GONE);
        flLayoutContent.setVisibility(View.GONE);
        if (vfGiftCount != null) vfGiftCount.setVisibility(View.GONE);
        mFavorAnimLayout.setVisibility(View.GONE);
        mGiftAnimLayout.setVisibility(View.GONE);
        mUserEnterAnimView.setVisibility(View.GONE);
        llNickId.setVisibility(View.GONE);
        mFreeGiftView.setVisibility(View.GONE);
        if (mGlobalBarrageAnimLayout != null) {
            mGlobalBarrageAnimLayout.setVisibility(View.GONE);
        }
        if (mBarrageAnimLayout != null) {
            mBarrageAnimLayout.setVisibility(View.GONE);
        }
        if (mGlobalGiftView != null) mGlobalGiftView.setVisibility(View.GONE);
        mLargeGiftAnimLayout.releaseResource();
        mLargeGiftAnimLayout.setVisibility(View.GONE);
        tvHasNewMessage.setVisibility(View.GONE);
        if(tvDebugInfo != null) {
            tvDebugInfo.setVisibility(View.GONE);
        }
        mLiveActivityPresenter.setActivityVisibility(View.GONE);
        dynamicAdjustContain.setVisibility(View.GONE);
        if (isInPkMode()) {
            mPkPresenter.doPkPunishEnd();
        }
        View pkSurfaceContainer = findViewById(R.id.pk_surface_container);
        if (pkSurfaceContainer != null) {
            pkSurfaceContainer.setVisibility(View.GONE);
        }
        showLoadingBackground();
        // Later layout calls no longer treat the ended live as a PC live.
        if (isPCLive()) {
            mLive.liveType = 0;
        }
        if (mShadowView != null) {
            mShadowView.setVisibility(View.GONE);
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Shows the live header and counters and redraws guard and gift counts before adding the game
     * view and buttons.
     */
    public void showLiveStartLayout() {
        llLiving.setVisibility(View.VISIBLE);
        tvOnlineUserCount.setVisibility(View.VISIBLE);
        if (vfGiftCount != null) vfGiftCount.setVisibility(View.VISIBLE);
        refreshOnlineUserCount();
        onUpdateGuardCount(mGuardCount);
        marqueeGiftCount();
        addGameView();
        showBtnActions();
        KeyBoardUtils.hideSoftInput(getActivity());
    }

    /**
     * PC lives get a gradient, PK rooms the PK image, others a blurred live background; the
     * background is then shown fully opaque.
     */
    @Override
    public void showLoadingBackground() {
        if (isPCLive()) {
            ivBackground.setImageResource(R.drawable.live_pc_gradient_bg);
        } else if (isInPkMode()) {
            ivBackground.setImageURI(UriUtil.getUriForResourceId(R.drawable.live_pk_bg));
        } else {
            if (mLive != null) {
                AppServices.getInstance().getImageProvider().loadBlurImage(ivBackground, mLive.getLiveBgUrl(), 5, 10);
            }
        }
        ivBackground.setVisibility(View.VISIBLE);
        ivBackground.setAlpha(1f);
    }

    /**
     * 贵族
     */
    public void showNobleList() {
        Dialog dialog = new NobleListDialog(this, getAnchor(), getRoomId());
        // The navigation bar turns transparent again when the list closes.
        dialog.setOnDismissListener((dialogInterface) -> onNobleListDismissed(dialogInterface));
        dialog.show();
        ScreenUtils.setNonTransparentNavigationBar(this);
    }

    public boolean isAnchor(User user) {
        return isAnchor(user.getOriginId(), user.getOrigin());
    }

    /**
     * Null-safe, unlike the LiveMessage and User versions.
     */
    public boolean isMe(LiveUserInfo userInfo) {
        return userInfo != null && userInfo.getOriginId() == mUser.getOriginId()
                && userInfo.getOrigin() == mUser.getOrigin();
    }

    /**
     * 弹幕
     */
    public void showPopupListView(RecyclerView.Adapter<?> adapter, View target) {
        // Builds one popup at a time above the target: 40 dp per row plus 1 px per row, so 3 rows
        // at 3x give 363 px, placed 10 dp above the target. A popup that would pass 16 dp from the
        // right edge shifts left and moves its arrow to stay over the target.
        if (mPopupListView == null) {
            mPopupListView = LayoutInflater.from(this).inflate(R.layout.live_barrage_list, flLayoutContent, false);
            int count = adapter.getItemCount();
            int height = ScreenUtils.dp2Px(count * 40) + count;

            RecyclerView recyclerView = mPopupListView.findViewById(R.id.barrage_list);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.getLayoutParams().height = height;

            int[] location = new int[2];
            target.getLocationOnScreen(location);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            lp.leftMargin = location[0];
            int width = ScreenUtils.dp2Px(140);
            int maxWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2Px(16);
            if (lp.leftMargin + width > maxWidth) {
                lp.leftMargin = maxWidth - width;
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mPopupListView.findViewById(R.id.iv_barrage_arrow).getLayoutParams();
                layoutParams.leftMargin = location[0] - lp.leftMargin + ScreenUtils.dp2Px(16);
            }
            lp.topMargin = location[1] - height - ScreenUtils.dp2Px(10);

            mPopupListView.setLayoutParams(lp);
            flLayoutContent.addView(mPopupListView);
        }
    }

    public void showSendContinueBtn() {
        if (mGiftSendPresenter != null) {
            mGiftSendPresenter.showSendContinueBtn();
        }
    }

    public void showSendRedEnvelopesDialog() {
        mRedEnvelopesPresenter.showSendRedEnvelopesDialog();
    }

    public void showToPayDialog() {
        mPayPresenter.showToPayDialog(provideFrom());
    }

    /**
     * Remembers the plugin so onActivityResult forwards the result to it.
     */
    @Override
    public void startActivityForResult(JsPlugin plugin, Intent intent, int requestCode) {
        mPlugin = plugin;
        startActivityForResult(intent, requestCode);
    }

    /**
     * Does nothing while the room is not live.
     */
    public void tryConnectWebSocket() {
        if (mLiving) {
            mWebSocketPresenter.tryReconnectWebSocket(false);
        }
    }

    /**
     * A positive balance also closes the first recharge offer.
     */
    public void updateBalance(long balance, long freeBalance) {
        UserHelper.get().setBalance(balance, freeBalance);
        mGamePresenter.updateBalance(balance, freeBalance);
        if (mGiftBox != null) {
            mGiftBox.setBalanceView(balance, freeBalance);
        }
        if (balance > 0) {
            mLiveActivityPresenter.dismissFirstRecharge();
        }
    }

    /**
     * Anything but off, null included, counts as on.
     */
    private boolean isBarrageOn(String state) {
        return !"off".equals(state);
    }

    /**
     * A non-empty URL wins and gets a state_source query parameter; otherwise opt chooses games,
     * web pages, nobles, tasks, rooms, market, pay, bag, gifts, follow, share, guard or the wish
     * dialog, and other values do nothing.
     */
    private void onChatMessageClick(LiveMessage msg, int opt, String jsonParams, String url, String stateSource) {
        if (!TextUtils.isEmpty(url)) {
            ARouter.getInstance().build(Uri.parse(url).buildUpon().appendQueryParameter("state_source", stateSource).build()).navigation();
            return;
        }
        switch (opt) {
            case 1: {
                doGameOption(1024L, stateSource);
                break;
            }
            case 2: {
                WebActivity.launch(getActivity(), OriginUrlKt.urlAppendOrigin(jsonParams, new ChatRoomPage()));
            }
            break;
            case 3: {
                FullScreenWebActivity.launch(getActivity(), OriginUrlKt.urlAppendOrigin(jsonParams, new ChatRoomPage()));
            }
            break;
            case 4: {
                NobleActivity.launch(getActivity(), getAnchor());
                break;
            }
            case 5: {
                UserTaskActivity.launch(getActivity(), UserTaskActivity.SHOW_MODE_BOTTOM_DIALOG, 1111);
                break;
            }
            case 6: {
                UserHelper.get().toLive(getActivity(), jsonParams, 2L);
                break;
            }
            case 7: {
                MarketActivity.launch(getActivity());
                break;
            }
            case 8: {
                navToPayActivity();
                break;
            }
            case 9: {
                UserHelper.get().toMain(getActivity(), jsonParams);
                break;
            }
            case 10: {
                BagActivity.launch(getActivity());
                break;
            }
            case 11: {
                showGiftId(jsonParams, false);
                break;
            }
            case 12: {
                doFollowAnchor();
                break;
            }
            case 13: {
                doShare();
                break;
            }
            case 14: {
                GuardActivity.launch(this, getAnchor(), REQUEST_CODE_GUARD);
                break;
            }
            case 15: {
                doGameOption(1026L, stateSource);
                break;
            }
            case 18: {
                doGameOption(1027L, stateSource);
                break;
            }
            case 19: {
                if (msg instanceof LiveSystemColorMessage) {
                    LiveSystemColorMessage m = (LiveSystemColorMessage)msg;
                    mIxlaVexPresenter.doShowIxlaVexDialog(m.isExpire(), 2);
                }
                break;
            }
        }
    }

    /**
     * A successful add hides the PK first-gift view.
     */
    public boolean addGameView(long type) {
        boolean result = mGamePresenter.addGameView(type, false);
        if (result) {
            mPkPresenter.setPkFirstGiftVisible(false);
        }
        return result;
    }

    public void doGameOption(long type, @NonNull PageType pageType) {
        doGameOption(type, pageType.getName());
    }

    /**
     * Applies a message's counters, user info and avatar; server messages are deduped and matched
     * to sent messages, and each type is then handled at once or queued for display.
     */
    public void receiveMessageAndRefreshUI(LiveMessage liveMessage, boolean loadAllRoom) {
        // Positive sequence ids are acknowledgements and are ignored entirely.
        if (liveMessage.getSeqId() > 0) {
            RemixLogger.d("LiveBaseActivity", "receiveMessageAndRefreshUI: ack message and ignore");
            return;
        }
        // Counts only take non-zero changes, so a message without a count keeps the current value.
        if (liveMessage.getOnlineUserCount() > 0 && liveMessage.getOnlineUserCount() != mOnlineUserCount) {
            mOnlineUserCount = liveMessage.getOnlineUserCount();
            refreshOnlineUserCount();
        }
        boolean isReceivedGift = false;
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
        // The first message schedules the system message, 3 s later when it is a history comment.
        if (!isAlreadyShowSystemMessage && mLiveRoom != null) {
            if (liveMessage.isHistoryCommentMessage()) {
                mShowSystemMessageDelay = 3000;
            }
            isAlreadyShowSystemMessage = true;
            postDelayed(mShowSystemMessageRunnable, mShowSystemMessageDelay);
        }

        final LiveUserInfo user = liveMessage.getUser();
        // Own messages update the admin flag and replace the login info, keeping the higher family
        // level: local 5 and server 3 keep 5.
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
        // Caches avatars from messages that carry a user id, origin and avatar.
        if (liveMessage.getUserId() > 0 && liveMessage.getOrigin() > 0 && !TextUtils.isEmpty(liveMessage.getUserAvatar())) {
            String key = liveMessage.getUserId() + "_" + liveMessage.getOrigin();
            if (!TextUtils.equals(mAvatarCacheMap.get(key), liveMessage.getUserAvatar())) {
                mAvatarCacheMap.put(key, liveMessage.getUserAvatar());
            }
        }

        long userId = liveMessage.getUserId();
        // Server messages of other types may be love rows or replies to sent messages; the listed
        // types skip this step.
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
            // A love without a color gets one from the user id, e.g. user 123 gets color 4; a
            // user's first love also becomes a chat row.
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
            // A reply matching a sent message's client id removes that entry; a love reply then
            // stops here.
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
        // Messages above the user's level are not shown.
        if (liveMessage.getLiveMessageContent() != null && mUser.level < liveMessage.getLiveMessageContent().showLevel) {
            return; // 用户等级小于消息等级, 不展示
        }

        switch (liveMessage.getMessageType()) {
            // Love animation is skipped while stopped; the first love in an empty deque plays at
            // once.
            case 3:
                if (!isOnStop) {
                    postDelayed(mShowLoveLiveMessageRunnable, mShowLoveQueue.isEmpty() ? 0 : getShowLiveMessageDelay());
                    mShowLoveQueue.add((LiveLoveMessage) liveMessage);
                }
                break;
            // Replaces the online list, then loads avatars.
            case 22: {// 更新在线用户列表
                List<LiveOnlineUser> onlineUserList = ((LiveOnlineUserMessage) liveMessage).getOnlineUsers();
                mOnlineUsers.clear();
                if (onlineUserList != null && onlineUserList.size() > 0) {
                    mOnlineUsers.addAll(onlineUserList);
                }
                getOnlineUserAvatarCache(mOnlineUsers, mOnlineUserAdapter);
                break;
            }
            // Gifts: while stopped or scrolling, only a chat row is queued; otherwise the
            // animation plays, own gifts record statistics and may show the continue button, and
            // the row waits in the gift deque.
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
                // A gift supporting the large animation uses it; other gift messages use the small
                // one and may close the gift box.
                if (mLargeGiftAnimLayout.isSupportLargeAnim(giftMessage)) {//支持豪华礼物动画，展示大礼物动画
                    mLargeGiftAnimLayout.addGift(giftMessage);
                } else if (liveMessage.isGiftMessage()) {//判断是否是礼物消息
                    mGiftAnimLayout.addGift(giftMessage);
                    hideGiftBoxIfNeed(giftMessage);
                }

                // Own gifts get their send details copied onto the gift config for the statistic.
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
                    // Gifts sent outside the box stop here, with no continue button and no chat
                    // row.
                    if (sendSendGift.isOutOfBox) {
                        return;
                    }

                    // The continue button shows for single continuable, magic or blind box gifts
                    // that are not special or drawn doodles; 99 or more continuable non-lucky
                    // gifts show the add-ten button instead.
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

                // Merges with a waiting gift from the same sender, gift and receiver unless either
                // is a group send or the gift cannot continue; the count only rises, so 10 then 5
                // stays 10.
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
                // Starts the gift runnable within 1,100 ms.
                postDelayed(mShowGiftLiveMessageRunnable, 1100);
                mPkPresenter.filterMessage(giftMessage);
                break;
            }
            case 7:
            case 8:
                break;
            case 10:
            case 14:
            // Balance messages update balance and free gift counts.
            case 202: {
                // Types 14 and 202 are LiveBalanceMessage; a type 10 heartbeat reply is parsed as LiveHeartMessage and carries no balance.
                if (!(liveMessage instanceof LiveBalanceMessage)) break;
                LiveBalanceMessage balanceMessage = (LiveBalanceMessage) liveMessage;
                if (balanceMessage.getLiveMessageContent() != null) {
                    long newBalance = balanceMessage.getBalance();
                    long newPackageCoin = balanceMessage.getPackageCoin();
                    updateBalance(newBalance, newPackageCoin); // 同步账户余额
                    onUpdateFreeGiftCount(balanceMessage.getFreeGiftId(), balanceMessage.getFreeGiftCount());
                    // Switches the gift box to diamonds once when package coins reach 0 with
                    // balance left and the continue button showing; the static flag keeps that
                    // choice.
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
            // Stores the week rank and redraws the labels.
            case 57:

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
            // The picture dialog's click goes to onPicDialogClicked.
            case 221: {
                LivePicDialogMessage picDialogMessage = (LivePicDialogMessage) liveMessage;
                LivePicDialog dialog = new LivePicDialog(getActivity(), picDialogMessage);
                dialog.setClickListener((v) -> onPicDialogClicked(picDialogMessage, dialog, v));
                dialog.show();
                break;
            }
            // Updates that barrage type's hint and redraws the switch when the type is the one in
            // use.
            case 142: {
                LiveNoblePrivilegeDataMessage noblePrivilegeDataMessage = (LiveNoblePrivilegeDataMessage) liveMessage;
                final String noblePrivilegeType = noblePrivilegeDataMessage.getType();
                ConfigManager.instance().updateBarrageMap(noblePrivilegeType, noblePrivilegeDataMessage.getHint());
                if (TextUtils.equals(noblePrivilegeType, getBarrageType())) {
                    showBarrageSwitch(noblePrivilegeType);
                }
                break;
            }
            // A positive count shows the number, 0 clears it; a negative count leaves the text and
            // still shows the view.
            case 140: {
                LiveNobleUpdateMessage liveNobleUpdateMessage = (LiveNobleUpdateMessage) liveMessage;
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
            // Global gifts go to the PK view during PK, otherwise to the marquee; nothing while
            // stopped.
            case 29: {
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
            // Other types: shares and follows once per user; barrages animate only while resumed;
            // global barrages animate unless stopped; history comments after the system message
            // are dropped; enter messages use the interval; the rest go to the presenters.
            default: {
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
                    if (!isOnResume) { // 只展示在前台时收到的弹幕消息
                        return;
                    } else {
                        final LiveBarrageMessage barrageMessage = (LiveBarrageMessage) liveMessage;
                        postDelayed(() -> addBarrageMessage(barrageMessage));
                    }
                } else if (liveMessage.getMessageType() == 97
                        || liveMessage.getMessageType() == 117) {//处理全局弹幕
                    if (isOnStop || AppServices.getInstance().isSpecialApp()) {
                        return;
                    }
                    mGlobalBarrageAnimLayout.addBarrage(liveMessage);
                } else if (liveMessage.getMessageType() == 1) {
                    if (liveMessage.getClientMessageId() == -1 && isAlreadyShowHistoryMessage) { // 历史消息的判断
                        filter = true;
                    }
                } else if (liveMessage.getMessageType() == 4 || liveMessage.getMessageType() == 144) {
                    // The anchor drops type 144 entries outright.
                    if (!(isAnchor() && liveMessage.getMessageType() == 144)) {
                        Long lastEnterTime = mEnterIntervalMap.get(userId);
                        // An entry within the interval is filtered; 4,000 ms after the last is
                        // dropped outside dev mode.
                        if (lastEnterTime != null &&
                                System.currentTimeMillis() - lastEnterTime <= LIVE_ENTER_TIPS_INTERVAL) {
                            filter = true;
                        }
                        if (CommonExtKt.isDevMode()) {
                            if (lastEnterTime == null) {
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
                    // Presenters run in this order and stop at the first that claims the message,
                    // so later ones never see it.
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

                // Unfiltered messages become candidates for the display loop.
                if (!filter) {
                    mShowQueue.add(liveMessage);
                }
                break;
            }
        }
    }

    public void showGiftId(long giftId, boolean checkOnly) {
        showGiftWall(-1, giftId, checkOnly);
    }

    /**
     * Opens the gift box at the given category and gift and hides the game content; without a gift
     * box only a warning is logged.
     */
    public void showGiftWall(long giftCountId, long giftId, boolean checkOnly) {
        if (mGiftBox != null) {
            mGiftSendPresenter.showChooseGift(giftCountId, giftId, checkOnly);
            mGamePresenter.hideGameContent();
        } else {
            RemixLogger.w("LiveBaseActivity", "showGiftWall: mGiftBox is null");
        }
    }
    /**
     * Opens the comment bar: text mode restores the barrage switch, mention and 60 character
     * limit; any other type asks for a gift count of at most 4 characters prefilled from the gift
     * box.
     */
    public void showInputCommentView(int inputType) {
        ScreenUtils.setNonTransparentNavigationBar(this);
        mBottomBar.setVisibility(View.INVISIBLE);
        llComment.setVisibility(View.VISIBLE);
        if (inputType == InputType.TYPE_CLASS_TEXT) {
            showBarrageSwitch();

            // The mention replaces the whole text when the box does not start with it.
            if (!TextUtils.isEmpty(mAtUserName) && !getInputComment().startsWith(mAtUserName)) {
                etComment.setText(mAtUserName);
            }

            InputFilter[] filters = {new MaxLengthFilter(60, R.string.comment_too_long)};
            etComment.setFilters(filters);
            etComment.setImeOptions(EditorInfo.IME_ACTION_SEND);

            btnSendComment.setText(R.string.comment_send);
        } else {
            tvBarrageSwitch.setVisibility(View.GONE);

            etComment.setImeOptions(EditorInfo.IME_ACTION_DONE);
            etComment.setHint(R.string.live_gift_send_count_hint);
            etComment.setText(String.valueOf(((LiveGiftBox)mGiftBox).getSendCount()));

            InputFilter[] filters = {new MaxLengthFilter(4, R.string.comment_too_long)};
            etComment.setFilters(filters);

            btnSendComment.setText(R.string.setting_confirm);
        }

        // The input type set here is what doSendComment later reads to choose between comment and
        // gift count.
        etComment.setInputType(inputType);
        etComment.setSelection(getInputComment().length());
        etComment.requestFocus();

        mLiveActivityPresenter.setActivityVisibility(View.GONE);
        mGamePresenter.hideGameContent();
        mRedEnvelopesPresenter.hideOnShowInputContentView();
        mLiveMessagePresenter.showChatHotWordsLabel(true);

        KeyBoardUtils.showSoftInput(this);
    }

    //游戏调用
    public void doGameOption(long gameId, String from) {
        // Hides the game options, then toggles the current game or replaces it; the statistic is
        // recorded either way.
        mLiveButtonPresenter.mGameOptionsContainer.setVisibility(View.GONE);
        // The same live game is shown if hidden; for 1024 already visible only a toast appears.
        boolean gameSame = isGameLive() && mGamePresenter.getGameId() == gameId;
        if (gameSame) {
            if (!mGamePresenter.isGameContentVisible()) {
                showGameView();
            } else {
                ScreenUtils.setNonTransparentNavigationBar(this);
                if (gameId == 1024L) {
                    ToastUtils2.Short(R.string.game_lottery_opened);
                }
            }
        } else {
            if (mGamePresenter.isGameLive()){
                mGamePresenter.removeGameView();
            }
            addGameView(gameId);
        }
        GameStat.statGameIconClick(gameId, from);
    }

    public boolean isAnchor(LiveMessage msg) {
        return isAnchor(msg.getUserId(), msg.getOrigin());
    }

    /**
     * 判断是否为当前用户
     */
    public boolean isMe(User user){
        // Compares both id and origin of the current user.
        return mUser.getOriginId() == user.getOriginId() && mUser.getOrigin() == user.getOrigin();
    }

    public void sendGift(GiftData contribution, int num) {
        if (mGiftSendPresenter == null || mLive == null || mLive.author == null) {
            return;
        }
        mGiftSendPresenter.sendGift(contribution, mLive.author, num);
    }

    @Override
    public boolean isNeedImmersiveNavigationBar() {
        return true;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    public abstract void passiveCloseLive();

    /**
     * The parameter holds a barrage type; it sets the switch's state, alignment and the comment
     * hint, using the configured hint for that type when one exists.
     */
    private void showBarrageSwitch(String giftId) {
        boolean on = isBarrageOn(giftId);

        tvBarrageSwitch.setVisibility(View.VISIBLE);
        tvBarrageSwitch.setTag("barrage");
        tvBarrageSwitch.setSelected(on);

        if (on) {
            tvBarrageSwitch.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

            BarrageData barrageData;
            Map<String, BarrageData> map = ConfigManager.instance().getBarrageMap();
            if (map != null && map.containsKey(giftId)) {
                barrageData = map.get(giftId);
                if (barrageData != null) {
                    etComment.setHint(barrageData.hint);
                }
            } else {
                etComment.setHint(R.string.live_barrage_hint);
            }
        } else {
            tvBarrageSwitch.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            etComment.setHint(R.string.comment_hint);
        }
    }

    /**
     * False when there is no anchor.
     */
    public boolean isAnchor(long originId, long origin) {
        User anchorUser = getAnchor();
        return anchorUser != null && anchorUser.getOriginId() == originId && anchorUser.getOrigin() == origin;
    }

    @Override
    public Activity getCurActivity() {
        return this;
    }

    @Override
    public int getResultKey() {
        return ResultKeyHelper.getResultKey(this);
    }

    public abstract long getAnchorId();

    /**
     * Returns -1 for every user here; subclasses return real positions.
     */
    public int getUserPosition(long userId) {
        return -1;
    }

    /**
     * Runs the scheduled target once and clears it, unknown targets included; the game targets
     * pass mScheduleNextFrom as their source.
     */
    private void scheduleNextRenderTarget() {
        if (!TextUtils.isEmpty(mScheduleNextRenderTarget)) {
            if (TextUtils.equals(mScheduleNextRenderTarget, "giftlist")) {
                showGiftId(mScheduleNextWebUrl, false);
            } else if (TextUtils.equals(mScheduleNextRenderTarget, "giftlist_only_checked")) {
                showGiftId(mScheduleNextWebUrl, true);
            } else if (TextUtils.equals(mScheduleNextRenderTarget, "share")) {
                doShare();
            } else if (TextUtils.equals(mScheduleNextRenderTarget, "follow")) {
                doFollowAnchor();
            } else if (TextUtils.equals(mScheduleNextRenderTarget, "noble")) {
                showNobleList();
            } else if (TextUtils.equals(mScheduleNextRenderTarget, "guard")) {
                showGuardUI();
            } else if (TextUtils.equals(mScheduleNextRenderTarget, "web")) {
                WebActivity.launch(getActivity(), mGiftSendPresenter.getWebUrl(mScheduleNextWebUrl));
            } else if (TextUtils.equals(mScheduleNextRenderTarget, "trans_web")) {
                FullScreenWebActivity.launch(getActivity(), mGiftSendPresenter.getWebUrl(mScheduleNextWebUrl));
            } else if (TextUtils.equals(mScheduleNextRenderTarget, "drawBox")) {
                doGameOptionAfterCheck(1024L, mScheduleNextFrom);
            } else if (TextUtils.equals(mScheduleNextRenderTarget, "mining")) {
                doGameOptionAfterCheck(1026L, mScheduleNextFrom);
            } else if (TextUtils.equals(mScheduleNextRenderTarget, "crystal")) {
                doGameOptionAfterCheck(1027L, mScheduleNextFrom);
            } else if (TextUtils.equals(mScheduleNextRenderTarget, "miaozai")) {
                doGameOptionAfterCheck(1028L, mScheduleNextFrom);
            }
            mScheduleNextRenderTarget = null;
        }
    }

    /**
     * Close buttons pass true, back passes false and setStopLive passes null.
     */
    public abstract void doClose(Boolean b);

    public void showBtnActions() {
    }

    public void doConfirm(boolean finish) {
    }

    /**
     * Called after each type 19 room data update.
     */
    public void refreshLiveData() {
    }

    @Override
    public abstract void onCallOffHook();

    @Override
    public abstract void onCallIdle();

    @Override
    public void doMicConnect(User mic) {
    }

    /**
     * Called each time the websocket connects.
     */
    public void anchorSendExitMsgWhenPull() {
    }

    @Override
    public abstract User getAnchor();

    public abstract void toStartLive();

    /**
     * Passed to the pay presenter as the source label; empty here.
     */
    public String provideFrom() {
        return "";
    }
}
