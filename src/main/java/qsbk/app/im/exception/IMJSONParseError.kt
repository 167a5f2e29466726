/*
 * IMError subclass that takes only a message and passes no cause upward.
 */
package qsbk.app.im.exception

class IMJSONParseError(message: String?): IMError(message)
