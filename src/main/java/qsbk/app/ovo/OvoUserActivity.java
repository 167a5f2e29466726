/*
 * Runs a screen for one-on-one video dates: the user previews one recommended anchor at a time,
 * then starts a call or answers an incoming one. initData(Intent) injects the route extras first.
 * With a room id it loads that anchor and shows the call UI; without one it shows the picking UI,
 * and loadData fetches a recommendation. mOvo is the current anchor and is read by nearly every
 * method. startLive plays its preview through the pull presenter, and PlayerListener reacts to
 * playback events. A countdown animator loads the next anchor when it runs out uncanceled, and
 * showStartCallUi sets up the WebSocket unless isFakeCall() is true.
 */
package qsbk.app.ovo;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.RequestBuilder;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.NotificationController;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.config.TextFormat;
import app.config.PermissionUtils;

import app.live.oneonone.FreeCardCache;
import app.live.oneonone.OvoEventStats;
import app.live.oneonone.FakeCallHelper;

import account.UserHelper;

import com.alibaba.android.arouter.launcher.ARouter;

import com.app.hubert.guide.NewbieGuide;

import guide.GuideHighlightUtils;
import guide.GuideManager;

import com.app.hubert.guide.listener.OnGuideChangedListener;

import com.app.hubert.guide.model.RelativeGuide;

import ovo.OvoUtils;

import org.json.JSONObject;

import qsbk.app.core.model.Ovo;
import qsbk.app.core.model.User;
import qsbk.app.core.model.UserExtraCategory;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.ovo.model.LiveDialRequestMessage;
import qsbk.app.ovo.model.OvoConfig;
import qsbk.app.stream.StreamPresenter;
import qsbk.app.stream.model.LiveRoom;
import qsbk.app.stream.trtc.TrtcOvoPullStreamPresenter;
import qsbk.app.stream.widget.CircleProgressView;
import qsbk.app.stream.widget.LivePermissionDialog;

import stream.PullStreamPresenter;
import stream.PlayerVideoListener;
import stream.PeerCallPanelView;

@Route(extras = 1, path = "/ovo/detail")
public class OvoUserActivity extends OvoBaseActivity implements PeerCallPanelView {

    /**
     * Cast is valid because generateStreamPresenter always builds a TrtcOvoPullStreamPresenter,
     * which this code treats as a PullStreamPresenter.
     */
    private PullStreamPresenter getPullStreamPresenter() {
        return (PullStreamPresenter) mStreamPresenter;
    }

    @Autowired(name = "id")
    public String mRoomId;//普通呼叫则为空

    @Autowired(name = "fake_call_room_id")
    public String mFakeCallRoomId;

    @Autowired(name = "fake_call")
    public String mFakeCall;

    /**
     * Drives the countdown ring and label from 0 to 100 over mShowNextAnchorDuration seconds. It
     * is created in initData(), and loadData, onStartBtnClicked and showStartCallUi call it
     * without a null check, so they rely on initData() having run.
     */
    private ValueAnimator mShowNextAnchorAnimator;
    /**
     * Seconds, with a default of 10. Each recommend response may replace it with its popup_ts
     * value, and the next countdown start uses that value.
     */
    private int mShowNextAnchorDuration = 10;//s 倒计时

    private TextureView mTextureView;

    private View mCountDownContainer;
    private Controller mGuideDateController;
    private CircleProgressView mProgressView;
    private TextView mCountDownTextView;
    private OvoUserHobbyLabelBreakLayout mUserHobbyLabels;
    private LinearLayout mStartLayout;
    private TextView mStartTv;
    private ImageView mStartIv;

    /**
     * Anchors shown by loadData, most recent first, and the list behind the viewed-anchors dialog.
     * It only grows, and repeats are moved to the front.
     */
    private final List<Ovo> mRecentItems = new ArrayList<>();
    /**
     * Stream type reported with the current anchor, either by the recommend response or by
     * FakeCallHelper. startLive passes it to the presenter.
     */
    private int mStreamType = 0;

    /**
     * Shows a blurred copy of the user's own avatar in place of the local preview whenever the
     * local camera is off, and hides it when the camera is on.
     */
    @Override
    public void onUpdateCameraStatusUI() {
        SimpleDraweeView avatarPreview = findViewById(R.id.iv_avatar_preview);
        if (mUser != null) {
            AppServices.getInstance().getImageProvider().loadBlurImage(avatarPreview, mUser.getAvatar(), 5, 10);
        }
        avatarPreview.setVisibility(mStreamPresenter.mLocalCameraOpen ? View.GONE : View.VISIBLE);
    }

    /**
     * Without camera permission, this only asks for camera and microphone under request code 40001
     * and changes no state. With permission, it flips the menu icon and lets the base class switch
     * the camera. Only then does it save mLocalCameraOpen, so the stored value is the state that
     * onCameraSwitchChanged leaves behind.
     */
    @Override
    public void handleCanvas() {
        if (!PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)) {
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 40001);
        } else {
            mCanvasMenuIv.setSelected(!mCanvasMenuIv.isSelected());
            onCameraSwitchChanged();
            OvoHelper.setCameraOpen(mStreamPresenter.mLocalCameraOpen);
            onCameraStatusChanged();
        }
    }

    private void onCameraStatusChanged() {
        getCameraStreamPresenter().onCameraStatusChanged();
    }

    @Override
    public StreamPresenter generateStreamPresenter() {
        return new TrtcOvoPullStreamPresenter(this);
    }

    /**
     * Returns to anchor picking. The anchor text views get back their bold 16 and regular 14
     * styles, because the call branch of showUserInfo swaps them. Any WebSocket session is dropped
     * before a new recommendation is fetched.
     */
    private void showPickAnchorUI() {
        mTextureView.setVisibility(View.VISIBLE);
        boolean showTips = AccountStore.INSTANCE.getOvoLiveTips();
        findViewById(R.id.tv_live_tips).setVisibility(showTips ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_viewed).setVisibility(View.VISIBLE);
        mAnchorInfoTextView.setVisibility(View.GONE);
        mAnchorInfoTextView.setTypeface(Typeface.DEFAULT_BOLD);
        mAnchorInfoTextView.setTextSize(16);
        mAnchorIntroTextView.setVisibility(View.GONE);
        mAnchorIntroTextView.setTypeface(Typeface.DEFAULT);
        mAnchorIntroTextView.setTextSize(14);
        disconnectWebSocket();
        loadData();
    }

    /**
     * Needs microphone permission; if it is missing, the permission dialog is shown and nothing
     * else happens. Canceling the countdown sets its cancel flag, so it will not load another
     * anchor. A live anchor sends the user to that live room and closes this screen; any other
     * anchor goes through the pre-call check into the call UI.
     */
    private void onStartBtnClicked() {
        if (!PermissionUtils.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
            LivePermissionDialog.show(this, "约会", false, 40001);
            return;
        }
        mCountDownContainer.setVisibility(View.GONE);
        mShowNextAnchorAnimator.cancel();
        if (mOvo != null) {
            if (!mOvo.isLive()) {
                startCall();
            } else if (mOvo.author != null) {
                UserHelper.get().toLive(this, String.valueOf(mOvo.author.getOriginId()), mOvo.author.getOrigin());
                finish();
            }
        }
    }

    private void startCall() {
        checkBeforeCall(this::showStartCallUi);
    }

    private void loadData() {
        loadData(false);
    }

    /**
     * With random false, this fetches a recommendation, starts its preview and restarts the
     * countdown. With random true, it fetches one and calls it at once without a countdown. The
     * saving dialog only appears when no anchor is shown yet, and any running countdown is
     * canceled first so its end does not trigger a second load.
     */
    private void loadData(boolean random) {
        if (isFinishing()) {
            return;
        }
        if (mOvo == null) {
            showSavingDialog();
        }
        if (mShowNextAnchorAnimator.isRunning()) {
            mShowNextAnchorAnimator.cancel();
        }
        // The fake-call path skips the recommendation. It loads the room from mFakeCallRoomId,
        // goes straight to the waiting-to-accept UI and arms the WebSocket presenter to close
        // after 25. If loading fails, the screen closes.
        if (isFakeCall()) {
            RemixLogger.d("OvoBaseActivity", "loadData: fake call, return");
            FakeCallHelper.loadRoomAndAnchorData(this, true, mFakeCallRoomId, (ovo, user, streamType) -> {
                mOvo = ovo;
                mStreamType = streamType;
                showUserInfo();
                startLive();
                hideSavingDialog();
                mCountDownContainer.setVisibility(View.GONE);
                showWaitingAcceptCallUI();
                mWebSocketPresenter.closeOnTimeOut(25);
                return null;
            }, (integer, message) -> {
                doClose();
            });
            return;
        }
        RequestBuilder.get("https://api.service.example/v1/onematch/recommend").onSuccessCallback(response -> {
            Ovo ovo = BaseResponseExKt.getResponse(response, "recommend_list", new TypeToken<Ovo>() {
            });
            // A result that arrives while a call is ringing or connected is dropped, so the call
            // UI keeps its anchor.
            if (ovo != null && !mWebSocketPresenter.isRingingOrCalling()) {
                mOvo = ovo;
                // The remove-then-insert uses Ovo equality, so an anchor seen again moves to the
                // head of the list instead of appearing twice.
                mRecentItems.remove(ovo);
                mRecentItems.add(0, ovo);
                mStreamType = response.getSimpleDataInt("stream_type");
                showUserInfo();
                if (random) {
                    startCall();
                } else {
                    startLive();
                    postGuideDate(mStartLayout);
                }
            }
            // popup_ts is read even when no anchor was accepted; if it is missing, the current
            // duration stays.
            mShowNextAnchorDuration = response.parent.optInt("popup_ts", mShowNextAnchorDuration);
        }).onFinished(() -> {
            hideSavingDialog();
            if (!random) {
                mCountDownContainer.setVisibility(View.VISIBLE);
                mShowNextAnchorAnimator.setCurrentPlayTime(0);
                mShowNextAnchorAnimator.setDuration(mShowNextAnchorDuration * 1000L);
                mShowNextAnchorAnimator.start();
            } else {
                mCountDownContainer.setVisibility(View.GONE);
            }
        }).request();
    }

    /**
     * Picking an entry makes it the current anchor, starts its preview and then follows the
     * start-button path. That path may call it or open its live room.
     */
    private void showRecentVisitAnchorsDialog() {
        new RecentVisitAnchorsDialog(this, mRecentItems, (adapter, view, position) -> {
            mOvo = mRecentItems.get(position);
            startLive();
            onStartBtnClicked();
        }).show();
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.btn_balance_alert_charge).setVisibility(View.VISIBLE);
        // Tapping the balance alert opens the payment screen and records the click.
        mBalanceAlertContainer.setOnClickListener(v -> {
            navToPayActivity();
            OvoEventStats.statOvoCountDownBtnClick();
        });
    }

    @Override
    public void bindClickManually() {
        super.bindClickManually();
        findViewById(R.id.btn_viewed).setOnClickListener(this);
        findViewById(R.id.btn_exchange).setOnClickListener(this);
        findViewById(R.id.btn_random).setOnClickListener(this);
        mStartLayout.setOnClickListener(this);
        findViewById(R.id.tv_live_tips).setOnClickListener(this);
    }

    @Override
    public void bindViewManually() {
        super.bindViewManually();
        mTextureView = findViewById(R.id.live_ovo_aty_ttv_preview);
        mCountDownContainer = findViewById(R.id.container_count_down);
        mProgressView = findViewById(R.id.progress_view);
        mCountDownTextView = findViewById(R.id.tv_count_down);
        mUserHobbyLabels = findViewById(R.id.labels);
        mStartTv = findViewById(R.id.tv_start);
        mStartIv = findViewById(R.id.iv_start);
        mStartLayout = findViewById(R.id.btn_start);
    }

    /**
     * Routes this screen's own buttons; everything else goes to the base class first. Dismissing
     * the live tip turns it off in AccountStore, so showPickAnchorUI keeps it hidden afterwards.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.btn_viewed) {
            showRecentVisitAnchorsDialog();
        } else if (i == R.id.btn_exchange) {
            loadData();
            OvoEventStats.statOvoRoomRefresh();
        } else if (i == R.id.btn_random) {
            loadData(true);
            OvoEventStats.statOvoRoomRandom();
        } else if (i == R.id.btn_start) {
            onStartBtnClicked();
        } else if (i == R.id.tv_live_tips) {
            AccountStore.INSTANCE.setOvoLiveTips(false);
            v.setVisibility(View.GONE);
        }
    }

    /**
     * The camera-open state comes from OvoHelper's saved value before the presenter is set up. The
     * preview container stays transparent until onRenderedFirstFrame fades it in.
     */
    @Override
    public void initCamera() {
        mPreviewContainer.setVisibility(View.VISIBLE);
        mStreamPresenter.mLocalCameraOpen = OvoHelper.isCameraOpen(this);
        mStreamPresenter.init(getCameraView(), new PlayerListener());
        mTextureViewContainer.setAlpha(0F);
    }

    /**
     * Receives playback callbacks for the anchor preview; only initCamera creates it.
     */
    public class PlayerListener implements PlayerVideoListener {

        private PlayerListener() {
        }

        @Override
        public void onEnterRoom() {

        }

        /**
         * A player error shows the connecting state and restarts the same stream through
         * startLive. It retries each time the error is reported.
         */
        @Override
        public void onPlayerError(int errorCode, String reason) {
            showConnecting();
            startLive();
        }

        @Override
        public void onConnect() {
            hideConnecting();
        }

        /**
         * Scales the TextureView so the video fills it without distortion and crops the overflow
         * around the center. For example, a 1080x1920 view with 640x480 video gives hRatio 1.6875
         * and vRatio 4.0, so ratio is 4.0. That makes hScale about 2.37 and vScale 1, and the
         * width overflows evenly on both sides. Any zero size skips the transform.
         */
        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight) {
            float viewWidth = mTextureView.getWidth();
            float viewHeight = mTextureView.getHeight();
            RemixLogger.d("OvoBaseActivity", "onVideoSizeChanged " + viewWidth + "/" + viewHeight + " -> " + videoWidth + "/" + videoHeight);
            if (videoWidth > 0 && videoHeight > 0 && viewWidth > 0 && viewHeight > 0) {
                float hRatio = viewWidth / (float) videoWidth;
                float vRatio = viewHeight / (float) videoHeight;
                float ratio = Math.max(hRatio, vRatio);
                Matrix matrix = new Matrix();
                float hScale = ratio / hRatio;
                float vScale = ratio / vRatio;
                matrix.postScale(hScale, vScale, viewWidth / 2, viewHeight / 2);
                RemixLogger.d("OvoBaseActivity", "onVideoSizeChanged scale " + hRatio + "/" + vRatio + " -> " + hScale + "/" + vScale);
                mTextureView.setTransform(matrix);
                mTextureView.postInvalidate();
            }
        }

        @Override
        public void onBuffering() {
            showConnectingDelayed();
        }

        /**
         * The first frame fades the preview container in over 200 ms; until then startLive and
         * initCamera keep it at alpha 0.
         */
        @Override
        public void onRenderedFirstFrame(int width, int height) {
            ObjectAnimator.ofFloat(mTextureViewContainer, View.ALPHA, 0.f, 1.f).setDuration(200).start();
            hideConnecting();
        }

        @Override
        public void onError() {
            showConnecting();
        }
    }

    @Override
    public TextureView getCameraView() {
        return mTextureView;
    }

    /**
     * Returns null until an anchor is loaded, and getRoomId returns 0 in the same case.
     */
    @Override
    public User getPeer() {
        return mOvo == null ? null : mOvo.author;
    }

    @Override
    public long getRoomId() {
        return mOvo == null ? 0 : mOvo.roomId;
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.live_ovo_user_activity;
    }

    /**
     * Needs a non-null mOvo, because the room is built from mOvo.roomId. The user is the acceptor
     * only when the screen was opened with a room id.
     */
    public void initWebSocket() {
        LiveRoom room = new LiveRoom(mOvo.roomId);
        mWebSocketPresenter.initWebSocket(room, false);
        mWebSocketPresenter.setAnchor(getPeer());
        mWebSocketPresenter.setUser(mUser);
        mWebSocketPresenter.setAcceptor(!TextUtils.isEmpty(mRoomId));
    }

    /**
     * Injection must run before anything reads mRoomId, mFakeCallRoomId or mFakeCall. A
     * digits-only room id with no anchor yet makes a placeholder Ovo with an empty author, and
     * stayAfterLoadRoom set to false makes updateAnchorInfoBeforeCall fetch the room details. The
     * id still has to fit in a long for parseLong.
     */
    @Override
    public void initData(Intent intent) {
        ARouter.getInstance().inject(this);
        super.initData(intent);
        disconnectWebSocket();
        boolean stayAfterLoadRoom = true;
        if (mOvo == null && !TextUtils.isEmpty(mRoomId)
                && TextUtils.isDigitsOnly(mRoomId)) {
            mOvo = new Ovo();
            mOvo.roomId = Long.parseLong(mRoomId);
            mOvo.author = new User();
            stayAfterLoadRoom = false;
        }
        updateStatFakeCall(isFakeCall());
        if (mOvo != null) {
            // Once the anchor details are in, an empty mRoomId means the user is placing the call.
            // A room id means the user is being invited and needs the accept button.
            updateAnchorInfoBeforeCall(stayAfterLoadRoom, () -> {
                showUserInfo();
                startLive();
                if (TextUtils.isEmpty(mRoomId)) {
                    showStartCallUi();
                } else {
                    showWaitingAcceptCallUI();
                }
            });
        } else {
            showInitUIBeforeCall();
        }
    }

    /**
     * Sets up the countdown before super.initData(). The cancel flag is needed because
     * onAnimationEnd also fires after cancel(). It is reset on each start, so only a countdown
     * that ran out by itself loads the next anchor, and only while the screen is resumed and still
     * in the pre-call state.
     */
    @Override
    public void initData() {
        mShowNextAnchorAnimator = ValueAnimator.ofInt(0, 100).setDuration(mShowNextAnchorDuration * 1000L);
        mShowNextAnchorAnimator.setInterpolator(new LinearInterpolator());
        mShowNextAnchorAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // Whole seconds left, rounded up. With 10 s, value 0 shows 10, value 10 shows 9,
            // value 100 shows 0.
            mCountDownTextView.setText(String.valueOf(((100 - value) * mShowNextAnchorDuration + 99) / 100));
            mProgressView.setProgress(value);
        });
        mShowNextAnchorAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                mCanceled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCountDownContainer.setVisibility(View.GONE);
                if (!mCanceled && OvoUserActivity.this.isOnResume && OvoUserActivity.this.isInInitUIBeforeCall()) {
                    loadData();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }
        });
        super.initData();
    }

    /**
     * isOnPause is checked before super.onResume() runs. Coming back from the background resets
     * the screen to anchor picking unless a call is ringing or connected.
     */
    @Override
    public void onResume() {
        if (isOnPause && !mWebSocketPresenter.isRingingOrCalling()) {
            showInitUIBeforeCall();
        }
        super.onResume();
    }

    /**
     * Resets the base pre-call state, refreshes the camera preview and then fetches a new anchor
     * through showPickAnchorUI. Each call also records a room visit.
     */
    @Override
    public void showInitUIBeforeCall() {
        RemixLogger.d("OvoBaseActivity", "showInitUIBeforeCall");
        super.showInitUIBeforeCall();
        onUpdateCameraStatusUI();
        onCameraStatusChanged();
        showPickAnchorUI();
        OvoEventStats.statOvoRoomVisit();
    }

    /**
     * Setting mFakeCall to an empty string makes isFakeCall() false from then on, so later calls
     * go through the WebSocket path.
     */
    private void resetFakeCall() {
        mFakeCall = "";
        RemixLogger.d("OvoBaseActivity", "resetFakeCall() called");
    }

    /**
     * Sends a silent hang-up request carrying the peer's origin id and source. Without a loaded
     * peer, it only logs.
     */
    private void handOffSystemFakeCall() {
        User user = getPeer();
        if (user == null) {
            RemixLogger.e("OvoBaseActivity", "handOffSystemFakeCall: peer user is null, return");
            return;
        }
        String url = "https://live.service.example/v1/onematch/fakecall/hangup";
        RequestBuilder.get(url).lifecycle(this).silent().params("query_source_id", user.getOriginIdStr()).params("query_source", user.getOriginStr()).request();
    }

    /**
     * Builds on showStartCallUi, which hides the accept button, and then shows it again. A
     * positive free-card count from the WebSocket presenter switches the button to the free icon
     * and label and shows the remaining count.
     */
    private void showWaitingAcceptCallUI() {
        showStartCallUi();
        mAcceptBtn.setVisibility(View.VISIBLE);
        if (mWebSocketPresenter.mFreeCardCount > 0) {
            mFreeCardCountTv.setVisibility(View.VISIBLE);
            mFreeCardCountTv.setText(String.format("免费约会%s次", mWebSocketPresenter.mFreeCardCount));
            mAcceptBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.live_ovo_free_btn, 0, 0);
            mAcceptBtn.setText("免费约会");
        } else {
            mFreeCardCountTv.setVisibility(View.GONE);
            mAcceptBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.live_ovo_connect_btn, 0, 0);
            mAcceptBtn.setText("接听");
        }
    }

    /**
     * Turns the screen into call mode and is shared by outgoing calls and the waiting state. The
     * WebSocket setup requires mOvo. Hiding the picking controls, canceling the countdown and
     * disabling notifications keep the screen from going back to picking mid-call.
     */
    private void showStartCallUi() {
        if (!isFakeCall()) {
            initWebSocket();
        } else {
            OvoEventStats.statOvoDialVisit(
                    true, isStatFakeCall() ? "假打呼叫" : "正常呼叫", getPeer());
            RemixLogger.d("OvoBaseActivity", "showStartCallUI: fake call, don't initialize WebSocket");
        }
        mCloseBtn.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.GONE);
        findViewById(R.id.tv_live_tips).setVisibility(View.GONE);
        findViewById(R.id.btn_viewed).setVisibility(View.GONE);
        mActionLinearLayout.setVisibility(View.GONE);
        mCountDownContainer.setVisibility(View.GONE);
        mShowNextAnchorAnimator.cancel();
        showUserInfo();
        mUserHobbyLabels.setVisibility(View.GONE);
        mUserIntroLinearLayout.setVisibility(View.VISIBLE);
        onUpdateTipsContent();
        mCallActionLayout.setVisibility(View.VISIBLE);
        mHandOffBtn.setVisibility(View.VISIBLE);
        mAcceptBtn.setVisibility(View.GONE);
        mFreeCardCountTv.setVisibility(View.GONE);
        setBalanceAlertVisible(false);
        mMicPresenter.resetVideoView();
        onUpdateCameraStatusUI();
        NotificationController.setCanShowNotification(false);
    }

    /**
     * The anchor preview stream is stopped before the base class sets up the mic connection. The
     * container is forced opaque because no first-frame callback will come for the preview any
     * more.
     */
    @Override
    public void onMicConnected() {
        getPullStreamPresenter().stopLive(true);
        hideConnecting();
        super.onMicConnected();
        mTextureViewContainer.setAlpha(1.F);
        mUserHobbyLabels.setVisibility(View.GONE);
        mAnchorInfoTextView.setVisibility(View.GONE);
        mAnchorIntroTextView.setVisibility(View.GONE);
    }


    public boolean isFakeCall() {
        return TextUtils.equals(mFakeCall, "1");
    }

    /**
     * The local camera is closed after the base class tears down the mic connection.
     */
    @Override
    public void onMicDisconnected() {
        super.onMicDisconnected();
        getCameraStreamPresenter().closeCamera();
    }

    @Override
    public void showCallRingUi() {
        super.showCallRingUi();
        mUserHobbyLabels.setVisibility(View.GONE);
        mCountDownContainer.setVisibility(View.GONE);
    }

    /**
     * Has two layouts. Before a call, it shows the anchor's state text, intro, hobby labels and a
     * start button for a free date, a live stream or a call. During a call, it shows the
     * invitation tip and the per-minute price, and leaves the price out when either the anchor or
     * the WebSocket presenter has free cards. It reads mOvo without a null check.
     */
    @Override
    public void showUserInfo() {
        super.showUserInfo();
        if (isInInitUIBeforeCall()) {
            List<UserExtraCategory> hobbies = mOvo.getAuthorHobbies();
            mUserHobbyLabels.setVisibility(View.VISIBLE);
            mUserHobbyLabels.setColorLabels(hobbies);
            mAnchorInfoTextView.setVisibility(View.VISIBLE);
            mAnchorInfoTextView.setText(mOvo.state);
            mAnchorInfoTextView.setTypeface(Typeface.DEFAULT_BOLD);
            mAnchorInfoTextView.setTextSize(16);
            mAnchorIntroTextView.setVisibility(View.VISIBLE);
            mAnchorIntroTextView.setText(mOvo.author != null ? mOvo.author.intro : null);
            mAnchorIntroTextView.setTypeface(Typeface.DEFAULT);
            mAnchorIntroTextView.setTextSize(14);
            boolean freeOvo = mOvo.freeCardCount > 0;
            mStartLayout.setSelected(freeOvo);
            if (freeOvo) {
                mStartIv.setImageResource(R.drawable.live_ovo_call);
                mStartTv.setTypeface(Typeface.DEFAULT);
                // The first 5 characters are the four-character heading plus the newline, so the
                // heading is bold and the rest is regular at 12 sp. With 3 free cards, the text is
                // 11 characters long and the smaller span covers indexes 5 to 11.
                SpannableStringBuilder sb = new SpannableStringBuilder(String.format("免费约会\n(免费%s次)", mOvo.freeCardCount));
                sb.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new StyleSpan(Typeface.NORMAL), 5, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(12)), 5, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mStartTv.setText(sb);
            } else {
                mStartIv.setImageResource(mOvo.isLive() ? R.drawable.live_ovo_live : R.drawable.live_ovo_call);
                mStartTv.setText(mOvo.isLive() ? "观看直播" : "开始约会");
                mStartTv.setTypeface(Typeface.DEFAULT_BOLD);
            }
        } else {
            mUserHobbyLabels.setVisibility(View.GONE);
            mAnchorInfoTextView.setVisibility(View.VISIBLE);
            String tips = !mWebSocketPresenter.isAcceptor() && !isFakeCall() ?
                    "等待对方接受邀请" : getString(R.string.live_ovo_invite_accept_tips);
            mAnchorInfoTextView.setText(tips);
            mAnchorInfoTextView.setTypeface(Typeface.DEFAULT);
            mAnchorInfoTextView.setTextSize(14);
            mAnchorIntroTextView.setVisibility(View.VISIBLE);
            String freeTips = mOvo.freeCardCount <= 0 && mWebSocketPresenter.mFreeCardCount <= 0 ?
                    TextFormat.format("%d钻/分钟", mOvo.price) : "";
            mAnchorIntroTextView.setText(freeTips);
            mAnchorIntroTextView.setTypeface(Typeface.DEFAULT_BOLD);
            mAnchorIntroTextView.setTextSize(16);
        }
    }

    /**
     * Request code 40001 with RESULT_OK retries the start button after one second.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 40001 && resultCode == RESULT_OK) {
            postDelayed(this::onStartBtnClicked, 1000);
        }
    }

    /**
     * For a fake call, accepting clears the flag and then runs the normal start path. That reaches
     * showStartCallUi, which now sets up the WebSocket. A real call needs microphone permission;
     * it uses request code 0 here, so onActivityResult does not retry it.
     */
    @Override
    public void onAcceptBtnClicked() {
        if (isFakeCall()) {
            resetFakeCall();
            onStartBtnClicked();
            RemixLogger.d("OvoBaseActivity", "onAcceptBtnClicked: fake call, return");
        } else {
            if (!PermissionUtils.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                LivePermissionDialog.show(this, "约会", false, 0);
                return;
            }
            super.onAcceptBtnClicked();
        }
    }

    /**
     * Fake and match calls are hung up through the HTTP request, and the screen closes. When
     * mStayAfterCallEnd is set, a CLOSE dial request is sent and the screen returns to picking
     * after one second; otherwise the base class handles it.
     */
    @Override
    public void onHandOffBtnClicked() {
        if (isFakeCall() || FakeCallHelper.isMatchCall(mFrom)) {
            handOffSystemFakeCall();
            doClose();
            RemixLogger.d("OvoBaseActivity", "onHandOffBtnClicked: fake or match call hand up, return");
            return;
        }
        if (mStayAfterCallEnd) {
            mWebSocketPresenter.sendDialRequest(LiveDialRequestMessage.CLOSE);
            postDelayed(this::showInitUIBeforeCall, 1000);
        } else {
            super.onHandOffBtnClicked();
        }
    }

    /**
     * Waits 200 ms, which gives the target view time to be laid out before its size is read.
     */
    private void postGuideDate(View targetView) {
        targetView.postDelayed(() -> guideDate(targetView), 200);
    }

    /**
     * Shows the start-button guide at most once per screen instance. mGuideDateController is never
     * cleared in onRemoved, so a dismissed guide is not shown again here. The strong mode from
     * OvoUtils hides the close icon, blocks dismissal by tapping elsewhere and uses a white
     * background. Only a non-strong guide counts as done when it is dismissed.
     */
    private void guideDate(View targetView) {
        if (mOvo == null) {
            RemixLogger.d("OvoBaseActivity", "guideDate: mOvo is not null, return");
            return;
        }
        if (mGuideDateController != null) {
            RemixLogger.d("OvoBaseActivity", "guideDate: mGuideDateController is not null, return");
            return;
        }
        if (GuideManager.isDateGuided(getApplicationContext())) {
            RemixLogger.d("OvoBaseActivity", "guideDate: all actions have be done, return");
            return;
        }
        boolean strongGuide = OvoUtils.getGuideDateConfig();
        int height = targetView.getHeight();
        int width = targetView.getWidth();
        ScreenUtils.dp2Px(156);
        // 引导弹窗宽度
        int guideViewActualWidth = ScreenUtils.dp2Px(164);
        int guideViewMargin = ScreenUtils.dp2Px(70);
        HighlightOptions position = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.guide_date, Gravity.BOTTOM, -height - guideViewMargin) {
                    @Override
                    public void offsetMargin(MarginParams margins, @NonNull ViewGroup rootView, @NonNull View guideView) {
                        // Centers the 164 dp guide over the target, then moves it 20 dp further
                        // left. For a 100 dp wide target, the left margin drops by 32 + 20 = 52
                        // dp.
                        margins.leftMargin -= (guideViewActualWidth - width) / 2 + ScreenUtils.dp2Px(20);
                        if (strongGuide) {
                            View closeView = guideView.findViewById(R.id.date_guide_iv_close);
                            if (closeView != null) {
                                closeView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }).setOnHighlightDrewListener((canvas, rectF) -> GuideHighlightUtils.drawHighlight(canvas, rectF, (height / 2), ScreenUtils.dp2Px(2)))
                .setOnClickListener(view -> {
                    // Tapping the highlight marks the guide as done, removes it and forwards the
                    // tap to the target. For mStartLayout, that runs onStartBtnClicked.
                    GuideManager.setDateGuided(getApplicationContext());
                    if (mGuideDateController != null) {
                        mGuideDateController.remove();
                        mGuideDateController = null;
                    }
                    targetView.performClick();
                    GuideHighlightUtils.stateDateGuide(mOvo.freeCardCount > 0, "click");
                }).build();
        GuidePage page = GuidePage.newInstance()
                .addHighLightWithOptions(targetView, HighLight.Shape.ROUND_RECTANGLE, (height / 2), 0, position)
                .setEverywhereCancelable(!strongGuide)
                .setBackgroundColor(strongGuide ? Color.WHITE : Color.TRANSPARENT);
        mGuideDateController = NewbieGuide.with(this).setLabel("guide_date").alwaysShow(true).anchor(getWindow().getDecorView())
                .addGuidePage(page)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        if (!strongGuide) {
                            GuideManager.setDateGuided(getApplicationContext());
                        }
                    }
                }).show();
        GuideHighlightUtils.stateDateGuide(mOvo.freeCardCount > 0, "show");
    }

    private void guideAcceptDate(View targetView) {
        if (mGuideDateController != null) {
            RemixLogger.d("OvoBaseActivity", "guideAcceptDate: mGuideDateController is not null, return");
            return;
        }
        if (GuideManager.isDateGuided(getApplicationContext())) {
            RemixLogger.d("OvoBaseActivity", "guideAcceptDate: all actions have be done, return");
            return;
        }
        int targetWidth = ScreenUtils.dp2Px(70);
        int targetHeight = ScreenUtils.dp2Px(99);
        int guideViewActualWidth = ScreenUtils.dp2Px(191);
        int guideViewMargin = ScreenUtils.dp2Px(70);
        int guideViewMarginLeft = -(ScreenUtils.dp2Px(163) - targetWidth) / 2;
        int width = ScreenUtils.dp2Px(140);
        int height = Math.max(targetWidth, targetHeight);
        int extraPaddingLeft = (height - targetWidth) / 2;
        int extraPaddingBottom = (width - height) / 2;
        int extraPadding = extraPaddingBottom + extraPaddingLeft;
        HighlightOptions options = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.guide_date, Gravity.TOP, -guideViewActualWidth + guideViewMargin - extraPadding) {
                    @Override
                    public void offsetMargin(MarginParams margins, @NonNull ViewGroup rootView, @NonNull View guideView) {
                        margins.leftMargin += guideViewMarginLeft;
                    }
                }).setOnHighlightDrewListener((canvas, rectF) -> GuideHighlightUtils.drawCircleHighlight(canvas, rectF, (width - (int) Math.min(rectF.width(), rectF.height())) / 2))
                .setOnClickListener(view -> {
                    GuideManager.setDateGuided(getApplicationContext());
                    if (mGuideDateController != null) {
                        mGuideDateController.remove();
                        mGuideDateController = null;
                    }
                    GuideHighlightUtils.stateDateGuide(mOvo.freeCardCount > 0, "click");
                }).build();
        GuidePage page = GuidePage.newInstance()
                .addHighLightWithOptions(targetView, HighLight.Shape.CIRCLE, width / 2, extraPaddingBottom, options, -extraPaddingBottom, extraPadding - extraPaddingBottom, -extraPaddingBottom, extraPaddingBottom - extraPaddingLeft - extraPaddingBottom)
                .setEverywhereCancelable(false);
        mGuideDateController = NewbieGuide.with(this).setLabel("guide_date").alwaysShow(true).anchor(getWindow().getDecorView())
                .addGuidePage(page)
                .show();
        GuideHighlightUtils.stateDateGuide(mOvo.freeCardCount > 0, "show");
    }

    /**
     * Calls onFinishedListener exactly once in every branch. It returns at once when there is no
     * anchor or a preview URL is already known. A loaded anchor only needs its show video checked;
     * a placeholder from a room id first gets its author, price, room id and free-card count from
     * the room info. A failed room request skips the video lookup.
     */
    private void updateAnchorInfoBeforeCall(boolean stayAfterLoad, @NonNull RequestBuilder.OnFinishedListener onFinishedListener) {
        if (mOvo == null
                || mOvo.author == null
                || !TextUtils.isEmpty(mOvo.hdlLiveUrl)
                || !TextUtils.isEmpty(mOvo.showVideoUrl)) {
            onFinishedListener.call();
            return;
        }
        if (stayAfterLoad) {
            updateAnchorLiveUrlBeforeCall(mOvo.author, onFinishedListener);
        } else {
            OvoHelper.getRoomInfoReqBuilder(this, mRoomId).
                    onSuccessCallback((response) -> {
                        RemixLogger.d("OvoBaseActivity", "updateAnchorInfoBeforeCall:::onSuccess: data = %s", response);
                        JSONObject object = response.getData("anchor_info");
                        // Without anchor_info, the placeholder author is passed on as it is.
                        if (object != null) {
                            User user = new User();
                            user.id = object.optLong("remix_uid");
                            user.originId = object.optLong("user_id");
                            user.origin = object.optInt("source");
                            user.name = object.optString("name");
                            user.avatar = object.optString("avatar");
                            mOvo.author = user;
                            mOvo.price = object.optInt("price");
                            mOvo.roomId = Long.parseLong(mRoomId);
                            int freeCardCount = response.getSimpleDataInt("freeCardCnt");
                            mOvo.freeCardCount = freeCardCount;
                            // The free-card count is also cached under "free_card_video" for use
                            // outside this screen.
                            FreeCardCache.INSTANCE.cache("free_card_video", freeCardCount);
                        }
                        updateAnchorLiveUrlBeforeCall(mOvo.author, onFinishedListener);
                    }).onFailed((errorCode, errorMessage) -> onFinishedListener.call())
                    .request();
        }
    }

    /**
     * Switches the anchor to video mode only when show_video reports the OK status and a non-empty
     * URL. Otherwise the show type and URLs stay as they were. The caller's continuation runs
     * through onFinished.
     */
    private void updateAnchorLiveUrlBeforeCall(User user, RequestBuilder.OnFinishedListener onFinishedListener) {
        RequestBuilder.get("https://live.service.example/user/info")
                .lifecycle(this)
                .param("query_source_id", user.getOriginIdStr())
                .param("query_source", user.getOriginStr())
                .tag("updateAnchorLiveUrlBeforeCall")
                .silent()
                .onSuccessCallback(response -> {
                    JSONObject showVideo = response.getData("show_video");
                    if (showVideo != null) {
                        int st = showVideo.optInt("st");
                        String vurl = showVideo.optString("vurl");
                        if (st == OvoConfig.SHOW_VIDEO_STATUS_OK && !TextUtils.isEmpty(vurl)) {
                            mOvo.showType = Ovo.SHOW_TYPE_VIDEO;
                            mOvo.showVideoUrl = vurl;
                        }
                    }
                })
                .onFinished(onFinishedListener)
                .request();
    }

    /**
     * Hides the preview and shows a delayed connecting state until the first frame renders. Video
     * mode plays showVideoUrl, and any other show type plays hdlLiveUrl, along with the room id
     * and the last stream type. Without an anchor or presenter, it only logs.
     */
    public void startLive() {
        mTextureViewContainer.setAlpha(0F);
        showConnectingDelayed();
        if (mOvo != null && getPullStreamPresenter() != null) {
            String url;
            int showType = mOvo.showType;
            if (showType == Ovo.SHOW_TYPE_VIDEO) {
                url = mOvo.showVideoUrl;
            } else {
                url = mOvo.hdlLiveUrl;
            }
            RemixLogger.d("OvoBaseActivity", "startLive: url = %s, showType = %s", url, showType);
            getPullStreamPresenter().startLive(url, String.valueOf(mOvo.roomId), showType, mStreamType);
        } else {
            RemixLogger.d("OvoBaseActivity", "startLive ignored by null object %s or presenter %s", mOvo, getPullStreamPresenter());
        }
    }
}
