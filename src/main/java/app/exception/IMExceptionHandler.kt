/*
 * Acts as the coroutine exception handler for IM work and is registered under
 * CoroutineExceptionHandler.Key, so coroutines running with it in their context send uncaught
 * throwables here. An IMException is only logged, and every other throwable is passed to the
 * external handler.
 */
package app.exception

import app.im.manager.ExceptionHandler
import app.log.ImLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import qsbk.app.im.exception.IMError
import qsbk.app.im.exception.IMException

class IMExceptionHandler(private val externalHandler: ExceptionHandler) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        when (exception) {
            is IMException -> {
                // Because this branch only logs, an IMException never reaches the external
                // handler.
                ImLog.e(exception)
            }

            is IMError -> {
                // IMError and all other throwables take the same path to the handler supplied by
                // the caller.
                externalHandler.handleException(exception)
            }

            else -> {
                externalHandler.handleException(exception)
            }
        }
    }
}
