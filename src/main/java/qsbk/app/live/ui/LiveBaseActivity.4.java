package qsbk.app.live.ui;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;
import app.live.LiveRoomCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.config.ElapsedTimer;
import app.config.AppPreferences;
import app.config.ToastUtils2;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.config.NetworkMonitor;
import app.config.NobleManager;
import app.config.MaxLengthFilter;
import app.config.AppServices;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.User;
import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.core.web.ui.WebPluginHost;
import qsbk.app.core.widget.ChatRecyclerView;
import qsbk.app.core.widget.CommonEditText;
import qsbk.app.core.widget.CustomFadingEdgeRecyclerView;
import qsbk.app.core.widget.SafeLinearLayoutManager;
import qsbk.app.live.R;
import qsbk.app.live.adapter.LiveMessageAdapter;
import qsbk.app.live.adapter.LiveOnlineUserAdapter;
import qsbk.app.live.model.GiftRankData;
import qsbk.app.live.model.LiveGameLotteryNoticeMessage;
import qsbk.app.live.model.LiveOnlineUser;
import qsbk.app.live.model.LiveRemindMessage;
import qsbk.app.live.presenter.GamePresenter;
import qsbk.app.live.presenter.GiftSendPresenter;
import qsbk.app.live.presenter.LiveActivityPresenter;
import qsbk.app.live.presenter.LiveButtonPresenter;
import qsbk.app.live.presenter.LiveMessagePresenter;
import qsbk.app.live.presenter.LiveTouchPresenter;
import qsbk.app.live.presenter.RedEnvelopesPresenter;
import qsbk.app.live.presenter.mic.PkPresenter;
import qsbk.app.live.websocket.LiveWebSocketPresenter;
import qsbk.app.live.widget.UserCardDialog;
import qsbk.app.live.widget.gift.FreeGiftView;
import qsbk.app.stream.StreamActivity;
import qsbk.app.stream.model.LiveGiftMessage;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.model.LiveRedirect;
import qsbk.app.stream.model.LiveRoom;
import qsbk.app.stream.receiver.PhoneStateReceiver;
import qsbk.app.stream.widget.LoadingBar;

import lifecycle.ResultKeyedA;

import stream.AnchorLiveView;

import account.UserHelper;
import app.goods.LiveMessageFactory;

public abstract class LiveBaseActivity extends StreamActivity implements AnchorLiveView, LiveRoomCallback, WebPluginHost, PhoneStateReceiver.PhoneStateListener2,
        View.OnClickListener, View.OnTouchListener, UserCardDialog.UserCardBtnClickListener, ResultKeyedA {

    public boolean isAlreadyShowHistoryMessage;


    @NonNull
    public CommonVideo mLive;
    public LiveMessageAdapter mAdapter;
    private String mLiveChatRoomConnectFailed;
    private String mLiveChatRoomConnectSuccess;
    private String mLiveChatRoomConnecting;
    private String mLiveChatRoomConnectionLost;
    private String mLiveChatRoomFetchIpAddressFailedAndRetrying;
    public LiveOnlineUserAdapter mOnlineUserAdapter;
    public CustomFadingEdgeRecyclerView mOnlineUserRecyclerView;
    public RecyclerView mRecyclerView;
    public List<LiveMessage> mLiveMessages = new LinkedList<>();
    //在线用户
    public List<LiveOnlineUser> mOnlineUsers = new ArrayList<>();

    public User mUser;
    //在线用户头像的缓存
    public Map<String, String> mAvatarCacheMap = new HashMap<>();
    public Map<String, Pair<String, String>> mAvatarFrameCacheMap = new HashMap<>(); //key:{userId}_{source}
    public int mLoveColorIndex = 0;
    public long mGiftCount;
    public long mGiftWeekCount;
    public int mGiftWeekRank;
    public Runnable mForwardLoginRunnable = this::forwardIfNotLogin;
    public boolean mShowBottomFollowTipsDialog = false;

    public LinearLayout mBottomBar;
    public LoadingBar ivConnecting;
    public ElapsedTimer mLiveChatRoomFirstConnectingDelta;
    public LiveRoom mLiveRoom;
    public LiveWebSocketPresenter mWebSocketPresenter;
    public GiftSendPresenter mGiftSendPresenter;
    public LiveMessagePresenter mLiveMessagePresenter;
    public LiveButtonPresenter mLiveButtonPresenter;
    private PhoneStateReceiver mPhoneStateReceiver;
    public PkPresenter mPkPresenter;
    public TextureView mCameraView;
    public GamePresenter mGamePresenter;
    public LiveActivityPresenter mLiveActivityPresenter;
    public FrameLayout flLayoutContent;
    public RedEnvelopesPresenter mRedEnvelopesPresenter;
    public FreeGiftView mFreeGiftView;
    public LiveTouchPresenter mLiveTouchPresenter;
    public LinearLayoutManager mLinearLayoutManager;
    private boolean mRecyclerViewIdle = true;
    public LinearLayout llComment;
    public CommonEditText etComment;
    public KeyBoardUtils mKeyboardUtils;
    private boolean mScrollToBottomRequired = true;
    private View mPopupListView;
    // 隐藏“有新消息”提示
    private final Runnable mShowBottomHasNewMessageRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable unschedules itself before hiding the hint, so a repeated post does not
            // leave a stale copy pending.
            removeDelayed(this);
            tvHasNewMessage.setVisibility(View.GONE);
        }
    };

    @Override
    public void finish() {
        // Resources are released before super.finish(), and on every finish path.
        releaseResource();
        RemixLogger.d("LiveBaseActivity", "live finish ");
        super.finish();
    }

    public void forceCloseLive() {
        passiveCloseLive();
    }

    public boolean forwardIfNotLogin() {
        mShowBottomFollowTipsDialog = false;
        // Clears any pending scheduled call so the login page is not opened twice. 1001 is the
        // request code for the login result.
        removeDelayed(mForwardLoginRunnable);
        boolean isNeedForward = !UserHelper.get().isLogin();
        if (isNeedForward) {
            //没有登录跳转到登录页面
            UserHelper.get().toLogin(getActivity(), 1001);
        }
        return isNeedForward;
    }


    public int genRandomLoveColorIndex() {
        // This yields 1..10 from the clock's last digit, e.g. a time ending in ...4 gives 5.
        return (int) (System.currentTimeMillis() % 10 + 1);
    }

    public View getCameraView() {
        View cameraView = findViewById(R.ViewIds.textureview);
        return cameraView != null ? cameraView : mCameraView;
    }

    public User getCurrentUser() {
        return UserHelper.getUser();
    }

    public void getFreeGift(String taskName, long taskId, long nextTaskTime) {
        mFreeGiftView.setVisible(true, true);
        // The button is enabled only when taskId is 0.
        mFreeGiftView.setEnabled(taskId == 0);
        mFreeGiftView.setLiveButtonPresenter(mLiveButtonPresenter);
        mFreeGiftView.startNewTask(LiveBaseActivity.this, taskName, taskId, nextTaskTime);
    }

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

    public Point getGiftBtnCenterPoint() {
        Point point = new Point();
        // The gift button centre is estimated from screen size: 75 dp in from the right, and 32 dp
        // plus the navigation hide height up from the bottom.
        point.x = ScreenUtils.getScreenWidth() - ScreenUtils.dp2Px(75);
        point.y = ScreenUtils.getScreenExactHeight() - (ScreenUtils.dp2Px(32) + getNavigationHideHeight());
        return point;
    }

    @NonNull
    public String getInputComment() {
        Editable text = etComment.getText();
        // This never returns null; missing text becomes "".
        String comment = text == null ? "" : text.toString();
        return comment;
    }

    public int getNavigationHideHeight() {
        return mKeyboardUtils.getNavigationHideHeight();
    }

    public void getOnlineUserAvatarCache(List<LiveOnlineUser> liveOnlineUsers, LiveOnlineUserAdapter onlineUserAdapter) {
        StringBuilder ids = new StringBuilder();
        for (LiveOnlineUser item : liveOnlineUsers) {
            // The cache key is "{id}_{source}", the same format as the frame cache key.
            String id = item.id + "_" + item.source;
            if (mAvatarCacheMap.containsKey(id)) {
                item.avatar = mAvatarCacheMap.get(id);
                Pair<String, String> onlineUserAvatarFrame = mAvatarFrameCacheMap.get(id);
                // A frame is applied only when both path and template are non-empty, so a
                // half-filled cache entry keeps the item's current border.
                if (onlineUserAvatarFrame != null && !TextUtils.isEmpty(onlineUserAvatarFrame.first) && !TextUtils.isEmpty(onlineUserAvatarFrame.second)) {
                    item.avatarBorderPath = onlineUserAvatarFrame.first;
                    item.avatarBorderTemplate = onlineUserAvatarFrame.second;
                }
                continue;
            }
            // Only users missing from the cache are joined into a comma-separated id list for one
            // request.
            if (ids.length() > 0) ids.append(",");
            ids.append(id);
        }
        // No request is made when every user was cached or the activity is closing. The tag
        // includes the ids, so each distinct set gets its own tag.
        if (ids.length() > 0 && !isFinishing()) {
            String value = ids.toString();
            RequestBuilder.get("https://live.service.example/user/avatar")
                    .tag("live_user_avatar_" + value)
                    .silent()
                    .param("ids", value)
                    .onSuccess(response -> onAvatarsFetched(liveOnlineUsers, onlineUserAdapter, response))
                    .request();
        }
        // The refresh runs at once with the cached avatars. Fetched ones arrive later through
        // onAvatarsFetched.
        onlineUserAdapter.notifyDataSetChanged();
    }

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
        // With no PK presenter this reports true rather than false.
        return true;
    }

    public int getPreviousKeyboardHeight() {
        return mKeyboardUtils.getPreviousKeyboardHeight();
    }

    @Override
    public long getRoomId() {
        // A positive id on mLiveRoom wins, then mLive's id, otherwise 0.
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
        // mLive is @NonNull and is not null-checked here, unlike getGameId and getRoomId.
        return mLive.isAudioRoom() ? "audio" : "live";
    }

    public long getShowLiveMessageDelay() {
        // The shorter 250 ms delay is used only when messages are not overloaded, the device is
        // not low-end and the screen is resumed. Otherwise it is 500 ms.
        return !isMessageOverloadOrLowDevice() && isOnResume ? 250L : 500L;
    }

    public String getTrimInputComment() {
        return getInputComment().trim();
    }

    public void goToGiftRank() {
        User anchor = getAnchor();
        // mUser must be set, which initData guarantees, even for a guest.
        if (anchor != null && mUser != null) {
            UserHelper.get().toUserGiftRank(this, anchor, isAnchor(), mGiftCount);
        }
    }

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
        // Hot words are hidden only when toDayShow returns true for this room.
        if (AppPreferences.INSTANCE.toDayShow(getRoomId())) {
            //隐藏热词
            mLiveMessagePresenter.hideChatHotWordsLabel();
        }
    }

    public void hidePopupListView() {
        if (mPopupListView != null) {
            // The reference is cleared so a second call does nothing.
            flLayoutContent.removeView(mPopupListView);
            mPopupListView = null;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        // A guest gets an empty User so later code can use mUser. A login prompt is scheduled for
        // 60 s later.
        if ((mUser = getCurrentUser()) == null) {
            mUser = new User();
            postDelayed(mForwardLoginRunnable, 60000);
        }
        //初始化聊天相关
        initWebSocketPresenter();
        mLinearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                final int itemCount = mLinearLayoutManager.getItemCount();
                // Whatever position callers pass, the scroll always targets the last message, or
                // position 0 when the list is empty, so the chat only ever auto-scrolls to its
                // newest item.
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

                            // Every scroll segment is given a fixed 250 ms no matter how many
                            // pixels it covers, so long and short jumps take about the same time.
                            @Override
                            public int calculateTimeForScrolling(int dx) {
                                return 250;
                            }
                        };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        // Stacking from the end keeps a short chat list anchored to the bottom.
        mLinearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new LiveMessageAdapter(getActivity(), mLiveMessages, isAnchor());

        mAdapter.setLiveMessageListener(new LiveMessageAdapter.LiveMessageListener() {
            @Override
            public void onItemClick(View v, int pos, boolean isOpenUrlPrivately) {
                // The adapter position can be stale after removals, so it is checked against the
                // list before indexing.
                if (pos < mLiveMessages.size()) {
                    LiveMessage liveMessage = mLiveMessages.get(pos);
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

                    // A guide message is handled in addition to the branches above: it sends a
                    // follow hint and then removes itself from the list.
                    if (liveMessage.isGuideMessage()) {
                        final LiveRemindMessage guideMessage = (LiveRemindMessage) liveMessage;
                        sendLiveMessageAndRefreshUI(LiveMessageFactory.createFollowHintMessage(UserHelper.getUserId(), guideMessage.getType()));
                        // The message was already read above, so removing it here is safe. The
                        // range-changed call rebinds the shifted rows so their stored positions
                        // match the list again.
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
        // This tells the RecyclerView that content changes do not change its own size.
        mRecyclerView.setHasFixedSize(true);
        this.mRecyclerView.setOnTouchListener(this);
        if (mRecyclerView instanceof ChatRecyclerView) {
            ((ChatRecyclerView) mRecyclerView).setOnInterceptTouchEventDown(mLiveTouchPresenter);
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mRecyclerViewIdle = newState == RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy >= 0) {  // 当手指向上滑的时候, 才判断是否滚动到底部
                    int lastVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                    int visibleItemCount = mLinearLayoutManager.getChildCount();
                    int totalItemCount = mLinearLayoutManager.getItemCount();
                    // Until history messages have been shown this is always true. After that it is
                    // true only when the first visible position plus the visible child count
                    // reaches the item count, e.g. first 10 + 5 children >= 15 items.
                    mScrollToBottomRequired = !isAlreadyShowHistoryMessage || ((lastVisibleItem + visibleItemCount) >= totalItemCount);
                } else {
                    // Any downward finger movement (dy < 0) stops auto-scroll to the bottom until
                    // the user scrolls back down to the end.
                    mScrollToBottomRequired = false;
                }
                // Reaching the bottom schedules hiding of the "new message" hint.
                if (mScrollToBottomRequired) {
                    postDelayed(mShowBottomHasNewMessageRunnable);
                }
            }
        });

        AppServices.weakenRecyclerViewAnimations(mRecyclerView);

        //初始化在线用户相关
        mOnlineUserAdapter = new LiveOnlineUserAdapter(this, mOnlineUsers);
        mOnlineUserAdapter.setOnItemClickListener((view, pos) -> onOnlineUserClicked(view, pos));

        mOnlineUserRecyclerView.setLayoutManager(new SafeLinearLayoutManager(this, 0, false));
        mOnlineUserRecyclerView.setAdapter(mOnlineUserAdapter);
        mOnlineUserRecyclerView.setHasFixedSize(true);

        // Comments are capped at 60 characters; longer input shows the too-long toast.
        InputFilter[] filters = {new MaxLengthFilter(60, R.string.comment_too_long)};//设置评论长度，超过进行toast
        etComment.setFilters(filters);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        mPhoneStateReceiver = new PhoneStateReceiver(this);
        registerReceiver(mPhoneStateReceiver, filter);

        mLiveChatRoomFirstConnectingDelta = new ElapsedTimer();
        mLiveChatRoomFetchIpAddressFailedAndRetrying = getString(R.string.live_chat_room_fetch_ip_address_failed_and_retrying);
        mLiveChatRoomConnecting = getString(R.string.live_chat_room_connecting);
        mLiveChatRoomConnectFailed = getString(R.string.live_chat_room_connect_failed);
        mLiveChatRoomConnectionLost = getString(R.string.live_chat_room_connection_lost);
        mLiveChatRoomConnectSuccess = getString(R.string.live_chat_room_connect_success);
        mLoveColorIndex = genRandomLoveColorIndex();
        showBarrageSwitch();
        //非 WiFi 网络时提示正在使用移动网络
        String type = NetworkMonitor.getInstance().getNetworkDetailType();
        // The mobile-network toast needs a known, non-"WiFi" type and an available network. A null
        // type shows nothing.
        if (type != null && !type.equals("WiFi") && NetworkMonitor.getInstance().isNetworkAvailable()) {
            ToastUtils2.Short(R.string.netstate_mobile);
        }
        // mLiveRoom must exist and carry a room id before initWebSocket. When its id is 0 it falls
        // back to mLive's id through getRoomId.
        if (mLiveRoom == null) {
            mLiveRoom = new LiveRoom();
        }
        if (mLiveRoom.roomId == 0) {
            mLiveRoom.roomId = getRoomId();
        }
        // initWebSocketPresenter ran earlier in this method, so mWebSocketPresenter is set by this
        // point.
        mWebSocketPresenter.initWebSocket(mLiveRoom);
        NobleManager.instance().updateNobleInfo();
    }

}
