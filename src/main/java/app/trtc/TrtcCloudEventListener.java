/*
 * Receives TRTC SDK callbacks, logs each one through StreamLog, and forwards most of them to
 * StatReporter as events named after the callback with a "trtc_" prefix, together with the
 * callback arguments. Role switch, room switch, cross-room connection, audio route, speed test and
 * volume callbacks are only logged. The only state is the last local network quality. It is kept
 * so that quality events are reported only when the value changes, while the repeated quality
 * callbacks otherwise go to the verbose log alone.
 */
package app.trtc;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import analytics2.StatReporter;

import java.util.ArrayList;

import stream.StreamLog;

/**
 * TRTC SDK 事件监听
 */
public class TrtcCloudEventListener extends TRTCCloudListener {

    private static final String TAG = "TrtcCloudListenerImpl";

    /**
     * Last local quality seen. Because it starts at 0, a first report of quality 0 sends no event.
     */
    private long mLocalNetworkQuality = 0;

    @Override
    public void onAudioRouteChanged(int newRoute, int oldRoute) {
        StreamLog.debug(TAG, "onAudioRouteChanged: newRoute=%d, oldRoute=%d", newRoute, oldRoute);
    }

    @Override
    public void onCameraDidReady() {
        StatReporter.onEvent("trtc_onCameraDidReady");
        StreamLog.debug(TAG, "onCameraDidReady");
    }

    @Override
    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
        StreamLog.debug(TAG, "onConnectOtherRoom:userId=%s, errCode=%d, errMsg=%s", userId, errCode, errMsg);
    }

    @Override
    public void onConnectionLost() {
        StatReporter.onEvent("trtc_onConnectionLost");
        StreamLog.debug(TAG, "onConnectionLost");
    }

    @Override
    public void onConnectionRecovery() {
        StatReporter.onEvent("trtc_onConnectionRecovery");
        StreamLog.debug(TAG, "onConnectionRecovery");
    }

    @Override
    public void onDisConnectOtherRoom(int errCode, String errMsg) {
        StreamLog.debug(TAG, "onDisConnectOtherRoom: errCode=%d, errMsg=%s", errCode, errMsg);
    }

    @Override
    public void onEnterRoom(long result) {
        // Negative results go under the error event and all others, including 0, under the success
        // event. The raw value is attached either way.
        if (result < 0) {
            StatReporter.onEvent("trtc_onEnterRoom_error", result);
        } else {
            StatReporter.onEvent("trtc_onEnterRoom_success", result);
        }
        StreamLog.debug(TAG, "onEnterRoom: result=%d", result);
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        // Error and warning events pass the extra Bundle along as given. They are logged at error
        // and warn level respectively.
        StatReporter.onEvent("trtc_onError", errCode, errMsg, extraInfo);
        StreamLog.error(TAG, "onError: errCode=%d, errMsg=%s, extraInfo=%s", errCode, errMsg, extraInfo);
    }

    @Override
    public void onExitRoom(int reason) {
        StatReporter.onEvent("trtc_onExitRoom", reason);
        StreamLog.debug(TAG, "onExitRoom: reason=%d", reason);
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        // Arguments are sent as strings: the stream type through concatenation and the size as
        // width x height. For example, 720 and 1280 give "720x1280".
        StatReporter.onEvent("trtc_onFirstVideoFrame",
                userId,
                streamType + "",
                String.format("%sx%s", width, height));
        // Logged at warn level, unlike the debug level of most callbacks here. A null user id is
        // printed as the word null.
        StreamLog.warn(TAG, "onFirstVideoFrame: userId=%s, streamType=%d, width=%d, height=%d",
                (userId == null) ? "null" : userId, streamType, width, height);
    }

    @Override
    public void onMicDidReady() {
        StatReporter.onEvent("trtc_onMicDidReady");
        StreamLog.debug(TAG, "onMicDidReady");
    }

    @Override
    public void onNetworkQuality(final TRTCCloudDef.TRTCQuality trtcLocalQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQosList) {
        // Verbose level because this callback repeats throughout a call. Both trtcLocalQuality and
        // remoteQosList must be non-null here.
        StreamLog.verbose(TAG, "onNetworkQuality:userId=%s, quality=%d, remoteQualitySize=%d",
                trtcLocalQuality.userId, trtcLocalQuality.quality, remoteQosList.size());
        // Reports only changes. A sequence 2, 2, 3 sends events for the first 2 and for the 3.
        if (mLocalNetworkQuality != trtcLocalQuality.quality) {
            StatReporter.onEvent("trtc_onNetworkQuality", trtcLocalQuality.quality);
        }
        mLocalNetworkQuality = trtcLocalQuality.quality;
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        StatReporter.onEvent("trtc_onRemoteUserEnterRoom", userId);
        StreamLog.debug(TAG, "onRemoteUserEnterRoom: userId=%s", userId);
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        StatReporter.onEvent("trtc_onRemoteUserLeaveRoom", userId, reason);
        StreamLog.debug(TAG, "onRemoteUserLeaveRoom: userId=%s, reason=%d", userId, reason);
    }

    @Override
    public void onSendFirstLocalAudioFrame() {
        StatReporter.onEvent("trtc_onSendFirstLocalAudioFrame");
        StreamLog.debug(TAG, "onSendFirstLocalAudioFrame");
    }

    @Override
    public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult currentResult, int finishedCount, int totalCount) {
        // The concatenation depends on the result object's toString for its details.
        StreamLog.debug(TAG, "onSpeedTest: currentResult=" + currentResult + ", finishedCount=" + finishedCount + ", totalCount=" + totalCount);
    }

    @Override
    public void onStartPublishing(int errCode, String errMsg) {
        StatReporter.onEvent("trtc_onStartPublishing", errCode, errMsg);
        StreamLog.debug(TAG, "onStartPublishing: errCode=%d, errMsg=%s", errCode, errMsg);
    }

    @Override
    public void onStopPublishing(int errCode, String errMsg) {
        StatReporter.onEvent("trtc_onStopPublishing", errCode, errMsg);
        StreamLog.debug(TAG, "onStopPublishing: errCode=%d, errMsg=%s", errCode, errMsg);
    }

    @Override
    public void onSwitchRole(int errCode, String errMsg) {
        StreamLog.debug(TAG, "onSwitchRole: errCode=%d, errMsg=%s", errCode, errMsg);
    }

    @Override
    public void onSwitchRoom(int errCode, String errMsg) {
        StreamLog.debug(TAG, "onSwitchRoom: errCode=%d, errMsg=%s", errCode, errMsg);
    }

    @Override
    public void onTryToReconnect() {
        StatReporter.onEvent("trtc_onTryToReconnect");
        StreamLog.debug(TAG, "onTryToReconnect");
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        StatReporter.onEvent("trtc_onUserVideoAvailable", userId, available);
        StreamLog.debug(TAG, "onUserVideoAvailable: userId=%s, available=%b", userId, available);
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        int length = userVolumes.size();
        // Callbacks with no entries or zero total volume are dropped, so only rounds with sound
        // are logged.
        if (length > 0 && totalVolume > 0) {
            StreamLog.debug(TAG, "onUserVoiceVolume: userVolumes.size=%d, totalVolume=%d", length, totalVolume);
        }
    }

    @Override
    public void onWarning(int errCode, String errMsg, Bundle extraInfo) {
        StatReporter.onEvent("trtc_onWarning", errCode, errMsg, extraInfo);
        StreamLog.warn(TAG, "onWarning: errCode=%d, errMsg=%s, extraInfo=%s", errCode, errMsg, extraInfo);
    }
}
