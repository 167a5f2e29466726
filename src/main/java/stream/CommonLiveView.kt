/*
 * Extends AnchorLiveView for the ordinary live room without changing any inherited signature. Its
 * only addition is changeToCommonLiveView, for switching to the ordinary room view.
 */
package stream

import android.view.View
import qsbk.app.core.model.User

/**
 * 普通直播间
 */
interface CommonLiveView : AnchorLiveView {

    /**
     * Each override here keeps the AnchorLiveView signature exactly, so implementers see no change
     * in the contract.
     */
    override val anchor: User

    override val pkOtherAnchorId: Long

    override val pkOtherRoomId: Long

    override val pkOtherAnchorOriginPair: Pair<Long, Long>

    override fun isLiving(): Boolean

    override fun isInPkMode(): Boolean

    override fun isShowingMicUserInfo(): Boolean

    override fun pkInPunish(): Boolean

    override val pkPunishResult : Boolean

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

    /***
     * 切换为普通直播间视图
     */
    fun changeToCommonLiveView()
}
