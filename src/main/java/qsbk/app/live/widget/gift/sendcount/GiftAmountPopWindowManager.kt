/*
 * Shows a popup list of preset gift send counts above an anchor view and reports the chosen count
 * to a listener. The constructor registers the instance with the owner's lifecycle, so onDestroy
 * dismisses any open popup. Callers chain setOnDismissListener and setOnSelectedListener, then
 * call show. show builds a new PopupWindow, fills its RecyclerView from ConfigManager's
 * sendGiftCount list, and places it relative to the parent's bottom-left corner. Picking an item
 * passes its count to OnSelectedListener and then dismisses the popup, which in turn fires the
 * stored dismiss listener.
 */
package qsbk.app.live.widget.gift.sendcount

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.ConfigManager
import app.config.RemixLogger
import app.config.ResourceUtils
import app.core.ext.getDp
import app.page.SendGiftCount
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import qsbk.app.live.R
import qsbk.app.live.adapter.GiftSendCountAdapter

class GiftAmountPopWindowManager(owner: LifecycleOwner) : DefaultLifecycleObserver {
    /**
     * Holds the popup from the most recent show call; it is null until show runs.
     */
    private var mPopupWindow: PopupWindow? = null
    private var mOnDismissListener: PopupWindow.OnDismissListener? = null
    private var listener: OnSelectedListener? = null

    init {
        owner.lifecycle.addObserver(this)
    }

    /**
     * Dismisses only when a popup exists and is visible, so calling it before show or after a
     * dismissal does nothing.
     */
    private fun hidden() {
        if (isShowing()) {
            mPopupWindow?.dismiss()
        }
    }

    fun isShowing() = mPopupWindow?.isShowing ?: false

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        hidden()
    }

    /**
     * The listener is read when the popup closes, not captured at show time, so replacing it while
     * a popup is open still takes effect; returns this for chaining.
     */
    fun setOnDismissListener(onDismissListener: PopupWindow.OnDismissListener?): GiftAmountPopWindowManager {
        mOnDismissListener = onDismissListener
        return this
    }

    fun setOnSelectedListener(listener: OnSelectedListener?): GiftAmountPopWindowManager {
        this.listener = listener
        return this
    }

    @JvmOverloads
    @SuppressLint("InflateParams", "RtlHardcoded")
    fun show(
        context: Activity,
        anchor: View,
        parent: ViewGroup,
        windowHeight: Int = ScreenUtils.getScreenHeight(),
        isImmersiveMode: Boolean = false,
        offset: Int = getDp(5)
    ) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_gift_amount, null)
        // Being focusable and outside-touchable with a background drawable set lets a tap outside
        // the popup close it.
        mPopupWindow = PopupWindow(context).apply {
            isFocusable=true
        }
        mPopupWindow?.setOnDismissListener {
            mOnDismissListener?.onDismiss()
        }
        mPopupWindow?.contentView = contentView
        mPopupWindow?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopupWindow?.isOutsideTouchable = true
        mPopupWindow?.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.im_send_count_list_bg))

        val rvSendGiftCount = contentView.findViewById(R.id.rv_gift_box_send_count) as RecyclerView
        rvSendGiftCount.layoutManager = LinearLayoutManager(context)
        val sendCountList = ArrayList<SendGiftCount>()
        // Copies the configured counts into a new list; a null config list gives an empty popup.
        sendCountList.addAll(ConfigManager.instance().sendGiftCount ?: emptyList())
        val adapter = GiftSendCountAdapter(context, sendCountList)
        rvSendGiftCount.adapter = adapter
        adapter.setOnItemClickListener { v, absView, position, data ->
            var item = adapter.getItem(position)
            // A missing item or count falls back to 1, and the popup closes after the listener
            // runs.
            listener?.onSelected(item?.count?.toInt() ?: 1)
            hidden()
        }

        var location = IntArray(2)
        anchor.getLocationInWindow(location)

        val barHeight = BarUtils.getNavBarHeight()
        val navBarVisible = BarUtils.isNavBarVisible(context)
        val navBarHeight = (if (navBarVisible) barHeight else 0)

        // Aligns the popup's left edge with the anchor's x position in its window.
        val xOff =  location[0]
        // With Gravity.BOTTOM, yOff is measured upward from the parent window's bottom edge. With
        // the default offset and no navigation bar, it is getDp(5) + getDp(46). A visible
        // navigation bar adds its height so the popup sits above the bar.
        val yOff = offset+getDp(46)  + navBarHeight
        RemixLogger.i(
            "showAtLocation anchor.height=" +anchor. height+", offset="+offset +
                ", windowHeight=${windowHeight}, getScreenHeight=${ScreenUtils.getScreenHeight()}" +
                ", statusBarHeight=${BarUtils.getStatusBarHeight()}" +
                ", isNavBarVisible=${navBarVisible}，navHeight=${navBarHeight}" +
                ", location[1]=${location[1]}" +
                ", x=${xOff}, y=${yOff}"
        )
        mPopupWindow?.showAtLocation(parent, Gravity.LEFT or Gravity.BOTTOM, xOff, yOff)
    }

    interface OnSelectedListener {
        fun onSelected(num: Int)
    }

    companion object {
        @JvmStatic
        fun of(owner: LifecycleOwner) = GiftAmountPopWindowManager(owner)
    }
}
