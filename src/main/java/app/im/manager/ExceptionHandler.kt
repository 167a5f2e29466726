package app.im.manager

/**
 * 异常处理
 */
interface ExceptionHandler {

    fun handleException(exception: Throwable)
}
