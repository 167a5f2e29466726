/*
 * Process-wide holder of one IMBaseMessage connection, reached through a lazily created singleton.
 * offline and isConnect forward to whichever connection was last passed to connect.
 */
package app.im4

import qsbk.app.im.model.IMBaseMessage

/**
 * Holds the single active IM connection; connecting a new one closes the previous one.
 */
class ImConnectionManager {
    private var currentConnection: ImConnection<IMBaseMessage>? = null

    companion object {
        @Volatile
        private var instance: ImConnectionManager? = null

        /**
         * Double-checked locking: the volatile read lets the fast path skip the lock, and the
         * second check inside synchronized stops two threads from each creating an instance.
         */
        fun getInstance(): ImConnectionManager {
            return instance ?: synchronized(this) {
                instance ?: ImConnectionManager().also { instance = it }
            }
        }
    }

    fun connect(imConnection: ImConnection<IMBaseMessage>) {
        currentConnection?.close()
        currentConnection = imConnection
        imConnection.connect()
    }

    fun offline() {
        currentConnection?.offline()
    }

    fun isConnect(): Boolean {
        // Returns false until a connection has been set.
        return currentConnection?.isConnected ?: false
    }

    interface ConnectionListener {
        fun onSuccess(message: IMBaseMessage)
        fun onError(code: Int, message: String)
        fun onSending(message: Any)
    }
}
