/*
 * Fetches the APMProvider service via ARouter and, when found, starts its KOOM monitoring.
 */
package oom

import com.alibaba.android.arouter.launcher.ARouter

import qsbk.app.core.apm.APMProvider

object OomMonitor {

    fun start() {
        val apmService = ARouter.getInstance()
            .navigation(APMProvider::class.java)
        apmService?.executeKOOM()
    }
}
