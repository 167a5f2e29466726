package stream

/**
 * Mic link steps: initMicConnect, openMicConnect, closeMicConnect; isMicConnecting reports state.
 */
interface MicConnectController {

    fun isMicConnecting(): Boolean

    /**
     * @param type 麦类型
     * @param uid App端的 userId
     */
    fun openMicConnect(type: Int, roomId: String?, uid: String?, micUrl: String?)

    fun closeMicConnect()

    fun initMicConnect()
}
