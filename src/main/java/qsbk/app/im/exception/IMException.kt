/*
 * Root IM exception; @JvmOverloads lets Java callers omit the cause.
 */
package qsbk.app.im.exception

open class IMException @JvmOverloads constructor(message: String?, cause: Throwable? = null): Exception(message, cause)
