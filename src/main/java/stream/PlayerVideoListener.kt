/*
 * Adds video callbacks to PlayerStateListener: the first rendered frame, size changes, and error
 * codes with nullable error text.
 */
package stream

interface PlayerVideoListener : PlayerStateListener {

    override fun onConnect()

    override fun onEnterRoom()

    override fun onBuffering()

    override fun onError()

    fun onRenderedFirstFrame(width: Int, height: Int)

    fun onVideoSizeChanged(width: Int, height: Int)

    fun onPlayerError(errorCode: Int, errorInfo: String?)
}
