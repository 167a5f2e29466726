/*
 * Playback contract: start with stream and RTC addresses, stop, query state and set volume.
 */
package stream

interface LivePlayer {

    fun startLive(url: String, rtcUrl: String, rtcType: Int, roomType: Int)

    fun stopLive(releaseCamera: Boolean)

    fun isPlaying(): Boolean

    fun setVolume(volume: Float)
}
