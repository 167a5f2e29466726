/*
 * Pusher side of the two-view layout. Like the pull presenter, it wraps both views before the
 * parent init, so both render views are in the layout when that init runs.
 */
package qsbk.app.stream.trtc

import android.view.TextureView
import androidx.fragment.app.FragmentActivity
import qsbk.app.stream.R
import app.trtc.TrtcCloudEventListener

class TrtcOvoPushStreamPresenter(activity: FragmentActivity) : TrtcPushStreamPresenter(activity) {


    override fun init(originalLocalPreviewView: TextureView?, listener: TrtcCloudEventListener?) {
        mOriginalLocalPreviewView = originalLocalPreviewView
        mLocalPreviewView = generateTXCloudVideoView(mOriginalLocalPreviewView)
        exchangeVideoView(mOriginalLocalPreviewView, mLocalPreviewView)
        // The `!!` throws on a null view. If the given view is the preview, the remote view is
        // live_ovo_aty_ttv; otherwise it is the preview.
        mOriginalRemoteVideoView = (if (originalLocalPreviewView!!.id == R.id.live_ovo_aty_ttv_preview) findViewById<TextureView>(R.id.live_ovo_aty_ttv) else findViewById<TextureView>(R.id.live_ovo_aty_ttv_preview))
        mRemoteVideoView = generateTXCloudVideoView(mOriginalRemoteVideoView)
        exchangeVideoView(mOriginalRemoteVideoView, mRemoteVideoView)
        super.init(originalLocalPreviewView, listener)
    }
}
