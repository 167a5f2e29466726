/*
 * Narrows MicConnectController for voice mic links, restating its four members unchanged and
 * adding volume control and local audio muting.
 */
package stream

interface AudioMicConnectController : MicConnectController {

    override fun isMicConnecting(): Boolean

    override fun openMicConnect(type: Int, roomId: String?, uid: String?, micUrl: String?)

    override fun closeMicConnect()

    override fun initMicConnect()

    /**
     * 设置语音连麦的音量
     */
    fun setVolume(volume: Float)

    /**
     * 本地音频静音
     */
    fun muteLocalAudio(mute: Boolean)
}
