/*
 * Wraps the shared TRTCCloud SDK instance for streaming screens, and concrete subclasses supply
 * the camera callbacks and resume handling. Callers run init first, which takes the singleton,
 * attaches the event listener and fixes render, encoder and network settings. Before enterRoom,
 * callers set the stream id and room, and that call builds fresh room parameters from them and the
 * current user. Local preview routes camera frames through a frame processor tied to the bound
 * render presenter. deInit either tears the whole session down or only drops this presenter's
 * reference so that another streaming screen can keep using the SDK.
 */
package qsbk.app.stream.trtc;

import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import analytics2.StatReporter;

import app.config.AccountStore;
import app.config.AppServices;

import app.trtc.LocalVideoFrameProcessor;
import app.trtc.VideoEncoderConfig;
import app.trtc.TrtcCloudEventListener;

import account.UserHelper;

import qsbk.app.stream.StreamActivity;
import qsbk.app.stream.StreamPresenter;
import qsbk.app.stream.bytedance.ByteDanceRenderPresenter;

import stream.CameraController;
import stream.PkAnchorView;

public abstract class TrtcStreamPresenter extends StreamPresenter implements CameraController {
    private static final String TAG = "TrtcStreamPresenter";

    /**
     * A null value means uninitialized: it is null before init and after deInit, and isInitialed
     * reports exactly this. Methods without their own null check need init to have run first.
     */
    private TRTCCloud mTrtcCloud;
    public TRTCCloudDef.TRTCParams mTrtcParams;
    private LocalVideoFrameProcessor mTrtcLocalVideoFrameProcessor = null;

    public String mRoomId;
    public String mStreamId;
    public boolean mIsFrontCamera = true;
    public boolean mLocalCameraEnabled = true;
    public TXCloudVideoView mLocalPreviewView;
    public TXCloudVideoView mRemoteVideoView;
    public TextureView mOriginalRemoteVideoView;
    public TextureView mOriginalLocalPreviewView;

    public TrtcStreamPresenter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * The same SDK singleton is shared across presenters. Render and encoder output are fixed at
     * 0° with encoder mirroring on, and gravity-sensor mode is disabled so that video orientation
     * does not follow device tilt.
     */
    private void initTrtc(TrtcCloudEventListener trtcListener) {
        mTrtcCloud = TRTCCloud.sharedInstance(mActivity);
        mTrtcCloud.setListener(trtcListener);

        TRTCCloudDef.TRTCRenderParams param = new TRTCCloudDef.TRTCRenderParams();
        param.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
        param.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO;
        param.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;

        mTrtcCloud.setLocalRenderParams(param);
        mTrtcCloud.setVideoEncoderRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_0);
        mTrtcCloud.setVideoEncoderMirror(true);
        mTrtcCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);

        TRTCCloudDef.TRTCNetworkQosParam qos = new TRTCCloudDef.TRTCNetworkQosParam();
        qos.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_SMOOTH;
        qos.controlMode = 1;
        mTrtcCloud.setNetworkQosParam(qos);
    }

    @Override
    public void bindRenderPresenter(ByteDanceRenderPresenter renderPresenter) {
        super.bindRenderPresenter(renderPresenter);
        // When the render presenter reports an init error, the SDK's own beauty settings are
        // applied in its place.
        renderPresenter.setOnInitErrorListener(this::setBeautyParams);
    }

    @Override
    public void closeCamera() {
        debug(TAG, "closeCamera");
        // The flag is cleared before the SDK call, so isCameraEnabled reports false even when the
        // SDK is not initialized and stopLocalPreview does nothing.
        mLocalCameraEnabled = false;
        stopLocalPreview();
    }

    public void connectOtherRoom(String roomId, String userId) {
        debug(TAG, "connectOtherRoom: roomI=%s, anchorId=%s", roomId, userId);
        // The values are inserted without escaping, so ids must not contain quotes or backslashes.
        // For example, room "123" and user "u1" give {"strRoomId":"123","userId":"u1"}.
        String param = String.format("{\"strRoomId\":\"%s\",\"userId\":\"%s\"}", roomId, userId);
        mTrtcCloud.ConnectOtherRoom(param);
    }

    private RecycleTrtcCallback mRecycleTrtcCallback;

    @Override
    public void deInit() {
        // A registered callback decides whether to recycle. Without one, the SDK is torn down only
        // when the attached activity is not a StreamActivity.
        boolean recycle = mRecycleTrtcCallback != null ? mRecycleTrtcCallback.recycleTrtc() :
                !(AppServices.getInstance().getAttachedActivity() instanceof StreamActivity);

        debug(TAG, "deInit: recycle=%b", recycle);

        // Teardown runs in a fixed order: camera, microphone, leaving the room, detaching the
        // listener, releasing the frame processor, and finally dropping the reference.
        if (recycle) {
            if (mTrtcCloud != null) {
                closeCamera();
                stopLocalAudio();
                exitRoom();
                mTrtcCloud.setListener(null);
                if (mTrtcLocalVideoFrameProcessor != null) {
                    mTrtcLocalVideoFrameProcessor.release();
                    mTrtcLocalVideoFrameProcessor = null;
                }
                mTrtcCloud = null;
            }
        } else {
            // The SDK session, room and frame processor stay alive for the next streaming screen,
            // and only this presenter's reference is cleared.
            mTrtcCloud = null;
        }
    }

    public void disconnectOtherRoom() {
        mTrtcCloud.DisconnectOtherRoom();
    }

    public void enableAudioVolumeEvaluation(int interval) {
        mTrtcCloud.enableAudioVolumeEvaluation(interval);
    }

    /**
     * Parameters are rebuilt on every call, so setStreamId must come first. A PkAnchorView
     * activity enters in voice-chatroom scene and every other activity enters in live scene.
     */
    public void enterRoom(String roomId) {
        mRoomId = roomId;
        initTrtcParams();
        debug(TAG, "enterRoom: userId=%s, userSig=%s, roomId=%s, streamId=%s", mTrtcParams.userId
                , TextUtils.isEmpty(mTrtcParams.userSig) ? "" : "***", mTrtcParams.strRoomId, mStreamId);
        int scene = mActivity instanceof PkAnchorView ?
                TRTCCloudDef.TRTC_APP_SCENE_VOICE_CHATROOM : TRTCCloudDef.TRTC_APP_SCENE_LIVE;
        mTrtcCloud.enterRoom(mTrtcParams, scene);
    }

    /**
     * The replacement takes the original's slot, keeping its child index, layout params and id;
     * for example, an original at index 2 is replaced at index 2. Nothing happens when the
     * replacement is null or already has a parent, or when the original has no parent.
     */
    public void exchangeVideoView(View original, View view) {
        if (view == null || view.getParent() != null) return;
        ViewGroup container = (ViewGroup) original.getParent();
        if (container == null) return;
        int index = container.indexOfChild(original);
        container.removeView(original);
        view.setLayoutParams(original.getLayoutParams());
        view.setId(original.getId());
        container.addView(view, index);
    }

    public void exitRoom() {
        // "ignored" only reflects that no parameters were set; the SDK exitRoom call still runs
        // whenever the SDK exists, and the parameters are always cleared.
        debug(TAG, "exitRoom: ignored=%b", mTrtcParams == null);
        if (mTrtcCloud != null) mTrtcCloud.exitRoom();
        mTrtcParams = null;
    }

    public TXCloudVideoView generateTXCloudVideoView() {
        return new TXCloudVideoView(mActivity);
    }

    public void init(TextureView textureView, TrtcCloudEventListener trtcListener) {
        debug(TAG, "init");
        initTrtc(trtcListener);
        // The camera-enabled flag starts from the base class's mLocalCameraOpen state.
        mLocalCameraEnabled = mLocalCameraOpen;
    }

    /**
     * A blank stream id leaves the SDK's streamId field unset and logs an error instead of
     * failing.
     */
    public void initTrtcParams() {
        mTrtcParams = new TRTCCloudDef.TRTCParams();
        mTrtcParams.sdkAppId = TrtcCloudConstants.sdkAppId();
        mTrtcParams.userId = UserHelper.getRemixUid();
        mTrtcParams.strRoomId = mRoomId;
        mTrtcParams.userSig = UserHelper.getUserSig();

        if (!TextUtils.isEmpty(mStreamId)) {
            mTrtcParams.streamId = mStreamId;
        } else {
            error(TAG, "initTRTCParams: use default streamId!!!");
        }
    }

    @Override
    public boolean isCameraEnabled() {
        return mLocalCameraEnabled;
    }

    public boolean isInitialed() {
        return mTrtcCloud != null;
    }

    public void muteAllRemoteAudio(boolean mute) {
        if (mTrtcCloud == null) return;
        mTrtcCloud.muteAllRemoteAudio(mute);
    }

    public void muteLocalAudio(boolean mute) {
        debug(TAG, "muteLocalAudio: mute=%b", mute);
        mTrtcCloud.muteLocalAudio(mute);
    }

    public void muteLocalVideo(boolean mute) {
        debug(TAG, "muteLocalVideo: mute=%b", mute);
        mTrtcCloud.muteLocalVideo(mute);
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        mTrtcCloud.muteRemoteAudio(userId, mute);
    }

    @Override
    public void openCamera() {
        debug(TAG, "openCamera");
        mLocalCameraEnabled = true;
        startLocalPreview();
    }

    @Override
    public abstract void onCameraParamsChanged();

    @Override
    public abstract void onCameraStatusChanged();

    @Override
    public abstract void onResume();

    /**
     * Applies smooth style at beauty level 5, whiteness 1 and ruddy 0. It does nothing before init
     * or when the SDK returns no beauty manager.
     */
    public void setBeautyParams() {
        debug(TAG, "setBeautyParams");
        if (mTrtcCloud == null) return;

        TXBeautyManager mTxBeautyManager = mTrtcCloud.getBeautyManager();
        if (mTxBeautyManager != null) {
            mTxBeautyManager.setBeautyStyle(TrtcCloudConstants.BEAUTY_STYLE_SMOOTH);
            mTxBeautyManager.setBeautyLevel(5);
            mTxBeautyManager.setWhitenessLevel(1);
            mTxBeautyManager.setRuddyLevel(0);
        }
    }

    public void setRecycleTrtcCallback(RecycleTrtcCallback recycleTrtcCallback) {
        mRecycleTrtcCallback = recycleTrtcCallback;
    }

    public void setStreamId(String streamId) {
        mStreamId = streamId;
    }

    public void setVideoEncoderParam(TrtcCloudConstants.VideoEncMode mode) {
        // The returned array is read by position as resolution, bitrate and minimum bitrate, and
        // is chosen by the high-quality flag and the mode. The frame rate is always VIDEO_FPS and
        // the layout is portrait.
        int[] params = VideoEncoderConfig.getVideoEncoderParam(AccountStore.INSTANCE.getLivePushHq(), mode);
        int width = params[0];
        int bitRate = params[1];
        int minBitRate = params[2];

        TRTCCloudDef.TRTCVideoEncParam param = new TRTCCloudDef.TRTCVideoEncParam();
        param.videoResolution = width;
        param.videoFps = TrtcCloudConstants.VIDEO_FPS;
        param.videoBitrate = bitRate;
        param.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        param.minVideoBitrate = minBitRate;
        mTrtcCloud.setVideoEncoderParam(param);
        debug(TAG, "setVideoEncoderParam: mode=%s, resolution=%d, bitrate=%d", mode, width, bitRate);
    }

    public void setVolume(int volume) {
        if (mTrtcCloud == null) return;
        mTrtcCloud.setAudioPlayoutVolume(volume);
    }

    public void startLocalAudio() {
        debug(TAG, "startLocalAudio");
        mTrtcCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);
    }

    /**
     * Does nothing until mLocalPreviewView is set. The camera opened follows mIsFrontCamera.
     */
    public void startLocalPreview() {
        debug(TAG, "startLocalPreview: mLocalPreviewView=%s", mLocalPreviewView);
        if (mLocalPreviewView != null) {
            // The frame processor is created and registered once per instance. Later previews reuse
            // it, and it is released only in deInit.
            if (mTrtcLocalVideoFrameProcessor == null) {
                mTrtcLocalVideoFrameProcessor = new LocalVideoFrameProcessor(mRenderPresenter);
                mTrtcCloud.setLocalVideoProcessListener(TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D,
                        TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE, mTrtcLocalVideoFrameProcessor);
            }
            mTrtcCloud.startLocalPreview(mIsFrontCamera, mLocalPreviewView);
        }
    }

    /**
     * Always false here, so both CDN publish methods return at once unless a subclass overrides
     * this.
     */
    public boolean canStartPublishCDNStream() {
        return false;
    }

    public void startPublishCDNStream(String targetUrl) {
        if (!canStartPublishCDNStream()) {
            return;
        }
        debug(TAG, "startPublishCDNStream: streamId=%s", targetUrl);
        // An empty URL reports a stat event instead of publishing.
        if (!TextUtils.isEmpty(targetUrl)) {
            mTrtcCloud.startPublishing(targetUrl, 0);
        } else {
            StatReporter.onEvent("ovo_trtc_start_publish_error");
        }
    }

    public void startRemoteView(String userId, TXCloudVideoView videoView) {
        debug(TAG, "startRemoteView: userId=%s", userId);
        if (mTrtcCloud != null)
            mTrtcCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, videoView);
    }

    public void startSpeedTest() {
        if (null == mTrtcCloud) return;
        mTrtcCloud.startSpeedTest(TrtcCloudConstants.sdkAppId(), UserHelper.getRemixUid(), UserHelper.getUserSig());
    }

    public void stopLocalAudio() {
        debug(TAG, "stopLocalAudio");
        if (null == mTrtcCloud) return;
        mTrtcCloud.stopLocalAudio();
    }

    public void stopLocalPreview() {
        debug(TAG, "stopLocalPreview");
        if (mTrtcCloud != null) mTrtcCloud.stopLocalPreview();
    }

    public void stopPublishCDNStream() {
        if (!canStartPublishCDNStream()) {
            return;
        }
        debug(TAG, "stopPublishCDNStream");
        if (mTrtcCloud != null) mTrtcCloud.stopPublishing();
    }

    public void stopRemoteView(String userId) {
        debug(TAG, "stopRemoteView: userId=%s", userId);
        if (mTrtcCloud != null) mTrtcCloud.stopRemoteView(userId);
    }

    public void stopSpeedTest() {
        if (null == mTrtcCloud) return;
        mTrtcCloud.stopSpeedTest();
    }

    @Override
    public void switchCamera() {
        debug(TAG, "switchCamera");
        // The flag is toggled first and passed as the target, so it tracks the requested camera.
        // This needs init to have run.
        mIsFrontCamera = !mIsFrontCamera;
        mTrtcCloud.getDeviceManager().switchCamera(mIsFrontCamera);
    }

    /**
     * Becoming an anchor also starts the microphone, and becoming an audience member stops it.
     */
    public void switchRole(boolean anchor) {
        debug(TAG, "switchRole: isAnchor=%b", anchor);
        mTrtcCloud.switchRole(anchor ? TRTCCloudDef.TRTCRoleAnchor : TRTCCloudDef.TRTCRoleAudience);
        if (anchor) {
            startLocalAudio();
        } else {
            stopLocalAudio();
        }
    }

    /**
     * Only the SDK moves to the new room with a fresh user signature, while mRoomId and
     * mTrtcParams keep their earlier values.
     */
    public void switchRoom(String roomId) {
        TRTCCloudDef.TRTCSwitchRoomConfig switchRoomConfig = new TRTCCloudDef.TRTCSwitchRoomConfig();
        switchRoomConfig.strRoomId = roomId;
        switchRoomConfig.userSig = UserHelper.getUserSig();
        mTrtcCloud.switchRoom(switchRoomConfig);
        debug(TAG, "switchRoom: userSig=%s, roomId=%s",
                TextUtils.isEmpty(switchRoomConfig.userSig) ? "" : "***", switchRoomConfig.strRoomId);
    }

    /**
     * Copying the texture view's layout params and id lets the result replace it through
     * exchangeVideoView.
     */
    public TXCloudVideoView generateTXCloudVideoView(TextureView textureView) {
        TXCloudVideoView videoView = generateTXCloudVideoView();
        videoView.setLayoutParams(textureView.getLayoutParams());
        videoView.setId(textureView.getId());
        return videoView;
    }

    /**
     * Returning true lets deInit fully tear down the SDK, and returning false keeps the session
     * for reuse.
     */
    public interface RecycleTrtcCallback {
        boolean recycleTrtc();
    }
}
