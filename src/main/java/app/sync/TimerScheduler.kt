/*
 * Contract for scheduling a delayed Runnable and for releasing the scheduler with close.
 */
package app.sync

interface TimerScheduler {
	/**
	 * 注册一个延时任务
	 */
	fun alarmDelay(delayMillis: Long, runnable: Runnable)

	fun close()
}
