package app.im2

import app.im.manager.ExceptionHandler
import app.log.ImLog

/** Last stop for IM errors that escape the receive and publish chains: they are logged. */
class IMExceptionHandler : ExceptionHandler {
    override fun handleException(exception: Throwable) {
        ImLog.e(exception)
    }
}
