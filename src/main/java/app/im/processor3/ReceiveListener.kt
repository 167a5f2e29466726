/*
 * Callback for each message after it passes the receive processor chain.
 */
package app.im.processor3

import qsbk.app.im.model.IMBaseMessage

interface ReceiveListener {
    fun onReceiveAfterProceed(message: IMBaseMessage)
}
