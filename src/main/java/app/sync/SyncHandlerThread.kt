package app.sync

import android.os.Handler
import android.os.HandlerThread

/** A named background looper thread with a Handler on it (created once the thread has started). */
class SyncHandlerThread(name: String) : HandlerThread(name) {
    private val handler: Handler by lazy { Handler(looper) }

    override fun getThreadHandler(): Handler = handler
}
