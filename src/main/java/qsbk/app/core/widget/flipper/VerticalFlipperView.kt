/*
 * Shows adapter items in two stacked panels of mLimit rows and scrolls them up one panel at a
 * time. The view reports only half its laid-out height, so a single panel is visible. The
 * main-thread handler drives the steps: binding fills the visible panel once and the lower panel
 * every time. Each scroll animates both panels up by the view height, then swaps them, refills the
 * new lower panel and schedules the next scroll after mPeriodTime. A lifecycle owner can pause
 * scrolling on stop and resume it on start.
 */
package qsbk.app.core.widget.flipper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.config.RemixLogger
import qsbk.app.core.R
import qsbk.app.core.ext.linearParamsMatchWrap

class VerticalFlipperView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), DefaultLifecycleObserver {
    companion object {
        private const val TAG = "VerticalFlipperView"
        private const val MSG_SET_DATA = 1
        private const val MSG_SCROLL = 2
        private const val MSG_UPDATE_DATA = 3
    }

    /**
     * The number of adapter rows in each panel.
     */
    private var mLimit: Int = 1
    private var mDurationTime: Long = 0
    private var mPeriodTime: Long = 0

    private var mVerticalFlipperAdapter: FlipperAdapter? = null
    /**
     * The next adapter position to bind. It wraps to 0 at the end of the data, so the items cycle.
     */
    private var mDataIndex: Int = 0
    /**
     * Checked when a scheduled scroll fires, which lets pause and stop halt the loop without
     * cancelling the animation in progress.
     */
    private var isCancel: Boolean = false
    /**
     * While true, rebinding leaves the visible panel alone and refills only the lower one.
     */
    private var isBoundData = false

    /**
     * These two references are swapped after every scroll, so mFlContentNow always names the panel
     * on screen.
     */
    private var mFlContentNow: LinearLayout
    private var mFlContentDown: LinearLayout

    /**
     * The first child of the panel that just scrolled away. It is offered once to the adapter as a
     * convertView.
     */
    private var mScrappedView: View? = null

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_SET_DATA -> boundData()
                MSG_SCROLL -> startFlipperAnimation()
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.core_vertical_flipper_layout, this, true)
        mFlContentNow = findViewById(R.id.fl_content1)
        mFlContentDown = findViewById(R.id.fl_content2)
        orientation = VERTICAL

        if (null != attrs) {
            val typeArray = context.obtainStyledAttributes(attrs, R.styleable.VerticalFlipperView)
            try {
                mLimit = typeArray.getInt(R.styleable.VerticalFlipperView_limit, 1)
                // Without attributes, the defaults are one row and zero duration and period.
                mDurationTime = typeArray.getInt(R.styleable.VerticalFlipperView_durationTime, 1000).toLong()
                mPeriodTime = typeArray.getInt(R.styleable.VerticalFlipperView_periodTime, 1000).toLong()
            } finally {
                typeArray.recycle()
            }
        }
    }

    private fun boundData() {
        var adapter = mVerticalFlipperAdapter
        if (adapter != null && adapter.getCount() > 0) {
            // Example with 5 items and mLimit 2: the first bind shows 0,1 and preloads 2,3. The
            // next rebind loads 4,0 into the new lower panel.
            if (!isBoundData) {//在结束前的数据不重置，用来展示在最上面；防止数据全部填充，动画还在结束的过程；
                isBoundData = true
                //首先清空
                mFlContentNow.removeAllViews()
                for (i in 0 until mLimit) {
                    if (mDataIndex >= adapter.getCount()) {
                        mDataIndex = 0
                    }
                    val view = adapter.getView(mScrappedView, mFlContentNow, mDataIndex)
                    // Only the first getView call of a bind receives the scrapped view.
                    mScrappedView = null
                    // The adapter may return a view that is still attached elsewhere, and addView
                    // would fail on a view that already has a parent.
                    if (null != view.parent) {
                        (view.parent as? ViewGroup)?.removeView(view)
                    }
                    mFlContentNow.addView(view, linearParamsMatchWrap)
                    mDataIndex++
                }
            }
            mFlContentDown.removeAllViews()
            for (i in 0 until mLimit) {
                if (mDataIndex >= adapter.getCount()) {
                    mDataIndex = 0
                }
                val view = adapter.getView(mScrappedView, mFlContentDown, mDataIndex)
                mScrappedView = null
                if (null != view.parent) {
                    (view.parent as? ViewGroup)?.removeView(view)
                }
                mFlContentDown.addView(view, linearParamsMatchWrap)
                mDataIndex++
            }
        }
    }

    /**
     * Binding is posted rather than run immediately, so it happens on the main looper after the
     * current call returns.
     */
    fun setAdapter(adapter: FlipperAdapter): VerticalFlipperView {
        this.mVerticalFlipperAdapter = adapter
        mHandler.sendEmptyMessage(MSG_SET_DATA)
        return this
    }

    fun startScroll() {
        val adapter = mVerticalFlipperAdapter
        if (adapter != null && adapter.getCount() > 0) {
            if (!isBoundData) {
                mHandler.sendEmptyMessage(MSG_SET_DATA)
            }
            isCancel = false
            // A single item is bound but never scrolled.
            if (adapter.getCount() > 1) {
                // Clearing first keeps repeated startScroll calls from queuing several scrolls.
                mHandler.removeMessages(MSG_SCROLL)
                mHandler.sendEmptyMessageDelayed(MSG_SCROLL, mPeriodTime)
            }
        }
    }

    private fun startFlipperAnimation() {
        mHandler.removeMessages(MSG_SCROLL)
        if (isCancel) {
            RemixLogger.e(TAG, "startFlipperAnimation err isCancel. isCancel=$isCancel")
            return
        }
        // The view's height is half of the two stacked panels, so each panel moves up by one panel
        // height.
        val animatorNow = ObjectAnimator.ofFloat(mFlContentNow, View.Y, mFlContentNow.y, mFlContentNow.y - height)
        val animatorDown = ObjectAnimator.ofFloat(mFlContentDown, View.Y, mFlContentDown.y, mFlContentDown.y - height)
        val animatorSet = AnimatorSet().apply {
            duration = mDurationTime
            playTogether(animatorNow, animatorDown)
        }
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (mFlContentNow.childCount > 0) {
                    mScrappedView = mFlContentNow.getChildAt(0)
                }
                // The panel that scrolled out is parked below before the swap, ready to become the
                // new lower panel.
                mFlContentNow.y = height.toFloat()
                mFlContentDown.y = 0f
                val temp = mFlContentNow
                mFlContentNow = mFlContentDown
                mFlContentDown = temp
                // isBoundData is already true here, so only the new lower panel is refilled with
                // the following items.
                boundData()
                mHandler.removeMessages(MSG_SCROLL)
                mHandler.sendEmptyMessageDelayed(MSG_SCROLL, mPeriodTime)
            }
        })
        animatorSet.start()
    }

    /**
     * Resets the position and bound state, so the next start rebinds both panels from item 0.
     * Pending messages are left queued and stop at the isCancel check.
     */
    fun stopScroll() {
        isCancel = true
        mDataIndex = 0
        isBoundData = false
        mScrappedView = null
    }

    /**
     * Keeps the position and bound panels, so resuming continues where the cycle stopped.
     */
    fun pauseScroll() {
        isCancel = true
    }

    /**
     * Returns the children of the visible panel first, then those of the lower panel.
     */
    fun <T : View> getContentView(): MutableList<T> {
        val list = mutableListOf<T>()
        for (index in 0 until mFlContentNow.childCount) {
            (mFlContentNow.getChildAt(index) as? T)?.let { list.add(it) }
        }
        for (index in 0 until mFlContentDown.childCount) {
            (mFlContentDown.getChildAt(index) as? T)?.let { list.add(it) }
        }
        return list
    }

    val nowContent: LinearLayout
        get() = mFlContentNow

    fun bindLifecycle(owner: LifecycleOwner?): VerticalFlipperView {
        owner?.lifecycle?.addObserver(this)
        return this
    }

    /**
     * Resumes only if scrolling was paused or stopped, for example by the earlier onStop.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        if (isCancel) {
            startScroll()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        pauseScroll()
    }

    /**
     * Drops every pending bind and scroll message so the handler no longer posts work for this
     * view.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        mHandler.removeCallbacksAndMessages(null)
        mScrappedView = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Halving the measured height shows one panel and clips the second below it.
        setMeasuredDimension(measuredWidth, measuredHeight / 2)
    }

    abstract class FlipperAdapter(val verticalFlipperView: VerticalFlipperView) {
        abstract fun getCount(): Int

        abstract fun getView(convertView: View?, parent: ViewGroup?, position: Int): View
    }
}
