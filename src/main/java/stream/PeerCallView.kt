/*
 * Shared call-screen contract: camera and network-quality updates, small-window display and the
 * peer user.
 */
package stream

import qsbk.app.core.model.User

interface PeerCallView {

    fun onUpdateCameraStatusUI()

    fun onUpdateNetworkQuality(isLocalSocketConnected : Boolean, localQuality: Int, remoteQuality: Int)

    fun ensureShowSmallWindow()

    val peer : User
}
