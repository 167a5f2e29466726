/*
 * Runs a block on a closeable and closes it afterwards, whether the block returns or throws; a
 * null receiver is left alone.
 */
package app.io

import java.io.Closeable

inline fun <T : Closeable?, R> T.use(block: (T) -> R): R {
    var exception: Throwable? = null
    try {
        return block(this)
    } catch (e: Throwable) {
        exception = e
        throw e
    } finally {
        this.closeFinally(exception)
    }
}

fun Closeable?.closeFinally(cause: Throwable?) = when {
    this == null -> {
    }
    cause == null -> close()
    else -> try {
        close()
    } catch (closeException: Throwable) {
        // When the block has already thrown, a close failure is attached to that exception instead
        // of replacing it.
        cause.addSuppressed(closeException)
    }
}
