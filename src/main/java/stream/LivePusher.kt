/*
 * Push contract: start and stop pushing, query state and refresh encoder settings.
 */
package stream

interface LivePusher {

    fun updateVideoEncodeParam()

    fun startPush(rtcUrl: String, roomId: String)

    fun stopPush(releaseCamera: Boolean)

    fun isPushing(): Boolean
}
