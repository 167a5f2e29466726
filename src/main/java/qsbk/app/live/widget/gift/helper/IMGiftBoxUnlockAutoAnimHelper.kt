/*
 * Starts unlock animations on gift item views in a paged gift grid once the list has been still
 * for 500 ms, but only for gifts that ConfigManager reports as newly unlocked and only for views
 * lying fully inside the RecyclerView horizontally. `of` builds the helper and registers it on the
 * gift box lifecycle. onCreate attaches the scroll listener, and onStart and scroll-idle events
 * post one shared runnable on the RecyclerView. onStop cancels that post and stops the animations,
 * and onDestroy detaches the listener and drops the RecyclerView reference.
 */
package qsbk.app.live.widget.gift.helper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import qsbk.app.core.ext.DefaultOnPageChangeListener
import qsbk.app.live.widget.gift.GiftBox
import qsbk.app.live.widget.gift.GiftItemView
import qsbk.app.live.widget.gridpager.GridPagerLayoutManager
import app.config.ConfigManager
import app.config.RemixLogger

/**
 * The constructor is private, so each instance comes from `of`, which also makes the lifecycle
 * drive it.
 */
class IMGiftBoxUnlockAutoAnimHelper private constructor(
    val giftBox: GiftBox,
    var mRecyclerView: RecyclerView?
) : DefaultLifecycleObserver {

    private var mCurCategoryIndex: Int = 0

    /**
     * Holds the ids of gifts whose unlock animation was started since the last onStop, which
     * clears it.
     */
    private val mSessionNewUnlockGiftMap = HashMap<Long, Boolean>()

    private val mScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // Dragging or settling cancels any pending run, so animations only begin after the
            // list comes to rest; the return to idle schedules a new run.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                RemixLogger.i(TAG, "RecyclerView(${recyclerView.tag})onScrollStateChanged(SCROLL_STATE_IDLE) delayAutoPlayTargetVideo")
                delayAutoPlayTargetView()
            } else {
                recyclerView.removeCallbacks(mAutoPlayTargetAnimRunnable)
            }
        }
    }

    private var mDefaultOnPageChangeListener: DefaultOnPageChangeListener? =
        object : DefaultOnPageChangeListener {
            // When called, it records the selected page index and schedules the same delayed scan
            // as a scroll-idle event.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                mCurCategoryIndex = position

                delayAutoPlayTargetView()
            }
        }

    /**
     * A single runnable instance lets removeCallbacks cancel exactly the pending post.
     */
    private val mAutoPlayTargetAnimRunnable: Runnable = Runnable {
        autoPlayTargetAnim()
    }

    private fun autoPlayTargetAnim() {
        val targetViewList = findTargetViewList()
        for (view in targetViewList) {
            val itemData = view.itemData ?: continue
            val newUnlockGift = ConfigManager.instance().isNewUnlockGift(-1L, itemData.giftId)
            // Gifts ConfigManager does not report as newly unlocked are skipped, so only those
            // views animate.
            if (!newUnlockGift) continue
            RemixLogger.i(TAG, "autoPlayTargetVideo start unLockAnim. ${itemData.giftId}(${itemData.giftName})")
            view.startUnLockAnim()
            mSessionNewUnlockGiftMap[itemData.giftId] = true
        }
    }

    private fun delayAutoPlayTargetView() {
        // Returns without posting once onDestroy has cleared the reference or when the helper was
        // built with a null view.
        val mRecyclerView = mRecyclerView ?: return

        // Removing before posting keeps at most one run pending: an idle event at 0 ms and another
        // at 200 ms give one scan at 700 ms.
        mRecyclerView?.removeCallbacks(mAutoPlayTargetAnimRunnable)
        mRecyclerView?.postDelayed(mAutoPlayTargetAnimRunnable, 500)
    }

    private fun destroyCallbacks() {
        mRecyclerView?.removeOnScrollListener(mScrollListener)
    }

    private fun findTargetViewList(): List<GiftItemView> {
        val targetViewList = ArrayList<GiftItemView>()

        val mRecyclerView = mRecyclerView ?: return targetViewList

        // Any other layout manager gives an empty list, so nothing animates.
        val gridPagerLayoutManager = mRecyclerView.layoutManager.takeIf { it is GridPagerLayoutManager }
                ?.let { it as GridPagerLayoutManager } ?: return targetViewList

        val maxPageItemSize = gridPagerLayoutManager.onePageSize
        val currentPageIndex = gridPagerLayoutManager.currentPageIndex

        // Scan the children of two pages and keep those lying fully inside the RecyclerView horizontally.
        val span = maxPageItemSize * 2
        // Indexes are attached-child positions, not adapter positions; with onePageSize 8 it
        // checks children 0 to 15, and missing children come back null and are skipped.
        for (index in 0 until span) {
            val child = gridPagerLayoutManager.getChildAt(index)
                ?.takeIf { it is GiftItemView }
                ?.let { it as GiftItemView }

            // Fixme: 是否根据可视比例判断？
            if (child != null && child.left >= 0 && child.right <= mRecyclerView.width) {
                targetViewList.add(child)
            }
        }

        RemixLogger.v(
            TAG,
            "findTargetViewList currentPageIndex=${currentPageIndex}，start=0，end=${span}" +
                    "，targetList.size=${targetViewList.size}" +
                    "(${targetViewList.joinToString { it.itemData?.giftName ?: "" }})"
        )

        return targetViewList
    }

    private fun setupCallbacks() {
        mRecyclerView?.addOnScrollListener(mScrollListener)
    }

    /**
     * Every visible item is stopped, not just new unlocks, which only add a warning log; the
     * pending post is cancelled first so no animation restarts after the stop.
     */
    private fun stopPlayTargetAnim() {
        mRecyclerView?.removeCallbacks(mAutoPlayTargetAnimRunnable)

        val targetViewList = findTargetViewList()
        for (view in targetViewList) {
            val newUnlockGift =
                ConfigManager.instance().isNewUnlockGift(-1L, view.itemData?.giftId ?: 0L)
            if (newUnlockGift) {
                RemixLogger.w(TAG, "stopPlayTargetVideo ${view.itemData?.giftId}(${view.itemData?.giftName})")
            }

            view.stopUnLockAnim()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        setupCallbacks()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        RemixLogger.d(TAG, "GiftBoxUnlockAutoAnimHelper onStart autoPlayTargetVideo.")
        delayAutoPlayTargetView()
    }

    /**
     * The listener is removed while the reference still exists, then the reference is nulled so
     * later delayed posts become no-ops.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        RemixLogger.e(TAG, "GiftBoxUnlockAutoAnimHelper onDestroy destroyCallbacks mRecyclerView=null.")
        destroyCallbacks()

        mDefaultOnPageChangeListener = null

        mRecyclerView = null
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        RemixLogger.w(TAG, "GiftBoxUnlockAutoAnimHelper onStop stopPlayTargetVideo.")
        stopPlayTargetAnim()
        mSessionNewUnlockGiftMap.clear()
    }

    companion object {
        private const val TAG = "im-gift"

        @JvmStatic
        fun of(giftBox: GiftBox, view: RecyclerView?): IMGiftBoxUnlockAutoAnimHelper {
            RemixLogger.w(TAG, "GiftBoxUnlockAutoAnimHelper of().")

            val helper = IMGiftBoxUnlockAutoAnimHelper(giftBox, view)
            // A lifecycle already past CREATED or STARTED replays those events to the new observer
            // at once, so the listener and first scan are still set up.
            giftBox.lifecycle.addObserver(helper)
            return helper
        }
    }
}
