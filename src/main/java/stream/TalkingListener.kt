package stream

/**
 * Extends StreamListener with a per-user talking state callback.
 */
interface TalkingListener : StreamListener {

    /**
     * 用户正在说话
     * @param userId 正在说话的用户ID
     * @param isTalking 是否在说话
     */
    fun onUserTalking(userId: String, isTalking: Boolean)
}
