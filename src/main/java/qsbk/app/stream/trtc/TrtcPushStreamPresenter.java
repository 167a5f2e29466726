/*
 * Runs the broadcaster side of a TRTC stream for several kinds of host screens, chosen with
 * instanceof checks on the activity. startPush can first run a network speed test, gated by an A/B
 * config, and holds the push behind a loading dialog. Each speed-test callback and the timeout
 * feed checkSpeedTestResultToPush, which either waits, shows a bad-network dialog, offers an HD/SD
 * switch or calls internalStartPush. The same presenter also opens and closes mic connections and
 * handles room entry, exit, errors and video availability through the TrtcCloudEventListener built
 * in init. It reports room-level statistics for one-to-one sessions only.
 */
package qsbk.app.stream.trtc;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import net.RequestBuilder;

import com.tencent.trtc.TRTCCloudDef;

import account.UserHelper;

import analytics2.StatReporter;
import analytics2.StatHelper;

import java.util.ArrayList;
import java.util.Map;

import app.config.AppServices;
import app.config.MapBuilder;
import app.config.NetworkMonitor;
import app.config.PermissionUtils;
import app.config.ToastUtils2;

import app.dialog.LoadingDialog;

import app.trtc.SpeedTest;
import app.trtc.TrtcCloudEventListener;

import org.json.JSONObject;

import qsbk.app.core.model.User;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.stream.R;

import stream.AnchorLiveView;
import stream.CommonLiveView;
import stream.LivePusher;
import stream.MicConnectController;
import stream.PeerCallView;
import stream.PkAnchorView;
import stream.PlayerStateListener;
import stream.PlayerVideoListener;
import stream.PushLiveView;
import stream.StreamListener;
import stream.TalkingListener;

public class TrtcPushStreamPresenter extends TrtcStreamPresenter implements MicConnectController, LivePusher {
    private static final String TAG = "TrtcPushStreamPresenter";

    /**
     * One test result object lives for the presenter's lifetime, so later checks reuse it until
     * reset or manualStop.
     */
    private final SpeedTest speedTestResult = new SpeedTest();
    private LoadingDialog loadingDialog;

    public StreamListener mStreamListener;
    /**
     * Fires 10 seconds after speedTest if no callback finished the test first: it stops the test,
     * marks the result as timed out and lets the result check decide whether to push anyway.
     */
    private final Runnable speedTestTimeoutRunnable = () -> {
        stopSpeedTest();
        speedTestResult.timeout();
        checkSpeedTestResultToPush();
    };

    public TrtcPushStreamPresenter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Does nothing while the activity is inactive, so the dialog reference is kept and a later
     * call can still dismiss it.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && AppServices.isActive(mActivity)) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Built once and reused, so its listeners keep acting on this presenter.
     */
    private DialogBuilder badNetworkDialog;
    private void showNetworkFailDialog() {
        dismissLoadingDialog();
        if (badNetworkDialog == null) {
            badNetworkDialog = new DialogBuilder.Builder(mBaseActivity)
                    .message(mActivity.getString(R.string.speed_test_bad_quality))
                    .build(mBaseActivity)
                    .positiveAction(mActivity.getString(R.string.start_push))
                    .negativeAction(mActivity.getString(R.string.setting_cancel))
                    .cancelable(false);
            // Drops the host to standard quality before pushing when it is set to high quality,
            // since the test judged the network too poor.
            badNetworkDialog.positiveActionClickListener(v -> {
                if (mActivity instanceof PushLiveView && ((PushLiveView) mActivity).isHighQuality()) {
                    ((PushLiveView) mActivity).onSwitchPixel();
                }
                internalStartPush();
            });
            // Clears the stream id and the test result, so the next startPush runs a fresh speed
            // test and isPushing reports false.
            badNetworkDialog.negativeActionClickListener(v -> {
                if (mActivity instanceof PushLiveView) {
                    mStreamId = null;
                    speedTestResult.reset();
                    ((PushLiveView) mActivity).resetPushState();
                }
            });
        }
        if (!badNetworkDialog.isShowing()) {
            badNetworkDialog.show();
        }
    }

    private DialogBuilder switchQualityDialog;
    /**
     * Returns false while no decision can be made yet (no stream id, invalid result or no
     * progress, or a not-good result still being tested), and true once a dialog or the push has
     * been triggered. Example: a good result while the host is in SD offers the HD switch; a
     * just-ok result while in HD offers SD; a matching pair pushes at once.
     */
    public boolean checkSpeedTestResultToPush() {
        if (TextUtils.isEmpty(mStreamId)
                || !speedTestResult.isValid()
                || speedTestResult.getTestProgress() <= 0) {
            return false;
        }
        // A not-good result that is still being tested waits for more callbacks; a finished result
        // that is not even just-ok goes to the bad-network dialog.
        if (!speedTestResult.isGoodQuality()) {
            if (speedTestResult.isInTest()) {
                return false;
            }
            if (!speedTestResult.isJustOk()) {
                showNetworkFailDialog();
                return true;
            }
        }
        // Stopping the test here also removes the pending timeout, so it cannot run this check a
        // second time.
        stopSpeedTest();
        speedTestResult.toPush();
        // Only a PushLiveView host reaches internalStartPush from this method.
        if (mActivity instanceof PushLiveView) {
            if ((speedTestResult.isGoodQuality() && !((PushLiveView) mActivity).isHighQuality())
                    || (speedTestResult.isJustOk() && ((PushLiveView) mActivity).isHighQuality())) {
                String quality = speedTestResult.isGoodQuality() ? mActivity.getString(R.string.live_hd) : mActivity.getString(R.string.live_sd);
                // Rebuilt whenever it is not showing, so the message carries the current quality
                // text.
                if (switchQualityDialog == null || !switchQualityDialog.isShowing()) {
                    switchQualityDialog = new DialogBuilder.Builder(mBaseActivity, R.style.SimpleDialog)
                            .message(mActivity.getString(R.string.speed_test_switch, quality))
                            .setCancelable(false)
                            .build(mBaseActivity)
                            .positiveAction(mActivity.getString(R.string.live_switch_dimen))
                            .negativeAction(mActivity.getString(R.string.setting_cancel));
                    switchQualityDialog.positiveActionClickListener(v -> {
                        ((PushLiveView) mActivity).onSwitchPixel();
                        internalStartPush();
                    });
                    // Cancelling the switch still starts the push at the current quality.
                    switchQualityDialog.negativeActionClickListener(v -> internalStartPush());
                }
                if (!switchQualityDialog.isShowing()) {
                    switchQualityDialog.show();
                }
            } else {
                internalStartPush();
            }
        }
        dismissLoadingDialog();
        return true;
    }

    @Override
    public void closeMicConnect() {
        debug(TAG, "closeMicConnect");
        if (!isInitialed()) {
            return;
        }
        if (mActivity instanceof CommonLiveView) {
            this.switchRole(false);
        } else if (mActivity instanceof PushLiveView) {
            if (this.mMicType == 1000) {
                this.disconnectOtherRoom();
            }
        } else if (mActivity instanceof PeerCallView) {
            this.exitRoom();
        } else if (mActivity instanceof PkAnchorView) {
            this.exitRoom();
        }
        // Clearing the channel makes isMicConnecting return false.
        mMicChannel = null;
    }

    /**
     * Brings the real camera in line with the wanted flag: opens it when it should be open but is
     * not, closes it in the opposite case.
     */
    public void correctCameraStateIfNeed() {
        if (mLocalCameraOpen && !isCameraEnabled()) {
            openCamera();
        } else if (!mLocalCameraOpen && isCameraEnabled()) {
            closeCamera();
        }
    }

    @Override
    public void deInit() {
        // Stops any running test and resets the signature retry count so a new session gets the
        // full number of retries.
        speedTestResult.manualStop();
        sigFetchRetryCount = 0;
        super.deInit();
    }

    /**
     * With the check below, the fetch runs while the count is 0 through 5, so six signature
     * fetches at most before errors of that code are ignored.
     */
    private static final int SIG_FETCH_MAX_COUNT = 5;
    private int sigFetchRetryCount = 0;

    @Override
    public void init(TextureView previewView, StreamListener listener) {
        mStreamListener = listener;
        // Wraps the engine callbacks so each one first runs the base listener and then updates
        // this presenter's state and the stream listener.
        init(previewView, new TrtcCloudEventListener() {
            @Override
            public void onCameraDidReady() {
                super.onCameraDidReady();
                // Marks the camera usable again; the error handler below clears this flag for
                // certain camera errors.
                mLocalCameraEnabled = true;
            }

            @Override
            public void onConnectionLost() {
                super.onConnectionLost();
                if (mStreamListener instanceof PlayerStateListener) {
                    ((PlayerStateListener) mStreamListener).onError();
                }
            }

            @Override
            public void onConnectionRecovery() {
                super.onConnectionRecovery();
                if (mStreamListener instanceof PlayerStateListener) {
                    ((PlayerStateListener) mStreamListener).onConnect();
                }
            }

            @Override
            public void onEnterRoom(long code) {
                super.onEnterRoom(code);
                // Only a positive code counts as success in the event, while the branch below
                // treats any code from zero up as a successful entry.
                statEventOfOvoWithState("mobile_trtc_enter_room",
                        code > 0L,
                        "room_id", mRoomId + "");
                // Keeps the entered room id so the exit event can still report it after mRoomId
                // changes.
                mRoomIdCacheForStat = mRoomId;
                if (code < 0L) {
                    // Dropping the params makes openMicConnect take its enter-room branch next
                    // time.
                    mTrtcParams = null;
                    if (mStreamListener instanceof PlayerStateListener) {
                        ((PlayerStateListener) mStreamListener).onError();
                    }
                } else {
                    if (mTrtcParams == null) {
                        initTrtcParams();
                    }
                    if (mStreamListener instanceof PlayerStateListener) {
                        ((PlayerStateListener) mStreamListener).onConnect();
                        ((PlayerStateListener) mStreamListener).onEnterRoom();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
                super.onError(errorCode, errorMsg, extraInfo);
                statEventOfOvo("mobile_trtc_error_result",
                        "error_code", errorCode + "", "error_symbol", errorMsg);
                boolean handled = false;
                // This code stops the push without tearing down the room and finishes the
                // activity.
                if(errorCode == -3301) {
                    stopPush(false);
                    finish();
                } else if (errorCode == -3320) {
                    // Fetch a fresh user signature and re-enter the room, a limited number of times
                    if (sigFetchRetryCount > SIG_FETCH_MAX_COUNT) {
                        // Past the limit it returns before the toast and the listener's onError.
                        return;
                    }
                    // Marks the error handled so no toast appears while the fetch is in progress.
                    handled = true;
                    sigFetchRetryCount++;
                    RequestBuilder.get("https://api.live-app.example/v1/user/user_sig")
                            .tag("user_sig")
                            .silent()
                            .onSuccessCallback(response -> {
                                // Stores the new id and signature on the current user, or on a new
                                // user when none is set, so the next room entry uses them.
                                User user = AppServices.getInstance().getUserInfoProvider().getUser();
                                if (user == null) {
                                    user = new User();
                                }
                                user.remixUid = response.getSimpleDataLong("remix_id");
                                user.trtcUserSig = response.getSimpleDataStr("user_sig");
                                AppServices.getInstance().getUserInfoProvider().setUser(user);
                                debug(TAG, "onError: uid=%d, roomId=%s", user.remixUid, mRoomId);
                                // Re-enters only when a room is known and the screen is resumed.
                                if (mRoomId != null && isOnResume()) {
                                    enterRoom(mRoomId);
                                }
                            })
                            .onFailed((code, msg) -> ToastUtils2.Short(String.format("(%s) %s", errorCode, errorMsg)))
                            .request();
                } else if(errorCode == -1301
                        || errorCode == -1314
                        || errorCode == -1315
                        || errorCode == -1316
                ) {
                    // These camera error codes mark the camera as unusable, so
                    // correctCameraStateIfNeed will not try to close it and init will not start
                    // the preview.
                    mLocalCameraEnabled = false;
                }
                if (!handled) {
                    ToastUtils2.Short(String.format("(%s) %s", errorCode, errorMsg));
                }
                if (mStreamListener instanceof PlayerStateListener) {
                    ((PlayerStateListener) mStreamListener).onError();
                }
            }

            @Override
            public void onExitRoom(int reason) {
                super.onExitRoom(reason);
                // Cleared on every exit so the next openMicConnect or room entry starts from fresh
                // params.
                mTrtcParams = null;
                // This call takes the varargs overload, so the exit event is always reported as
                // ok.
                statEventOfOvoWithState("mobile_trtc_exit_room",
                        "room_id", mRoomIdCacheForStat + "");
                mRoomIdCacheForStat = null;
            }

            // Only warning codes 1203, 1204 and 1205 are handled; each logs the mic permission
            // state and toasts either a permission hint or, for 1203 with permission granted, a
            // busy-microphone hint.
            private void checkMicStatus(int errorCode) {
                if(errorCode == 1203
                        || errorCode == 1204
                        || errorCode == 1205
                ) {
                    boolean localAudioPermission = PermissionUtils.checkPermission(AppServices.getInstance().getAppContext(), Manifest.permission.RECORD_AUDIO);
                    StatReporter.onEvent("trtc_onWarning_micAbnormal",
                            "errCode=" + errorCode + "_localAudioPermission=" + localAudioPermission,
                            "userId=" + UserHelper.getUserIdStr(),
                            "isAnchor=" + (TrtcPushStreamPresenter.this instanceof TrtcOvoPushStreamPresenter));
                    if (!localAudioPermission) {
                        ToastUtils2.Short("麦克风未授权，将影响正常通话！");
                    } else {
                        if (errorCode == 1203) {
                            ToastUtils2.Short("麦克风被占用，请关闭后台音乐应用！");
                        }
                    }
                }
            }

            @Override
            public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
                super.onWarning(warningCode, warningMsg, extraInfo);
                // Warnings go to the same event name as errors, with the warning code as
                // error_code.
                statEventOfOvo("mobile_trtc_error_result",
                        "error_code", warningCode + "", "error_symbol", warningMsg);
                checkMicStatus(warningCode);
            }

            @Override
            public void onSendFirstLocalVideoFrame(int streamType) {
                super.onSendFirstLocalVideoFrame(streamType);
                statEventOfOvoWithState("mobile_trtc_api_result",
                        "api","onSendFirstLocalVideoFrame", "room_id", mRoomId + "");
            }

            @Override
            public void onSendFirstLocalAudioFrame() {
                super.onSendFirstLocalAudioFrame();
                statEventOfOvoWithState("mobile_trtc_api_result",
                        "api", "onSendFirstLocalAudioFrame", "room_id", mRoomId + "");
            }

            @Override
            public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
                super.onFirstVideoFrame(userId, streamType, width, height);
                // Only the first frame of the anchor or call peer drives the player's first-frame
                // and size callbacks.
                if (mStreamListener instanceof PlayerVideoListener && isAnchor(userId)) {
                    ((PlayerVideoListener) mStreamListener).onRenderedFirstFrame(width, height);
                    ((PlayerVideoListener) mStreamListener).onVideoSizeChanged(width, height);
                }
                // The statistic is sent only for frames with a non-empty user id.
                if (!TextUtils.isEmpty(userId)) {
                    statEventOfOvoWithState("mobile_trtc_api_result",
                            "api", "onFirstVideoFrame", "room_id", mRoomId + "");
                }
            }

            @Override
            public void onFirstAudioFrame(String userId) {
                super.onFirstAudioFrame(userId);
                statEventOfOvoWithState("mobile_trtc_api_result",
                        "api", "onFirstAudioFrame", "room_id", mRoomId + "");
            }

            @Override
            public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
                super.onNetworkQuality(localQuality, remoteQuality);
                // Quality is shown only on call screens; the local value is passed for both
                // quality arguments.
                if (!(mActivity instanceof PeerCallView)) {
                    return;
                }
                PeerCallView peerCallView = (PeerCallView) mActivity;
                peerCallView.onUpdateNetworkQuality(true, localQuality.quality, localQuality.quality);
                // Only the first remote entry is shown, which fits a one-to-one call.
                if (!remoteQuality.isEmpty()) {
                    TRTCCloudDef.TRTCQuality quality = remoteQuality.get(0);
                    debug(TAG, "onNetworkQuality: remoteUserId=%s, quality=%d", quality.userId, quality.quality);
                    peerCallView.onUpdateNetworkQuality(false, quality.quality, quality.quality);
                }
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                super.onRemoteUserLeaveRoom(userId, reason);
                // A user who leaves is reported as no longer talking.
                if (mStreamListener instanceof TalkingListener) {
                    ((TalkingListener) mStreamListener).onUserTalking(userId, false);
                }
            }

            @Override
            public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
                super.onUserVoiceVolume(userVolumes, totalVolume);
                if (mStreamListener instanceof TalkingListener) {
                    if (userVolumes.isEmpty()) {
                        return;
                    }
                    TalkingListener talkingListener = (TalkingListener) mStreamListener;
                    // Any volume above zero counts as talking; a user missing from the list gets
                    // no update in this round.
                    for (int i = 0; i < userVolumes.size(); ++i) {
                        TRTCCloudDef.TRTCVolumeInfo volume = userVolumes.get(i);
                        talkingListener.onUserTalking(volume.userId, volume.volume > 0);
                    }
                }
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                super.onUserVideoAvailable(userId, available);
                onUserVideoAvailableCallback(userId, available);
            }

            @Override
            public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult result, int completedCount, int totalCount) {
                super.onSpeedTest(result, completedCount, totalCount);
                onSpeedTestCallback(result, completedCount, totalCount);
            }
        });
        // Starts the preview after init only when the camera is wanted and has not been marked
        // unusable by an error.
        if (mLocalCameraOpen && mLocalCameraEnabled) {
            startLocalPreview();
        }
    }

    @Override
    public void initMicConnect() {
        debug(TAG, "initMicConnect");
        // PK anchors stay out of the anchor role here; every other host switches to it before
        // local preview and audio start.
        this.switchRole(!(mActivity instanceof PkAnchorView));
        this.startLocalPreview();
        this.startLocalAudio();
        this.muteAllRemoteAudio(false);
    }

    /**
     * Order matters: the test is stopped first so its timeout cannot fire mid-push, the role is
     * forced to anchor after initMicConnect, which may have left a PK host as audience, and audio
     * mute and encoder settings are applied after entering the room.
     */
    public void internalStartPush() {
        this.stopSpeedTest();
        this.initMicConnect();
        this.switchRole(true);
        this.enterRoom(String.valueOf(mActivity.getRoomId()));
        this.muteLocalAudio(!this.mLocalAudioOpen);
        this.updateVideoEncodeParam();
    }

    /**
     * Compares with the anchor on live screens and with the peer on call screens; other hosts
     * always give false.
     */
    public boolean isAnchor(String userId) {
        User user = null;
        if (mActivity instanceof AnchorLiveView) {
            user = ((AnchorLiveView) mActivity).getAnchor();
        } else if (mActivity instanceof PeerCallView) {
            user = ((PeerCallView) mActivity).getPeer();
        }
        return user != null && TextUtils.equals(userId, user.getRemixUid());
    }

    public boolean isLive() {
        return this instanceof TrtcLivePushStreamPresenter || this instanceof TrtcLivePullStreamPresenter;
    }

    public boolean isMe(String userId) {
        return TextUtils.equals(userId, UserHelper.getUserPlatformIdStr());
    }

    @Override
    public boolean isMicConnecting() {
        // Set by openMicConnect and cleared by closeMicConnect.
        return !TextUtils.isEmpty(mMicChannel);
    }

    public boolean isOvo() {
        return this instanceof TrtcOvoPushStreamPresenter || this instanceof TrtcOvoPullStreamPresenter;
    }

    @Override
    public boolean isPushing() {
        // mStreamId is set by startPush and openMicConnect and cleared by stopPush and the
        // bad-network cancel.
        return !TextUtils.isEmpty(mStreamId);
    }

    /**
     * Any failure reading the config leaves the value at 0, which disables the speed test.
     */
    public boolean isSpeedTestEnable() {
        int configVal = 0;
        try {
            configVal = StatHelper.getAbConfig("TRTC_Speed_Test", 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return configVal == 1;
    }

    @Override
    public void onCameraParamsChanged() {
        debug(TAG, "onCameraParamsChanged: camera open=%b, audio open=%b", mLocalCameraOpen, mLocalAudioOpen);
        // Anchors never mute video here; on call screens video is also muted until a mic
        // connection exists, while audio follows the audio flag for every role.
        if (!isAnchor()) {
            boolean muteVideo = !mLocalCameraOpen;
            if (mActivity instanceof PeerCallView) {
                muteVideo = muteVideo || !isMicConnecting();
            }
            muteLocalVideo(muteVideo);
        }
        muteLocalAudio(!mLocalAudioOpen);
    }

    @Override
    public void onCameraStatusChanged() {
        debug(TAG, "onCameraStatusChanged: open=%b, enabled=%b", mLocalCameraOpen, isCameraEnabled());
        correctCameraStateIfNeed();
    }

    @Override
    public void onResume() {
        debug(TAG, "onResume");
        correctCameraStateIfNeed();
    }

    /**
     * The state before adding the result is kept so the loading dialog is dismissed and the test
     * stopped once, on the callback that ends the test.
     */
    public void onSpeedTestCallback(TRTCCloudDef.TRTCSpeedTestResult result, int completedCount, int totalCount) {
        boolean lastState = speedTestResult.isInTest();
        speedTestResult.addProgressResult(result, completedCount, totalCount);
        if (lastState && !speedTestResult.isInTest()) {
            dismissLoadingDialog();
            stopSpeedTest();
        }
        checkSpeedTestResultToPush();
    }

    /**
     * The local user's own stream is rendered into the preview view; any other user sets the
     * remote camera flag.
     */
    public void onUserVideoAvailableCallback(String userId, boolean available) {
        if (isMe(userId)) {
            mLocalCameraOpen = available;
            if (mLocalCameraOpen) {
                startRemoteView(userId, mLocalPreviewView);
            }
        } else {
            mRemoteCameraOpen = available;
            if (mRemoteCameraOpen) {
                // Push screens get a full-size remote view created on first use; hosts without one
                // render the remote user into the preview view.
                if (mActivity instanceof PushLiveView && mRemoteVideoView == null) {
                    mRemoteVideoView = generateTXCloudVideoView();
                    mRemoteVideoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    debug(TAG, "setup remote view");
                    ((PushLiveView) mActivity).setupRemoteVideo(mRemoteVideoView);
                }
                if (mRemoteVideoView != null) {
                    startRemoteView(userId, mRemoteVideoView);
                } else {
                    startRemoteView(userId, mLocalPreviewView);
                }
                if (mActivity instanceof PeerCallView) {
                    ((PeerCallView) mActivity).ensureShowSmallWindow();
                }
            } else {
                // When the remote camera goes away its rendering stops, and call screens refresh
                // their camera UI in both cases.
                stopRemoteView(userId);
            }
            if (mActivity instanceof PeerCallView) {
                ((PeerCallView) mActivity).onUpdateCameraStatusUI();
            }
        }
    }

    @Override
    public void openMicConnect(int type, String micChannel, String from, String targetUid) {
        debug(TAG, "openMicConnect: type=%d, channel=%s, anchorId=%s, userId=%s", type, micChannel, from, targetUid);
        this.mMicType = type;
        this.mMicChannel = micChannel;
        String streamId = null;
        if (mActivity instanceof PeerCallView) {
            // Call screens build the stream id as channel_platformId_origin; live screens publish
            // under the channel name; other hosts publish nothing to CDN.
            streamId = String.format("%s_%s_%s", micChannel, UserHelper.getUserPlatformIdStr(), UserHelper.getUserOriginStr());
        } else if (mActivity instanceof CommonLiveView || mActivity instanceof PushLiveView) {
            streamId = micChannel;
        }
        boolean canPublishCDNStream = false;
        if (!TextUtils.isEmpty(streamId)) {
            mStreamId = streamId;
            startPublishCDNStream(streamId);
            canPublishCDNStream = true;
        }
        String roundId = mActivity.getRoundId();
        // Every host except PK anchors joins the round id instead of the given channel.
        if (!(mActivity instanceof PkAnchorView)) {
            micChannel = roundId;
        }
        // Type 1000 links to another room; otherwise a different room id in the current params
        // switches room, and with no params the room is entered only when CDN publishing is
        // unavailable or no stream id was built.
        if (mMicType == 1000) {
            this.connectOtherRoom(micChannel, null);
        } else if (mTrtcParams != null && !TextUtils.equals(micChannel, mTrtcParams.strRoomId)) {
            this.switchRoom(micChannel);
        } else if (mTrtcParams == null && (!canStartPublishCDNStream() || !canPublishCDNStream)) {
            debug(TAG, "openMicConnect: channel has enter");
            this.enterRoom(micChannel);
        } else {
            debug(TAG, "openMicConnect: channel no enter");
        }
        // Encoder mode follows the host: PK for push screens, mic for common rooms, video chat for
        // others, and PK anchors keep their current mode.
        if (mActivity instanceof PushLiveView) {
            this.setVideoEncoderParam(TrtcCloudConstants.VideoEncMode.PK);
        } else if(mActivity instanceof CommonLiveView) {
            this.setVideoEncoderParam(TrtcCloudConstants.VideoEncMode.MIC);
        } else if(!(mActivity instanceof PkAnchorView)){
            this.setVideoEncoderParam(TrtcCloudConstants.VideoEncMode.VIDEO_CHAT);
        }
    }

    public void speedTest() {
        // A second call during a running test does nothing, so the timeout is posted once per
        // test.
        if (!speedTestResult.isInTest()) {
            speedTestResult.beginTest();
            startSpeedTest();
            postDelayed(speedTestTimeoutRunnable, 10000L);
            // With no network the result is marked at once and checked, which can show the
            // bad-network dialog before the timeout.
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                speedTestResult.noNetWork();
                checkSpeedTestResultToPush();
            }
        }
    }

    @Override
    public void startPush(String url, String streamId) {
        debug(TAG, "startPush: streamUrl=%s, streamId=%s", url, streamId);
        // Set before the check, which returns false on an empty stream id.
        mStreamId = streamId;
        boolean isSpeedTestEnable = isSpeedTestEnable();
        if (isSpeedTestEnable) {
            // When the result cannot decide yet, the loading dialog covers the wait and a test is
            // started; later callbacks call the check again.
            if (!checkSpeedTestResultToPush()) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(mBaseActivity);
                }
                loadingDialog.show();
                speedTest();
            }
        } else {
            internalStartPush();
        }
    }

    public String mRoomIdCacheForStat;
    /**
     * Takes the null ok overload, so the event carries no is_ok field.
     */
    public void statEventOfOvo(String event, String... data) {
        statEventOfOvo(event, null, data);
    }

    public void statEventOfOvoWithState(String event, String... data) {
        statEventOfOvoWithState(event, true, data);
    }

    @Override
    public void stopPush(boolean delPath) {
        debug(TAG, "stopPush: isPushing=%b, closeLive=%b", isPushing(), delPath);
        // Only a call asking to delete the path tears down audio, CDN publishing and the room;
        // otherwise the push state is left as it is.
        if (isPushing() && delPath) {
            this.stopLocalAudio();
            this.stopPublishCDNStream();
            this.exitRoom();
            mStreamId = null;
        }
    }

    @Override
    public void stopSpeedTest() {
        // Removing the timeout first keeps it from running a result check after the test has
        // ended.
        removeDelayed(speedTestTimeoutRunnable);
        super.stopSpeedTest();
    }

    @Override
    public void updateVideoEncodeParam() {
        if (mActivity instanceof PushLiveView) {
            this.setVideoEncoderParam(TrtcCloudConstants.VideoEncMode.LIVE);
        } else {
            this.setVideoEncoderParam(TrtcCloudConstants.VideoEncMode.VIDEO_CHAT);
        }
    }

    /**
     * Sends events only from one-to-one presenters; callers pass data as alternating key and value
     * strings, and the scene tag is added to every event.
     */
    public void statEventOfOvo(String event, Boolean ok, String... data) {
        if (isOvo()) {
            Map<String, String> map = MapBuilder.buildMap(data);
            map.put("trtc_scene", "1v1");
            if (ok != null) {
                map.put("is_ok", ok ? "yes" : "no");
            }
            StatHelper.onEvent(event, new JSONObject(map));
        }
    }

    /**
     * The primitive boolean here keeps is_ok in the event.
     */
    public void statEventOfOvoWithState(String event, boolean ok, String... data) {
        statEventOfOvo(event, ok, data);
    }
}
