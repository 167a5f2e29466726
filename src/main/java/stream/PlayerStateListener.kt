/*
 * Player state callbacks layered on StreamListener: connection, room entry, buffering and error.
 */
package stream

interface PlayerStateListener : StreamListener {

    /**
     * 连接成功
     */
    fun onConnect()

    /**
     * 进入房间
     */
    fun onEnterRoom()

    /**
     * 视频卡顿
     */
    fun onBuffering()

    /**
     * 播放出错
     */
    fun onError()
}
