/*
 * Drives the wish-gift feature of a live room: it keeps an entrance label inside a container view
 * and plays wish animations. Incoming live messages reach filterMessage, where type 160 creates,
 * refreshes or clears the label and type 161 plays an animation. Clicking the container opens a
 * WishDialog: anchors use it to set a wish, and viewers use it to assist by picking a gift. The
 * cached label view, the completed gift id list and the entrance animation flag are shared between
 * the message path, the dialog path and removeWidget.
 */
package qsbk.app.live.presenter

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import app.config.AppServices
import app.config.ConfigManager
import app.config.ToastUtils2
import app.ixlavex.guide.IxlaVexGuide
import app.gamestat.LiveStats

import qsbk.app.core.ext.extGone
import qsbk.app.core.ext.extInvisible
import qsbk.app.core.ext.extVisible
import qsbk.app.core.model.GiftData
import qsbk.app.live.R
import qsbk.app.live.model.LiveWishAnimMessage
import qsbk.app.live.model.LiveWishUpdateMessage
import qsbk.app.live.ui.LiveBaseActivity
import qsbk.app.live.ui.wish.WishDialog
import qsbk.app.live.ui.wish.widget.WishEntranceLabelView
import qsbk.app.live.ui.wish.widget.IxlaVexAnimView
import qsbk.app.stream.model.LiveMessage
import qsbk.app.stream.model.LiveRoom
import qsbk.app.stream.model.IxlaVexConfig
import qsbk.app.stream.model.IxlaVexItem

import com.bytedance.applog.tracker.ClickTracker

class IxlaVexPresenter(val activity: LiveBaseActivity) : LivePresenter(activity), View.OnClickListener {

    companion object {
        /**
         * JvmStatic lets Java callers use IxlaVexPresenter.of(activity) as a static factory.
         */
        @JvmStatic
        fun of(activity: LiveBaseActivity) = IxlaVexPresenter(activity)
    }

    // 许愿礼物入口View容器
    var mWishEntranceLabelViewContainer: FrameLayout? = null

    /**
     * Passed to userWishProgressMode and set to true by its callback, so a viewer's entrance
     * animation is skipped on later rebuilds until removeWidget resets it.
     */
    private var isIxlaVexEntranceAnimDone = false

    /**
     * Lazily created by getEntranceLabelView and cached until an invalid wish update drops it.
     */
    private var mWishEntranceLabelView: WishEntranceLabelView? = null

    // 许愿礼物展示动画View
    var mIxlaVexAnimView: IxlaVexAnimView? = null

    // 完成的心愿单礼物id
    private val mWishCompletedIxlaVex = ArrayList<Long>()

    /**
     * The container is looked up on the activity and clicks on it come back to onClick. The
     * animation view is also registered as an observer of the activity lifecycle.
     */
    init {
        mWishEntranceLabelViewContainer = activity.findViewById(R.id.wish_anchor_view_container)
        mWishEntranceLabelViewContainer?.setOnClickListener(this)
        mIxlaVexAnimView = (findViewById(R.id.wish_gift_anim_view) as IxlaVexAnimView?)?.apply {
            setLiveMessageListener(activity)
            activity.lifecycle.addObserver(this)
        }
    }

    /**
     * Returns 0 when the activity or its anchor is null.
     */
    fun getAnchorId(): Long {
        return mActivity?.anchor?.originId ?: 0
    }


    /**
     * Inflates with attachToRoot false and then adds the view to the container by hand, so the
     * container holds exactly the view that is cached here.
     */
    private fun getEntranceLabelView(): WishEntranceLabelView? {
        if (mWishEntranceLabelView != null) {
            return mWishEntranceLabelView
        }
        mWishEntranceLabelView = LayoutInflater.from(mActivity)
            .inflate(R.layout.live_wish_gift_entrance_layout, mWishEntranceLabelViewContainer, false) as WishEntranceLabelView

        mWishEntranceLabelViewContainer?.addView(mWishEntranceLabelView)
        return mWishEntranceLabelView
    }

    /**
     * Also resets the entrance animation flag, so the next viewer label plays its animation again.
     */
    fun removeWidget() {
        isIxlaVexEntranceAnimDone = false
        hide()
    }

    /**
     * Only calls extGone on the two views; the cached label and the completed ids are kept.
     */
    fun hide() {
        mWishEntranceLabelViewContainer?.extGone()
        mIxlaVexAnimView?.extGone()
    }

    override fun filterMessage(msg: LiveMessage?): Boolean {
        msg ?: return super.filterMessage(msg)

        when (msg.messageType) {
            // 心愿单更新
            160 -> {
                // The PK presenter's label view is updated for every type-160 message, whether or
                // not it is valid. updateIxlaVexView returns early when that view is null.
                updateIxlaVexView(activity.mPkPresenter.mWishEntranceLabelView, msg)
                val wishMessage = msg as LiveWishUpdateMessage
                if (wishMessage.isValid()) {
                    // The first valid update builds the label, but the build stops early for a
                    // null or closed room, so the label can still be null here and the next call
                    // then does nothing.
                    if (mWishEntranceLabelView == null) {
                        initWishEntranceLabelView(mActivity.mLiveRoom)
                    }
                    updateIxlaVexView(mWishEntranceLabelView, msg)
                    if (isAnchor()) {
                        // Only the anchor reports completions. The list check stops a gift that
                        // stays completed across repeated updates from being reported twice.
                        wishMessage.getIxlaVexItems()?.forEach {
                            // 礼物许愿完成
                            if (it.isCompleted() && !mWishCompletedIxlaVex.contains(it.giftId)) {
                                LiveStats.WishStats.statMobileWishFinishClick(it)
                                mWishCompletedIxlaVex.add(it.giftId)
                            }
                        }
                    }
                } else {

                    // The room's current wish is cleared so that a later rebuild sees the room as
                    // having no wish.
                    activity.mLiveRoom?.ixlaVexConfig?.updateCurWish(null)

                    mWishCompletedIxlaVex.clear()
                    // Both the cache and the container are emptied together, so the next
                    // getEntranceLabelView inflates one fresh label instead of stacking a second
                    // one beside the old one.
                    mWishEntranceLabelView = null
                    mWishEntranceLabelViewContainer?.removeAllViews()

                    if (isAnchor()) {
                        // 同步够清空后的数据
                        initWishEntranceLabelView(mActivity?.mLiveRoom)
                    }
                }
            }

            // 心愿礼物动画
            161 -> {
                (msg as? LiveWishAnimMessage)?.apply {
                    mIxlaVexAnimView?.show(this)
                }
            }

            else -> {}
        }
        // Every message, handled or not, is still passed on to the base presenter, and its result
        // is returned.
        return super.filterMessage(msg)
    }

    /**
     * A valid message shows progress for its items, and an invalid one resets the view. The anchor
     * and viewer variants are chosen by isAnchor.
     */
    private fun updateIxlaVexView(view: WishEntranceLabelView?, msg: LiveMessage) {

        view ?: return

        val wishMessage = msg as LiveWishUpdateMessage
        if (wishMessage.isValid()) {
            view.updateProgress(isAnchor(), wishMessage.getIxlaVexItems())
        } else {
            view.reset(isAnchor())
        }
    }


    /**
     * Only an open room makes the container visible, and then the label is inflated or reused
     * before its mode is set.
     */
    fun initWishEntranceLabelView(liveRoom: LiveRoom?) {

        liveRoom ?: return
        if (liveRoom.isClosed) return

        mWishEntranceLabelViewContainer?.extVisible()
        initWishEntranceLabelView(getEntranceLabelView(), liveRoom.ixlaVexConfig)
    }

    /**
     * The anchor always sees the label and gets either a progress mode or a make-wish mode. A
     * viewer sees it only while a wish exists. The curWish!! calls depend on hasWish being true.
     */
    fun initWishEntranceLabelView(view: WishEntranceLabelView?, ixlaVexConfig: IxlaVexConfig?) {
        view ?: return
        if (ixlaVexConfig == null) {
            view.extGone()
            return
        }

        if (isAnchor()) {
            view.extVisible()
            if (ixlaVexConfig.hasWish()) {
                view.anchorWishProgressMode(ixlaVexConfig.curWish!!)
            } else {
                view.anchorMakeWishMode()
            }
        } else {
            if (ixlaVexConfig.hasWish()) {
                view.extVisible()
                view.userWishProgressMode(ixlaVexConfig.curWish!!, isIxlaVexEntranceAnimDone) { isIxlaVexEntranceAnimDone = true }
            } else {
                view.extGone()
            }
        }
    }

    override fun onClick(view: View?) {
        ClickTracker.onClick(view)

        if (view?.id == R.id.wish_anchor_view_container) {
            // Rapid repeat taps are dropped before any dialog opens.
            if (AppServices.isFastDoubleClick()) return
            doShowIxlaVexDialog(mWishEntranceLabelView, 1)
            // The dialog opens first. Label modes 1 and 2 are counted as icon clicks, and in any
            // other mode only the anchor is counted as a set click.
            if (mWishEntranceLabelView?.getMode() == 1 || mWishEntranceLabelView?.getMode() == 2) {
                LiveStats.WishStats.statMobileWishIconClick()
                return
            }
            if (isAnchor()) {
                LiveStats.WishStats.statMobileWishSetClick()
            }
        }
    }


    /**
     * With resetWish set, a viewer gets an expired-wish toast and no dialog, while an anchor has
     * any current wish cleared before the dialog opens.
     */
    fun doShowIxlaVexDialog(resetWish: Boolean, curProgress: Int) {
        if (resetWish) {
            if (!isAnchor()) {
                ToastUtils2.Short(R.string.wish_gift_expired)
                return
            }

            val ixlaVexConfig = activity.mLiveRoom?.ixlaVexConfig
            if (ixlaVexConfig?.hasWish() == true) {
                ixlaVexConfig.updateCurWish(null)
            }
        }

        doShowIxlaVexDialog(mWishEntranceLabelView, curProgress)
    }


    /**
     * Nothing opens for a null label, for an anchor whose room has no config, or when
     * forwardIfNotLogin returns true.
     */
    fun doShowIxlaVexDialog(view: WishEntranceLabelView?, curProgress: Int) {
        view ?: return
        if (isAnchor() && activity.mLiveRoom?.ixlaVexConfig == null) return

        if (mActivity.forwardIfNotLogin()) return

        // The label stays invisible while the dialog is open, and the dismiss listener shows it
        // again only if the room still has a wish config.
        view.extInvisible()
        (if (isAnchor()) {
            WishDialog.anchor(activity.anchor!!, activity.mLiveRoom?.ixlaVexConfig)
                .setOnWishDialogListener(object : WishDialog.OnWishDialogListener {
                    override fun onIxlaVexMakeClick(mIxlaVexItems: List<IxlaVexItem>) {
                        // The items chosen by the anchor become the room's current wish, and the
                        // label switches to anchor progress at once.
                        activity.mLiveRoom.ixlaVexConfig?.updateCurWish(mIxlaVexItems)
                        view.updateProgress(true, mIxlaVexItems)
                    }

                    override fun onIxlaVexAssistClick(giftData: GiftData) {
                    }
                })
        } else {
            WishDialog.userProgress(activity.anchor!!, curProgress)
                .setOnWishDialogListener(object : WishDialog.OnWishDialogListener {
                    override fun onIxlaVexMakeClick(curWish: List<IxlaVexItem>) {}
                    override fun onIxlaVexAssistClick(giftData: GiftData) {
                        LiveStats.WishStats.statMobileWishAssistClick()
                        // Gifts unknown to isLiveBoxExists trigger a lock toast; other gifts open
                        // the gift chooser with that gift id.
                        if (!ConfigManager.instance().isLiveBoxExists(giftData.id)) {
                            ToastUtils2.Short(R.string.toast_lock_gift)
                            return
                        }
                        activity.mGiftSendPresenter.showChooseGift(-1, giftData.id, false, "心愿单")
                    }

                })
        })
            .setOnDismissListener {
                when (activity.mLiveRoom?.ixlaVexConfig != null) {
                    true -> view.extVisible()
                    false -> {}
                }
            }
            .show(activity)
    }

    /**
     * The guide appears only for an anchor whose activity and container exist and whose room has
     * no wish. A null room or config also counts as having no wish, since null == true is false.
     */
    fun showAnchorMakeIxlaVexGuide(liveRoom: LiveRoom?) {
        val container = mWishEntranceLabelViewContainer
        if (mActivity == null || container == null) {
            return
        }

        if (!isAnchor()) {
            return
        }

        if (liveRoom?.ixlaVexConfig?.hasWish() == true) {
            return
        }

        IxlaVexGuide.of().guideAnchorMakeIxlaVex(mActivity, container)
    }
}
