/*
 * Viewer side of the two-view layout. The given TextureView becomes the local preview, and the
 * other of the two layout views becomes the remote view. On entering a room, the remote view's
 * container is shown only when that room is the one in mTrtcParams.
 */
package qsbk.app.stream.trtc

import android.text.TextUtils
import android.view.TextureView
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import qsbk.app.stream.R
import stream.StreamListener

class TrtcOvoPullStreamPresenter(activity: FragmentActivity) : TrtcPullStreamPresenter(activity) {

    override fun init(originalRemoteVideoView: TextureView?, listener: StreamListener?) {
        mOriginalLocalPreviewView = originalRemoteVideoView
        mLocalPreviewView = generateTXCloudVideoView(mOriginalLocalPreviewView)
        exchangeVideoView(mOriginalLocalPreviewView, mLocalPreviewView)
        // The `!!` throws on a null view. A given preview view pairs with live_ovo_aty_ttv, and
        // any other view pairs with the preview.
        mOriginalRemoteVideoView = (if (originalRemoteVideoView!!.id == R.id.live_ovo_aty_ttv_preview) findViewById<TextureView>(R.id.live_ovo_aty_ttv) else findViewById<TextureView>(R.id.live_ovo_aty_ttv_preview))
        mRemoteVideoView = generateTXCloudVideoView(mOriginalRemoteVideoView)
        exchangeVideoView(mOriginalRemoteVideoView, mRemoteVideoView)
        super.init(originalRemoteVideoView, listener, true)
    }

    /**
     * TextUtils.equals treats two nulls as equal. Any other room gets alpha 0, which hides the
     * container before entering.
     */
    override fun enterRoom(roomId: String?) {
        (mRemoteVideoView?.parent as? ViewGroup)?.alpha = if (TextUtils.equals(roomId, mTrtcParams?.strRoomId)) 1f else 0f
        super.enterRoom(roomId)
    }
}
