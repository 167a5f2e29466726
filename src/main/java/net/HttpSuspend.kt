/*
 * Runs a suspend request block and wraps the outcome in a CoroutineHttpResult: success carries the
 * block's value, and failure carries a code, a message and the exception. withHttp checks
 * connectivity first and fails with code -100010 when offline; exceptions from the block become
 * failures coded by RemixNetRequestException or -999999. withHttpSucceed reduces this to the data
 * or null.
 */
package net

import app.config.AppServices
import app.config.ResourceUtils
import app.config.ToastUtils2
import app.core.ext.isNetworkConnected
import java.util.concurrent.CancellationException
import qsbk.app.core.R
import qsbk.app.core.net.RemixNetRequestException
import qsbk.app.core.net.corortine.CoroutineHttpResult

private fun <T : Any> toCoroutineHttpResult(e: Exception): CoroutineHttpResult<T> {
    // A null message becomes an empty string.
    val message = e.message ?: ""
    return if (e is RemixNetRequestException) {
        CoroutineHttpResult(false, null, e.code, message, null, e)
    } else {
        CoroutineHttpResult(false, null, -999999, message, null, e)
    }
}

/**
 * Suspend http request
 */
suspend fun <T : Any> withHttp(
    exceptionToast: Boolean = false,
    block: suspend () -> T?
): CoroutineHttpResult<T> {
    val context = AppServices.getInstance().appContext
    if (!isNetworkConnected(context)) {
        if (exceptionToast) {
            ToastUtils2.Long(ResourceUtils.getStr(R.string.net_error))
        }
        return toCoroutineHttpResult(
            RemixNetRequestException(
                -100010, ResourceUtils.getStr(R.string.net_error)
            )
        )
    }
    // Starts as success, so a block returning null still counts as successful.
    val result = CoroutineHttpResult<T>(true)
    try {
        result.data = block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        if (exceptionToast && !e.message.isNullOrBlank()) {
            ToastUtils2.Long(e.message)
        }
        e.printStackTrace()
        return toCoroutineHttpResult(e)
    }
    return result
}

/**
 * Suspend http request
 */
suspend fun <T : Any> withHttpSucceed(
    showToast: Boolean = false,
    block: suspend () -> T?
): T? {
    val result = withHttp(showToast, block)
    // Null covers both a failure and a successful block that returned null.
    return if (result.isSuccessFul) result.data else null
}
