// Stand-in for Tencent TRTC's TRTCCloud (native-only SDK): no media or server. It keeps the room state, enters/leaves/switches rooms and roles and reports each result to the listener on the main thread; no audio or video is captured, sent or drawn.
// The process keeps who sends video in which room (an anchor in a room whose preview started): one entering that room hears of them, and playing one's view reports its first frame at the sender's size.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONException;
import org.json.JSONObject;

public class TRTCCloud {
    private static TRTCCloud sInstance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private TRTCCloudListener listener;
    private String roomId;
    private int role = TRTCCloudDef.TRTCRoleAnchor;
    private boolean publishing;
    private String userId;
    private int[] encodeSize = {540, 960};
    /** room id -> (user id -> video size) of those sending video there. */
    private static final java.util.Map<String, java.util.Map<String, int[]>> senders = new java.util.HashMap<>();

    private TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) sInstance = new TRTCCloud();
        return sInstance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    private void post(java.util.function.Consumer<TRTCCloudListener> event) {
        main.post(() -> {
            TRTCCloudListener l = listener;
            if (l != null) event.accept(l);
        });
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = SystemClock.elapsedRealtime();
        if (params == null || params.strRoomId == null || params.strRoomId.isEmpty()) {
            post(l -> l.onEnterRoom(-3316));
            return;
        }
        roomId = params.strRoomId;
        userId = params.userId;
        post(l -> l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
        java.util.Map<String, int[]> inRoom = senders.get(roomId);
        if (inRoom != null) {
            for (String other : new java.util.ArrayList<>(inRoom.keySet())) {
                if (other.equals(userId)) continue;
                post(l -> l.onRemoteUserEnterRoom(other));
                post(l -> l.onUserVideoAvailable(other, true));
            }
        }
    }

    public void exitRoom() {
        java.util.Map<String, int[]> inRoom = roomId == null ? null : senders.get(roomId);
        if (inRoom != null) inRoom.remove(userId);
        roomId = null;
        publishing = false;
        post(l -> l.onExitRoom(0));
    }

    public void switchRoom(TRTCCloudDef.TRTCSwitchRoomConfig config) {
        if (roomId == null || config == null || config.strRoomId == null || config.strRoomId.isEmpty()) {
            post(l -> l.onSwitchRoom(-1, "not in a room or no target room"));
            return;
        }
        roomId = config.strRoomId;
        post(l -> l.onSwitchRoom(0, ""));
    }

    public void switchRole(int role) {
        this.role = role;
        post(l -> l.onSwitchRole(0, ""));
    }

    /** The last ConnectOtherRoom param (JSON: strRoomId, userId), as a cross-room link was asked for. */
    public String otherRoom;

    public void ConnectOtherRoom(String param) {
        otherRoom = param;
        String otherUserId;
        try {
            otherUserId = new JSONObject(param).getString("userId");
        } catch (JSONException e) {
            post(l -> l.onConnectOtherRoom("", -1, "bad param: " + param));
            return;
        }
        post(l -> l.onConnectOtherRoom(otherUserId, roomId == null ? -1 : 0, roomId == null ? "not in a room" : ""));
    }

    public void DisconnectOtherRoom() {
        post(l -> l.onDisConnectOtherRoom(0, ""));
    }

    public void startPublishing(String streamId, int streamType) {
        publishing = roomId != null && role == TRTCCloudDef.TRTCRoleAnchor;
        post(l -> l.onStartPublishing(publishing ? 0 : -1, publishing ? "" : "not an anchor in a room"));
    }

    public void stopPublishing() {
        publishing = false;
        post(l -> l.onStopPublishing(0, ""));
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        post(TRTCCloudListener::onCameraDidReady);
        if (roomId != null && userId != null) {
            senders.computeIfAbsent(roomId, r -> new java.util.HashMap<>()).put(userId, encodeSize);
        }
        // the preview sets up the SDK's GL context, which the frame-process listener hears about first
        TRTCCloudListener.TRTCVideoFrameListener frames = frameListener;
        if (frames != null) main.post(frames::onGLContextCreated);
    }

    public void stopLocalPreview() {
    }

    public void startLocalAudio(int quality) {
        post(TRTCCloudListener::onMicDidReady);
    }

    public void stopLocalAudio() {
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        java.util.Map<String, int[]> inRoom = roomId == null ? null : senders.get(roomId);
        int[] size = inRoom == null ? null : inRoom.get(userId);
        if (size != null) post(l -> l.onFirstVideoFrame(userId, streamType, size[0], size[1]));
    }

    public void stopRemoteView(String userId) {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void muteLocalVideo(boolean mute) {
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void setAudioPlayoutVolume(int volume) {
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setVideoEncoderRotation(int rotation) {
    }

    public void setVideoEncoderMirror(boolean mirror) {
    }

    public void setGSensorMode(int mode) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    private TRTCCloudListener.TRTCVideoFrameListener frameListener;

    /** No frames are captured: the listener hears of the GL context (at preview start) but gets no frames. */
    public int setLocalVideoProcessListener(int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoFrameListener listener) {
        frameListener = listener;
        return 0;
    }

    /** No server to measure against: no speed-test results are reported. */
    public void startSpeedTest(int sdkAppId, String userId, String userSig) {
    }

    public void stopSpeedTest() {
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }
}
