package qsbk.app.live.ui;
import android.content.Intent;
import android.text.TextUtils;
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
import androidx.recyclerview.widget.RecyclerView;
import app.live.LiveRoomCallback;
import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGAImageView;
import java.util.LinkedList;
import java.util.List;

import app.config.ElapsedTimer;
import app.config.AppPreferences;
import app.config.AppServices;
import app.config.ConfigManager;
import app.config.DeviceInfo;

import app.goods.LiveMessageFactory;
import app.web.plugin.JsPlugin;
import qsbk.app.core.model.BarrageData;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.User;
import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.core.web.ui.WebPluginHost;
import qsbk.app.core.widget.CommonEditText;
import qsbk.app.core.widget.CustomFadingEdgeRecyclerView;
import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.core.widget.VolumeControllerView;
import qsbk.app.live.R;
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
import qsbk.app.live.widget.live.ProTopRankView;
import qsbk.app.live.widget.live.WeekStarView;
import qsbk.app.stream.StreamActivity;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.receiver.PhoneStateReceiver;
import qsbk.app.stream.widget.LoadingBar;

import lifecycle.ResultKeyedA;

import stream.AnchorLiveView;

public abstract class LiveBaseActivity extends StreamActivity implements AnchorLiveView, LiveRoomCallback, WebPluginHost,
        PhoneStateReceiver.PhoneStateListener2, View.OnClickListener, View.OnTouchListener,
        UserCardDialog.UserCardBtnClickListener, ResultKeyedA {

    public User mUser;
    public User mAtUser;
    public String mAtUserName;
    public boolean mLiving;
    private View mPopupListView;
    public LiveButtonPresenter mLiveButtonPresenter;
    public LiveWebSocketPresenter mWebSocketPresenter;
    public CommonEditText etComment;
    public LinearLayout llComment;
    public Button btnSendComment;
    public ImageView btnMore;
    public DecorPresenter mDecorPresenter;
    public MicPresenter mMicPresenter;
    public PkPresenter mPkPresenter;
    public GiftSendPresenter mGiftSendPresenter;
    public LiveActivityPresenter mLiveActivityPresenter;
    public KeyBoardUtils mKeyboardUtils;
    public FrameLayout flLayoutContent;
    public ImageView btnCloseScroll;
    public RelativeLayout dynamicAdjustContain;

    public GlobalGiftView mGlobalGiftView; // world broadcast
    public TextView tvOnlineUserCount;
    public CustomFadingEdgeRecyclerView mOnlineUserRecyclerView;
    public TextureView mCameraView;
    public View mChatRoomBg;
    public View mChatContainer;
    public View mChatPlaceHolder;
    public LoadingBar ivConnecting;
    public SimpleDraweeView ivBackground;
    public SimpleDraweeView ivAvatar;
    public TextView tvName;
    public TextView tvNickIdPrefix;
    public TextView tvNickId;
    public LinearLayout llLiving;
    public LinearLayout llNickId;
    public ViewGroup llLiveUserInfo;
    public TextView btnFollowAnchor;
    public SVGAImageView frameViewGuard;
    public FrameLayout flFollowAnchor;
    public TextView tvHasNewMessage;

    @NonNull
    public CommonVideo mLive;
    public View mTouchView;
    public GiftLayout mGiftAnimLayout;
    public LargeGiftLayout mLargeGiftAnimLayout;
    public FavorLayout mFavorAnimLayout;//love hearts
    public BarrageLayout mBarrageAnimLayout;
    public UserEnterAnimView mUserEnterAnimView;
    public LinearLayout mBottomBar; //bottom buttons
    public ImageView btnClose;
    public View btnComment;
    public FrameAnimationView btnLove;
    public LinearLayout llTipsFollowAnchor;
    public TextView tvBarrageSwitch;
    public GlobalBarrageLayout mGlobalBarrageAnimLayout;
    public LevelUpView mLevelUpView;
    public GiftBox mGiftBox;

    public TextView tvGuardCount1;
    public TextView tvGuardCount2;
    public ProTopRankView mTopThreeView;
    public VolumeControllerView mVolumeControllerView;
    public WeekStarView mWeekStarView;
    public FrameLayout mScrollView;

    public FamilyPresenter mFamilyPresenter;
    public ViewFlipper vfGiftCount;
    public TextView tvGiftCountTotal;
    public TextView tvGiftCountWeek;
    public RelativeLayout rlGiftCount;
    public TextView tvGiftWeekStarRank;
    public RecyclerView mRecyclerView;
    /**
     * These are the chat messages in the list. Admin changes walk and edit them in place.
     */
    public List<LiveMessage> mLiveMessages = new LinkedList<>();

    public PayPresenter mPayPresenter;
    public int mPCLiveChatHeight;
    public int mNormalChatHeight;

    public TextView tvNobleCount;

    public UserCardDialog mUserCardDialog;
    public RedEnvelopesPresenter mRedEnvelopesPresenter;
    public LiveMessagePresenter mLiveMessagePresenter;
    public FreeGiftView mFreeGiftView;
    public GamePresenter mGamePresenter;
    public TextView tvDebugInfo;
    public LiveWidgetPresenter mLiveWidgetPresenter;
    public LiveTouchPresenter mLiveTouchPresenter;

    private JsPlugin mPlugin;
    public IxlaVexPresenter mIxlaVexPresenter;
    public LiveKittyGamePresenter mKittyGamePresenter;

    public ElapsedTimer mLiveChatRoomFirstConnectingDelta;

    @Override
    public void initView() {
        // The parent's initView() runs first, before any view lookup or presenter setup here.
        super.initView();
        mKeyboardUtils = KeyBoardUtils.build();
        mKeyboardUtils.setOnKeyboardHiddenChangedListener(this,
                new KeyBoardUtils.KeyboardVisibilityListener() {
                    @Override
                    public void onKeyboardHiddenChanged(int i, boolean b) {
                        // The height change since the last callback decides the route: a change
                        // that matches the virtual navigation bar is treated as the bar showing or
                        // hiding, not as the keyboard.
                        int delta = i - getPreviousKeyboardHeight();
                        if (isVirtualNavigationChanged(delta)) {
                            onNavigationBarChanged(i);
                        } else if (b || (etComment != null && etComment.isFocused())) {
                            onSoftKeyboardHiddenChanged(i, b);
                        }
                    }

                    @Override
                    public void onNavigationBarChanged(int i) {
                        LiveBaseActivity.this.onNavigationBarStatusChanged();
                    }

                    @Override
                    public void onSoftKeyboardHiddenChanged(int i, boolean b) {
                        LiveBaseActivity.this.onSoftKeyboardChanged(i, b);
                    }
                });

        mCameraView = findViewById(R.id.textureview);
        mTouchView = findViewById(R.id.touch_view);
        // Being clickable makes the view consume the down event, so the touch listener also
        // receives the moves and the up that follow.
        mTouchView.setClickable(true);
        mTouchView.setOnTouchListener(this);
        ivConnecting = findViewById(R.id.iv_connecting);
        // The connecting indicator starts hidden.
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
        // findViewById returns null when the layout in use lacks the view, so optional views are
        // guarded here and below.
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
        etComment.setOnKeyListener((view, keyCode, keyEvent) -> onCommentKey(view, keyCode, keyEvent));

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
        // Only tvGuardCount1 is checked, so a layout that contains it must also contain
        // tvGuardCount2.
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
        // The same holds here: a layout with vfGiftCount must also contain tvGiftCountWeek and
        // tvGiftWeekStarRank.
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
        // Both fields point at the same view, so a change made through one is seen through the
        // other.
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
        // Fading edges on the chat list are turned off for device models whose name contains
        // "Meitu" or "meitu", and kept on for all others.
        mRecyclerView.setVerticalFadingEdgeEnabled(devModel.contains("Meitu") || devModel.contains("meitu") ? false : true);

        mFreeGiftView = findViewById(R.id.ll_free_gift);
        mFreeGiftView.setOnClickListener(this);
        // The free gift entry starts disabled and stays so until something enables it.
        mFreeGiftView.setEnabled(false);

        // init Presenters

        mFamilyPresenter = new FamilyPresenter(this);
        mDecorPresenter = new DecorPresenter(this);
        mPkPresenter = new PkPresenter(this);
        // The PK and mic presenters receive whatever mStreamPresenter holds at this moment, so it
        // must already be set up when initView() reaches here.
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
        mIxlaVexPresenter = IxlaVexPresenter.of(this);
        mKittyGamePresenter = LiveKittyGamePresenter.of(this);
    }

    /**
     * The socket presenter is not created in initView(). isMessageOverload() and
     * isRequiredShowLiveConnectMessage() dereference it directly, so this must run before either
     * is used.
     */
    public void initWebSocketPresenter() {
        mWebSocketPresenter = new LiveWebSocketPresenter(this);
    }

    public boolean isAnchor() {
        return isAnchor(mUser);
    }

    /**
     * Anchors and the special app never get the barrage switch. Otherwise it is open only when the
     * config holds at least one barrage entry.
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
     * A match needs both the id and the origin. The same numeric id from another origin is not the
     * current user. mUser must be non-null.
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
        return isMessageOverload() || AppServices.getInstance().isLowSpecificationDevice();
    }

    public boolean isMicConnecting() {
        return mMicPresenter != null && mMicPresenter.isMicConnecting();
    }

    public boolean isPCLive() {
        return mLive != null && mLive.isPCLive();
    }

    public boolean isPopupListViewShowing() {
        // "Showing" means only that the reference is non-null, so whoever dismisses the popup must
        // also clear mPopupListView.
        return mPopupListView != null;
    }

    /**
     * Both conditions must hold: the reconnect delay is above 1, and at least 3000 ms have passed
     * on the first-connect timer. mLiveChatRoomFirstConnectingDelta and mWebSocketPresenter are
     * dereferenced without checks, so both must be set before this is called.
     */
    public boolean isRequiredShowLiveConnectMessage() {
        return mWebSocketPresenter.getTryReconnectWebSocketDelay() > 1L
                && mLiveChatRoomFirstConnectingDelta.getDelta() >= 3000L;
    }

    public boolean isShouldShowFreeGift() {
        return mFreeGiftView.isShouldShow();
    }

    public boolean isShowLiveInfoRequired() {
        // The live info shows only when the preference is on and the build is a test-only channel.
        return AppPreferences.INSTANCE.getShowLiveInfo()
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
        } else if (requestCode == 20001 && resultCode == RESULT_OK) {
            // When the extra is missing, -1 is passed as the category id.
            showGiftCategory(data.getLongExtra("giftCategoryId", -1L));
        }

        // The plugin receives every result, including those already handled above.
        if (mPlugin != null) {
            mPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onAddOrCancelAdminSuccess(User user) {
        // Cached messages are updated before the admin notice is sent, so the refreshed UI already
        // shows the new role.
        onAdminStatusUpdate(user);
        sendLiveMessageAndRefreshUI(LiveMessageFactory.createAdminMessage(mUser.getOriginId(),
                user.getOriginId(), user.getOrigin(), user.isAdmin()));
    }

    /**
     * This rewrites the manager flag on messages already in the list from that user, so the
     * rendered chat matches the new role. Messages without a user object are skipped.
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

    public void onAtTa(User user) {
        if (null != user && !TextUtils.isEmpty(user.name)) {
            mAtUser = user;
            // The mention is "@", then the trimmed name, then a trailing space. For example, the
            // name " Ann " gives "@Ann ". The comment input opens 100 ms later, not right away.
            mAtUserName = "@" + user.name.trim() + " ";
            postDelayed(this::doComment, 100L);
        } else {
            mAtUser = null;
            mAtUserName = "";
        }
    }

    public void onAutoAdjustChatRoomHeight() {
        ensureNormalChatHeightInit();
        // PC streams use their own chat height. The normal height is made ready first, since it
        // may not be set yet.
        setChatRoomHeight(isPCLive() ? mPCLiveChatHeight : mNormalChatHeight);
    }

    @Override
    public void onBackPressed() {
        // Back goes through doClose(false), not the default finish, so leaving the room follows
        // the same close path.
        doClose(Boolean.FALSE);
    }
}
