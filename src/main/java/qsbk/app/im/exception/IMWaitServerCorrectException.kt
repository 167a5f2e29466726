/*
 * Message-only IMException subclass; its constructor accepts no cause.
 */
package qsbk.app.im.exception

class IMWaitServerCorrectException(message: String?): IMException(message)
