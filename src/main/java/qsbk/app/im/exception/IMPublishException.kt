/*
 * Publish failure carrying an integer code, left at 0 by the internal string-only constructor;
 * toString prints the code before the message.
 */
package qsbk.app.im.exception

class IMPublishException : IMException {
    var error = 0

    internal constructor(err: String) : super(err)

    companion object {
        /**
         * 重复发布
         */
        const val REDUNDANT_PUBLISH_ERROR = 32202
    }

    constructor(code: Int, err: String) : super(err) {
        error = code
    }

    override fun toString(): String {
        return "err code = $error ${super.toString()}"
    }
}
