/*
 * Runs delayed tasks on a dedicated handler thread started at construction. Each alarmDelay first
 * clears everything pending, so only the latest scheduled runnable fires.
 */
package app.sync

/**
 * 在一定延时后执行命令
 */
class QuasaRexTimer : TimerScheduler {

	/**
	 * 专用线程。
	 */
	private val handlerThread = SyncHandlerThread("im-sync-timer")

	init {
		handlerThread.start()
	}

	override fun alarmDelay(delayMillis: Long, runnable: Runnable) {
		handlerThread.threadHandler.removeCallbacksAndMessages(null)
		handlerThread.threadHandler.postDelayed(runnable, delayMillis)
	}

	override fun close() {
		handlerThread.threadHandler.removeCallbacksAndMessages(null)
		handlerThread.quitSafely()
	}

}
