/*
 * Listener taking an Int connection state and IMBaseMessage instances.
 */
package app.timer

import qsbk.app.im.model.IMBaseMessage

interface IMMessageListener {
    fun onConnectStateChange(connectState:Int)
    fun onMessageGet(imBaseMessage: IMBaseMessage)
}
