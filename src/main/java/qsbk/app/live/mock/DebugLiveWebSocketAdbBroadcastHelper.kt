/*
 * Ties a LiveWebSocketAdbBroadcast receiver to its owner's lifecycle. init attaches a new helper
 * as an observer. onCreate registers the receiver for ADB_ACTION, and onDestroy unregisters it,
 * both only when the owner is a Context.
 */
package qsbk.app.live.mock

import android.content.Context
import android.content.IntentFilter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class DebugLiveWebSocketAdbBroadcastHelper : DefaultLifecycleObserver {
    private var mLiveWebSocketAdbBroadcastReceiver: LiveWebSocketAdbBroadcast? = LiveWebSocketAdbBroadcast()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        if (owner is Context && mLiveWebSocketAdbBroadcastReceiver != null) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(LiveWebSocketAdbBroadcast.ADB_ACTION)
            owner.registerReceiver(mLiveWebSocketAdbBroadcastReceiver, intentFilter)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (owner is Context) {
            mLiveWebSocketAdbBroadcastReceiver?.let { owner.unregisterReceiver(it) }
        }
        // Dropping the receiver makes any later onCreate skip registration, so each helper
        // registers at most once.
        mLiveWebSocketAdbBroadcastReceiver = null
    }

    companion object {
        @JvmStatic
        fun init(owner: LifecycleOwner) {
            owner.lifecycle.addObserver(DebugLiveWebSocketAdbBroadcastHelper())
        }
    }
}
