package im.chat

/** A stage that hands IM messages on (connection, sync receiver, heartbeat) and is closed with the session. */
interface MessageDispatcher {
    fun close()
}
