/*
 * Viewer-side presenter for a live room. It renders the anchor into the remote view and the
 * viewer's own or a mic partner's video into a lazily made local preview. The preview has to be
 * placed by an AnchorLiveView activity, and the layout may not be ready yet, so placement is
 * retried on a timer before the stream starts. Mic-connect open and close set up and discard that
 * preview, and the video-availability callback decides which view each user's stream goes to.
 */
package qsbk.app.stream.trtc

import android.view.TextureView
import androidx.fragment.app.FragmentActivity
import stream.AnchorLiveView
import stream.CommonLiveView
import stream.StreamListener
import stream.StreamLog

class TrtcLivePullStreamPresenter(activity: FragmentActivity) : TrtcPullStreamPresenter(activity) {

    /**
     * The given TextureView is swapped for a generated TXCloudVideoView before the parent init, so
     * the parent works with the render view that is already in the layout.
     */
    override fun init(originalRemoteVideoView: TextureView?, listener: StreamListener?) {
        mOriginalRemoteVideoView = originalRemoteVideoView
        mRemoteVideoView = generateTXCloudVideoView(mOriginalRemoteVideoView)
        exchangeVideoView(mOriginalRemoteVideoView, mRemoteVideoView)
        super.init(originalRemoteVideoView, listener, false)
    }

    /**
     * Counts delayed placement attempts; ensureLocalVideo resets it after its first call, so
     * retries are counted from zero.
     */
    private var retryCount = 0
    private fun ensureLocalVideo(runnable: Runnable?) {
        if (mLocalPreviewView == null) {
            mLocalPreviewView = generateTXCloudVideoView()
        }
        // Only an unattached preview needs placing; an attached one is left alone, and the
        // runnable is not run.
        if (mLocalPreviewView?.parent == null) {
            setupVideoView(runnable)
            retryCount = 0
        }
    }

    /**
     * The preview goes into the remote slot in PK mode or the local slot when mic user info shows,
     * and only then is the stream started. Otherwise this retries every 1000 ms: after the reset,
     * retryCount goes from 0 to 10, which gives up to 11 delayed attempts. The loop stops once the
     * preview gets a parent.
     */
    private fun setupVideoView(runnable: Runnable?) {
        StreamLog.d("TrtcLivePullStreamPresenter", "setupVideoView: retryCount=$retryCount")
        if (mActivity is AnchorLiveView && mLocalPreviewView?.parent == null) {
            if ((mActivity as AnchorLiveView).isInPkMode()) {
                (mActivity as AnchorLiveView).resizePKCameraViewSize()
                (mActivity as AnchorLiveView).setupRemoteVideo(mLocalPreviewView)
                runnable?.run()
            } else if ((mActivity as AnchorLiveView).isShowingMicUserInfo()) {
                (mActivity as AnchorLiveView).setupLocalVideo(mLocalPreviewView)
                runnable?.run()
            } else {
                // Retry until the mic user info view is shown
                if (retryCount < 10) {
                    postDelayed({ setupVideoView(runnable) }, 1000)
                }
                retryCount++
            }
        }
    }


    override fun openMicConnect(type: Int, userId: String?, roomId: String?, extConfig: String?) {
        // Only type 3 keeps local video. Any other type stops the preview and mutes local video,
        // and audio follows mLocalAudioOpen.
        val lineInit = type == 3
        if (!lineInit) {
            stopLocalPreview()
        }
        muteLocalVideo(!lineInit)
        muteLocalAudio(!mLocalAudioOpen)
        super.openMicConnect(type, userId, roomId, extConfig)
    }


    override fun closeMicConnect() {
        stopLocalPreview()
        // Dropping the view makes the next ensureLocalVideo create a fresh preview.
        mLocalPreviewView = null
        super.closeMicConnect()
    }

    override fun enterRoom(roomId: String?) {
        super.enterRoom(roomId)
        // The remote view is shown only after the parent has entered the room.
        mRemoteVideoView?.alpha = 1f
    }

    override fun stopLive(exitRoom: Boolean) {
        super.stopLive(exitRoom)
        if (exitRoom) {
            exitRoom()
        }
    }


    override fun canStartPublishCDNStream(): Boolean = true

    /**
     * The viewer's own stream is also pulled into mLocalPreviewView. For other users, the anchor
     * goes to the remote view, and anyone else waits until the preview is placed. When video goes
     * away, losing the anchor changes the layout back to the common view; losing anyone else shows
     * the loading background and drops the preview.
     */
    override fun onUserVideoAvailableCallback(userId: String?, available: Boolean) {
        if (isMe(userId)) {
            mLocalCameraOpen = available
            if (available) {
                startRemoteView(userId, mLocalPreviewView)
            }
        } else {
            mRemoteCameraOpen = available
            val anchor = isAnchor(userId)
            StreamLog.d("TrtcLivePullStreamPresenter", "onUserVideoAvailableCallback: isAnchor=$anchor")
            if (available) {
                if (anchor) {
                    startRemoteView(userId, mRemoteVideoView)
                } else {
                    ensureLocalVideo(Runnable { startRemoteView(userId, mLocalPreviewView) })
                }
            } else {
                stopRemoteView(userId)
                if (anchor) {
                    (mActivity as? CommonLiveView)?.changeToCommonLiveView()
                } else {
                    (mActivity as? AnchorLiveView)?.showLoadingBackground()
                    (mActivity as? AnchorLiveView)?.resizeNormalCameraViewSize()
                    mLocalPreviewView = null
                }
            }
        }
    }
}
