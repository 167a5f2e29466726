/*
 * Drives a periodic heartbeat over an ImConnection. start stores the connection and interval,
 * sends an initial heartbeat built by the BloodProvider, and schedules heartBeatTask on the
 * TimerScheduler. That task reschedules itself every interval until close clears isActive.
 * Pacemaker passes itself as the dispatcher to sendMessage, so each onSuccess refreshes the
 * last-ack time. A tick whose last ack is too old calls checkConnection instead of sending.
 */
package app.timer

import android.os.SystemClock
import app.im4.ImConnection
import app.im4.ImConnectionManager
import app.sync.QuasaRexTimer
import app.sync.TimerScheduler
import app.log.ImLog
import im.chat.MessageDispatcher
import qsbk.app.im.model.IMBaseMessage

class Pacemaker<T> constructor(
    private val timer: TimerScheduler = QuasaRexTimer(),
    private val bloodProvider: BloodProvider<T>,
) : MessageDispatcher, ImConnectionManager.ConnectionListener {

    companion object {
        const val TAG = "IMPacemaker"
    }

    interface BloodProvider<T> {
        fun blood(initial: Boolean): T
    }


    // 同步间隔
    var syncIntervalMS: Long = 30000

    private var isActive = true

    private val heartBeatTask: Runnable = object : Runnable {
        override fun run() {
            if (isActive) {
                if (isHeartbeatValid()) {
                    sendHeartBeat()
                } else {
                    ImLog.w(TAG, "lost heat beat")
                    connection?.checkConnection()
                }
                timer.alarmDelay(syncIntervalMS, this)
            }
        }
    }

    var connection: ImConnection<T>? = null

    private var lastMessagePubAck: Long = 0

    //记录上次接受到消息的和当前时间的间隔
    private fun lasPubAckToNow(): Long {
        // Returns Long.MAX_VALUE before any ack is recorded, so the validity check treats a
        // never-acked connection as stale.
        return if (lastMessagePubAck > 0) SystemClock.elapsedRealtime() - lastMessagePubAck else Long.MAX_VALUE
    }

    //记录最近一次的消息的时间
    private fun updateLastAckTime() {
        lastMessagePubAck = SystemClock.elapsedRealtime()
    }

    override fun close() {
        ImLog.v(TAG, "close")
        // Stops heartBeatTask from rescheduling, even if a tick is already queued.
        isActive = false
        timer.close()
    }

    fun delay(delayMS: Long = syncIntervalMS) {
        timer.alarmDelay(delayMS, heartBeatTask)
    }

    fun isHeartbeatValid(): Boolean {
        // With no connection or a non-positive count the heartbeat counts as valid. Otherwise, 3
        // times at 30000 ms requires an ack within the last 90000 ms.
        val times = connection.let { it?.minValidHeartbeatAckTimes() ?: 0 }
        return if (times > 0) {
            lasPubAckToNow() < times * syncIntervalMS
        } else true
    }

    override fun onSuccess(message: IMBaseMessage) {
        updateLastAckTime()
    }

    override fun onError(errCode: Int, errMsg: String) {}

    override fun onSending(token: Any) {}

    fun sendHeartBeat(initial: Boolean = false) {
        connection?.sendMessage(bloodProvider.blood(initial), this)
    }

    fun start(syncIntervalMS: Long, connection: ImConnection<T>) {
        ImLog.v(TAG, "start")
        this.connection = connection
        this.syncIntervalMS = syncIntervalMS
        sendHeartBeat(initial = true)
        // Seeds the ack time so the first tick is not judged stale before the initial heartbeat is
        // acknowledged.
        updateLastAckTime()
        timer.alarmDelay(syncIntervalMS, heartBeatTask)
    }
}
