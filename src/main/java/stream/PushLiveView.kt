/*
 * Anchor push-stream view extending AnchorLiveView. Beyond the restated parent members, it adds a
 * high-quality flag, a resolution-switch callback and a push-state reset.
 */
package stream

import android.view.View
import qsbk.app.core.model.User

/**
 * 主播推流直播状态
 */
interface PushLiveView  : AnchorLiveView {

    /**
     * Every override in this file keeps the AnchorLiveView signature, so an AnchorLiveView caller
     * sees the same members here.
     */
    override val anchor: User

    override val pkOtherAnchorId: Long

    override val pkOtherRoomId: Long

    override val pkOtherAnchorOriginPair: Pair<Long, Long>

    override val pkPunishResult : Boolean
    
    override fun isLiving(): Boolean

    override fun isInPkMode(): Boolean

    override fun isShowingMicUserInfo(): Boolean

    override fun pkInPunish(): Boolean

    /**
     * 是否高画质
     */
    val isHighQuality: Boolean

    /**
     * 用于SDK视频渲染
     */
    override fun setupLocalVideo(view: View)

    override fun setupRemoteVideo(view: View)

    override fun hideConnecting()

    override fun onMicConnected()

    override fun onMicDisconnected()

    override fun showLoadingBackground()

    /**
     * PK开始
     */
    override fun resizePKCameraViewSize()

    /**
     * PK结束
     */
    override fun resizeNormalCameraViewSize()

    /**
     * 切换分辨率
     */
    fun onSwitchPixel()

    /**
     * 重置推流状态
     */
    fun resetPushState()
}
