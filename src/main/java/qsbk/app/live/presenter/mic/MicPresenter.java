/*
 * Turns live messages of types 52 and 53 into the mic-connection flow and its on-screen panel.
 * Type 52 goes to handleMicMessage, which splits by role: the anchor handles every message, while
 * a viewer drops any that do not name itself as source. Operation 1 starts a request (wait timers
 * for the anchor, a choice dialog for the viewer), operations 2 and 3 store the user, channel and
 * type and open the connection through doMicConnect, 4 reports busy, and 5 tears down and logs the
 * duration. The panel is inflated from a ViewStub on first use, and the video views are then
 * attached to it or to the base container.
 */
package qsbk.app.live.presenter.mic;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import account.UserHelper;

import app.config.AppServices;
import app.config.CornerHelper;
import app.config.DeviceInfo;
import app.config.NotificationController;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.config.ToastUtils2;

import app.gamestat.LiveStats;

import live.LiveMessageFactory;

import qsbk.app.core.model.User;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveMicMessage;
import qsbk.app.live.ui.mic.MicConnectDialog;
import qsbk.app.stream.model.LiveMessage;

public class MicPresenter extends BaseMicPresenter {
    private MicConnectDialog mMicConnectDialog;
    private final int mMicMarginBottom = ScreenUtils.dp2Px(60);
    private FrameLayout mMicUserInfo;
    private View mLocalVideoView;
    private ImageView mMicUserClose;
    private SimpleDraweeView mMicUserIcon;
    private TextView mMicUserTips, mMicUserName;
    /**
     * Posted 24 s after a request and cancelled by removeMicTips once the other side answers.
     */
    private final Runnable mTipsMicUserMayLeave = () -> ToastUtils2.Short(R.string.live_mic_user_may_leave_tips);
    /**
     * Posted 30 s after a request; if nobody answers, it sends the close message through
     * doMicCloseConfirm.
     */
    private final Runnable mCloseMicWaitWindow = this::doMicCloseConfirm;

    /**
     * A value of 0 means no connection timing is running; it is set when a connect opens and
     * cleared once the duration is reported.
     */
    private long startConnectMicStatMills = 0L;

    public MicPresenter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public boolean filterMessage(LiveMessage msg) {
        // Returns true only for types 52 and 53, which marks them as consumed; every other type
        // returns false so other handlers can see it.
        switch (msg.getMessageType()) {

            case 52:
                handleMicMessage((LiveMicMessage)msg);
                break;

            // Type 53 only updates the panel and the activity's connected state, without touching
            // stored fields or opening a stream.
            case 53:
                LiveMicMessage micMessage = (LiveMicMessage)msg;
                switch (micMessage.getOperation()) {
                    case 2:
                        showMicUserInfo(micMessage.getMicUser(), micMessage.getOperation());
                        mActivity.onMicConnected();
                        break;

                    case 3:
                        showMicUserInfo(micMessage.getMicUser(), micMessage.getOperation());
                        mActivity.onMicConnected();
                        break;

                    case 5:
                        hideMicUserInfo();
                        mActivity.onMicDisconnected();
                    default:
                        break;
                }
                break;

            default:
                return false;
        }

        return true;
    }

    private void handleMicMessage(@NonNull LiveMicMessage micMessage) {
        int operation = micMessage.getOperation();

        if (isAnchor()) {
            switch (operation) {
                case 1:
                    // 主播端：24秒后提示对方可能已离开，30秒后自动关闭等待
                    postDelayed(mTipsMicUserMayLeave, 24000);
                    postDelayed(mCloseMicWaitWindow, 30000);
                    mMicUser = micMessage.getMicUser();
                    showMicUserInfo(mMicUser, operation);
                    break;

                case 2:
                    mMicConnectType = operation;
                    mMicUser = micMessage.getMicUser();
                    // The other side has answered, so both pending request timers are cancelled
                    // before connecting.
                    removeMicTips();
                    showMicUserInfo(mMicUser, operation);
                    // Expects the anchor's activity to be a LivePushActivity, because
                    // mLivePushActivity is set only in that case.
                    mLivePushActivity.stopPush(false);
                    doMicConnect(operation, micMessage);
                    break;

                case 3:
                    mMicConnectType = operation;
                    mMicUser = micMessage.getMicUser();
                    removeMicTips();
                    showMicUserInfo(mMicUser, operation);
                    mLivePushActivity.stopPush(false);
                    doMicConnect(operation, micMessage);
                    break;

                case 4:
                    removeMicTips();
                    hideMicUserInfo();
                    mMicUser = null;
                    // Operation 4 is also what a viewer below API 16 always replies with, so the
                    // anchor sees a busy toast.
                    ToastUtils2.Long(R.string.live_mic_user_busy_tips);
                    break;

                case 5:
                    // 如果消息是当前用户发的就不用提示
                    if (!micMessage.isMicMsgFromMe()) {
                        removeMicTips();
                        ToastUtils2.Long(R.string.live_mic_user_close_tips);
                        // A close sent by this client was already torn down in doMicCloseConfirm,
                        // so teardown happens here only for the other side's close.
                        closeMicConnect();
                    }
                    // Runs even for this client's own close, and does nothing when no timing is
                    // running.
                    statConnectMicDuration(micMessage);

                default:
                    break;
            }
        } else {
            // check mic user is my self
            if (mActivity.mUser.getOriginId() != micMessage.getSourceId() ||
                    mActivity.mUser.getOrigin() != micMessage.getSource()) {
                return;
            }

            switch (operation) {
                case 1:
                    // Stored so that the reply built in the dialog callback uses the same channel.
                    mMicChannel = micMessage.getChannel();
                    mMicConnectDialog = new MicConnectDialog(mActivity, micType -> {
                        // Below API 16 the user's choice is overridden with operation 4, which the
                        // anchor handles as busy.
                        if (DeviceInfo.getSystemSDKInt() < 16) {
                            ToastUtils2.Long(R.string.live_mic_system_low_tips);
                            micType = 4;
                        }

                        LiveMessage reply = LiveMessageFactory.createMicMessage(
                            mActivity.mUser.getOriginId(),
                            micType, mMicChannel,
                            mActivity.mUser.getOrigin(),
                            mActivity.mUser.getOriginId()
                        );
                        mActivity.sendLiveMessageAndRefreshUI(reply);
                    });
                    mMicConnectDialog.show();
                    break;

                case 2:
                    mMicChannel = micMessage.getChannel();
                    mMicConnectType = operation;
                    mMicUser = micMessage.getMicUser();
                    // The viewer's own live view is closed before the mic stream opens.
                    mActivity.passiveCloseLive();
                    showMicUserInfo(mMicUser, operation);
                    doMicConnect(operation, micMessage);
                    break;

                case 3:
                    mMicChannel = micMessage.getChannel();
                    mMicConnectType = operation;
                    mMicUser = micMessage.getMicUser();
                    mActivity.passiveCloseLive();
                    showMicUserInfo(mMicUser, operation);
                    doMicConnect(operation, micMessage);
                    break;

                case 5:
                    if (!micMessage.isMicMsgFromMe()) {
                        // If the request dialog is still open, the close only dismisses it; no
                        // toast is shown and there is no teardown, because nothing was connected
                        // yet.
                        if (!hideMicConnectDialog()) {
                            ToastUtils2.Long(R.string.live_mic_user_close_tips);
                            closeMicConnect();
                        }
                    }
                    statConnectMicDuration(micMessage);

                default:
                    break;
            }
        }
    }

    private void doMicConnect(int type, @NonNull LiveMicMessage message) {
        NotificationController.setCanShowNotification(false);
        mActivity.showConnecting();
        mActivity.onMicConnected();
        initMicConnect();
        User user = UserHelper.getUser();
        // Falls back to "0" when no user is logged in or the user's nickId is empty.
        String uid = (user != null && !TextUtils.isEmpty(user.nickId)) ? user.nickId : "0";
        getMicStreamPresenter().openMicConnect(type, mMicChannel, "0", uid);
        LiveStats.LinkStats.statMobileLinkStartClick(mActivity.isAnchor(message));
        // Timing starts only after the connection is opened, so statConnectMicDuration measures
        // from this point.
        startConnectMicStat();
    }

    private void removeMicTips() {
        removeDelayed(mTipsMicUserMayLeave);
        removeDelayed(mCloseMicWaitWindow);
    }

    private void showMicUserInfo(User user, int state) {
        RemixLogger.d("StreamPresenter", "showMicUserInfo userId " +
            (user != null ? user.getOriginId() : 0L) + ", state " + state);

        // After inflate the stub removes itself from the hierarchy, so this lookup returns null on
        // later calls and the panel is inflated only once.
        ViewStub containerStub = findViewById(R.id.live_mic_user_info);
        if (containerStub != null) {
            if (mActivity.isGameLive()) {
                ((FrameLayout.LayoutParams)containerStub.getLayoutParams()).bottomMargin += ScreenUtils.dp2Px(153 + 48);
            }

            mMicUserInfo = (FrameLayout)containerStub.inflate();
            mMicUserClose = findViewById(R.id.mic_user_close);
            mMicUserIcon = findViewById(R.id.mic_user_icon);
            mMicUserTips = findViewById(R.id.mic_user_tips);
            mMicUserName = (TextView) findViewById(R.id.mic_user_name);
        }

        if (mMicUserInfo != null) {
            mMicUserInfo.setVisibility(View.VISIBLE);
            // State 1 is waiting (animated icon and waiting text), 2 shows the user's avatar with
            // an audio icon, and 3 hides both with a transparent background so the video shows.
            if (state == 1) {
                mMicUserIcon.setVisibility(View.VISIBLE);
                AppServices.getInstance().getImageProvider().loadWebpImage(mMicUserIcon, "res://raw/" + R.raw.live_mic_icon);

                mMicUserTips.setVisibility(View.VISIBLE);
                mMicUserTips.setText(R.string.live_mic_waiting);
                mMicUserTips.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mMicUserInfo.setBackgroundResource(R.drawable.bg_mic_user_info);
            } else if (state == 2) {
                mMicUserIcon.setVisibility(View.VISIBLE);
                mMicUserIcon.setImageURI(user != null ? user.headUrl : "");

                mMicUserTips.setVisibility(View.VISIBLE);
                mMicUserTips.setText(R.string.live_mic_connecting);
                mMicUserTips.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_mic_ic_audio, 0, 0, 0);
                mMicUserInfo.setBackgroundResource(R.drawable.bg_mic_user_info);
            } else if (state == 3) {
                mMicUserIcon.setVisibility(View.GONE);
                mMicUserTips.setVisibility(View.GONE);
                mMicUserInfo.setBackgroundColor(0);
            }

            if (user != null) {
                mMicUserName.setText(user.name);
            }

            // Re-bound on every call, so a click always opens the most recently shown user.
            mMicUserName.setOnClickListener(view -> mActivity.onUserNameClicked(user));

            boolean isLogin = AppServices.getInstance().getUserInfoProvider().isLogin();
            // Shown only to a logged-in user who is either the anchor or the mic user themselves.
            mMicUserClose.setVisibility((isLogin && (isAnchor() || (user != null && user.isMe()))) ? View.VISIBLE : View.GONE);
            mMicUserClose.setOnClickListener(view -> doMicClose());
        }
    }

    /**
     * 关闭连麦请求消息
     */
    public void doMicClose() {
        // The positive button runs doMicCloseConfirm after the base handling of the click.
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                doMicCloseConfirm();
            }
        };
        builder.message(mActivity.getString(R.string.live_mic_close))
                .positiveAction(mActivity.getString(R.string.setting_confirm))
                .negativeAction(mActivity.getString(R.string.setting_cancel));
        AppServices.showDialogFragment(mActivity, builder);
    }

    /**
     * 关闭连麦请求消息
     */
    public void doMicCloseConfirm() {
        // Does nothing when no mic user is set, for example after an earlier close has already
        // cleared it.
        if (mMicUser != null) {
            removeMicTips();
            LiveMessage closeMicMsg = LiveMessageFactory.createMicMessage(mActivity.mUser.getOriginId(), 5, mMicChannel, mMicUser.getOrigin(), mMicUser.getOriginId());
            mActivity.sendLiveMessageAndRefreshUI(closeMicMsg);
            // An empty channel means no stream was opened (the anchor's waiting state never sets
            // it), so only the close message is sent.
            if (!TextUtils.isEmpty(mMicChannel)) {
                closeMicConnect();
            }
            mMicUser = null;
            hideMicUserInfo();
        }
    }

    public void dynamicUpdateMicLocation(int bottomMargin) {
        // The margin is moved only while a connection is active; otherwise the panel keeps its
        // layout.
        if (mMicUserInfo != null && isMicConnecting()) {
            FrameLayout.LayoutParams paramsMic = (FrameLayout.LayoutParams)mMicUserInfo.getLayoutParams();
            paramsMic.bottomMargin = bottomMargin;
            mMicUserInfo.setLayoutParams(paramsMic);
        }
    }

    public int getMicMarginBottom() {
        return mMicMarginBottom;
    }

    public boolean hideMicConnectDialog() {
        // Returns whether a dialog was actually dismissed, which operation 5 uses to choose
        // between dismissing and tearing down.
        if (mMicConnectDialog != null && mMicConnectDialog.isShowing()) {
            mMicConnectDialog.dismiss();
            return true;
        }

        return false;
    }

    public void hideMicUserInfo() {
        if (mMicUserInfo != null) {
            mMicUserInfo.setVisibility(View.GONE);
        }
    }

    public boolean isShowingMicUserInfo() {
        return mMicUserInfo != null && mMicUserInfo.getVisibility() == View.VISIBLE;
    }

    public void setupLocalVideo(View v) {
        mLocalVideoView = v;
        if (mMicUserInfo != null && v != null) {
            // Index 0 puts the video below the panel's inflated name and close views in drawing
            // order.
            mMicUserInfo.addView(v, 0);
        } else {
            RemixLogger.e("mStreamPresenter", "setupLocalVideo failed, mic view container is null");
        }

        if (v != null) {
            // 先隐藏，2秒后再显示
            v.setVisibility(View.INVISIBLE);
            postDelayed(() -> v.setVisibility(View.VISIBLE), 2000);
        }

        // The rounded corners are applied to the panel even when no video view was given.
        CornerHelper.setCornerAfterLollipop(mMicUserInfo, ScreenUtils.dp2Px(5));
    }

    /**
     * setup remote video on remote client
     *
     * @param v      renderer view for remote client's video
     * @param uid    remote client's id
     */
    public void setupRemoteVideo(int uid, SurfaceView v) {
        // The anchor renders the other side's video only for operation 3, placing it in the mic
        // panel; for operation 2 the view is ignored.
        if (isAnchor()) {
            if (mMicConnectType == 3) {
                // 主播做auxiliary client
                setupLocalVideo(v);
            }
        } else {
            setupRemoteVideo(v, uid);
        }
    }

    /**
     * setup remote video
     *
     * @param v      renderer view for remote video
     * @param uid    remote stream's id
     */
    public void setupRemoteVideo(SurfaceView v, int uid) {
        // 先透明，延迟后再显示
        mSurfaceViewContainer1.removeAllViews();
        // Any previous remote view is removed first, so the container holds one surface at most.
        mSurfaceViewContainer1.addView(v);
        mSurfaceViewContainer1.setAlpha(0f);
        postDelayed(() -> {
            mSurfaceViewContainer1.setAlpha(1.f);
        }, uid > 0 ? 0 : 2000);
    }

    private void startConnectMicStat() {
        startConnectMicStatMills = SystemClock.elapsedRealtime();
    }

    private void statConnectMicDuration(@NonNull LiveMicMessage message) {
        // Returns early if no connection was timed or the time was already reported.
        if (startConnectMicStatMills <= 0) {
            return;
        }

        // Whole seconds by integer division, so 999 ms gives 0, is not reported, and leaves the
        // timer running.
        long duration = (SystemClock.elapsedRealtime() - startConnectMicStatMills) / 1000L;
        if (duration <= 0) {
            return;
        }

        LiveStats.LinkStats.statMobileLinkEndClick(mActivity.isAnchor(message), duration);
        // Reset so that a second close message does not report the same connection again.
        startConnectMicStatMills = 0;
    }

    @Override
    public void closeMicConnect() {
        // The base call clears channel, type and user and schedules the remote surface removal;
        // the steps below undo doMicConnect's activity and notification changes.
        super.closeMicConnect();
        mActivity.onMicDisconnected();
        NotificationController.setCanShowNotification(true);
        hideMicUserInfo();
        // The local video is detached so the next setupLocalVideo does not add a second copy to
        // the panel.
        if (mMicUserInfo != null && mLocalVideoView != null) {
            mMicUserInfo.removeView(mLocalVideoView);
            mLocalVideoView = null;
        }
    }
}
