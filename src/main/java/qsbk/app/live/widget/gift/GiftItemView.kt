package qsbk.app.live.widget.gift

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import app.live.LiveActivityHelper

import app.config.ConfigManager
import app.config.GiftResCache
import app.config.NumberFormatUtil
import app.config.RemixLogger
import app.config.ToastUtils2

import app.core.ext.getDp
import app.core.ext.isDevMode
import app.core.ext.toStr

import com.facebook.drawee.view.SimpleDraweeView

import qsbk.app.core.ext.extInvisible
import qsbk.app.core.ext.extVisible
import qsbk.app.core.ext.resetProperties
import qsbk.app.core.model.GiftData
import qsbk.app.core.widget.viewhelper.ViewHelper
import qsbk.app.live.R
import qsbk.app.live.adapter.GiftBoxAdapter

import com.bytedance.applog.tracker.ClickTracker

/**
 * Grid cell for one gift. bind() fills the child views from a GiftData and keeps that item. A
 * click toggles the item's selected flag and reports it to the listener. startUnLockAnim plays a
 * reveal animation, and that animation is cached on the GiftData rather than on the view.
 */
class GiftItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Stays -1 until bind is called; it is only stored here, never read.
     */
    private var position: Int = -1
    /**
     * Created on first use and shared by bind, onClick and getUnLockAnim to look up the child
     * views.
     */
    private val vh: ViewHelper by lazy { ViewHelper.of(this) }
    /**
     * Null until bind runs; while it is null, onClick, startUnLockAnim, stopUnLockAnim and
     * drawDebugInfo do nothing.
     */
    private var item: GiftData? = null

    /**
     * bind reads this, so it must be set before bind. Value 6 activates the name and price views
     * and hides the free count. Value 7 makes every item selectable, ignores download state, and
     * hides the free count and expiry.
     */
    private var mGiftType = 0

    // 呼吸动画
    private val mItemAnim: Animation by lazy {
        // Loaded once per view and reused each time startBreatheAnim runs on the gift image.
        AnimationUtils.loadAnimation(
            context,
            R.anim.anim_gift_box_selected_scale
        )
    }

    init {
        // 初始化，通过 layout
        LayoutInflater.from(context).inflate(R.layout.live_gift_grid_item, this, true)
        // The whole cell is the click target, so every tap goes through onClick below.
        setOnClickListener(this)
        // A FrameLayout skips onDraw by default; drawing is turned on only in dev mode so that
        // drawDebugInfo can paint its overlay.
        if (isDevMode()) {
            setWillNotDraw(false)
        }
    }

    fun setGiftType(giftType: Int) {
        this.mGiftType = giftType
    }

    // 新解锁的礼物显示对应的解锁图标，否则隐藏
    private fun bindGiftLockStatus(item: GiftData) {
        val ivLock = findViewById<ImageView>(R.id.iv_gift_lock)
        // notLock is true when ConfigManager does not report this gift as newly unlocked for the
        // current anchor. ult 1 and 2 pick different badges; any other ult keeps whatever image
        // the view already shows.
        val notLock = !ConfigManager.instance().isNewUnlockGift(LiveActivityHelper.getLivingAnchorId(), item.giftId)
        if (notLock) {
            // Invisible rather than gone, so the badge keeps its layout space.
            ivLock.extInvisible()
        } else {
            ivLock.extVisible()
            if (item.ult == 1) {
                ivLock.setImageResource(R.drawable.ic_gift_normal_gift_unlock)
            } else if (item.ult == 2) {
                ivLock.setImageResource(R.drawable.ic_gift_games_unlock)
            }
        }
    }

    @SuppressLint("DrawAllocation")
    private fun drawDebugInfo(canvas: Canvas) {
        if (isDevMode() && item != null) {
            var id = item!!.id
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                color = Color.RED
                textSize = 7F.getDp()
            }
            val text = "$id(${item?.type})${if (item!!.isUnlocked) "解锁" else "未解锁"}(${item?.selected})"
            // Centers the text horizontally. Subtracting (ascent + descent) / 2 from the
            // mid-height centers it vertically, and it is then pushed 50dp lower.
            canvas.drawText(text, width / 2F - paint.measureText(text) / 2F, height / 2F - (paint.ascent() + paint.descent()) / 2 + 50F.getDp(), paint)
        }
    }

    private fun getBreatheAnim(target: View): AnimatorSet {

        // 先变大
        val zoomX = ObjectAnimator.ofFloat(target, View.SCALE_X, 1.0f, 1.15f)
            .apply {

                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }
        val zoomY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1.0f, 1.15f)
            .apply {

                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }
        val zoomSet = AnimatorSet().apply {

            playTogether(zoomX, zoomY)
            duration = 400
        }
        // 再变小
        val narrowX = ObjectAnimator.ofFloat(target, View.SCALE_X, 1.15f, 1.0f)
            .apply {

                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }
        val narrowY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1.15f, 1.0f)
            .apply {

                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }
        val narrowSet = AnimatorSet().apply {

            playTogether(narrowX, narrowY)
            duration = 600
        }
        return AnimatorSet().apply {
            playSequentially(zoomSet, narrowSet)
        }
    }

    private fun getDuration(originDuration: Long): Long {
        return if (isDevMode()) originDuration * 1 else originDuration
    }

    // 构造解锁动画
    private fun getUnLockAnim(item: GiftData, action: ((Long) -> Unit)? = null): AnimatorSet {

        val imageView: SimpleDraweeView = vh.getView(R.id.live_image)
        val imageLockView: ImageView = vh.getView(R.id.iv_gift_lock)
        // 把礼物图片收缩0.48s
        val a0 = ObjectAnimator.ofFloat(imageView, View.SCALE_X, 1.0f, 0.0f, 0.0f, 1f).apply {
            duration = getDuration(2 * 240L)
        }
        // 整个拉到对应透明度0.48s
        val a1 = ObjectAnimator.ofFloat(this, View.ALPHA, 0.5f, 1.0f).apply {
            duration = getDuration(2 * 240L)
        }
        // 40ms 后显示锁图标
        val a2 = ObjectAnimator.ofFloat(imageView, View.ALPHA, 1.0f, 1.0f).apply {
            duration = getDuration(40L)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    imageLockView.extVisible()
                }
            })
        }
        // 然后显示解锁图标0.44s
        val a3 = ObjectAnimator.ofFloat(imageLockView, View.SCALE_X, 0.0f, 1.1f, 0.95f, 1f).apply {
            duration = getDuration(2 * 220L)
        }
        val a4 = ObjectAnimator.ofFloat(imageLockView, View.SCALE_Y, 0.0f, 1.1f, 0.95f, 1f).apply {
            duration = getDuration(2 * 220L)
        }

        return AnimatorSet().apply {
            // onAnimationEnd also fires when the set is cancelled. Cancelling therefore still
            // reports the gift id through action and restores scale and alpha.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    RemixLogger.d(
                        "gift", "getUnLockAnim onAnimationEnd. remove ${item.giftId}(${item.giftName})," +
                                "lockView=${imageLockView.visibility == View.VISIBLE}-${imageLockView.alpha}-${imageLockView.scaleX} -${imageView.hashCode()}"
                    )
                    // 标识
                    action?.invoke(item.giftId)
                    // 复原
                    imageView.resetProperties()
                    imageLockView.scaleX = 1.0f
                    imageLockView.scaleY = 1.0f
                    this@GiftItemView.alpha = 1.0f
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    RemixLogger.d(
                        "gift", "getUnLockAnim onAnimationStart. ${item.giftId}(${item.giftName})," +
                                "lockView=${imageLockView.visibility == View.VISIBLE}-${imageLockView.alpha}-${imageLockView.scaleX} -${imageView.hashCode()}"
                    )
                    // Start state: the cell is half transparent and the badge has zero scale, so
                    // a1 and a3/a4 animate from these values instead of jumping.
                    this@GiftItemView.alpha = 0.5f
                    imageLockView.scaleX = 0.0f
                    imageLockView.scaleY = 0.0f
                }
            })
            // play().with() starts a0 and a1 together. after(a1) chains a2, and a3 and a4 start
            // together after a2.
            this.play(a0).with(a1)
            this.play(a2).after(a1)
            this.play(a3).with(a4).after(a2)
        }
    }

    // 礼物类型 7 总是可选中
    private fun isCanSelected(item: GiftData): Boolean {
        if (mGiftType == 7) {
            return true
        }
        // Otherwise only click-jump gifts are excluded, unless isOnlyChecked is set on them.
        return !(item.isClickJumpGift() && !item.isOnlyChecked)
    }

    private fun isGiftResDownloadComplete(item: GiftData): Boolean {
        val giftId = item.id
        // The gv2 zip is checked first, under the "alphaVideoId_" key; ga is checked only when
        // there is no zip, under "giftId_". A gift with neither counts as complete because there
        // is nothing to download.
        if (!item.gv2?.zipUrl.isNullOrEmpty()) {
            // 判断礼物资源是否完全下载完毕
            return GiftResCache.instance().isGiftResDownloaded("alphaVideoId_", giftId)
        } else if (!item.ga.isNullOrEmpty()) {
            // 判断礼物资源是否完全下载完毕
            return GiftResCache.instance().isGiftResDownloaded("giftId_", giftId)
        }
        return true
    }

    private fun startBreatheAnim(target: View) {
        // This uses a view Animation, not an Animator, so clearAnimation in stopBreatheAnim is
        // enough to stop it.
        target.startAnimation(mItemAnim)
    }

    private fun stopBreatheAnim(target: View) {
        target.clearAnimation()
    }

    fun bind(position: Int, item: GiftData) {
        this.position = position
        this.item = item

        // Used only in the log line below.
        var isNewUnLock = ConfigManager.instance().mNewUnlockedGiftIdListCommon.contains(item.giftId)
        RemixLogger.v("gift", "bind position=$position，${item.giftId}(${item.giftName}), isNewUnLock=$isNewUnLock")

        val imageView: SimpleDraweeView = vh.getView(R.id.live_image)
        val checkBoxView: SimpleDraweeView = vh.getView(R.id.live_checkbox)
        val progressStatusView: ProgressBar = vh.getView(R.id.progress_bar)
        val nameView: TextView = vh.getView(R.id.live_name)
        val priceLayout: LinearLayout = vh.getView(R.id.ll_price)
        val priceView: TextView = vh.getView(R.id.live_price)
        val freeNumLayout: LinearLayout = vh.getView(R.id.ll_free_num)
        val freeNumView: TextView = vh.getView(R.id.live_gift_free_num)
        val expireTime: TextView = vh.getView(R.id.tv_expire)

        // Runs before any other change to the image, so scale or alpha left by getUnLockAnim or an
        // earlier bind does not carry over.
        imageView.resetProperties()

        // 绑定状态
        bindGiftLockStatus(item)
        // isSelected drives the selector background set at the end of bind.
        this.isSelected = item.selected
        // 绑定角标
        if (TextUtils.isEmpty(item.label)) {
            checkBoxView.visibility = GONE
        } else {
            checkBoxView.visibility = View.VISIBLE
            checkBoxView.setImageURI(item.label)
        }
        val isImGiftBox: Boolean = (mGiftType == 6)
        nameView.isActivated = isImGiftBox
        priceView.isActivated = isImGiftBox
        val isWishPrizePicker: Boolean = (mGiftType == 7)

        // 下载中
        if (!isGiftResDownloadComplete(item) && !isWishPrizePicker) {
            progressStatusView.visibility = View.VISIBLE
            freeNumLayout.visibility = View.GONE
            priceLayout.visibility = View.GONE// 下载中的时候隐藏原始价格
            nameView.setText(R.string.live_gift_load)// 礼物资源下载中
            expireTime.visibility = INVISIBLE
            imageView.alpha = 0.5f
        } else {
            progressStatusView.visibility = View.GONE
            priceLayout.visibility = View.VISIBLE

            // 设置名字
            if (!TextUtils.isEmpty(item.giftName)) {
                nameView.text = item.giftName
            }
            imageView.alpha = 1F
            val count = ConfigManager.instance().getGiftCountById(item.giftId)
            // A count of zero or less, or gift type 6 or 7, hides the free-count badge.
            if (count <= 0 || isWishPrizePicker || isImGiftBox) {
                freeNumLayout.visibility = View.GONE
            } else {
                freeNumLayout.visibility = View.VISIBLE
                // For example: 150,000,000 gives formatDecimal(1.5) with the yi string; 250,000
                // gives "25" by integer division with the wan string; 12,345 gives
                // formatDecimal(1.2345) with wan; 9,999 is shown as "9999".
                if (count >= 100000000) {
                    freeNumView.text = context.getString(R.string.live_gift_free_count_yi, NumberFormatUtil.formatDecimal(count / 100000000f))
                } else if (count >= 100000) {
                    freeNumView.text = context.getString(R.string.live_gift_free_count_wan, (count / 10000).toString())
                } else if (count >= 10000) {
                    freeNumView.text = context.getString(R.string.live_gift_free_count_wan, NumberFormatUtil.formatDecimal(count / 10000F))
                } else {
                    freeNumView.text = count.toString()
                }
            }

            // 设置价格
            if (item.isNormalGift() || TextUtils.isEmpty(item.desc)) {
                if (item.price > 0) {
                    // The shared static sUsingDiamond chooses between price plus the diamond label
                    // and the bare priceOfDiamond. A price of zero or less shows the free-gift
                    // text instead.
                    priceView.text = if (GiftBoxAdapter.sUsingDiamond) item.price.toString() + R.string.live_gift_diamond.toStr() else item.priceOfDiamond.toString()
                } else {
                    priceView.setText(R.string.live_gift_free_gift)
                }
            } else {
                priceView.text = item.desc.toString()
            }

            expireTime.text = item.expireTime
            // Invisible rather than gone keeps the cell layout the same whether or not there is an
            // expiry.
            expireTime.visibility = if (TextUtils.isEmpty(item.expireTime) || isWishPrizePicker) INVISIBLE else VISIBLE
        }

        // Set in both branches, so a downloading gift still shows its image, dimmed to 0.5.
        imageView.setImageURI(item.imageUrl)
        if (item.selected) {
            startBreatheAnim(imageView)
        } else {
            stopBreatheAnim(imageView)
        }
        // 未解锁的礼物半透明显示
        if (item.isUnlocked) {
            this.alpha = 1f
        } else {
            this.alpha = 0.5f
        }

        setBackgroundResource(R.drawable.live_gift_selector)
    }

    /**
     * Order of checks: track the click, ignore it before bind, toast while downloading, toast and
     * log for locked gifts. Only then is selection toggled.
     */
    override fun onClick(view: View?) {
        ClickTracker.onClick(view)
        val progressStatusView: ProgressBar = vh.getView(R.id.progress_bar)
        if (item == null) return
        if (progressStatusView.visibility == View.VISIBLE) {
            ToastUtils2.Short(R.string.live_gift_downloading)
            return
        }
        if (!item!!.isUnlocked) {
            if (!TextUtils.isEmpty(item!!.lockToast)) ToastUtils2.Short(item!!.lockToast)
            RemixLogger.w("gift", "onClick locked. ${item!!.giftId}(${item!!.giftName})")
            return
        }
        item?.let {
            // A non-selectable item is forced to false rather than toggled, but the listener is
            // still notified.
            if (!isCanSelected(it)) {
                it.selected = false
            } else {
                it.selected = !it.selected
            }
            this.isSelected = it.selected
            mOnClickListener?.onItemClick(this, it)

            // isOnlyChecked works once. After the first click is reported it is cleared, so later
            // clicks on a click-jump gift fail isCanSelected and leave it unselected.
            if (it.isOnlyChecked) {
                it.isOnlyChecked = !it.isOnlyChecked
            }
            // Runs after the listener, so the badge reflects the new-unlock state as it stands at
            // that point.
            bindGiftLockStatus(it)
        }
    }

    /**
     * A fun interface, so callers can pass a lambda.
     */
    fun interface OnGiftItemClickListener {
        fun onItemClick(view: GiftItemView, data: GiftData)
    }

    private var mOnClickListener: OnGiftItemClickListener? = null

    fun setOnGiftItemClickListener(listener: OnGiftItemClickListener?) {
        this.mOnClickListener = listener
    }

    /**
     * Read-only access to the last bound item; null before bind.
     */
    val itemData: GiftData?
        get() = item

    /**
     * Called only when willNotDraw is false, which init sets only in dev mode.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawDebugInfo(canvas)
    }

    /**
     * 开始解锁动画
     */
    fun startUnLockAnim(action: ((Long) -> Unit)? = null) {
        item ?: return
        val lastAnim = item!!.unlockAnim

        val unLockAnim = if (lastAnim == null) {
            RemixLogger.d("gift", "startUnLockAnim itemData.unlockAnim=null new.")
            getUnLockAnim(item!!, action).also { item!!.unlockAnim = it }
        } else {
            RemixLogger.d("gift", "startUnLockAnim itemData.unlockAnim!=null, cancel.")
            lastAnim.cancel()
            lastAnim
        }

        unLockAnim.start()
    }

    /**
     * Does nothing if no animation was built yet. Otherwise cancel triggers the end listener,
     * which restores the views and invokes the stored action.
     */
    fun stopUnLockAnim() {
        item ?: return
        item?.unlockAnim?.cancel()
    }

}
