/*
 * Unchecked exception carrying a request error code and optional message.
 */
package qsbk.app.core.net

data class RemixNetRequestException(
    val code: Int, val msg: String?
) : RuntimeException(msg)
