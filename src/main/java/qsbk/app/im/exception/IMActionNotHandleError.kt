package qsbk.app.im.exception

/**
 * 信令无法被处理
 */
class IMActionNotHandleError(message: String?, cause: Throwable? = null): IMError(message,cause)
