/*
 * Audio-only mic-connect presenter built on the push presenter. It turns on volume evaluation at
 * init, switches the role before each mute change, and accepts the controller's float volume by
 * scaling it to the integer setter.
 */
package qsbk.app.stream.trtc

import android.view.TextureView
import androidx.fragment.app.FragmentActivity
import stream.AudioMicConnectController
import stream.StreamListener

class TrtcAudioStreamPresenter(activity: FragmentActivity) : TrtcPushStreamPresenter(activity),AudioMicConnectController {

    override fun init(view: TextureView?, listener: StreamListener?) {
        super.init(view, listener)
        enableAudioVolumeEvaluation(300)
    }

    override fun muteLocalAudio(mute: Boolean) {
        // switchRole gets the opposite of mute before the parent mutes, so the role is already in
        // place when the audio state changes.
        switchRole(!mute)
        super.muteLocalAudio(mute)
    }

    override fun openMicConnect(type: Int, userId: String?, roomId: String?, extConfig: String?) {
        initMicConnect()
        super.openMicConnect(type, userId, roomId, extConfig)
    }

    override fun setVolume(volume: Float) {
        // This calls the Int overload, not itself; toInt truncates, so 0.5 becomes 50 and 0.999
        // becomes 99.
        setVolume((volume * 100).toInt())
    }
}
