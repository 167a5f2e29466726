/*
 * Abstract contract for an IM connection carrying messages of type T, covering lifecycle control,
 * heartbeat handling, connection-loss callbacks and message sending. Subclasses supply all
 * behaviour except the heartbeat threshold, which has a default.
 */
package app.im4

import qsbk.app.im.model.IMBaseMessage

abstract class ImConnection<T> {

    abstract fun connect()

    abstract fun disconnect(disconnect: Boolean)

    abstract fun close()

    abstract fun reconnect()

    abstract fun offline()

    abstract val isConnected: Boolean

    abstract val isActive: Boolean

    abstract fun setActive(active: Boolean)

    /**
     * Defaults to 3, the same value as ImClientInfo.DEFAULT_VALID_HEARTBEAT_TIMES, though that
     * constant is not referenced here.
     */
    open fun minValidHeartbeatAckTimes():Int{
        return kotlin.run {
            3
        }
    }

    //#region 断开重连相关逻辑
    abstract fun connectionLost(cause: Throwable)

    /**
     * 连接状态回调
     */
    abstract fun onConnectStateChange(reason: Int)

    //#region 断开重连相关逻辑

    abstract fun startHeartBeat(delay: Long)

    /**
     * message defaults to null, so callers may pass no message.
     */
    abstract fun handErrorAndDelayHeartBeat(message: IMBaseMessage? = null)

    abstract fun cleanHost()

    abstract fun checkConnection()

    //#region event发送相关逻辑
    abstract fun onMessageDispatch(message: T)

    abstract suspend fun sendMessage(message: T): T

    abstract fun sendMessage(message: T, handler: ImConnectionManager.ConnectionListener?)
}
