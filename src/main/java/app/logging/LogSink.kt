package app.logging

/** Where a log facade sends its lines; level numbers are android.util.Log's. */
interface LogSink {
    var minimumLoggingLevel: Int
    fun isLoggable(level: Int): Boolean
    fun v(tag: String, message: String)
    fun d(tag: String, message: String)
    fun i(tag: String, message: String)
    fun w(tag: String, message: String)
    fun e(tag: String, message: String)
    fun e(tag: String, message: String, throwable: Throwable?)
    fun wtf(tag: String, message: String)
    fun wtf(tag: String, message: String, throwable: Throwable?)
}
