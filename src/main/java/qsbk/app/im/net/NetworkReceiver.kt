/*
 * Listens for connectivity broadcasts and turns each one into a call to the subclass's online() or
 * offline() hook. On every broadcast it rereads the active network from ConnectivityManager and
 * treats it as usable only when it is both connected and available. A failed lookup counts as
 * offline. registerReceiver and unregisterReceiver share the isRegister flag, so repeated register
 * calls add the receiver only once.
 */
package qsbk.app.im.net

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo

abstract class NetworkReceiver(val context: Context) : BroadcastReceiver() {

    private val mConnManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var isRegister = false

    private fun isLinkable(info: NetworkInfo?): Boolean {
        if (info != null) {
            return info.isConnected && info.isAvailable
        }
        return false
    }

    @SuppressLint("MissingPermission")
    fun isNetworkAvailable(): Boolean {
        var info: NetworkInfo? = null
        try {
            info = mConnManager.activeNetworkInfo
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
        }

        return isLinkable(info)
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (isNetworkAvailable()) {
            online()
        } else {
            offline()
        }
    }

    abstract fun online()

    abstract fun offline()

    fun registerReceiver() {
        if (isRegister)
            return

        // The flag is set before registering, so a failed registration still blocks later
        // attempts.
        isRegister = true
        try {
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            context.registerReceiver(this, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun unregisterReceiver(context: Context) {
        try {
            context.unregisterReceiver(this)
        } catch (ignored: Throwable) {
        }
        // Cleared even if unregistering threw, so the next registerReceiver call tries again.
        isRegister = false

    }
}
