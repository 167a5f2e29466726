/*
 * Base screen for a one-to-one video or audio call between a user and an anchor. Subclasses supply
 * the peer and a child layout, which initView inflates into a stub before binding views, creating
 * the mic presenter and the WebSocket presenter, and wiring chat, gifts, camera, keyboard and
 * phone-state handling. The screen then moves between a pre-call layout (showInitUIBeforeCall), a
 * ringing layout (showCallRingUi) and a connected layout (onMicConnected), and returns through
 * onMicDisconnected. Most decisions read the WebSocket presenter's state (on call, ringing,
 * anchor, acceptor). doClose is the shared exit path: it either finishes the activity or falls
 * back to the pre-call layout, depending on mStayAfterCallEnd.
 */
package qsbk.app.ovo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.AudioVolumeHelper;
import app.config.ConfigManager;
import app.config.CornerHelper;
import app.config.DeviceInfo;
import app.config.DurationFormatter;
import app.config.ElapsedTimer;
import app.config.NetworkMonitor;
import app.config.NotificationController;
import app.config.PopupHelper;
import app.config.RemixLogger;
import app.config.ReviewChecker;
import app.config.ScreenUtils;
import app.config.ToastUtils2;

import app.live.oneonone.OvoEventStats;

import live.LiveMessageFactory;

import account.UserHelper;

import analytics2.StatHelper;
import analytics2.StatReporter;

import pay.stat.PayStat;

import com.alibaba.android.arouter.launcher.ARouter;

import app.core.ext.CommonExtKt;
import app.core.ext.ImageLoaderKt;

import com.bytedance.applog.tracker.ClickTracker;

import stream.CameraController;
import stream.PeerCallView;
import stream.PlayerStateListener;

import qsbk.app.live.widget.gift.DefaultGiftBox;
import qsbk.app.live.widget.gift.GiftBox;
import qsbk.app.live.widget.gift.GiftBoxListener;
import qsbk.app.live.widget.gift.LargeGiftAnim;

import qsbk.app.core.arouter.UserFollowService;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.model.Ovo;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.core.widget.VolumeControllerView;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.ovo.model.LiveDialRequestMessage;
import qsbk.app.ovo.model.LiveOvoGameRequestMessage;
import qsbk.app.ovo.model.LiveOvoUserInfoMessage;
import qsbk.app.stream.StreamActivity;
import qsbk.app.stream.model.LiveBalanceMessage;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.model.LiveMessageBase;
import qsbk.app.stream.receiver.PhoneStateReceiver;
import qsbk.app.stream.widget.CircleProgressView;
import qsbk.app.stream.widget.LivePermissionDialog;
import qsbk.app.stream.widget.LoadingBar;

/**
 * The activity registers itself as the click, touch, gift-box and phone-state listener, so one
 * onClick switch dispatches every button, including the buttons in the game popup.
 */
public abstract class OvoBaseActivity extends StreamActivity implements PeerCallView, PhoneStateReceiver.PhoneStateListener2,
        GiftBoxListener,
        View.OnClickListener, View.OnTouchListener {

    /**
     * Log tag passed to RemixLogger in this class.
     */
    public static final String TAG = "OvoBaseActivity";
    /**
     * Request code that onRequestPermissionsResult compares against; only a denial of the first
     * requested permission leads to the permission dialog.
     */
    public final int REQUEST_PERMISSION = 40001;
    /**
     * Call settings read from the intent's "data" extra; price and audioPrice are used for balance
     * checks, and every reader checks it for null first.
     */
    public Ovo mOvo;
    public TextureView mCameraView;
    /**
     * Created in initWebSocketPresenter during initView, so every method that uses it depends on
     * initView having run.
     */
    public OvoWebSocketPresenter mWebSocketPresenter;
    /**
     * True from onMicConnected until onMicDisconnected; onMicConnected reads the old value so it
     * posts the peer info message only on the first connect.
     */
    public boolean mMicConnect;
    public OvoMicPresenter mMicPresenter;
    /**
     * The logged-in user, captured in initView; its origin id is the sender of chat comments.
     */
    public User mUser;
    /**
     * Intent "from" extra; it feeds the entrance statistic and decides mStayAfterCallEnd in
     * initData.
     */
    public String mFrom;
    /**
     * Either the gift box found in the layout or a DefaultGiftBox, so after bindViewManually it is
     * never null.
     */
    private GiftBox mGiftBox;
    public View mContentContainer;
    public FrameLayout mTextureViewContainer;
    public FrameLayout mPreviewContainer;
    public SimpleDraweeView mFullScreenBackgroundSdv;
    private LoadingBar mConnectingLoadingBar;
    public View mUserInfoLinearLayout;
    public TextView mNickIdTextView;
    private TextView mFollowBtn;
    public LinearLayout mStartLiveTipsLinearLayout;
    public TextView mStartLiveTipsTextView;
    public View mUserIntroLinearLayout;
    public TextView mTipsTextView;
    public TextView mAnchorInfoTextView;
    public TextView mAnchorIntroTextView;
    public View mCallActionLayout;
    public TextView mHandOffBtn;
    public TextView mAcceptBtn;
    public TextView mFreeCardCountTv;
    public View mBottomBar;
    public RecyclerView mChatRecyclerView;
    /**
     * Backing list handed to the chat adapter; it is cleared whenever the call ends or the
     * pre-call layout is shown.
     */
    private final List<LiveMessage> mChatData = new ArrayList<>();
    private OvoMessageAdapter mChatAdapter;
    public View mCloseBtn;
    public View mSwitchCameraBtn;
    public TextView mCallIncomeTextView;
    public View mActionLinearLayout;
    public TextView mGiftIncomeTextView;
    public View mIncomeContainer;
    /**
     * When true, close() returns to the pre-call layout instead of finishing; initData sets it
     * from mFrom, and the close button or a logged-out resume clears it.
     */
    public boolean mStayAfterCallEnd = false;
    public EditText mChatEditText;
    public Button mChatMenuBtn;
    public ImageView mChargeMenuIv, mCanvasMenuIv;
    public ImageView mPrivateMsgMenuIv;
    public PopupWindow mCanvasTipsPopupWindow;
    /**
     * Last reported quality for the local side and the peer; onUpdateNetworkQuality ignores any
     * value above 6 and never stores it.
     */
    private int mNetworkQualityOwner = 0;
    private int mNetworkQualityOther = 0;
    /**
     * Marks the current call as a fake call for statistics; getEntrance and showCallRingUi switch
     * their labels on it.
     */
    private boolean mStatFakeCall = false;
    /**
     * Set when the peer profile request fails; showUserInfoIfLoadFailed consumes and clears it.
     */
    private boolean mLoadUserInfoFailed = false;

    /**
     * Kept as one instance so dismissCanvasTipsPopupWindow can remove exactly the callback that
     * showCanvasTipsPopupWindow posted.
     */
    public final Runnable mCanvasTipsPopupWindowDismissTask = this::dismissCanvasTipsPopupWindow;

    /**
     * Ticks once per second to redraw the call duration, and stops rescheduling itself as soon as
     * the presenter reports the call is over.
     */
    private final Runnable mRefreshCallDurationRunnable = new Runnable() {
        @Override
        public void run() {
            long duration = getCallDuration();
            onUpdateCallDuration(duration);
            if (mWebSocketPresenter.isOnCall()) {
                OvoBaseActivity.this.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Non-null only while the anchor is waiting for a call; getAndResetWaitingTimeDeltaOfAnchor
     * reads it and then nulls it.
     */
    public ElapsedTimer mWaitingTimeDeltaOfAnchor;

    /**
     * Posted 5 s after the balance countdown runs out on the user side; it does nothing if the
     * activity is already finishing.
     */
    private final Runnable mCloseOnChangeTimeOutRunnable = () -> {
        if (isFinishing()) {
            return;
        }
        doClose();
    };
    /**
     * Uptime baseline in milliseconds from which getCallDuration counts; onUpdateCallData moves it
     * so the local clock matches the server's duration.
     */
    private long mMicConnectedTime;
    /**
     * Gift last chosen in the gift box; sendGift(int) checks it for price and selection.
     */
    private GiftData mCurrentGift;
    private PhoneStateReceiver mPhoneStateReceiver;
    private VolumeControllerView mVolumeControllerView;
    private KeyBoardUtils mKeyboardUtils;
    /**
     * Set when the hand-off button starts the close, so code asking isHandOffForwardly can tell it
     * from other closes; reset with the pre-call layout.
     */
    private boolean mHandOffForwardly = false;
    /**
     * Countdown for the balance alert; it is kept so a new alert or a successful charge can cancel
     * the running one.
     */
    private ValueAnimator mBalanceAlertAnimator;
    public View mBalanceAlertContainer;

    /**
     * Returns false so touches are never consumed and click listeners on the same views still
     * fire.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    /**
     * Must run after bindViewManually, because it sets listeners on the fields that method fills;
     * a few menu buttons are looked up by id here instead of being stored.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindClickManually() {
        //设置点击事件
        mFullScreenBackgroundSdv.setOnClickListener(this);
        mContentContainer.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mSwitchCameraBtn.setOnClickListener(this);
        mUserInfoLinearLayout.setOnClickListener(this);
        mFollowBtn.setOnClickListener(this);
        mHandOffBtn.setOnClickListener(this);
        mAcceptBtn.setOnClickListener(this);

        mChatRecyclerView.setOnTouchListener(this);

        mChatMenuBtn.setOnClickListener(this);
        mChargeMenuIv.setOnClickListener(this);

        // The gift menu id is used twice, for the click listener and for loading the animated gift
        // icon into the same view.
        int giftMenuIv = R.id.live_ovo_aty_iv_menu_gift;
        findViewById(giftMenuIv).setOnClickListener(this);
        findViewById(R.id.live_ovo_aty_iv_menu_game).setOnClickListener(this);

        mCanvasMenuIv.setOnClickListener(this);
        mPrivateMsgMenuIv.setOnClickListener(this);
        findViewById(R.id.live_ovo_aty_iv_beauty).setOnClickListener(this);
        ImageLoaderKt.loadAnim((SimpleDraweeView) findViewById(giftMenuIv), R.drawable.chat_bottom_gift);

    }

    /**
     * Fills the view fields from the inflated base and child layouts; nothing in the class that
     * touches views may run before it.
     */
    public void bindViewManually() {
        findViewById(R.id.touch_view).setOnTouchListener(this);
        mContentContainer = findViewById(R.id.layout_content);
        mContentContainer.setOnTouchListener(this);
        // On API levels below Marshmallow the content container's background is cleared to color
        // 0, which is fully transparent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mContentContainer.setBackgroundColor(0);
        }

        //关闭按钮
        mCloseBtn = findViewById(R.id.btn_close);
        //切换相机按钮
        mSwitchCameraBtn = findViewById(R.id.btn_switch_camera);

        mVolumeControllerView = findViewById(R.id.vc);

        mCameraView = findViewById(R.id.live_ovo_aty_ttv);
        mTextureViewContainer = findViewById(R.id.live_ovo_aty_fl_ttv_container);
        mPreviewContainer = findViewById(R.id.live_ovo_aty_fl_preview_container);
        mFullScreenBackgroundSdv = findViewById(R.id.live_ovo_aty_full_screen_background);
        mConnectingLoadingBar = findViewById(R.id.live_ovo_aty_lb_connecting);

        mUserInfoLinearLayout = findViewById(R.id.ll_user_info);
        mNickIdTextView = findViewById(R.id.tv_nick_id);
        mFollowBtn = findViewById(R.id.tv_follow);

        mStartLiveTipsLinearLayout = findViewById(R.id.live_ovo_tips_ll_root);
        mStartLiveTipsTextView = findViewById(R.id.live_ovo_tips_tv_content);

        mUserIntroLinearLayout = findViewById(R.id.ll_user_intro);
        mTipsTextView = findViewById(R.id.tv_tips);
        mAnchorInfoTextView = findViewById(R.id.tv_anchor_info);
        mAnchorIntroTextView = findViewById(R.id.tv_anchor_intro);
        mCallActionLayout = findViewById(R.id.ll_call_action);
        mHandOffBtn = findViewById(R.id.btn_hand_off);
        mAcceptBtn = findViewById(R.id.btn_accept);
        mFreeCardCountTv = findViewById(R.id.tv_free_card_count);
        mBottomBar = findViewById(R.id.container_bottom_bar);

        // A layout that has no GiftBox at this id gets a DefaultGiftBox, so later gift calls need
        // no null checks.
        View giftBox = findViewById(R.id.gift_box);
        if (giftBox instanceof GiftBox) {
            mGiftBox = (GiftBox) giftBox;
        } else {
            mGiftBox = new DefaultGiftBox();
        }

        mChatRecyclerView = findViewById(R.id.live_ovo_aty_ctv_chat);

        mActionLinearLayout = findViewById(R.id.live_ovo_aty_ll_bottom_actions);
        mChatMenuBtn = findViewById(R.id.live_ovo_aty_btn_menu_chat);
        mChargeMenuIv = findViewById(R.id.live_ovo_aty_ib_menu_charge);
        mCanvasMenuIv = findViewById(R.id.live_ovo_aty_iv_menu_canvas);
        mPrivateMsgMenuIv = findViewById(R.id.live_ovo_aty_iv_menu_pm);

        mChatEditText = findViewById(R.id.live_ovo_et_chat);

        mIncomeContainer = findViewById(R.id.ll_income);
        mCallIncomeTextView = findViewById(R.id.tv_call_income);
        mGiftIncomeTextView = findViewById(R.id.tv_gift_income);

        mBalanceAlertContainer = findViewById(R.id.container_balance_alert);
    }



    /**
     * Runs the call-validity request and calls onSuccess only when it passes. It returns silently
     * when there is no peer or a call is already ringing or in progress. On failure code -534 it
     * opens the gender picker with a next route that depends on the subclass, so the flow can
     * continue afterwards; any other failure shows the server message. Both failure paths restore
     * the pre-call layout.
     */
    public void checkBeforeCall(Runnable onSuccess) {
        User peerUser = getPeer();
        if (peerUser == null) {
            RemixLogger.d("checkBeforeCall: peerUser is null, return");
            return;
        }
        if (mWebSocketPresenter.isRingingOrCalling()) {
            RemixLogger.d("checkBeforeCall: user is ringing or calling, return");
            return;
        }
        OvoHelper.ovoCallValidReqBuilder(this, peerUser)
                .onSuccess(response -> {
                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                })
                .onFailed((code, msg) -> {
                    if (code == -534) {
                        String next;
                        if (this instanceof OvoUserActivity) {
                            next = "/ovo/detail";
                        } else {
                            next = "/ovo/new";
                        }
                        ARouter.getInstance().build("/live/gender/picker")
                                .withString("next", next)
                                .withSerializable("data", mOvo)
                                .withTransition(R.anim.core_anim_scale_in, R.anim.core_anim_still_when_down)
                                .navigation(getActivity());
                    } else {
                        ToastUtils2.Short(msg);
                    }
                    showInitUIBeforeCall();
                })
                .request();
    }

    /**
     * Ends the screen after a call: it finishes, or resets to the pre-call layout when the screen
     * should stay open.
     */
    public void close() {
        if (!mStayAfterCallEnd) {
            finish();
        } else {
            showInitUIBeforeCall();
        }
    }

    /**
     * Disconnects first and only then detaches the presenter from this view.
     */
    public void disconnectWebSocket() {
        mWebSocketPresenter.disconnect();
        mWebSocketPresenter.detach();
    }

    /**
     * isOnCall is read before the CLOSE request is sent, so the branch below depends on the state
     * at the moment of the tap. A connected ringing or calling session first gets the CLOSE
     * request. When not on call, the screen closes locally at once. During a call with a dead
     * socket, onVideoChatClose is called directly with an empty code and a message saying the
     * socket is down; with a live socket nothing more happens here.
     */
    public void doClose() {
        boolean isOnCall = mWebSocketPresenter.isOnCall();
        if (mWebSocketPresenter.isConnected() && mWebSocketPresenter.isRingingOrCalling()) {
            mWebSocketPresenter.sendDialRequest(LiveDialRequestMessage.CLOSE);
        }
        if (!isOnCall) {
            close();
        } else {
            if (!mWebSocketPresenter.isConnected()) {
                mWebSocketPresenter.onVideoChatClose("", "已接通视频聊天，WebSocket未连接");
            }
        }
    }

    @Override
    public void ensureShowSmallWindow() {
        if (mMicPresenter != null) {
            mMicPresenter.ensureShowSmallWindow();
        }
    }

    /**
     * The activity finishes first and then closes the mic connection. Only the user side
     * disconnects the socket here; the anchor's connection stays up. The pending statistics are
     * flushed last.
     */
    @Override
    public void finish() {
        super.finish();
        mMicPresenter.closeMicConnect();
        if (!isAnchor()) {
            mWebSocketPresenter.disconnect();
        }
        StatReporter.forceReport();
    }

    /**
     * Returns the anchor's waiting time in seconds, or 0 when not waiting, and always clears the
     * timer afterwards.
     */
    public float getAndResetWaitingTimeDeltaOfAnchor() {
        float deltaSecond = mWaitingTimeDeltaOfAnchor != null ? mWaitingTimeDeltaOfAnchor.getDeltaSecond() : 0;
        resetWaitingTimeDeltaOfAnchor();
        return deltaSecond;
    }

    /**
     * Whole seconds since mMicConnectedTime; for example, a baseline of 100000 ms and an uptime of
     * 165500 ms give 65, because integer division drops the remainder.
     */
    public long getCallDuration() {
        return (SystemClock.uptimeMillis() - mMicConnectedTime) / 1000;
    }

    /**
     * A plain cast; it only works while the stream presenter is a CameraController, and throws
     * ClassCastException otherwise.
     */
    public CameraController getCameraStreamPresenter() {
        return (CameraController) mStreamPresenter;
    }

    public TextureView getCameraView() {
        return mCameraView;
    }

    @Override
    public abstract User getPeer();

    /**
     * The fake-call label takes priority; otherwise the entrance is derived from mFrom.
     */
    public String getEntrance() {
        return isStatFakeCall() ? "假打" : OvoEventStats.getEntrance(mFrom);
    }

    public abstract int getChildLayoutId();

    @Override
    public int getLayoutId() {
        return R.layout.live_ovo_base_activity;
    }

    public String getLivePushUrl() {
        return mWebSocketPresenter.getLivePushUrl();
    }

    /**
     * Turns the presenter's numeric round id into the string the view interface requires.
     */
    @Override
    public String getRoundId() {
        return String.valueOf(mWebSocketPresenter.getRoundId());
    }

    /**
     * If the anchor is connected and the remote camera is closed, it shows a toast and leaves the
     * toggle alone. Otherwise it flips the canvas button's selected state and picks the toast from
     * the new state: not selected means the other side's camera is switched on. Then it refreshes
     * the camera UI and drops the one-time tips popup.
     */
    public void handleCanvas() {
        if (isAnchor() && mMicPresenter.isMicConnecting() && !mStreamPresenter.mRemoteCameraOpen) {
            ToastUtils2.Short("用户已关闭摄像头");
            return;
        }

        mCanvasMenuIv.setSelected(!mCanvasMenuIv.isSelected());
        ToastUtils2.Short(!mCanvasMenuIv.isSelected() ? R.string.live_ovo_switch_other_camera_on : R.string.live_ovo_switch_other_camera_off);
        onUpdateCameraStatusUI();
        dismissCanvasTipsPopupWindow();
    }

    /**
     * Empty here; subclasses override it to redraw camera and mute controls after a parameter
     * change.
     */
    @Override
    public void onUpdateCameraStatusUI() {

    }

    public void hideConnecting() {
        mConnectingLoadingBar.hide();
    }

    /**
     * Does nothing when the menu container is missing or already hidden.
     */
    public void hideMenuUi() {
        if (isMenuUiVisible()) {
            findViewById(R.id.container_menu).setVisibility(View.GONE);
        }
    }

    /**
     * Maps player states onto the loading bar: buffering shows it with a delay, errors show it at
     * once, and connecting or entering the room hides it.
     */
    public void initCamera() {
        mStreamPresenter.init(getCameraView(), new PlayerStateListener() {
            @Override
            public void onBuffering() {
                showConnectingDelayed();
            }

            @Override
            public void onConnect() {
                hideConnecting();
            }

            @Override
            public void onEnterRoom() {
                hideConnecting();
            }

            @Override
            public void onError() {
                showConnecting();
            }
        });
    }

    /**
     * Runs the login and network checks first; failing either shows a toast and finishes before
     * the intent is read.
     */
    @Override
    public void initData() {
        if (!AppServices.getInstance().getUserInfoProvider().isLogin()) {
            ToastUtils2.Short(R.string.user_not_login);
            finish();
            return;
        }

        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            ToastUtils2.Short(R.string.network_not_well);
            finish();
            return;
        }

        initData(getIntent());
    }

    /**
     * Draws whatever peer data is already held, then requests fresher data, which redraws on
     * success.
     */
    public void initUserInfo() {
        showUserInfo();
        loadUserInfo();
    }

    /**
     * The child layout is inflated before binding so bindViewManually can find views from both
     * layouts. The mic presenter is built before the WebSocket presenter, and initCamera runs
     * after the mic presenter is bound to the stream presenter.
     */
    @Override
    public void initView() {
        super.initView();

        inflateChildLayout();

        bindViewManually();

        bindClickManually();

        AppServices.addSupportForTransparentStatusBar(mContentContainer);
        AppServices.addSupportForTransparentStatusBarMargin(mPreviewContainer);
        AppServices.addSupportForTransparentStatusBarMargin(mCloseBtn);
        CornerHelper.setCornerAfterLollipop(mPreviewContainer, ScreenUtils.dp2Px(5));

        mUser = AppServices.getInstance().getUserInfoProvider().getUser();

        mGiftBox.setGiftType(3);
        mGiftBox.setGiftBoxListener(this);

        mMicPresenter = new OvoMicPresenter(this);
        mMicPresenter.bindStreamPresenter(mStreamPresenter);
        initWebSocketPresenter();

        OvoHelper.cancelOvoNotification();
        initMessageList();
        setupChatInput();
        initGiftConfig();
        initCamera();
        initKeyboardEvents();
        registerPhoneStateReceiver();
        showCanvasTipsPopupWindow();
    }

    /**
     * Kept separate so a subclass can install its own presenter.
     */
    public void initWebSocketPresenter() {
        mWebSocketPresenter = new OvoWebSocketPresenter(this);
    }

    /**
     * A null stub, either absent from the layout or already inflated, is skipped, so calling this
     * twice does not inflate twice.
     */
    private void inflateChildLayout() {
        ViewStub stub = findViewById(R.id.stub_content);
        if (stub != null) {
            stub.setLayoutResource(getChildLayoutId());
            stub.inflate();
        }
    }

    public boolean isAnchor() {
        return mWebSocketPresenter.isAnchor();
    }

    public boolean isAnchorWaitingForCall() {
        return mWaitingTimeDeltaOfAnchor != null;
    }

    public boolean isHandOffForwardly() {
        return mHandOffForwardly;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public boolean isNeedImmersiveNavigationBar() {
        return true;
    }

    /**
     * The bottom bar is made visible only by showInitUIBeforeCall, so its visibility marks the
     * pre-call state.
     */
    @SuppressWarnings("WeakerAccess")
    public boolean isInInitUIBeforeCall() {
        return mBottomBar != null && mBottomBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Uses a strict less-than: a balance of 30 against a fee of 30 counts as enough.
     */
    public boolean isInsufficientBalance(long targetFees) {
        return AppServices.getInstance().getUserInfoProvider().getBalance() < targetFees;
    }

    public boolean isMenuUiVisible() {
        View container = findViewById(R.id.container_menu);
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    public boolean isOnMicConnecting() {
        return mMicPresenter != null && mMicPresenter.isMicConnecting();
    }

    public boolean isRetweetUserVideo() {
        return mWebSocketPresenter.isRetweetUserVideo();
    }

    public boolean isStatFakeCall() {
        return mStatFakeCall;
    }

    /**
     * Fetches the profile of the peer returned by getPeer; a null peer is ignored by the overload.
     */
    public void loadUserInfo() {
        User peer = getPeer();
        loadUserInfo(peer);
    }

    /**
     * Request code 30001 is the one onActivityResult handles after the pay screen returns.
     */
    @Override
    public void navToPayActivity() {
        UserHelper.get().toPay(getActivity(), "1V1", 30001);
    }


    /**
     * A socket that is disconnected or detached is only reported (with a toast for the
     * disconnect); the method still goes on. The anchor sends ACCEPT. The user resets the close
     * counter to 1, so the next do-not-disturb prompt comes on the fifth close after this, reading
     * 1, 2, 3, 4, then 5. The user then sends USER_ACCEPT when a round id exists; otherwise, if
     * connected, it sends request 4 and shows a connecting toast.
     */
    public void onAcceptBtnClicked() {
        if (!mWebSocketPresenter.isConnected()) {
            ToastUtils2.Short(R.string.live_ovo_call_connecting);
            statError("ovo_accept_ws_disconnect");
        }
        if (!mWebSocketPresenter.isAttach()) {
            statError("ovo_accept_ws_detach");
        }
        if (isAnchor()) {
            mWebSocketPresenter.sendDialRequest(LiveDialRequestMessage.ACCEPT);
        } else {
            if (!isAnchor()) {
                AccountStore.INSTANCE.setDisturbClick(1);
            }
            long roundId = mWebSocketPresenter.getRoundId();
            if (roundId > 0) {
                mWebSocketPresenter.sendDialRequest(LiveDialRequestMessage.USER_ACCEPT);
            } else if (mWebSocketPresenter.isConnected()) {
                mWebSocketPresenter.sendDialRequest(4);
                ToastUtils2.Short(R.string.live_ovo_call_connecting);
            }
        }
    }

    /**
     * After a successful charge the gift box is refreshed. If the call settings are known and the
     * new balance covers the price for the current call type (video or audio), the alert and
     * countdown are dropped. When no call is running, the presenter reconnects and the break skips
     * the close below; during a call the server is told the charge succeeded. Every other outcome,
     * such as a cancelled charge, a balance still too low, or null settings, closes the screen
     * unless a call is running.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 30001:
                if (resultCode == RESULT_OK) {
                    mGiftBox.hideFirstCharge();
                    mGiftBox.initGiftView();
                    if (mOvo != null && !isInsufficientBalance(mWebSocketPresenter.isVideoCallType() ? mOvo.price : mOvo.audioPrice)) {
                        setBalanceAlertVisible(false);
                        if (mBalanceAlertAnimator != null) {
                            mBalanceAlertAnimator.cancel();
                            mBalanceAlertAnimator = null;
                        }
                        if (!mWebSocketPresenter.isOnCall()) {
                            mWebSocketPresenter.onConnect();
                            break;
                        } else {
                            mWebSocketPresenter.sendDialRequest(LiveDialRequestMessage.CHARGE_SUCCESS);
                        }
                    }
                }
                if (!mWebSocketPresenter.isOnCall()) {
                    doClose();
                }
                break;
        }
    }

    /**
     * Back first closes the topmost overlay; only when none is open does it act like the close
     * button.
     */
    @Override
    public void onBackPressed() {
        if (!onInterceptBackPressed()) {
            onCloseBtnClicked();
        }
    }

    /**
     * Shows a countdown of time seconds. A GONE container becomes INVISIBLE so the posted task can
     * tell it still needs the slide-in; a container that is already visible is not animated in
     * again. Any running countdown is cancelled first. The message is split on newline: the first
     * line is the title, the second is the content, and further lines are dropped. Nothing is
     * shown while a review is in progress.
     */
    public void onBalanceAlert(long time, String format) {
        if (ReviewChecker.sInReview) {
            return;
        }
        if (mBalanceAlertContainer.getVisibility() == View.GONE) {
            mBalanceAlertContainer.setVisibility(View.INVISIBLE);
        }
        if (mBalanceAlertAnimator != null) {
            mBalanceAlertAnimator.cancel();
        }
        CircleProgressView progressView = findViewById(R.id.progress);
        progressView.setMaxProgress((int) time);
        TextView tvDuration = findViewById(R.id.tv_duration);
        tvDuration.setText(String.valueOf(time));
        String[] split = format.split("\n");
        TextView tvBalanceAlertTitle = findViewById(R.id.tv_balance_alert_title);
        tvBalanceAlertTitle.setText(split[0]);
        if (split.length > 1) {
            TextView tvBalanceAlertContent = findViewById(R.id.tv_balance_alert_content);
            tvBalanceAlertContent.setText(split[1]);
        }
        postDelayed(() -> {
            if (mBalanceAlertContainer.getVisibility() == View.INVISIBLE) {
                showBalanceAlertAnim(true);
            }
            // Counts down linearly from time to 0 over time*1000 ms; with time 30 the label steps
            // 30, 29 … 0 across 30 seconds.
            mBalanceAlertAnimator = ValueAnimator.ofInt((int) time, 0);
            mBalanceAlertAnimator.setDuration(time * 1000);
            mBalanceAlertAnimator.setInterpolator(new LinearInterpolator());
            mBalanceAlertAnimator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                progressView.setProgress(value);
                tvDuration.setText(String.valueOf(value));
            });
            mBalanceAlertAnimator.addListener(new AnimatorListenerAdapter() {
                // Android calls onAnimationEnd after onAnimationCancel as well, so this flag keeps
                // a cancelled countdown from closing the call or hiding the alert.
                private boolean isCanceled = false;

                @Override
                public void onAnimationCancel(Animator animation) {
                    isCanceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!isCanceled) {
                        // When the countdown runs out on the user side during a call, the close is
                        // scheduled 5 s later. In every other case the alert slides out, unless
                        // the activity is already finishing.
                        if (!isAnchor() && mWebSocketPresenter.isOnCall()) {
                            // 倒计时结束，5s 后关闭
                            OvoBaseActivity.this.postDelayed(mCloseOnChangeTimeOutRunnable, 5000);
                        } else if (!isFinishing()) {
                            showBalanceAlertAnim(false);
                        }
                    }
                }
            });
            mBalanceAlertAnimator.start();
        });
    }

    /**
     * A message without content is ignored. The stored balance and package coins are updated at
     * once, while the gift box display is updated in a posted task.
     */
    public void onBalanceUpdate(LiveMessage message) {
        LiveBalanceMessage liveBalanceMessage = (LiveBalanceMessage) message;
        if (liveBalanceMessage.getLiveMessageContent() != null) {
            long balance = liveBalanceMessage.getBalance();
            long packageCoin = liveBalanceMessage.getPackageCoin();
            AppServices.getInstance().getUserInfoProvider().setBalance(balance, packageCoin);
            postDelayed(() -> mGiftBox.setBalanceView(balance, packageCoin));
        }
    }

    /**
     * Nothing to do when the phone goes idle.
     */
    @Override
    public void onCallIdle() {

    }

    /**
     * The phone going off-hook, meaning a phone call became active, ends this chat through the
     * normal close path.
     */
    @Override
    public void onCallOffHook() {
        doClose();
    }

    public void onCameraParamsChanged() {
        getCameraStreamPresenter().onCameraParamsChanged();
        onUpdateCameraStatusUI();
    }

    /**
     * Toggles the local camera flag and then applies it through the same path as every other
     * camera parameter change.
     */
    public void onCameraSwitchChanged() {
        mStreamPresenter.mLocalCameraOpen = !mStreamPresenter.mLocalCameraOpen;
        onCameraParamsChanged();
    }

    /**
     * Dispatches every click handled by this activity by view id. ClickTracker records the click
     * first.
     */
    @Override
    public void onClick(View view) {
        ClickTracker.onClick(view);
        int i = view.getId();

        if (i == R.id.btn_close) {
            onCloseBtnClicked();

        } else if (i == R.id.btn_hand_off) {
            // Set before the close flow starts, so everything that runs during it can see that the
            // hand-off button caused it.
            mHandOffForwardly = true;
            onHandOffBtnClicked();

        } else if (i == R.id.btn_accept) {
            onAcceptBtnClicked();

        } else if (i == R.id.btn_true_words) {
            // The game buttons belong to the popup built in showGameOptions; each one marks this
            // side as the game caller, sends the request and dismisses the popup.
            OvoEventStats.setGameCaller();
            mWebSocketPresenter.sendMessage(new LiveOvoGameRequestMessage(LiveOvoGameRequestMessage.TRUE_WORDS));
            PopupHelper.getInstance().dismiss();

        } else if (i == R.id.btn_ovo) {
            OvoEventStats.setGameCaller();
            mWebSocketPresenter.sendMessage(new LiveOvoGameRequestMessage(LiveOvoGameRequestMessage.OVO));
            PopupHelper.getInstance().dismiss();

        } else if (i == R.id.recyclerview || i == R.id.layout_content) {
            onInterceptBackPressed();

        } else if (i == R.id.btn_switch_camera) {
            // A user whose local camera is off gets a hint instead of a camera switch; the anchor
            // can always switch.
            if (!mStreamPresenter.mLocalCameraOpen && !isAnchor()) {
                ToastUtils2.Short(R.string.live_camera_open_hint);
            } else {
                getCameraStreamPresenter().switchCamera();
            }

        } else if (i == R.id.iv_beauty || i == R.id.btn_beauty) {
            showBeautyDialog();

        } else if (i == R.id.ll_user_info) {
            onUserInfoClicked();

        } else if (i == R.id.iv_mute) {
            // Flips the local audio flag and then refreshes the camera parameters and UI.
            mStreamPresenter.enableAudio(!mStreamPresenter.mLocalAudioOpen);
            onCameraParamsChanged();

        } else if (i == R.id.tv_follow) {
            doFollow(getPeer());

        } else if (i == R.id.live_ovo_aty_btn_menu_chat) {
            // The keyboard opens only while a call is ringing or in progress; the keyboard
            // listener then shows the chat input.
            if (mWebSocketPresenter.isRingingOrCalling()) {
                KeyBoardUtils.showSoftInput(this, mChatEditText);
            }

        } else if (i == R.id.live_ovo_aty_ib_menu_charge) {
            if (isAnchor()) {
                ToastUtils2.Short("主播端暂时无法充值");
            } else {
                navToPayActivity();
                OvoEventStats.statOvoRechargeBtnClick();
            }

        } else if (i == R.id.live_ovo_aty_iv_menu_gift) {
            mGiftBox.show();
            // Makes the navigation bar opaque while the gift box is open; onInterceptBackPressed
            // makes it transparent again when an overlay closes.
            ScreenUtils.setNonTransparentNavigationBar(this);
            StatHelper.onEvent("mobile_gift_page_visit", "gift_place", "1V1".toLowerCase());

        } else if (i == R.id.live_ovo_aty_iv_menu_game) {
            if (mWebSocketPresenter.isRingingOrCalling()) {
                showGameOptions(view);
            }

        } else if (i == R.id.live_ovo_aty_iv_menu_canvas) {
            handleCanvas();

        } else if (i == R.id.live_ovo_aty_iv_menu_pm) {
            RemixLogger.d(TAG, "onclick: click pm menu");

        } else if (i == R.id.live_ovo_aty_iv_beauty) {
            showBeautyDialog();

        } else if (i == R.id.live_ovo_aty_full_screen_background) {
            handleClickByEmptyArea();

        }
    }

    /**
     * Empty here; subclasses override it to react to a tap on the blurred background.
     */
    public void handleClickByEmptyArea() {

    }

    /**
     * On the idle pre-call screen the stay flag is cleared first, so close() below finishes
     * instead of resetting. When not on call, a user who is the acceptor adds one to a stored
     * counter, and a read value of 5, 10 … 10000 shows the do-not-disturb dialog in place of
     * closing. During a call the close must be confirmed in a dialog.
     */
    public void onCloseBtnClicked() {
        if (mStayAfterCallEnd && !mWebSocketPresenter.isRingingOrCalling()) {
            mStayAfterCallEnd = false;
        }
        if (!mWebSocketPresenter.isOnCall()) {
            // 未通话时接听方点击关闭，按关闭次数弹出免打扰询问
            if (!isAnchor() && mWebSocketPresenter.isAcceptor()) {
                AccountStore preferences = AccountStore.INSTANCE;
                int disturbClick = preferences.getDisturbClick();
                preferences.setDisturbClick(disturbClick + 1);
                // The counter is read before it is raised; a stored 10001 is above the 10000
                // limit, so once the user refuses the prompt it never shows again.
                if (disturbClick > 0 && disturbClick <= 10000 && disturbClick % 5 == 0) {
                    DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog_Fullscreen) {
                        @Override
                        public void onNegativeActionClicked(DialogFragment dialogFragment) {
                            // Refusing sends "0" and sets the counter to 10001, which stops all
                            // later prompts; accepting sends "1" and leaves the counter running.
                            super.onNegativeActionClicked(dialogFragment);
                            doDisturbRequest("0");
                            AccountStore.INSTANCE.setDisturbClick(10001);
                        }

                        @Override
                        public void onPositiveActionClicked(DialogFragment dialogFragment) {
                            super.onPositiveActionClicked(dialogFragment);
                            doDisturbRequest("1");
                        }
                    };
                    builder.title(getString(R.string.live_ovo_disturb_title))
                            .message(getString(R.string.live_ovo_disturb_tips))
                            .positiveAction(getString(R.string.live_ovo_disturb_enable))
                            .negativeAction(getString(R.string.live_ovo_disturb_ignore));
                    AppServices.showDialogFragment(this, builder, "ovo_close_dialog");
                    // The prompt replaces the close, so the ringing music is stopped here and the
                    // method returns without calling doClose.
                    mWebSocketPresenter.closeBgMusic();
                    return;
                }
            }
            // A ringing call gets a cancel toast whose wording depends on the side before the
            // shared close.
            if (mWebSocketPresenter.isRing()) {
                if (isAnchor()) {
                    ToastUtils2.Short(R.string.live_ovo_cancel_chat);
                } else {
                    ToastUtils2.Short(R.string.live_ovo_cancel_dial);
                }
            }
            doClose();
        } else {
            // 通话中关闭，弹出确认关闭对话框
            DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
                @Override
                public void onPositiveActionClicked(DialogFragment dialogFragment) {
                    super.onPositiveActionClicked(dialogFragment);
                    doClose();
                }
            };

            builder.message(getString(mWebSocketPresenter.isVideoCallType() ? R.string.live_ovo_close_tips : R.string.live_ovo_close_audio_tips))
                    .positiveAction(getString(R.string.setting_confirm))
                    .negativeAction(getString(R.string.setting_cancel));
            AppServices.showDialogFragment(this, builder, "ovo_close_dialog");
        }
    }

    /**
     * Posts the disturb_on choice with a saving dialog shown before the request and hidden when it
     * finishes. On success the cancel toast for this side is shown and the screen closes.
     */
    private void doDisturbRequest(String disturbOn) {
        RequestBuilder.post("https://live.service.example/v1/onematch/user/trigger/op")
                .param("disturb_on", disturbOn)
                .onPreExecute(() -> showSavingDialog(R.string.request_committing))
                .onSuccess(response -> {
                    if (isAnchor()) {
                        ToastUtils2.Short(R.string.live_ovo_cancel_chat);
                    } else {
                        ToastUtils2.Short(R.string.live_ovo_cancel_dial);
                    }
                    doClose();
                })
                .onFinished(() -> hideSavingDialog())
                .request();
    }

    /**
     * The window stays on while the activity is visible, and FLAG_SECURE keeps its content out of
     * screenshots and screen recording. The window background is transparent and the decor view is
     * black. The activity is then registered with OvoHelper.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // 防止锁屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setBackgroundColor(Color.BLACK);
        OvoHelper.attachActivity(this);
    }

    /**
     * Unregistering is wrapped in try because unregisterReceiver throws IllegalArgumentException
     * for a receiver that is not registered. After that it releases the gift box, the popups and
     * the notification, and clears the image memory caches.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPhoneStateReceiver != null) {
            try {
                unregisterReceiver(mPhoneStateReceiver);
                mPhoneStateReceiver.onDestroy();
                mPhoneStateReceiver = null;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        if (mGiftBox != null) {
            mGiftBox.releaseResource();
        }
        PopupHelper.getInstance().dismiss();
        dismissCanvasTipsPopupWindow();
        OvoHelper.cancelOvoNotification();

        System.gc();
        AppServices.getInstance().getImageProvider().clearMemoryCaches();
    }

    /**
     * 点击礼物item回调
     *
     * @param giftData 礼物信息。
     */
    @Override
    public void onGiftItemClick(GiftData giftData) {
        // Only remembers the choice; sendGift(int) later checks its price and selected flag.
        mCurrentGift = giftData;
    }

    /**
     * Hand-off runs the same flow as the close button; subclasses can override it.
     */
    public void onHandOffBtnClicked() {
        onCloseBtnClicked();
    }

    /**
     * Closes only the topmost open overlay, in this order: gift box, popup, chat input (by hiding
     * the keyboard), menu, render feature. It returns true and makes the navigation bar
     * transparent again when something was closed, and false when nothing was open.
     */
    public boolean onInterceptBackPressed() {
        if (mGiftBox.isShowing()) {
            mGiftBox.hide();
        } else if (PopupHelper.getInstance().isShowing()) {
            PopupHelper.getInstance().dismiss();
        } else if (mChatEditText.getVisibility() == View.VISIBLE) {
            KeyBoardUtils.hideSoftInput(this, mChatEditText);
        } else if (isMenuUiVisible()) {
            hideMenuUi();
        } else if (mRenderPresenter.isShowing()) {
            mRenderPresenter.closeFeature();
        } else {
            return false;
        }

        ScreenUtils.setTransparentNavigationBar(getActivity());
        return true;
    }

    /**
     * A tap with nothing to dismiss hides the content overlay, and clears the large gift
     * animation, only during a call while the overlay is visible; every other case shows both
     * again. It always returns true, so the tap is always consumed.
     */
    @Override
    public boolean onInterceptTapPressed() {
        if (!onInterceptBackPressed()) {
            LargeGiftAnim largeGiftAnim;
            View largeGiftAnimIv = findViewById(R.id.large_gift_anim);
            if (largeGiftAnimIv instanceof LargeGiftAnim) {
                largeGiftAnim = (LargeGiftAnim) largeGiftAnimIv;
            } else {
                largeGiftAnim = null;
            }
            if (mContentContainer.getVisibility() == View.VISIBLE && mWebSocketPresenter.isOnCall()) {
                mContentContainer.setVisibility(View.INVISIBLE);
                if (largeGiftAnim != null) {
                    largeGiftAnim.clearViewAnim();
                    largeGiftAnim.updateVisibility(View.GONE);
                }
            } else {
                mContentContainer.setVisibility(View.VISIBLE);
                if (largeGiftAnim != null) {
                    largeGiftAnim.updateVisibility(View.VISIBLE);
                }
            }
        }
        return true;
    }

    /**
     * Volume keys are consumed here, so the system volume panel never appears; the custom volume
     * view shows the level instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                adjustVolume(AudioManager.ADJUST_RAISE);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                adjustVolume(AudioManager.ADJUST_LOWER);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * During a call the voice-call stream is adjusted, otherwise the music stream. A flags value
     * of 0 means no system UI; the new current and maximum levels are read back for the custom
     * view.
     */
    private void adjustVolume(int direction) {
        final int stream = mWebSocketPresenter.isOnCall() ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
        AudioManager audioManager = AudioVolumeHelper.getInstance().getAudioManager();
        audioManager.adjustStreamVolume(stream, direction, 0);
        int current = AudioVolumeHelper.getInstance().getCurrentVolume(stream);
        int max = AudioVolumeHelper.getInstance().getMaxVolume(stream);
        mVolumeControllerView.setVolume(current, max, direction);
    }

    /**
     * Switches to the connected layout: it shows the close button, chat, actions, user info and
     * income, and hides the ring actions, tips and bottom bar. The camera preview areas are shown
     * only for video calls.
     */
    public void onMicConnected() {
        boolean needInitUserInfo = !mMicConnect;
        mMicConnect = true;
        onCameraParamsChanged();

        mCloseBtn.setVisibility(View.VISIBLE);
        mChatRecyclerView.setVisibility(View.VISIBLE);
        mActionLinearLayout.setVisibility(View.VISIBLE);
        mUserInfoLinearLayout.setVisibility(View.VISIBLE);
        mUserIntroLinearLayout.setVisibility(View.VISIBLE);

        mIncomeContainer.setVisibility(View.VISIBLE);

        mCallActionLayout.setVisibility(View.GONE);
        mFreeCardCountTv.setVisibility(View.GONE);

        mTipsTextView.setVisibility(View.GONE);
        mAnchorInfoTextView.setVisibility(View.GONE);
        mAnchorIntroTextView.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.GONE);

        int visibility = mWebSocketPresenter.isVideoCallType() ? View.VISIBLE : View.GONE;
        mTextureViewContainer.setVisibility(visibility);
        mPreviewContainer.setVisibility(visibility);
        OvoHelper.cancelOvoNotification();

        User peer = getPeer();
        if (needInitUserInfo) {
            showLiveMessage(new LiveOvoUserInfoMessage(peer));
        }
    }

    /**
     * Returns every view to hidden, clears the chat, closes any open overlay, closes the mic
     * connection and flushes statistics. The close-confirm dialog is dismissed because there is no
     * call left to end.
     */
    public void onMicDisconnected() {
        mMicConnect = false;
        setBalanceAlertVisible(false);
        onInterceptBackPressed();
        mChatData.clear();
        notifyChatDataSetChanged();

        hideConnecting();
        mCloseBtn.setVisibility(View.GONE);
        mCanvasMenuIv.setVisibility(View.GONE);
        mSwitchCameraBtn.setVisibility(View.GONE);
        mChatRecyclerView.setVisibility(View.GONE);
        mUserInfoLinearLayout.setVisibility(View.GONE);
        mUserIntroLinearLayout.setVisibility(View.GONE);
        mActionLinearLayout.setVisibility(View.GONE);

        mIncomeContainer.setVisibility(View.GONE);

        mCallActionLayout.setVisibility(View.GONE);
        mFreeCardCountTv.setVisibility(View.GONE);

        mAnchorInfoTextView.setVisibility(View.GONE);
        mAnchorIntroTextView.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.GONE);

        mMicPresenter.closeMicConnect();
        StatReporter.forceReport();
        AppServices.hideDialogFragment(this, "ovo_close_dialog");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);
    }

    /**
     * The user side passes uid1 then uid2 and the anchor side passes them reversed, so each side
     * hands doMicConnect the pair in its own order; the connected layout is shown right after.
     */
    public void onPrepareMic(String streamId, int uid1, int uid2) {
        if (!isAnchor()) {
            mMicPresenter.doMicConnect(streamId, uid1, uid2);
        } else {
            mMicPresenter.doMicConnect(streamId, uid2, uid1);
        }
        onMicConnected();
    }

    /**
     * On API levels below Marshmallow there are no runtime permissions, so the result is ignored;
     * only the first grant result is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == REQUEST_PERMISSION) {
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    LivePermissionDialog.show(this, "约会", false, 0);
                }
            }
        }
    }

    /**
     * A user who logged out while away is forced out: the stay flag is cleared so doClose finishes
     * instead of resetting.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!AppServices.getInstance().getUserInfoProvider().isLogin()) {
            mStayAfterCallEnd = false;
            doClose();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        RemixLogger.d(TAG, "live onStop ");
        mWebSocketPresenter.closeGradeDialog(false);
    }

    /**
     * Redraws once with the server's duration and then moves the baseline back by it. For example,
     * 65 s at an uptime of 200000 ms gives a baseline of 135000, so at 201000 ms the display reads
     * 66. Posting the refresh task starts the one-second ticks.
     */
    public void onUpdateCallData(long callDuration, long remainder, long pay) {
        onUpdateCallDuration(callDuration);
        mMicConnectedTime = SystemClock.uptimeMillis() - callDuration * 1000;
        postDelayed(mRefreshCallDurationRunnable);
    }

    public void onUpdateCallDuration(long callDuration) {
        String showDuration = DurationFormatter.formatDuration(callDuration);
        mCallIncomeTextView.setText(getString(R.string.live_ovo_talk_duration, showDuration));
    }

    /**
     * The worse of up and down is used, and values above 6 are dropped. Each side's last value is
     * updated, and in test mode a change toasts when the worst of the two is 5 or more. For
     * example, owner up 2 and down 5 gives 5; with the peer at 3 the worst is 5 and matches the
     * owner, so the local-side label is used. When the two are equal, the local-side label wins.
     */
    @Override
    public void onUpdateNetworkQuality(boolean owner, int up, int down) {
        int quality = Math.max(up, down);
        if (quality > 6) {
            return;
        }
        boolean updated;
        if (owner) {
            updated = mNetworkQualityOwner != quality;
            mNetworkQualityOwner = quality;
        } else {
            updated = mNetworkQualityOther != quality;
            mNetworkQualityOther = quality;
        }
        if (updated && CommonExtKt.isTestMode()) {
            int max = Math.max(mNetworkQualityOwner, mNetworkQualityOther);
            if (max >= 5) {
                String target = max == mNetworkQualityOwner ? "当前" : "对方";
                String text = String.format("DEBUG：%s网络较差", target);
                ToastUtils2.Short(text);
            }
        }
    }

    /**
     * @param videoFee 视频聊天费用
     * @param audioFee 音频聊天费用
     */
    public void onUpdateOvoData(int videoFee, int audioFee) {
        // Zero or negative fees keep the previous price, and nothing is stored when no call
        // settings were passed in.
        if (mOvo != null) {
            if (videoFee > 0) {
                mOvo.price = videoFee;
            }
            if (audioFee > 0) {
                mOvo.audioPrice = audioFee;
            }
        }
    }

    /**
     * The state starts from the call settings, and the peer's getState may replace it. With a
     * non-empty state the text is the state and the intro on two lines; otherwise it is the intro
     * alone, and empty when there is no peer.
     */
    public void onUpdateTipsContent() {
        String state = mOvo != null ? mOvo.state : "";
        String description;
        User peer = getPeer();
        if (peer != null) {
            state = peer.getState(state);
            description = peer.getIntroOrDefault();
        } else {
            description = "";
        }
        String result = TextUtils.isEmpty(state) ? description : state + "\n" + description;
        mTipsTextView.setText(result);
        mTipsTextView.setVisibility(View.VISIBLE);
    }

    public void resetHandOffForwardly() {
        mHandOffForwardly = false;
    }

    public void resetStatFakeCall() {
        mStatFakeCall = false;
    }

    public void resetWaitingTimeDeltaOfAnchor() {
        mWaitingTimeDeltaOfAnchor = null;
    }

    /**
     * The anchor skips the balance check. A user who cannot afford the gift gets a pay dialog that
     * does not close the call. Otherwise the gift is sent only when it is selected and a user is
     * logged in.
     */
    @Override
    public void sendGift(int count) {
        if (mCurrentGift != null) {
            if (isInsufficientBalance(mCurrentGift.price) && !isAnchor()) {
                showPayDialog(false);
            } else {
                if (mCurrentGift.selected && AppServices.getInstance().getUserInfoProvider().getUser() != null) {
                    sendGift();
                }
            }
        }
    }

    /**
     * Trims the text and turns newlines into spaces, so "  hi\nthere " is sent as "hi there".
     * Empty text only shows a toast; otherwise the keyboard hides, the comment is sent and the
     * field is cleared.
     */
    public void sendMessage() {
        String content = mChatEditText.getText().toString().trim().replaceAll("\n", " ");
        if (TextUtils.isEmpty(content)) {
            ToastUtils2.Short(R.string.empty_input);
        } else {
            KeyBoardUtils.hideSoftInput(getActivity());
            LiveMessageBase message = LiveMessageFactory.createCommentMessage(mUser.getOriginId(), content, null, 0);
            mWebSocketPresenter.sendMessage(message);
            mChatEditText.setText("");
        }
    }

    /**
     * The gift always goes to the presenter's anchor; the last argument is 0 when diamonds are
     * being spent and 1 otherwise. Without an anchor nothing is sent, but the gift box is still
     * closed.
     */
    private void sendGift() {
        User anchor = mWebSocketPresenter.getAnchor();
        if (anchor != null) {
            mWebSocketPresenter.sendMessage(LiveMessageFactory.createGiftMessage(mWebSocketPresenter.getLoginUser().getOriginId(),
                    mCurrentGift.giftId, anchor.getOrigin(), anchor.getOriginId(), mGiftBox.isUsingDiamond() ? 0 : 1));
        }
        onInterceptBackPressed();
    }

    /**
     * Hiding also removes the pending 5 s close, so a hidden alert can never end the call later.
     */
    public void setBalanceAlertVisible(boolean visible) {
        mBalanceAlertContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            removeDelayed(mCloseOnChangeTimeOutRunnable);
        }
    }

    public void showBeautyDialog() {
        onInterceptBackPressed();
        mRenderPresenter.showFeature("effect");
    }

    /**
     * Shows the ringing layout. The remote view appears for video calls; the local preview and the
     * accept button appear only for the acceptor. The dial-visit statistic is recorded only when
     * the ring actions were not already visible, so showing this layout again during the same ring
     * does not count twice.
     */
    public void showCallRingUi() {
        boolean isVideoCallType = mWebSocketPresenter.isVideoCallType();
        mContentContainer.setVisibility(View.VISIBLE);
        int visibility = isVideoCallType ? View.VISIBLE : View.GONE;
        mTextureViewContainer.setVisibility(visibility);
        visibility = isVideoCallType && mWebSocketPresenter.isAcceptor() ? View.VISIBLE : View.GONE;
        mPreviewContainer.setVisibility(visibility);

        mCloseBtn.setVisibility(View.GONE);

        mBottomBar.setVisibility(View.GONE);
        setBalanceAlertVisible(false);

        int currentVisibility = mCallActionLayout.getVisibility();
        mCallActionLayout.setVisibility(View.VISIBLE);
        mHandOffBtn.setVisibility(View.VISIBLE);
        mAcceptBtn.setVisibility(mWebSocketPresenter.isAcceptor() ? View.VISIBLE : View.GONE);
        mFreeCardCountTv.setVisibility(View.GONE);

        mMicPresenter.resetVideoView();
        initUserInfo();
        if (mWebSocketPresenter != null && currentVisibility != View.VISIBLE) {
            String entrance = isStatFakeCall() ? "假打呼叫" : "正常呼叫";

            OvoEventStats.statOvoDialVisit(mWebSocketPresenter.isAcceptorForStat(), entrance, getPeer());
        }
    }

    @SuppressLint("InflateParams")
    public void showCanvasTipsPopupWindow() {
        // Shown at most once: only on the user screen, only when the user's camera setting is off,
        // and the shown flag is saved before the popup appears.
        if (this instanceof OvoUserActivity && !AccountStore.INSTANCE.getOvoCameraOpen() && !AccountStore.INSTANCE.getOvoCanvasTipsShowed()) {
            AccountStore.INSTANCE.setOvoCanvasTipsShowed(true);
            View contentView = LayoutInflater.from(this).inflate(R.layout.live_ovo_canvas_tips_popup_window, null);

            contentView.findViewById(R.id.canvas_tips_close).setOnClickListener(v -> dismissCanvasTipsPopupWindow());

            // Posted so the anchor icon has been laid out; the x offset places the popup 113dp
            // left of the icon's horizontal centre, 4dp below it.
            mCanvasMenuIv.post(() -> {
                mCanvasTipsPopupWindow = new PopupWindow(contentView, -2, -2);
                mCanvasTipsPopupWindow.setClippingEnabled(false);
                mCanvasTipsPopupWindow.setOutsideTouchable(true);
                mCanvasTipsPopupWindow.showAsDropDown(mCanvasMenuIv, (-ScreenUtils.dp2Px(113) + mCanvasMenuIv.getWidth() / 2),
                        ScreenUtils.dp2Px(4));
            });
            // Removes itself after 10 s unless the close button or dismissCanvasTipsPopupWindow
            // does it first.
            mCanvasMenuIv.postDelayed(mCanvasTipsPopupWindowDismissTask, 10000);
        }
    }

    /**
     * Removes the pending auto-dismiss as well, and nulls the field, so repeated calls do nothing.
     */
    private void dismissCanvasTipsPopupWindow() {
        if (mCanvasTipsPopupWindow != null) {
            mCanvasMenuIv.removeCallbacks(mCanvasTipsPopupWindowDismissTask);
            mCanvasTipsPopupWindow.dismiss();
            mCanvasTipsPopupWindow = null;
        }
    }

    /**
     * Passes 0 to the loading bar, where showConnectingDelayed passes 1000.
     */
    public void showConnecting() {
        mConnectingLoadingBar.show(0);
    }

    public void showConnectingDelayed() {
        mConnectingLoadingBar.show(1000);
    }

    /**
     * Puts every view and flag back to the pre-call state. The camera areas, close and switch
     * buttons, bottom bar and canvas button (selected) are visible; chat, ring actions, intro and
     * balance alert are hidden. Hand-off, waiting and reject statistics are reset. Notifications
     * are allowed only on the user screen.
     */
    public void showInitUIBeforeCall() {
        mWebSocketPresenter.closeGradeDialog(false);
        if (!mChatData.isEmpty()) {
            mChatData.clear();
            notifyChatDataSetChanged();
        }
        mContentContainer.setVisibility(View.VISIBLE);
        mTextureViewContainer.setVisibility(View.VISIBLE);
        mPreviewContainer.setVisibility(View.VISIBLE);
        mChatRecyclerView.setVisibility(View.GONE);
        mCloseBtn.setVisibility(View.VISIBLE);
        mSwitchCameraBtn.setVisibility(View.VISIBLE);

        mBottomBar.setVisibility(View.VISIBLE);
        mActionLinearLayout.setVisibility(View.GONE);
        mCanvasMenuIv.setVisibility(View.VISIBLE);
        mCanvasMenuIv.setSelected(true);

        mCallActionLayout.setVisibility(View.GONE);
        mFreeCardCountTv.setVisibility(View.GONE);

        mUserIntroLinearLayout.setVisibility(View.GONE);
        setBalanceAlertVisible(false);

        mMicPresenter.resetVideoView();
        resetHandOffForwardly();
        resetWaitingTimeDeltaOfAnchor();
        mWebSocketPresenter.resetStatOvoReject();
        NotificationController.setCanShowNotification(this instanceof OvoUserActivity);
    }

    /**
     * Scrolls to the last index of mChatData, the list the adapter was built with, after the
     * adapter adds the message.
     */
    public void showLiveMessage(LiveMessage message) {
        mChatAdapter.addItem(message);
        mChatRecyclerView.smoothScrollToPosition(mChatData.size() - 1);
    }

    /**
     * This form closes the screen when the dialog is cancelled.
     */
    public void showPayDialog() {
        showPayDialog(true);
    }

    public void showUserInfo() {
        User peer = getPeer();
        showUserInfo(peer);
    }

    /**
     * Retries drawing the peer only after a failed load; the flag is cleared once the peer is
     * drawn.
     */
    public void showUserInfoIfLoadFailed() {
        if (mLoadUserInfoFailed && getPeer() != null) {
            showUserInfo(getPeer());
            mLoadUserInfoFailed = false;
        }
    }

    public void updateStatFakeCall(boolean fakeCall) {
        mStatFakeCall = fakeCall;
    }

    /**
     * The game menu button is selected, and its tip hidden, only when the presenter allows the
     * game. Above Marshmallow the vertical offset is -8dp, otherwise +8dp.
     */
    @SuppressLint("InflateParams")
    private void showGameOptions(View view) {
        View gameOptions = getLayoutInflater().inflate(R.layout.popup_window_ovo_game_options, null);
        View btn_ovo = gameOptions.findViewById(R.id.btn_ovo);
        btn_ovo.setOnClickListener(this);
        btn_ovo.setSelected(mWebSocketPresenter.isBtnOvoEnable);
        gameOptions.findViewById(R.id.tv_ovo_tips).setVisibility(mWebSocketPresenter.isBtnOvoEnable ? View.GONE : View.VISIBLE);
        gameOptions.findViewById(R.id.btn_true_words).setOnClickListener(this);
        int dp8 = ScreenUtils.dp2Px(8);
        int offset = Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? -dp8 : dp8;
        PopupHelper.getInstance().makePopupWindow(this,
                ScreenUtils.dp2Px(160),
                ScreenUtils.dp2Px(121),
                gameOptions,
                getResources().getColor(R.color.transparent))
                .showLocationWithAnimation(this, view, Gravity.NO_GRAVITY, offset, Gravity.NO_GRAVITY);
    }

    /**
     * Showing slides in from the screen's right edge to 0 over 480 ms. Hiding slides left by the
     * container's width plus left, for example 300 + 20 gives -320, over 240 ms, so it leaves the
     * screen fully. The container becomes visible at the start and, for a hide, GONE at the end.
     */
    private void showBalanceAlertAnim(boolean show) {
        RemixLogger.d(TAG, "showBalanceAlertAnim " + show);
        int fromX = show ? ScreenUtils.getScreenWidth() : 0;
        int toX = show ? 0 : -(mBalanceAlertContainer.getWidth() + mBalanceAlertContainer.getLeft());
        long duration = show ? 240 * 2 : 240;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBalanceAlertContainer, View.TRANSLATION_X, fromX, toX);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    setBalanceAlertVisible(false);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                setBalanceAlertVisible(true);
            }
        });
        animator.start();
    }

    /**
     * The margin is the keyboard height minus the hidden navigation height, for example 800 - 120
     * = 680. Layout params are set again only when the margin changed, which avoids a needless
     * relayout.
     */
    private void showChatInput(int keyboardHeight) {
        int bottomMargin = keyboardHeight - (mKeyboardUtils != null ? mKeyboardUtils.getNavigationHideHeight() : 0);
        mChatEditText.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mChatEditText.getLayoutParams();
        if (params.bottomMargin != bottomMargin) {
            params.bottomMargin = bottomMargin;
            mChatEditText.setLayoutParams(params);
        }
        mChatEditText.requestFocus();
    }

    /**
     * The acceptor gets call-specific texts. A caller who stays in the call (finishOnOk false)
     * gets the hint text. Cancelling closes the screen only when finishOnOk is true.
     */
    public void showPayDialog(boolean finishOnOk) {
        int notSufficient = R.string.live_balance_not_sufficient;
        int chargeRes = R.string.live_charge;

        if (mWebSocketPresenter.isAcceptor()) {
            notSufficient = R.string.live_ovo_balance_not_sufficient;
            chargeRes = R.string.live_ovo_charge;
        } else if (!finishOnOk) {
            notSufficient = R.string.live_balance_not_sufficient_hint;
        }

        showPayDialog(notSufficient, chargeRes, null, v -> {
            if (finishOnOk) {
                doClose();
            }
        });
    }

    /**
     * Draws the peer: the blurred avatar as background, avatar, name, nick id (hidden when empty),
     * and a follow button hidden for peers already followed. A null peer is only logged.
     */
    public void showUserInfo(User target) {
        if (target != null) {
            mUserInfoLinearLayout.setVisibility(View.VISIBLE);
            AppServices.getInstance().getImageProvider().loadBlurImage(mFullScreenBackgroundSdv, target.getAvatarOriginUrl(), 5, 10);
            ((SimpleDraweeView) findViewById(R.id.iv_user_avatar)).setImageURI(target.getAvatar());
            ((TextView) findViewById(R.id.tv_user_name)).setText(target.getName());
            mNickIdTextView.setText(getString(R.string.user_nick_id, target.nickId));
            mNickIdTextView.setVisibility(!TextUtils.isEmpty(target.nickId) ? View.VISIBLE : View.GONE);
            mFollowBtn.setVisibility(target.isFollow() ? View.GONE : View.VISIBLE);
        } else {
            RemixLogger.d(TAG, "showUserInfo user is null");
        }
    }

    /**
     * The first tap only dismisses an open overlay; the profile opens only when nothing was open
     * and no call is ringing.
     */
    private void onUserInfoClicked() {
        if (!onInterceptBackPressed() && !mWebSocketPresenter.isRing()) {
            User peer = getPeer();
            AppServices.getInstance().getUserInfoProvider().toUserPage(this, peer, "1V1");
        }
    }

    /**
     * Listens for phone-state broadcasts with this activity as the listener; onDestroy unregisters
     * it.
     */
    private void registerPhoneStateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        mPhoneStateReceiver = new PhoneStateReceiver(this);
        registerReceiver(mPhoneStateReceiver, intentFilter);
    }

    private void switchChatInput(int keyboardHeight, boolean hidden) {
        if (hidden) {
            hideChatInput();
        } else {
            showChatInput(keyboardHeight);
        }
    }

    private void notifyChatDataSetChanged() {
        mChatAdapter.notifyDataSetChanged();
    }

    private void hideChatInput() {
        mChatEditText.setVisibility(View.INVISIBLE);
    }

    private void setupChatInput() {
        mChatEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Reacts to the keyboard's send action or to a hardware Enter. Returning true for both
            // the key-down and the key-up of Enter keeps either from reaching other handlers.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // A hardware Enter comes as key-down and key-up; only the key-down sends.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) sendMessage();
                return true;
            } else {
                return false;
            }
        });
    }

    /**
     * A toast warns when a network is available and its type is known but is not WiFi; the config
     * refresh runs in every case.
     */
    private void initGiftConfig() {
        String networkType = NetworkMonitor.getInstance().getNetworkDetailType();
        if (networkType != null && !networkType.equals("WiFi") && NetworkMonitor.getInstance().isNetworkAvailable()) {
            ToastUtils2.Short(R.string.netstate_mobile);
        }
        ConfigManager.instance().updateConfigInfo(true);
    }

    /**
     * A navigation bar change sets the content's bottom padding to the hidden navigation height
     * and forwards it to the render presenter. Keyboard show and hide events toggle the chat
     * input.
     */
    private void initKeyboardEvents() {
        mKeyboardUtils = KeyBoardUtils.build();
        mKeyboardUtils.setOnKeyboardHiddenChangedListener(this, new KeyBoardUtils.KeyboardVisibilityListener() {
            @Override
            public void onNavigationBarChanged(int navigationHeight) {
                mContentContainer.setPadding(mContentContainer.getPaddingLeft(), mContentContainer.getPaddingTop(),
                        mContentContainer.getPaddingRight(), getNavigationHideHeight());
                mRenderPresenter.onNavigationBarStatusChanged(getNavigationHideHeight());
            }

            @Override
            public void onSoftKeyboardHiddenChanged(int keyboardHeight, boolean hidden) {
                switchChatInput(keyboardHeight, hidden);
            }
        });
    }

    private void initMessageList() {
        String model = DeviceInfo.getDeviceModel();
        // The fading edge is turned off for device models whose name contains one brand string, in
        // either letter case.
        mChatRecyclerView.setVerticalFadingEdgeEnabled(!(model.contains("Meitu") || model.contains("meitu")));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps a short chat at the bottom, with the newest message nearest
        // the controls.
        manager.setStackFromEnd(true);
        mChatRecyclerView.setLayoutManager(manager);
        mChatAdapter = new OvoMessageAdapter(mChatData);
        mChatRecyclerView.setAdapter(mChatAdapter);
    }

    /**
     * Also runs from onNewIntent, so a new intent replaces mOvo, the call type and mFrom; a
     * missing "data" extra leaves mOvo null. The call type defaults to 1 when there is no intent
     * or no extra. The screen stays after a call only for the two list and main entry sources.
     */
    public void initData(Intent intent) {
        mWebSocketPresenter.closeGradeDialog(true);
        int type = 1;
        if (intent != null) {
            mOvo = (Ovo) intent.getSerializableExtra("data");
            type = intent.getIntExtra("type", 1);
            mFrom = intent.getStringExtra("from");
        }
        mWebSocketPresenter.setCallType(type);
        mStayAfterCallEnd = TextUtils.equals("ovo_list_entry", mFrom) || TextUtils.equals("main", mFrom);
    }

    /**
     * Does nothing when the follow service cannot be found. The button is disabled and a saving
     * dialog shown while the request runs; success hides the button, and the final callback
     * re-enables it.
     */
    private void doFollow(User target) {
        UserFollowService service = ARouter.getInstance().navigation(UserFollowService.class);
        if (service != null) {
            service.followOrCancel(target, () -> {
                showSavingDialog(R.string.live_following);
                mFollowBtn.setClickable(false);
            }, response -> mFollowBtn.setVisibility(View.GONE), null,
                    () -> {
                        hideSavingDialog();
                        mFollowBtn.setClickable(true);
                    });
        }
    }

    /**
     * A null target is ignored. The request is tagged with the platform id and shows no error UI.
     * On success the fetched fields are copied into the passed object instead of replacing it, and
     * the screen redraws through showUserInfo(), which reads getPeer(). For the anchor, a price1v1
     * field in the response becomes the intro text. A failure only sets mLoadUserInfoFailed.
     */
    public void loadUserInfo(final User target) {
        if (target == null) {
            return;
        }
        String url = "https://api.service.example/v1/user/%1$s";
        RequestBuilder.get(url, target.getPlatformId())
                .tag(String.format("ovo_user_info_%s", target.getPlatformId()))
                .silent()
                .params(() -> {
                    Map<String, String> params = new HashMap<>();
                    params.put("query_source", target.getOriginStr());
                    params.put("query_source_id", target.getOriginIdStr());
                    params.put("without_feeds", "1");
                    params.put("without_stream", "1");
                    params.put("without_banner", "1");
                    params.put("without_gallery", "1");
                    return params;
                })
                .onSuccessCallback((response) -> {
                    User targetUser = BaseResponseExKt.getResponse(response, "user", new TypeToken<User>() {
                    });
                    if (targetUser != null) {
                        target.avatar = targetUser.avatar;
                        target.headUrl = targetUser.headUrl;
                        target.gender = targetUser.gender;
                        target.age = targetUser.age;
                        target.intro = targetUser.intro;
                        target.isFollow = targetUser.isFollow;
                        target.name = targetUser.name;
                        target.nickId = targetUser.nickId;
                        target.state = targetUser.state;
                        target.location = targetUser.location;
                        showUserInfo();
                        onUpdateTipsContent();
                    }
                    target.setExtrasAndMoreInfo(response);
                    if (isAnchor()) {
                        if (response.parent.has("price1v1")) {
                            mAnchorIntroTextView.setText(response.parent.optString("price1v1"));
                        }
                    }
                })
                .onFailed((code, msg) -> mLoadUserInfoFailed = true)
                .request();
    }

    /**
     * Nothing is shown during a review. The positive button opens the pay screen, then calls
     * chargeListener with a null view, then records the click; cancel does the same with
     * cancelListener. The configured first-charge text replaces the positive label only for a
     * first charge.
     */
    public void showPayDialog(@StringRes final int messageRes, @StringRes final int operation,
                               final View.OnClickListener chargeListener,
                               final View.OnClickListener cancelListener) {
        if (ReviewChecker.sInReview) {
            return;
        }
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                super.onPositiveActionClicked(dialogFragment);
                navToPayActivity();
                if (chargeListener != null) {
                    chargeListener.onClick(null);
                }
                PayStat.statPayDialogBtnClick(true, "1V1");
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialogFragment) {
                super.onNegativeActionClicked(dialogFragment);
                if (cancelListener != null) {
                    cancelListener.onClick(null);
                }
                PayStat.statPayDialogBtnClick(false, "1V1");
            }
        };
        String firstGuide = ConfigManager.instance().getFirstChargeGuide();
        if (!TextUtils.isEmpty(firstGuide) && ConfigManager.instance().isFirstCharge()) {
            builder.message(getString(messageRes))
                    .positiveAction(firstGuide)
                    .negativeAction(getString(R.string.setting_cancel));
        } else {
            builder.message(getString(messageRes))
                    .positiveAction(getString(operation))
                    .negativeAction(getString(R.string.setting_cancel));
        }
        AppServices.showDialogFragment(getActivity(), builder, "pay_dialog");
    }

    /**
     * Reports the given event with room id, round id, user id and the anchor flag, so accept
     * problems can be traced to one call.
     */
    private void statError(String tag) {
        StatReporter.onEvent(tag, "roomId=" + getRoomId(), "roundId=" + getRoundId(),
                "userId=" + UserHelper.getUserIdStr() + "_isAnchor=" + OvoHelper.isAnchor());
    }
}
