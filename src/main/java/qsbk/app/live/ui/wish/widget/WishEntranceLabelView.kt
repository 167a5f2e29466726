/*
 * A FrameLayout label that switches between three looks: hidden, the anchor's make-wish entrance,
 * and a vertical flipper that cycles through wish-gift progress items. updateProgress is the main
 * entry. An empty list resets the view, while a non-empty one enters progress mode, builds the
 * adapter once and on later calls only rebinds items that are already shown. On a viewer's first
 * bind, after a 1200 ms delay, the gift icon pops in, then flies and shrinks onto the current
 * item's gift icon before the flipper starts scrolling. mode and adapter are the shared state.
 * showMode skips a repeated mode unless forced, and mode 0 clears adapter so the next update
 * rebuilds it.
 */
package qsbk.app.live.ui.wish.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.facebook.drawee.view.SimpleDraweeView
import app.config.ConfigManager
import app.config.RemixLogger
import app.core.ext.EmptyAnimatorListener
import app.core.ext.getBitmapFromDataSource
import app.core.ext.load
import app.core.ext.showToastDebug
import qsbk.app.core.ext.getCenterPointF
import qsbk.app.core.ext.extGetActivity
import qsbk.app.core.ext.extGone
import qsbk.app.core.ext.extInvisible
import qsbk.app.core.ext.extVisible
import qsbk.app.core.ext.getParentView
import qsbk.app.core.ext.postDelayedSafely
import qsbk.app.core.ui.ViewLifecycleOwner
import qsbk.app.core.ui.ViewLifecycleOwnerDelegate
import qsbk.app.core.widget.flipper.VerticalFlipperView
import qsbk.app.core.widget.viewhelper.ViewHelper
import qsbk.app.live.R
import qsbk.app.stream.model.IxlaVexItem

/**
 * 心愿礼物
 */
class WishEntranceLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ViewLifecycleOwner {

    private val vh by lazy {
        ViewHelper.of(this)
    }

    //0:隐藏 1:进度中(用户) 2:进度中(主播) 3:主播发布心愿
    private var mode: Int = 0

    /**
     * Built on the first non-empty update. While it is null, the next updateProgress creates a new
     * adapter and may replay the viewer entrance animation.
     */
    private var adapter: WishProgressAdapter? = null

    private var ownerDelegate: ViewLifecycleOwnerDelegate? = null

    override val lifecycle: Lifecycle
        get() = getViewLifecycleOwnerDelegate().lifecycle

    private fun getViewLifecycleOwnerDelegate(): ViewLifecycleOwnerDelegate {
        // Created on first request and reused after that, so lifecycle and onVisibilityChanged
        // always share one delegate.
        return ownerDelegate ?: ViewLifecycleOwnerDelegate(this).also { ownerDelegate = it }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Android calls this when the visibility of this view or an ancestor changes. Passing it
        // on lets the delegate drive the lifecycle exposed above.
        getViewLifecycleOwnerDelegate().onVisibilityChanged(visibility)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_wish_label_layout, this, true)
    }

    fun getMode(): Int {
        return mode
    }

    private fun showMode(newMode: Int, force: Boolean = false) {
        // A repeated mode is ignored unless forced. reset forces mode 0 so the views are cleared
        // again even when mode is already 0.
        if (mode == newMode && !force) {
            return
        }

        val vProgressContainer = vh.getView<VerticalFlipperView>(R.id.cl_wish_progress_container)

        when (newMode) {
            0 -> {
                //稳定模式
                vh.setGone(R.id.ll_wish_make_anchor_container)
                // Clearing translation and setting scale to 0 puts the floating icon back at its
                // start point. The next entrance animation then pops it in from nothing.
                vh.getView<View>(R.id.iv_wish_gift_anim).apply {
                    translationX = 0f
                    translationY = 0f
                    scaleX = 0f
                    scaleY = 0f
                    extGone()
                }
                vProgressContainer.stopScroll()
                vProgressContainer.extGone()

                // Dropping the adapter makes the next non-empty updateProgress build a fresh one
                // and replay the entrance for viewers.
                adapter = null
                this.extGone()
            }

            3 -> {
                //发布心愿(主播方)模式
                this.extVisible()
                vh.setVisible(R.id.ll_wish_make_anchor_container)
                vh.setGone(R.id.iv_wish_gift_anim)
                vProgressContainer.extGone()
            }

            else -> {
                //进度条模式
                this.extVisible()
                vh.setGone(R.id.ll_wish_make_anchor_container)
                vh.setVisible(R.id.iv_wish_gift_anim)
                // Invisible rather than gone, so the flipper keeps its space in the layout while
                // hidden. The entrance animation can then aim at its current item before the
                // flipper is revealed.
                vProgressContainer.extInvisible()
                val ac = this.extGetActivity()
                // Binds the flipper to the activity's lifecycle, but only when an activity can be
                // resolved from this view.
                ac?.let { vProgressContainer.bindLifecycle(it) }
            }
        }

        mode = newMode
    }

    /**
     * 主播发布心愿礼物入口
     */
    fun anchorMakeWishMode(): WishEntranceLabelView {
        extVisible()
        showMode(3)
        return this
    }

    /**
     * 主播互动心愿礼物进度模式
     */
    fun anchorWishProgressMode(items: List<IxlaVexItem>): WishEntranceLabelView {
        extVisible()
        updateProgress(true, items)
        return this
    }

    /**
     * 用户互动心愿礼物模式
     */
    fun userWishProgressMode(
        items: List<IxlaVexItem>,
        disableFX: Boolean = false,
        onAnimFinish: (() -> Unit)? = null
    ):
        WishEntranceLabelView {
        extVisible()
        updateProgress(false, items, disableFX, onAnimFinish)
        return this
    }

    fun reset(isAnchor: Boolean) {
        //1、重置模式稳定并强刷
        showMode(0, true)

        //2、主播需要看到发布心愿入口
        if (isAnchor) showMode(3)
        showToastDebug("心愿礼物置空(过期)")
    }

    fun updateProgress(
        isAnchor: Boolean,
        items: List<IxlaVexItem>?,
        disableFX: Boolean = false,
        startWishEntranceAnimAction: (() -> Unit)? = null
    ) {
        // For a null or empty list, an anchor ends in mode 3 and a viewer ends hidden in mode 0.
        if (items.isNullOrEmpty()) {
            reset(isAnchor)
            return
        }

        // Mode 2 is anchor progress and mode 1 is viewer progress. Both use the same progress-bar
        // branch in showMode.
        if (isAnchor) showMode(2) else showMode(
            1
        )

        val vProgress = vh.getView<VerticalFlipperView>(R.id.cl_wish_progress_container)

        // Only the first non-empty update after a reset reaches this branch. Later updates go to
        // the rebind path below.
        if (adapter == null) {
            adapter = WishProgressAdapter(vProgress, context, items)
            vProgress.setAdapter(adapter!!)

            // The entrance animation runs only for viewers with effects on. Anchors, or viewers
            // with disableFX, start scrolling at once.
            if (!isAnchor && !disableFX) {
                (extGetActivity() as? LifecycleOwner)?.let { owner ->
                    postDelayedSafely(owner, 1200L) {
                        val ixlaVexIconUrl =
                            ConfigManager.instance().getGiftDataById(items[0].giftId)?.imageUrl ?: ""

                        //提前加载图片，先尝试远程图片
                        getBitmapFromDataSource(context, ixlaVexIconUrl) {
                            // When the remote bitmap loads, errImg 0 means no fallback is set.
                            // When it fails, the bundled default gift drawable is passed as the
                            // error image.
                            if (it != null) {
                                startWishEntranceAnimIfNeed(vProgress, ixlaVexIconUrl, 0)
                            } else {
                                //默认加载本地兜底图片
                                startWishEntranceAnimIfNeed(vProgress, ixlaVexIconUrl, R.drawable.live_gift_default)
                            }
                            // Invoked right after the entrance animation starts, not when it ends.
                            startWishEntranceAnimAction?.invoke()
                        }
                    }
                }
            } else {
                vProgress.extVisible()?.startScroll()
            }
        } else {
            // Later updates show the flipper and refresh the adapter's data in place.
            vProgress.extVisible()
            adapter?.updateData(items)
        }
    }

    /**
     * 启动入场逻辑
     */
    private fun startWishEntranceAnimIfNeed(
        vProgress: VerticalFlipperView,
        giftIconUrl: String,
        errImg: Int
    ) {
        // The target is the gift icon inside the flipper's currently displayed item.
        vProgress.nowContent.findViewById<View>(R.id.iv_wish_progress_gift)?.let {
            //先进行小礼物图标的展示
            val vGiftAnim = vh.getView<SimpleDraweeView>(R.id.iv_wish_gift_anim)
            vGiftAnim.extVisible().load(Uri.parse(giftIconUrl), errImg)
            // Scale keyframes 0 → 1.1 → 0.95 → 1 over 500 ms give a small overshoot pop.
            val animGiftScaleX: ObjectAnimator = ObjectAnimator.ofFloat(vGiftAnim, SCALE_X, 0f, 1.1f, 0.95f, 1f)
            animGiftScaleX.duration = 500
            val animGiftScaleY: ObjectAnimator = ObjectAnimator.ofFloat(vGiftAnim, SCALE_Y, 0f, 1.1f, 0.95f, 1f)
            animGiftScaleY.duration = 500

            //再进行飞向进度条中礼物图标的动画
            val srcCenterP = vGiftAnim.getCenterPointF()
            // The target centre is shifted by its parent's left and top. For example, a centre of
            // (20,15) in a parent at left 100, top 8 becomes (120,23).
            val targetCenterP = it.getCenterPointF().let { pos ->
                pos.offset(it.getParentView()?.left?.toFloat() ?: 0f,
                    it.getParentView()?.top?.toFloat() ?: 0f)
                pos
            }

            //透明度保持不变，作为停顿
            val animAlpha = ObjectAnimator.ofFloat(vGiftAnim, View.ALPHA, 1f, 1f).apply {
                duration = 300
                addListener(object : EmptyAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                    }
                })
            }
            // The translation is the difference between the two centres. With a source of (40,40)
            // and a target of (120,23), dx is 80 and dy is -17.
            val animPosX = ObjectAnimator.ofFloat(vGiftAnim, TRANSLATION_X, targetCenterP.x - srcCenterP.x).apply {
                duration = 480
            }
            val animPosY = ObjectAnimator.ofFloat(vGiftAnim, TRANSLATION_Y, targetCenterP.y - srcCenterP.y).apply {
                duration = 480
            }

            /**
             * 此处简单处理，统一缩放到1/4大小
             */
            val animSizeX = ObjectAnimator.ofFloat(vGiftAnim, View.SCALE_X, 1f, 0.25f).apply {
                duration = 480
            }
            val animSizeY = ObjectAnimator.ofFloat(vGiftAnim, View.SCALE_Y, 1f, 0.25f).apply {
                duration = 480
            }

            // Timeline: the pop runs from 0 to 500 ms, the pause from 500 to 800 ms, and the
            // flight plus shrink from 800 to 1280 ms.
            val animSet = AnimatorSet()
            animSet.apply {
                addListener(object : EmptyAnimatorListener() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        RemixLogger.d(
                            "wish",
                            "[onAnimationStart]wish gift. " +
                                "srcCenterP=${srcCenterP}, targetCenterP=${targetCenterP}, " +
                                "dx=${targetCenterP.x - srcCenterP.x}, " +
                                "srcView.scroll=(${vGiftAnim.scrollX},${vGiftAnim.scrollY})," +
                                "dy=${targetCenterP.y - srcCenterP.y}"
                        )
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        //动画结束后开始滚动进度条
                        vProgress.extVisible()?.startScroll()
                        vGiftAnim.extGone()
                    }
                })
                play(animGiftScaleX).with(animGiftScaleY)
                play(animAlpha).after(animGiftScaleY)
                play(animPosX).with(animPosY).with(animSizeX).with(animSizeY).after(animAlpha)
            }.start()
        } ?: run {
            //为空,说明当前页面没有on_screen视图，直接走普通滚动逻辑即可
            vProgress.extVisible()?.startScroll()
            RemixLogger.w("wish", "targetView null verticalFlipperView startScroll.")
        }
    }

    /**
     * 心愿礼物进度的翻页适配器
     */
    class WishProgressAdapter(val view: VerticalFlipperView, val context: Context, var items: List<IxlaVexItem>) :
        VerticalFlipperView.FlipperAdapter(view) {

        /**
         * Replaces the list, then rebinds only the item views that already exist, matching them by
         * giftId against the item stored in each view's tag. Untagged views are skipped. A giftId
         * not yet shown appears only when getView is called for it.
         */
        fun updateData(items: List<IxlaVexItem>) {
            this.items = items
            for (itemView in view.getContentView<WishProgressView>()) {
                val originData = (itemView.tag as? IxlaVexItem)
                if (originData == null) continue

                for (newItem in items) {
                    if (originData.giftId == newItem.giftId) {
                        itemView.bind(newItem)
                    }
                }
            }
        }

        override fun getCount(): Int {
            // The flipper pages through exactly this many items, taken from the current list.
            return items.size
        }

        override fun getView(convertView: View?, parent: ViewGroup?, position: Int): View {
            // Reuses convertView when it is a WishProgressView. Storing the item in tag is what
            // lets updateData match views later.
            val targetView = convertView as? WishProgressView ?: WishProgressView(context)
            val data = items[position]
            targetView.tag = data
            targetView.bind(data)
            return targetView
        }
    }
}
