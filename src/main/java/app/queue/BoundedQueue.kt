/*
 * Keeps at most size elements, evicting the oldest on overflow; removeLast yields the newest.
 */
package app.queue

/**
 * 只维护指定个数的队列元素
 */
class BoundedQueue<E>(val size: Int) {

    private val queue = ArrayDeque<E>()

    fun add(o: E) {
        // With size 3 holding a, b, c, adding d evicts a.
        if (queue.size >= size) {
            queue.removeFirst()
        }
        queue.addLast(o)
    }

    fun isEmpty(): Boolean {
        return queue.isEmpty()
    }

    fun removeLast(): E? {
        return queue.removeLastOrNull()
    }
}
