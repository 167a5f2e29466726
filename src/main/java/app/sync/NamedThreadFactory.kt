/*
 * Creates daemon threads with the given priority, named prefix-N, where N comes from a counter
 * shared by every factory instance.
 */
package app.sync

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong

/**
 * 具名线程工厂。
 * @param priority 线程优先级
 */
class NamedThreadFactory @JvmOverloads constructor(private val prefix: String, val priority: Int = Thread.NORM_PRIORITY) : ThreadFactory {
	companion object {
		/**
		 * The counter lives in the companion, so two factories with the same prefix still give
		 * distinct names; the first thread made gets suffix 1.
		 */
		val count = AtomicLong(0)
	}

	override fun newThread(runnable: Runnable?): Thread {
		val sb = StringBuilder(prefix).append('-').append(count.incrementAndGet())
		return Thread(runnable, sb.toString()).also {
			it.priority = priority
			it.isDaemon = true
		}
	}

}
