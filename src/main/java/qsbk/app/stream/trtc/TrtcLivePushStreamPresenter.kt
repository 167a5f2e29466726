/*
 * Anchor-side push presenter, open for the fake speed-test subclass. It wraps the local preview,
 * may start a speed test when the activity is a PushLiveView, and makes a new remote view for each
 * mic connection. Cross-room connections take their ids from the AnchorLiveView, and a remix uid
 * may first be fetched from the server.
 */
package qsbk.app.stream.trtc

import android.view.TextureView
import androidx.fragment.app.FragmentActivity
import com.tencent.rtmp.ui.TXCloudVideoView
import net.RequestBuilder
import stream.AnchorLiveView
import stream.PushLiveView
import app.trtc.TrtcCloudEventListener

open class TrtcLivePushStreamPresenter(activity: FragmentActivity) : TrtcPushStreamPresenter(activity) {
    override fun init(originalLocalPreviewView: TextureView?, listener: TrtcCloudEventListener?) {
        mOriginalLocalPreviewView = originalLocalPreviewView
        mLocalPreviewView = generateTXCloudVideoView(mOriginalLocalPreviewView)
        exchangeVideoView(mOriginalLocalPreviewView, mLocalPreviewView)
        super.init(originalLocalPreviewView, listener)
        // The speed test runs only after the parent init, so the presenter is set up when it
        // starts.
        if (mActivity is PushLiveView) {
            if (isSpeedTestEnable()) {
                speedTest()
            }
        }
    }


    override fun openMicConnect(type: Int, userId: String?, roomId: String?, extConfig: String?) {
        // A new view is made on every open. Type 1000 puts it in the remote slot, and any other
        // type puts it in the local slot.
        mRemoteVideoView = generateTXCloudVideoView()
        if (mActivity is AnchorLiveView) {
            if (type == 1000) {
                (mActivity as AnchorLiveView).setupRemoteVideo(mRemoteVideoView)
            } else {
                (mActivity as AnchorLiveView).setupLocalVideo(mRemoteVideoView)
            }
        }
        super.openMicConnect(type, userId, roomId, extConfig)

    }

    override fun connectOtherRoom(roomId: String?, userId: String?) {
        // The roomId and userId arguments are ignored, and the activity must be an AnchorLiveView.
        // When pair.first is 1, the connection waits for the request and uses remix_uid, or
        // otherAnchorId if that key is missing; super@ reaches the parent from inside the lambda.
        // It connects only in onSuccess.
        val otherRoomId = (mActivity as AnchorLiveView).pkOtherRoomId.toString()
        val otherAnchorId = (mActivity as AnchorLiveView).pkOtherAnchorId.toString()
        val pair = (mActivity as AnchorLiveView).pkOtherAnchorOriginPair
        if (pair != null && pair.first.toLong() == 1L) {
            RequestBuilder.url("https://live.stream.example/user/remixuid")
                    .lifecycle(mActivity)
                    .param("source", pair.first.toLong().toString())
                    .param("source_id", pair.second.toLong().toString())
                    .tag("get_remix_uid")
                    .onSuccess { json ->
                        super@TrtcLivePushStreamPresenter.connectOtherRoom(otherRoomId, json.optString("remix_uid", otherAnchorId))
                    }.request()
        } else {
            super.connectOtherRoom(otherRoomId, otherAnchorId)
        }
    }

    override fun closeMicConnect() {
        super.closeMicConnect()
        // Cleared after the parent close, so the parent can still use the view while it tears
        // down.
        mRemoteVideoView = null
    }

    /**
     * The connecting indicator hides only after the parent starts rendering, and the cast requires
     * an AnchorLiveView.
     */
    override fun startRemoteView(userId: String?, renderView: TXCloudVideoView?) {
        super.startRemoteView(userId, renderView)
        (mActivity as AnchorLiveView).hideConnecting()
    }


    override fun deInit() {
        // The speed test stops before the parent de-init.
        stopSpeedTest()
        super.deInit()
    }
}
