/*
 * Root IM Error; it extends Error, so catch (Exception) blocks miss it.
 */
package qsbk.app.im.exception

open class IMError @JvmOverloads constructor(message: String?, cause: Throwable? = null):Error(message, cause)
