/*
 * Builds the icon-and-title entries for the bottom menus of the live-push screen, each pairing a
 * drawable and a string with a click callback into LivePushActivity. An entry may carry a
 * LiveData<Boolean> that observers can use to show on/off state, and an id that lets callers
 * filter it out. The Boolean overload of createMoreActions turns its flag into an exclusion list
 * for the id-list overload, which builds a fixed list and drops the excluded ids.
 */
package qsbk.app.live.model

import android.view.View
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import qsbk.app.live.R
import qsbk.app.live.ui.LivePushActivity

/**
 * icon and title are var, so they can change after creation; id and stateLiveData are fixed. The
 * default click does nothing, and the default id is 0.
 */
@Keep
class PushBottomAction(
    var icon: Int,//底部动态图标
    var title: String,//底部动态图标标题
    val id: Int = 0,//图标业务ID
    val stateLiveData: LiveData<Boolean>? = null,//状态变化的监听
    val clickAction: (view: View, action: PushBottomAction) -> Unit = { _, _ -> }
) {
    // None of these ids is 0, so entries built without an id match none of them.
    companion object {
        const val ID_LIVE_FONT_SIZE = 1//直播字号
        const val ID_LIVE_MUTE_SWITCH = 2//静音
        const val ID_LIVE_HD = 3//分辨率
        const val ID_RED = 4//发红包
        const val ID_SHARE = 5//分享
        const val ID_ADMIN = 6//管理员

        @JvmStatic
        fun createMoreActions(
            activity: LivePushActivity,
            showRedLabel: Boolean
        ): List<PushBottomAction> {
            // Passing true sends null, which excludes nothing and yields all seven entries.
            // Passing false excludes ID_RED and drops only the red-envelope entry, leaving six.
            return createMoreActions(
                activity,
                if (showRedLabel) null else arrayListOf(
                    ID_RED
                )
            )
        }

        @JvmStatic
        fun createToolActions(activity: LivePushActivity): List<PushBottomAction> {
            // Gives three entries with id 0. Beauty and sticker read their state from
            // mRenderPresenter, while the widget entry has no state source.
            return arrayListOf(
                PushBottomAction(
                    R.drawable.live_beauty,
                    activity.getString(R.string.live_beauty),
                    stateLiveData = activity.mRenderPresenter.isBeauty
                ) { _, _ ->
                    activity.doBeauty()
                },
                PushBottomAction(
                    R.drawable.live_sticker,
                    activity.getString(R.string.sticker),
                    stateLiveData = activity.mRenderPresenter.isSticker
                ) { _, _ ->
                    activity.doSticker()
                },
                PushBottomAction(
                    R.drawable.live_widget,
                    activity.getString(R.string.live_menu_widget)
                ) { _, _ ->
                    activity.doShowWidget()
                }
            )
        }


        @JvmStatic
        fun createMoreActions(
            activity: LivePushActivity,
            excludeIds: List<Int>?
        ): List<PushBottomAction> {
            // Builds a fresh list on each call, with every click lambda capturing this activity.
            // The mic entry's state is null when mediaPushPresenter is null, because of the safe
            // call.
            val mutableList = arrayListOf(
                PushBottomAction(
                    R.drawable.live_switch_camera,
                    activity.getString(R.string.live_switch)
                ) { _, _ ->
                    activity.doSwitchCamera()
                },
                PushBottomAction(
                    R.drawable.live_mute_selector,
                    activity.getString(R.string.mic),
                    ID_LIVE_MUTE_SWITCH,
                    activity.mediaPushPresenter?.mLocalAudioOpenLiveData
                ) { _, _ ->
                    activity.doMute()
                },
                PushBottomAction(
                    R.drawable.live_pixel,
                    activity.getString(R.string.resolution),
                    ID_LIVE_HD,
                    activity.qualityLiveData
                ) { _, _ ->
                    activity.doSwitchPixelInLiving()
                },
                PushBottomAction(
                    R.drawable.live_fontsize_selector,
                    activity.getString(R.string.live_fontsize),
                    ID_LIVE_FONT_SIZE,
                    activity.fontSizeLiveData
                ) { _, _ ->
                    activity.doFontSize()
                },
                PushBottomAction(
                    R.drawable.live_admin,
                    activity.getString(R.string.live_admin),
                    ID_ADMIN
                ) { _, _ ->
                    activity.showAdminList()
                },
                PushBottomAction(
                    R.drawable.live_red_envelopes_icon,
                    activity.getString(R.string.live_red_envelopes_title),
                    ID_RED
                ) { _, _ ->
                    activity.showSendRedEnvelopesDialog()
                },
                PushBottomAction(
                    R.drawable.live_action_share,
                    activity.getString(R.string.share),
                    ID_SHARE
                ) { _, _ ->
                    activity.doShare()
                }
            )
            // Comparing with == true handles a null excludeIds, since contains then yields null
            // and the entry is kept. For example, excluding [4, 5] leaves five entries without red
            // envelope and share.
            return mutableList.filterNot { excludeIds?.contains(it.id) == true }
        }
    }
}
