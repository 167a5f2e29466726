/*
 * Registers an AdbImReceiver for AdbImReceiver.ADB_ACTION on the given context and unregisters it
 * later, doing nothing when not in dev mode.
 */
package adb

import android.content.Context
import android.content.IntentFilter
import app.core.ext.isDevMode

class AdbImRegistrar(val context: Context) {
    /**
     * Kept so that unregister passes the context the same instance that register gave it.
     */
    private var mImAdbBroadcastReceiver: AdbImReceiver? = null

    fun register() {
        if (!isDevMode()) {
            return
        }
        val adbFilter = IntentFilter()
        mImAdbBroadcastReceiver = AdbImReceiver()
        adbFilter.addAction(AdbImReceiver.ADB_ACTION)
        context.registerReceiver(mImAdbBroadcastReceiver, adbFilter)
    }

    fun unregister() {
        if (!isDevMode()) return
        context.unregisterReceiver(mImAdbBroadcastReceiver)
        mImAdbBroadcastReceiver = null
    }
}
