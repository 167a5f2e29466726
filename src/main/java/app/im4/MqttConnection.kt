/*
 * Keeps one MQTT connection to an IM node alive and carries messages both ways. connect() fetches
 * the remote config on the IO dispatcher, builds a tcp host from it and passes the config on as a
 * message, then connectInternal() starts an async paho connect. Results come back through the
 * action listener and the MqttCallback methods. These set internalState through
 * onConnectStateChange, where 2 is connecting, 3 is config fetched, 4 is connected, 5 is lost and
 * 7 is used for errors and forced closes. Failures lead to reconnectLater(), which posts
 * reconnectRunnable on the shared main-looper handler. Incoming payloads are converted on a
 * single-thread executor and handed to the callback, outgoing messages go through publish(), and
 * checkConnection() uses the state and the pacemaker heartbeat to force a disconnect or a fresh
 * reconnect.
 */
package app.im4

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.log.ImLog
import app.mqtt.support.contentPretty
import app.mqtt.support.jsonPretty
import app.timer.IMMessageListener
import app.timer.Pacemaker
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import im.chat.ChatMessage
import im.chat.MessageDispatcher
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.random.Random
import kotlin.ranges.coerceAtMost
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.eclipse.paho.client.mqttv3.MqttException
import qsbk.app.im.connection.IMRemoteConfig
import qsbk.app.im.exception.IMConnectErrorException
import qsbk.app.im.exception.IMException
import qsbk.app.im.exception.IMHostFetchException
import qsbk.app.im.exception.IMPublishException
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.im.model.IMConfigMessage
import qsbk.app.message.model.IMChatMessage

/**
 * 每个连接有唯一的 [id], 重新连接后不会改变, 属于逻辑ID区别于 [mqttClient]
 */
class MqttConnection(
        private val params: ImConnectionConfig<IMBaseMessage>,
        private val callback: IMMessageListener,
        private val imPacemaker: Pacemaker<IMBaseMessage>,
        private val coroutineScope: CoroutineScope,
        isActive: Boolean = true)
    : ImConnection<IMBaseMessage>(), org.eclipse.paho.client.mqttv3.MqttCallback, MessageDispatcher {

    /**
     * Companion values are created once for the class, so every instance shares the handler and
     * the same random initial delay. Each instance still removes and posts only its own
     * reconnectRunnable.
     */
    companion object {
        const val TAG = "IMConnection"
        private const val QOS: Int = 1
        /**
         * Gives each instance a distinct id, starting at 1. The id only appears in log lines.
         */
        private val AUTO_ID = AtomicLong(0)

        /**
         * Every scheduled reconnect runs on the main thread through this handler.
         */
        val handler = Handler(Looper.getMainLooper())

        /**
         * Step added per reconnect attempt. For example, with an initial offset of 1000 ms the
         * first delay is 1000 + 2000 = 3000 ms.
         */
        private const val DEFAULT_RECONNECT_DELAY_INTERVAL = 2_000L

        /**
         * 随机的初始重连延时, [0..5) * 1000 ms
         */
        private var DEFAULT_RECONNECT_DELAY_INIT = Random.nextInt(0, 5) * 1_000L
    }

    private val id = AUTO_ID.incrementAndGet()

    /**
     * 当前可用的im节点地址
     */
    private var validHost: String? = null

    /**
     * Created in connectInternal() only when null, then reused by reconnect() and publish(). It is
     * set back to null only on a forced disconnect.
     */
    private var mqttClient: org.eclipse.paho.client.mqttv3.MqttAsyncClient? = null

    /**
     * Rebuilt on every connectInternal(). reconnect() reuses the last options built.
     */
    private var mqttOptions: org.eclipse.paho.client.mqttv3.MqttConnectOptions? = null

    /**
     * Set true on connect failure, connection loss and any disconnect, and false on success.
     * offline() uses it to avoid reporting the same loss twice.
     */
    private var disconnected: Boolean = false

    /**
     * 是否已有待执行的重连任务
     */
    private var hasReconnectTask: Boolean = false

    /**
     * 是否是强制关闭
     */
    private var isForceClose: Boolean = false

    /**
     * 连接异常时的重连次数
     */
    private var reconnectTimes = 1

    /**
     * 下次重连的延时
     */
    private var reconnectDelay: Long = DEFAULT_RECONNECT_DELAY_INIT + DEFAULT_RECONNECT_DELAY_INTERVAL

    /**
     * Defaults to 3 and is replaced by the fetched config value, or by 3 when the config has none.
     */
    private var minValidHeartbeatAckTimes: Int = 3

    /**
     * 为false时不处理收到的消息, 也不发送消息
     */
    @Volatile
    private var active: Boolean = isActive

    /**
     * 中间状态, 只用于内部判定使用
     */
    private var internalState: Int = 7

    /**
     * Reports false while no client exists, for example before the first connect or after a forced
     * close.
     */
    override val isConnected: Boolean
        get() = mqttClient?.isConnected ?: false


    /**
     * 创建线程池, 使用单线程
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    override val isActive: Boolean
        get() = active

    override fun setActive(isActive: Boolean) {
        this.active = isActive
    }

    /**
     * One listener serves both connectInternal() and reconnect(), so both paths end in the same
     * success or failure handling.
     */
    private val listener = object : org.eclipse.paho.client.mqttv3.IMqttActionListener {
        override fun onSuccess(asyncActionToken: org.eclipse.paho.client.mqttv3.IMqttToken) {
            doAfterConnectSuccess()
            ImLog.d(TAG, "connect success!")
        }

        override fun onFailure(asyncActionToken: org.eclipse.paho.client.mqttv3.IMqttToken, exception: Throwable) {
            ImLog.e(TAG, "$id connect fail, call connect to reconnect", exception)
            doAfterConnectFail()
        }
    }

    /**
     * Runs on the main looper. reconnectTimes is bumped after reconnect(), so the delay computed
     * here is for the next attempt. With a 3000 ms initial offset and reconnectTimes now 2, that
     * is 3000 + 2000 * 2 = 7000 ms, capped at params.maxReconnectDelayTime when that is smaller.
     */
    private val reconnectRunnable = Runnable {
        reconnect()
        reconnectTimes++
        // 随机初始延时加上按重连次数递增的间隔, 且不大于 maxReconnectDelayTime
        reconnectDelay = Math.min(DEFAULT_RECONNECT_DELAY_INIT + DEFAULT_RECONNECT_DELAY_INTERVAL * reconnectTimes, params.maxReconnectDelayTime)
        ImLog.w(TAG, "$id may execute next reconnect delay $reconnectDelay")
    }

    /**
     * 无论哪种情况 -> 完成一次connect操作 ->  要么成功, 要么失败
     */
    private fun connectInternal() {
        // When parsing fails, the host is cleared. The scheduled reconnect() then finds an empty
        // host and calls connect() to fetch the config again.
        try {
            // 检验uri
            Uri.parse(validHost)
        } catch (e: Exception) {
            ImLog.e(TAG, "$id invalid im node! $validHost", e)
            validHost = null
            reconnectLater()
            return
        }
        try {
            // The client is built only once, so later calls reuse the first client and the server
            // URI it was created with.
            if (mqttClient == null)
                mqttClient = org.eclipse.paho.client.mqttv3.MqttAsyncClient(validHost, params.clientId(), MemoryPersistence())
            // 在connect之前设置回调
            mqttClient?.setCallback(this)

            mqttOptions = params.createMqttOptions()

            mqttClient?.connect(mqttOptions, params.userId(), listener)
            // 正在连接中
            onConnectStateChange(2)
            ImLog.d(TAG, "start connect!")
        } catch (e: MqttException) {
            ImLog.e(TAG, "$id connect fail, call connect to reconnect", e)
            handleMqttException(e)
        } catch (t: Throwable) {
            // Errors that do not come from paho are treated as connection errors: state 7 and a
            // retry at the current reconnectDelay.
            ImLog.e(t)
            onConnectStateChange(7)
            reconnectLater()
        }
    }

    /**
     * Shared by listener.onFailure and connectionLost(), so an attempt that fails and a connection
     * that drops lead to the same state 5 and retry.
     */
    private fun doAfterConnectFail() {
        // 标记连接断开
        disconnected = true
        // 连接状态变为断开
        onConnectStateChange(5)
        // 稍后重连
        reconnectLater()
    }

    private fun doAfterConnectSuccess() {
        // Resets the delay to its first value, so the next failure waits the short delay again
        // rather than a grown one.
        reconnectDelay = DEFAULT_RECONNECT_DELAY_INIT + DEFAULT_RECONNECT_DELAY_INTERVAL

        // 连接成功
        onConnectStateChange(4)

        // 标记已连接
        disconnected = false
        // Also cancels any reconnect still pending, so a connection that has just succeeded is not
        // torn down by an old task.
        resetReconnectState()
    }

    private fun forceClose() {
        // Quiesce timeout 0 ms and disconnect timeout 1000 ms, per the paho API.
        mqttClient?.disconnectForcibly(0L, 1_000L)
        onConnectStateChange(7)
    }

    private fun forceReconnect() {
        // 手动重置一下次数, 让之后的延时最短
        reconnectTimes = 1
        // The runnable runs after 1 ms and then raises reconnectTimes to 2. The following delay is
        // INIT + 4000 ms, which is the shortest a reconnect can compute.
        reconnectLater(1L)
    }

    private fun handleMqttException(e: MqttException) {
        // These are paho reason codes: 32100 already connected, 32110 connect in progress, 32102
        // disconnecting, 32111 client closed.
        when (e.reasonCode) {
            // client already connected
            32100 -> {
                // 已连接, 不做处理
            }

            // client is connecting
            32110 -> {
                onConnectStateChange(2)
                reconnectLater()
            }

            // 只更新状态, 不重连
            32102, 32111 -> {
                onConnectStateChange(7)
            }

            else -> {
                onConnectStateChange(7)
                reconnectLater()
            }
        }
    }

    /**
     * 重连次数是否超过5次
     */
    private fun isRetrySoManyTimes(): Boolean {
        // Becomes true once the runnable has run at least five times since the last reset, because
        // the count starts at 1.
        return reconnectTimes > 5
    }

    private fun reconnectLater(delay: Long = 0L) {
        // Removing first keeps at most one pending reconnect per instance. A new call replaces the
        // old schedule instead of adding to it.
        handler.removeCallbacks(reconnectRunnable)
        // A delay of 0 means "use reconnectDelay". Any other value, such as 4000 from
        // checkConnection, is used exactly.
        handler.postDelayed(reconnectRunnable, if (delay == 0L) reconnectDelay else delay)
        hasReconnectTask = true
    }

    /**
     * Clears the retry count and any pending task. It is called on success and by cleanHost().
     */
    private fun resetReconnectState() {
        reconnectTimes = 1
        handler.removeCallbacks(reconnectRunnable)
        // 清除重新连接状态
        hasReconnectTask = false
    }

    /**
     * 当client逻辑上, [cleanHost]后, 无论哪里的连接都需要重新连接, 需要再重新[connect]
     *
     * 外部业务调用的help方法
     */
    @SuppressLint("StaticFieldLeak")
    override fun connect() {
        ImLog.d(TAG, "call connect!")
        coroutineScope.launch {
            val imConfig = try {
                withContext(Dispatchers.IO) { fetchConfig() }
            } catch (e: Exception) {
                // Cancellation is rethrown so that cancelling the scope ends the coroutine instead
                // of scheduling a reconnect.
                if (e is CancellationException) throw e
                ImLog.e(TAG, "$id fetch config fail", e)
                reconnectLater()
                return@launch
            }
            // 已获取到配置
            onConnectStateChange(3)
            ImLog.d(TAG, "get im node $imConfig!")
            if (!TextUtils.isEmpty(imConfig.host)) {
                // 添加tcp协议头
                validHost = "tcp://${imConfig.host}"
                // 赋值到client的全局心跳时, 默认失败次数
                minValidHeartbeatAckTimes = imConfig.validHeartbeatAckTimes ?: 3
                // 动态配置转为message
                onMessageDispatch(IMConfigMessage(imConfig))
                // host 有效, 直接连接
                connectInternal()
            } else {
                // 未获取到host, 稍后重连
                reconnectLater()
            }
        }
    }

    private suspend fun fetchConfig(): IMRemoteConfig {
        // 1. 最大延迟时间
        val maxDelay = 1000L
        // 2. 初始延迟时间
        var currentDelay = 100L
        // 3. 延迟时间的增长因子
        val factor = 2.0
        // 4. 如果遇见异常,重试的次数
        val maxTryCount = 2
        // The two guarded attempts wait 100 ms, then 200 ms; the 1000 ms cap is never reached. The
        // third call at the end is unguarded, so its exception reaches connect(), which schedules a
        // reconnect.
        for (i in 0 until maxTryCount) {
            try {
                // checkHost runs inside the try, so a config with an empty host counts as a failed
                // attempt and is retried like a network error.
                return checkHost(params.imAuth.fetchConfig())
            } catch (e: Exception) {
                e.printStackTrace()
                delay(currentDelay)
                // 计算下一个延迟时间，取计算出来的延迟时间和最大延迟时间的最小值
                currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
            }
        }
        return checkHost(params.imAuth.fetchConfig())
    }

    /**
     * Turns a null or empty host into IMHostFetchException, so callers only ever receive a config
     * that has a host.
     */
    private fun checkHost(imRemoteConfig: IMRemoteConfig): IMRemoteConfig {
        if (imRemoteConfig.host.isNullOrEmpty()) {
            throw IMHostFetchException("host is null, fetch host error")
        }
        return imRemoteConfig
    }

    /**
     * 外部业务调用的help方法, 用于手动重连
     */
    override fun reconnect() {
        ImLog.d(TAG, "The client maybe reconnect")
        // 发现是彻底关闭, 直接走关闭逻辑了
        if (isForceClose) return
        // An empty host, for example after cleanHost() or offline(), sends control back through
        // connect() to fetch a new config.
        if (internalState != 1 && TextUtils.isEmpty(validHost)) {
            // host已被清除, 重新获取配置并连接
            connect()
            return
        }

        // 正在连接中, 稍后再重连
        if (internalState == 2) {
            ImLog.d(TAG, "The client is connecting. Reconnect return directly.")

            reconnectLater()

            return
        }

        // No retry is scheduled on this path.
        if (mqttClient == null) {
            ImLog.e(TAG, "$id Reconnect myClient = null. Will not do reconnect")
            return
        }
        // When the client reports connected and nothing marked it disconnected, reconnect does
        // nothing.
        if (disconnected || !mqttClient!!.isConnected) {
            // 若强制重连被外部方法关闭了那就彻底不连
            if (isForceClose) {
                ImLog.w(TAG, "force disconnect")
                return
            }
            ImLog.d(TAG, "Do Real Reconnect!")
            try {
                // connect it
                mqttClient?.connect(mqttOptions, params.userId(), listener)
                // 正在连接中
                onConnectStateChange(2)

                // 连接中, hold住 等待回调
            } catch (e: MqttException) {
                e.printStackTrace()

                handleMqttException(e)
            } catch (e: Throwable) {
                e.printStackTrace()
                /**
                 * 非paho的异常, 认定为连接错误
                 */
                onConnectStateChange(7)
                // 手动重连
                reconnectLater()
            }
        }
    }

    /**
     * Meant to be polled from outside. State 4 checks the heartbeat, and states other than 1 to 4
     * retry only when needed.
     */
    override fun checkConnection() {
        when (internalState) {
            1, 2, 3 -> {
                ImLog.d(TAG, "check connection when connecting")
            }
            4 -> {
                // A heartbeat that is no longer valid is treated as a dead link, even though paho
                // still reports the client as connected.
                if (!imPacemaker.isHeartbeatValid()) {
                    // 心跳包超时, 包括了连接丢失
                    ImLog.d(TAG, "heartbeat not valid, force disconnect and reconnect")
                    mqttClient?.disconnectForcibly(0L, 1_000L)
                    onConnectStateChange(7)
                    reconnectLater(4_000L)
                }
            }
            else -> {
                // internalState starts at 7, so an early check with no pending task runs
                // forceReconnect(). The runnable then finds an empty host and calls connect().
                if (!hasReconnectTask || isRetrySoManyTimes()) {
                    forceReconnect()
                }
            }
        }
    }

    /**
     * 只清除host和重连状态, 不会触发mqtt的关闭流程
     */
    override fun cleanHost() {
        // The MQTT client stays as it is. Only the next reconnect() notices the empty host and
        // fetches the config again.
        validHost = null
        resetReconnectState()
    }

    override fun close() {
        // Deactivating first makes the executor drop any messages that are still queued.
        // disconnect(true) then blocks every later reconnect.
        setActive(false)

        disconnect(true)
        imPacemaker.close()
        // shutdown() lets queued tasks finish but rejects new ones.
        executor.shutdown()
    }

    override fun onConnectStateChange(state: Int) {
        // The callback hears only real changes. Two calls with state 2 in a row notify it once.
        if (internalState != state) {
            internalState = state
            callback.onConnectStateChange(state)
        }
    }

    override fun minValidHeartbeatAckTimes(): Int {
        return minValidHeartbeatAckTimes
    }

    /**
     * Clears the host before reporting the loss. The retry scheduled by doAfterConnectFail()
     * therefore ends in connect() with a new config.
     */
    override fun offline() {
        // 网络断开时按连接丢失处理
        if (!disconnected) {
            reconnectTimes = 1
            val exception = IMException("Android offline")
            cleanHost()
            connectionLost(exception)
        }
    }

    override fun messageArrived(topic: String, mqttMessage: org.eclipse.paho.client.mqttv3.MqttMessage?) {
        ImLog.d(TAG, "messageArrived mqttMessage ${mqttMessage?.id}")
        ImLog.i(TAG, "\n" + mqttMessage?.contentPretty())

        // 收到消息, 先判断总得状态, 是否需要更新
        if (internalState != 4) {
            // 保证连接正常, 改为连接成功
            doAfterConnectSuccess()
        }

        // One thread keeps dispatch in arrival order. active is checked when the task runs, not
        // when the message arrives.
        executor.execute {
            if (!isActive) {
                return@execute
            }
            if (mqttMessage != null) {
                try {
                    // A null result from the convertor drops the message. A conversion exception
                    // is logged and drops only this message.
                    val item = params.convertor().convertToMessage(mqttMessage.payload)?.apply {
                        if (this is ChatMessage) {
                            ImLog.i(TAG, "message convert(client_id=$localId,type=$type)")
                        } else {
                            ImLog.i(TAG, "message convert(type=$type)")
                        }
                    }
                    if (item != null) {
                        onMessageDispatch(item)
                    }
                } catch (e: Exception) {
                    ImLog.e(TAG, "$id messageArrived parse error", e)
                }
            }
        }
    }

    /**
     * Called by paho when the link drops, and by offline().
     */
    override fun connectionLost(why: Throwable) {
        ImLog.e(TAG, "$id connectionLost", why)
        doAfterConnectFail()
    }

    override fun deliveryComplete(iMqttDeliveryToken: org.eclipse.paho.client.mqttv3.IMqttDeliveryToken) {
        ImLog.i(TAG, "$id message deliver ${iMqttDeliveryToken.messageId}")
    }

    /**
     * isForceClose can only be raised, never cleared. A later call with false still takes the
     * forced branch.
     */
    override fun disconnect(isForceClose: Boolean) {
        if (isForceClose) {
            this.isForceClose = isForceClose
        }

        disconnected = true
        if (this.isForceClose) {
            forceClose()
            // Removing the callback before dropping the client stops further paho callbacks from
            // reaching this object.
            mqttClient?.setCallback(null)
            mqttClient = null
        } else {
            try {
                // A graceful disconnect with a 100 ms quiesce timeout. The client is kept so that
                // reconnect() can reuse it.
                mqttClient?.disconnect(100L)

                ImLog.i(TAG, "$id client disconnect")
            } catch (e: Exception) {
                ImLog.e(TAG, "$id client disconnect error", e)
            }
        }

    }

    override fun sendMessage(message: IMBaseMessage, connectionListener: ImConnectionManager.ConnectionListener?) {
        // When inactive, it returns without calling the listener.
        if (!active) return
        if (!isConnected) {
            // The caller gets error -1 right away. reconnect() does not retry this message.
            connectionListener?.onError(-1, "service not connect")
            // 手动重连一下
            reconnect()
            return
        }
        // MQ不需要指定交换机名称
        publish("useless", message, connectionListener)
    }

    override fun onMessageDispatch(message: IMBaseMessage) {
        callback.onMessageGet(message)
    }

    /**
     * Turns the listener into a suspend result. Late callbacks after cancellation are ignored
     * through the isActive checks.
     */
    override suspend fun sendMessage(message: IMBaseMessage): IMBaseMessage {
        return suspendCancellableCoroutine { continuation ->
            if (active) {
                sendMessage(message, object : ImConnectionManager.ConnectionListener {
                    override fun onSuccess(message: IMBaseMessage) {
                        if (message is ChatMessage) {
                            // Chat messages are marked STATE_SENT before the caller resumes.
                            message.state = IMChatMessage.STATE_SENT
                        }
                        if (continuation.isActive) {
                            continuation.resume(message)
                        }

                    }

                    override fun onError(code: Int, errMsg: String) {
                        if (continuation.isActive) {
                            continuation.resumeWithException(IMPublishException(code, errMsg))
                        }

                    }

                    override fun onSending(token: Any) {
                    }
                })
            } else {
                continuation.resumeWithException(IMPublishException(-1, "connection not active"))
            }
        }

    }

    /**
     * 向mq发送消息
     *
     * @param key     发布的topic
     * @param message 发送的消息
     */
    @Throws(IMConnectErrorException::class)
    fun publish(key: String, message: IMBaseMessage, connectionListener: ImConnectionManager.ConnectionListener?) {
        // When conversion yields null, publish reports an error to the listener and returns.
        val content = params.convertor().convertToByteArray(message) ?: run {
            connectionListener?.onError(-1, "convert message error")
            return
        }
        try {
            // When not connected, this only schedules a reconnect. The listener is not notified on
            // this path.
            if (isConnected) {
                // QoS 1, not retained, with this connection's hashCode as the token's user
                // context.
                val deliveryToken = mqttClient?.publish(key, content, QOS, false, this.hashCode(), object : org.eclipse.paho.client.mqttv3.IMqttActionListener {
                    override fun onSuccess(asyncActionToken: org.eclipse.paho.client.mqttv3.IMqttToken?) {
                        connectionListener?.onSuccess(message)
                    }

                    override fun onFailure(asyncActionToken: org.eclipse.paho.client.mqttv3.IMqttToken?, exception: Throwable?) {
                        exception?.printStackTrace()
                        ImLog.e(TAG, "$id message send error ${asyncActionToken?.messageId}", exception)

                        // Reconnects only when the failure left the client disconnected.
                        if (mqttClient?.isConnected == false) {
                            reconnectLater()
                        }
                        connectionListener?.onError(0, exception?.message ?: "unknow error")
                    }

                })

                ImLog.d(TAG, "$id message publishing ${deliveryToken?.messageId}")
                ImLog.i(TAG, "\n" + content.jsonPretty())
            } else {
                reconnectLater()
            }
        } catch (e: Exception) {
            ImLog.e(TAG, "$id publish error", e)
            // Only IMPublishException with error 32202 leads to a graceful disconnect and a retry.
            // Every exception caught here still reaches the listener as error 0.
            if (e is IMPublishException) {
                //如果断链错误，则断链后重连
                if (e.error == 32202) {
                    disconnect(false)
                    reconnectLater()
                }
            }
            connectionListener?.onError(0, e.message ?: "unknow error")
        }
    }

    override fun startHeartBeat(delay: Long) {
        // Passes this connection to the pacemaker.
        imPacemaker.start(delay, this)
    }

    override fun handErrorAndDelayHeartBeat(message: IMBaseMessage?) {
        if (message != null) {
            // 当有错误请求重新发送的时候, 我们需要重发
            sendMessage(message, null)
        }
        // 执行错误重发和延时
        imPacemaker.delay()
    }

    // mqtt reuse the client
    @Throws(MqttException::class)
    fun publish(key: String, content: ByteArray) {
        // Fire-and-forget: success is ignored, failures are only logged, and a missing connection
        // just schedules a reconnect.
        if (isConnected) {
            ImLog.d(TAG, "message publishing ${content.toString(Charsets.UTF_8)}")
            mqttClient?.publish(key, content, QOS, false, this.hashCode(), object : org.eclipse.paho.client.mqttv3.IMqttActionListener {
                override fun onSuccess(asyncActionToken: org.eclipse.paho.client.mqttv3.IMqttToken?) {

                }

                override fun onFailure(asyncActionToken: org.eclipse.paho.client.mqttv3.IMqttToken?, exception: Throwable?) {
                    ImLog.w(TAG, "message send error ${asyncActionToken?.messageId} ${exception?.message}")
                }

            })

        } else {
            reconnectLater()
        }
    }
}
