/*
 * IMException subclass for unclassified failures, with an optional cause via @JvmOverloads.
 */
package qsbk.app.im.exception

class IMUnknownException @JvmOverloads constructor(message: String?, cause: Throwable? = null): IMException(message, cause)
