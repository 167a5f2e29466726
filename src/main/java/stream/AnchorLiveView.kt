/*
 * Contract for the anchor's live room screen. It combines PK state queries, local and remote video
 * view setup, and mic-connection and layout callbacks. CommonLiveView, PkAnchorView and
 * PushLiveView extend it.
 */
package stream

import android.view.View
import qsbk.app.core.model.User

/**
 * 主播直播间界面
 */
interface AnchorLiveView {

    val anchor: User

    val pkOtherAnchorId: Long

    val pkOtherRoomId: Long

    val pkOtherAnchorOriginPair: Pair<Long, Long>

    fun isLiving(): Boolean

    fun isInPkMode(): Boolean

    fun isShowingMicUserInfo(): Boolean

    fun pkInPunish(): Boolean

    /**
     * Declared as a property, separate from the pkInPunish() method.
     */
    val pkPunishResult : Boolean

    fun setupLocalVideo(view: View)

    fun setupRemoteVideo(view: View)

    fun hideConnecting()

    /**
     * 主播麦连接成功
     */
    fun onMicConnected()

    /**
     * 主播麦连接断开
     */
    fun onMicDisconnected()

    /**
     * 展示加载背景
     */
    fun showLoadingBackground()

    /**
     * PK开始
     */
    fun resizePKCameraViewSize()

    /**
     * 恢复PK后窗口尺寸
     */
    fun resizeNormalCameraViewSize()
}
