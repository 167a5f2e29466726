/*
 * Same wrapping for receive failures: the message comes from the cause, if any.
 */
package qsbk.app.im.exception

class IMReceiveUnknownError(cause: Throwable?) : IMError(cause?.message,cause)
