/*
 * IMException subclass carrying a message and an optional cause, default null.
 */
package qsbk.app.im.exception

class IMHostFetchException(message: String?, cause: Throwable? = null): IMException(message, cause)
