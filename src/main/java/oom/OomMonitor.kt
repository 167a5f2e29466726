package oom

import d0.Router

import qsbk.app.core.apm.APMProvider

object OomMonitor {

    fun start() {
        val apmService = Router.getInstance()
            .navigation(APMProvider::class.java)
        // Skipped when the router returns no APMProvider.
        apmService?.executeKOOM()
    }
}
