/*
 * Wraps a coroutine HTTP call's outcome: data on success, otherwise error code, message, error
 * JSON or exception.
 */
package qsbk.app.core.net.corortine

import androidx.annotation.Keep

import app.config.RemixLogger

import org.json.JSONObject

@Keep
data class CoroutineHttpResult<T>(
    val successFul: Boolean,
    var data: T? = null,
    val errCode: Int = 0,
    val errMsg: String = "",
    val errData: JSONObject? = null,
    val exception: Exception? = null
) {
    /**
     * Needs both the flag and non-null data, so successful calls without data count as failures.
     */
    val isSuccessFul: Boolean
        get() = successFul && data != null

    fun log(tag: String) {
        if (isSuccessFul)
            RemixLogger.i(tag, "data=$data")
        else
            RemixLogger.w(tag, "errCode=$errCode, errMsg=$errMsg")
    }
}
