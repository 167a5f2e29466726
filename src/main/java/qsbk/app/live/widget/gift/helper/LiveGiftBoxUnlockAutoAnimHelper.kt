/*
 * Starts the unlock animation on gift items in one gift-box category page once the user has
 * stopped scrolling or paging. The `of` factory creates the helper and registers it as a lifecycle
 * observer on the gift box. Page changes on the box's ViewPager record which category is showing,
 * and an idle scroll of this page's RecyclerView does the same scheduling. Each of these triggers,
 * like onStart, re-posts one runnable that runs 500 ms later. That runnable checks the category
 * and then animates the fully visible items whose gift `ConfigManager` reports as newly unlocked
 * for the current anchor. onStop cancels pending work and stops the animations, and onDestroy
 * detaches the scroll listener and drops its view references.
 */
package qsbk.app.live.widget.gift.helper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.config.ConfigManager
import app.config.RemixLogger
import app.live.LiveActivityHelper
import qsbk.app.core.ext.DefaultOnPageChangeListener
import qsbk.app.live.widget.gift.GiftItemView
import qsbk.app.live.widget.gift.LiveGiftBox
import qsbk.app.live.widget.gridpager.GridPagerLayoutManager

/**
 * The constructor is private, so instances come from `of`, which also registers the lifecycle
 * observer.
 */
class LiveGiftBoxUnlockAutoAnimHelper private constructor(
    val categoryIndex: Int,
    recyclerView: RecyclerView?,
    layout: LiveGiftBox
) : DefaultLifecycleObserver {

    /**
     * Starts at 0, so until a page is selected only the helper whose categoryIndex is 0 passes the
     * check in autoPlayTargetAnim.
     */
    private var mCurCategoryIndex: Int = 0
    private val mSessionNewUnlockGiftMap = HashMap<Long, Boolean>()

    /**
     *  滚动监听
     */
    private val mScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only an idle state schedules playback. Dragging or settling cancels any pending run,
            // so an animation never starts mid-scroll.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                RemixLogger.i(
                    TAG,
                    "[anchorId=$anchorId,categoryIndex=$categoryIndex]" +
                        " RecyclerView(${recyclerView.tag})onScrollStateChanged(SCROLL_STATE_IDLE) delayAutoPlayTargetVideo"
                )
                delayAutoPlayTargetVideo()
            } else {
                // 滑动过程中停止播放
                recyclerView.removeCallbacks(mAutoPlayTargetAnimRunnable)
            }
        }
    }

    private var mDefaultOnPageChangeListener: DefaultOnPageChangeListener? = null

    /**
     *  自动播放特效runnable
     */
    private val mAutoPlayTargetAnimRunnable = Runnable {
        autoPlayTargetAnim()
    }

    /**
     *  recyclerView
     */
    var mRecyclerView: RecyclerView? = recyclerView

    /**
     *  主播ID
     */
    private var anchorId: Long = 0L

    /**
     * The anchor ID is read once here, so every later check and log line uses the anchor that was
     * live when the helper was built.
     */
    init {
        mDefaultOnPageChangeListener = object : DefaultOnPageChangeListener {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mCurCategoryIndex = position
                delayAutoPlayTargetVideo()
            }
        }
        this.anchorId = LiveActivityHelper.getLivingAnchorId()
        // Every helper listens on the same ViewPager, so all of them see each page change. Only
        // the one whose categoryIndex matches will animate.
        mDefaultOnPageChangeListener?.let { layout.viewPager.addOnPageChangeListener(it) }
    }

    /**
     *  自动播放特效
     */
    private fun autoPlayTargetAnim() {
        // 不是当前page不播放
        if (mCurCategoryIndex != categoryIndex) {
            RemixLogger.w(
                TAG,
                "[anchorId=$anchorId,categoryIndex=$categoryIndex]" +
                    " autoPlayTargetVideo failed not current page , mCurCategoryIndex=$mCurCategoryIndex. "
            )
            return
        }
        // 已解锁的新礼物自动播放
        findTargetViewList().forEach { view ->
            view.itemData?.apply {
                // A gift animates only when this lookup reports it as a new unlock for the
                // captured anchorId. Other visible items are left unchanged.
                val unlockedOfCurAnchor = ConfigManager.instance().isNewUnlockGift(anchorId, giftId)
                if (unlockedOfCurAnchor) {
                    RemixLogger.i(
                        TAG,
                        "[anchorId=$anchorId,categoryIndex=$categoryIndex]" +
                            " autoPlayTargetVideo start unLockAnim. $giftId($giftName)"
                    )
                    view.startUnLockAnim()
                    mSessionNewUnlockGiftMap[giftId] = true
                }
            }
        }
    }

    /**
     *  延迟自动播放特效视频
     */
    private fun delayAutoPlayTargetVideo() {
        mRecyclerView?.apply {
            // Removing before posting merges repeated triggers (idle scroll, page selected,
            // onStart) into a single run 500 ms after the last one.
            removeCallbacks(mAutoPlayTargetAnimRunnable)
            postDelayed(mAutoPlayTargetAnimRunnable, 500L)
        }
    }

    /**
     *  销毁回调
     */
    private fun destroyCallbacks() {
        mRecyclerView?.removeOnScrollListener(mScrollListener)
    }

    /**
     * 获取当前可见View
     */
    private fun findTargetViewList(): List<GiftItemView> {
        val targetList = ArrayList<GiftItemView>()
        val rv = mRecyclerView ?: return targetList
        val layoutManager = rv.layoutManager as? GridPagerLayoutManager ?: return targetList
        val onePageSize = layoutManager.onePageSize
        val curPageIndex = layoutManager.currentPageIndex
        // Scans child indices in the range of two pages. With onePageSize 8, indices 0 to 15 are
        // checked. The `as?` cast skips any result that is not a GiftItemView.
        val end = onePageSize * 2
        for (i in 0 until end) {
            val targetView = layoutManager.getChildAt(i) as? GiftItemView ?: continue
            // Only children lying wholly inside the RecyclerView's width count. An item that is
            // partly scrolled in from a neighbouring page is excluded.
            if (targetView.left < 0 || targetView.right > rv.width) {
                continue
            }
            targetList.add(targetView)
        }
        RemixLogger.v(
            TAG,
            "[anchorId=$anchorId,categoryIndex=$categoryIndex] findTargetViewList " +
                "currentPageIndex=$curPageIndex，start=0，end=$end，targetList.size=${targetList.size}" +
                "(${targetList.joinToString { view -> view.itemData?.giftName ?: "" }})"
        )
        return targetList
    }

    private fun setupCallbacks() {
        mRecyclerView?.addOnScrollListener(mScrollListener)
    }

    /**
     *  关闭播放
     */
    private fun stopPlayTargetAnim() {
        // Cancels a pending run first, so the runnable cannot restart an animation right after it
        // is stopped.
        mRecyclerView?.removeCallbacks(mAutoPlayTargetAnimRunnable)
        findTargetViewList().forEach { view ->
            val unlockedOfCurAnchor =
                ConfigManager.instance().isNewUnlockGift(anchorId, view.itemData?.giftId ?: 0L)
            if (unlockedOfCurAnchor) {
                RemixLogger.w(
                    TAG,
                    "[anchorId=$anchorId,categoryIndex=$categoryIndex]" +
                        " stopPlayTargetVideo ${view.itemData?.giftId}(${view.itemData?.giftName})"
                )
            }
            view.stopUnLockAnim()
        }
    }

    companion object {
        private const val TAG = "gift"

        @JvmStatic
        fun of(liveGiftBox: LiveGiftBox, view: RecyclerView?, categoryIndex: Int): LiveGiftBoxUnlockAutoAnimHelper {
            RemixLogger.w("gift", "GiftBoxUnlockAutoAnimHelper of() [anchorId=${LiveActivityHelper.getLivingAnchorId()}, categoryIndex=${categoryIndex}].")
            // Adding the observer when the gift box is already created or started replays the
            // missed callbacks. The scroll listener is then attached and a run is scheduled right
            // away.
            return LiveGiftBoxUnlockAutoAnimHelper(categoryIndex, view, liveGiftBox).apply {
                liveGiftBox.lifecycle.addObserver(this)
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        setupCallbacks()
    }

    /**
     * Removes only the scroll listener. The delayed runnable is cancelled in onStop, which the
     * lifecycle dispatches before onDestroy.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        RemixLogger.e(TAG, "[anchorId=$anchorId,categoryIndex=$categoryIndex] GiftBoxUnlockAutoAnimHelper onDestroy destroyCallbacks mRecyclerView=null.")
        destroyCallbacks()
        mDefaultOnPageChangeListener = null
        mRecyclerView = null
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        RemixLogger.d(TAG, "[anchorId=$anchorId,categoryIndex=$categoryIndex] GiftBoxUnlockAutoAnimHelper onStart autoPlayTargetVideo.")
        delayAutoPlayTargetVideo()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        RemixLogger.w(TAG, "[anchorId=$anchorId,categoryIndex=$categoryIndex] GiftBoxUnlockAutoAnimHelper onStop stopPlayTargetVideo.")
        stopPlayTargetAnim()
        mSessionNewUnlockGiftMap.clear()
    }

}
