/*
 * Wraps a publish cause and reuses its message; a null cause gives a null message.
 */
package qsbk.app.im.exception

class IMPublishUnknownError(cause: Throwable?) : IMError(cause?.message,cause)
