/*
 * Panel form of PeerCallView, restating its camera, network-quality, small-window and peer members
 * unchanged.
 */
package stream

import qsbk.app.core.model.User

interface PeerCallPanelView : PeerCallView {

    override fun onUpdateCameraStatusUI()

    override fun onUpdateNetworkQuality(isLocalSocketConnected : Boolean, localQuality: Int, remoteQuality: Int)

    override fun ensureShowSmallWindow()

    override val peer: User
}
