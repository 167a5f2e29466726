/*
 * Shows a first-recharge entry with an animated icon in the live room and opens a recharge popup
 * from it, either automatically or on tap. showFirstRecharge turns the config into a message
 * carrying the web URL, schedules the automatic popup while the stored pop count is under
 * pop_day_limit, and reveals the entry. Opening the popup cancels any pending dismissal, sets
 * needShowRecharge so onResume shows the entry again, passes the message to block and hides the
 * entry. While a countdown timer runs, it keeps leftTime and the countdown text current, and it
 * hides the entry 10 seconds after it ends.
 */
package qsbk.app.live.presenter

import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.facebook.drawee.view.SimpleDraweeView
import account.UserHelper
import analytics2.StatHelper
import app.config.AccountStore
import app.config.DurationFormatter
import app.core.ext.loadAnim
import app.core.ext.uri
import qsbk.app.live.R
import qsbk.app.live.model.LiveActivityMessage
import qsbk.app.live.model.LiveActivityMessageContent
import qsbk.app.live.ui.LiveBaseActivity
import qsbk.app.stream.model.FirstRechargePopConfig

class FirstRechargePresenter(activity: LiveBaseActivity,  val block: (LiveActivityMessage?) -> Unit) : LivePresenter(activity) {

    private var mMessage: LiveActivityMessage? = null
    private var mRechargeLL: FrameLayout? = activity.findViewById(R.id.ll_promote_first_charge)
    private var mRechargeIV: SimpleDraweeView? = activity.findViewById(R.id.iv_first_charge)
    private var mRechargeTV: TextView? = activity.findViewById(R.id.tv_first_charge_count_down)
    private var countDownTimer: CountDownTimer? = null
    private var needShowRecharge: Boolean = false

    /**
     * Remaining countdown in milliseconds, as last reported by the timer. It is -1 before any tick
     * and 0 once the countdown finishes.
     */
    private var leftTime = -1L

    private fun showFirstRechargePopup(inner: Boolean = false) {
        // Only automatic popups count towards the limit checked in showFirstRecharge, because the
        // tap listener passes inner = true.
        if (!inner) {
            AccountStore.updateFirstRechargePopCount()
        }

        val uri = mMessage?.webUrl?.uri()
        if (uri != null) {
            // One second is taken off the remaining time, so leftTime 15400 gives 14400. At 1000
            // ms or less, including the initial -1 and the finished 0, the value is -1.
            var count = if (leftTime > 1000L) {
                leftTime - 1000L
            } else {
                -1L
            }
            val builder = uri.buildUpon()
            if (builder != null) {
                // Parameter values are only read here; the message passed on keeps its original URL
                uri.queryParameterNames?.forEach {
                    if (it == "countdown") {
                        count.toString()
                    } else {
                        uri.getQueryParameter(it)
                    }
                }
                // Removing the pending dismissal keeps the entry from being hidden after the popup
                // opens, so onResume can show it again.
                removeDelayed(dismissRunnable)
                needShowRecharge = true
                StatHelper.onEvent("web_first_countdown_click")
            }
        }
        block(mMessage);
        mRechargeLL?.visibility = View.GONE
    }

    fun showFirstRecharge(config: FirstRechargePopConfig) {
        mMessage = convertConfigToMessage(config)
        // pop_ts is in seconds, so pop_ts = 5 opens the popup 5000 ms after the config arrives.
        if (AccountStore.liveFirstRechargePopCount() < config.pop_day_limit) {
            postDelayed({
                showFirstRechargePopup()
            }, config.pop_ts * 1000L)
        }
        showRecharge()
    }

    fun showRecharge() {
        if (mMessage == null) {
            return
        }
        loadAnim(mRechargeIV, R.raw.ic_first_recharge)
        mRechargeLL?.visibility = View.VISIBLE
        StatHelper.onEvent("web_first_countdown_expose")
    }

    init {
        mRechargeLL?.setOnClickListener {
            showFirstRechargePopup(true)
        }
        mRechargeLL?.visibility = View.GONE
        mRechargeTV?.visibility = View.GONE
    }

    val dismissRunnable = Runnable {
        needShowRecharge = false
        mRechargeLL?.visibility = View.GONE
    }

    private fun convertConfigToMessage(config: FirstRechargePopConfig): LiveActivityMessage {
        val content = LiveActivityMessageContent()
        content.webUrl = config.web_url
        return LiveActivityMessage(UserHelper.getUserId(), 61, content)
    }

    private fun countDown(countDown: Long) {
        cancelTimer()
        mRechargeTV?.visibility = View.VISIBLE
        countDownTimer = object : CountDownTimer(countDown, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                leftTime = millisUntilFinished
                // Seconds are truncated, so 59999 ms left shows as 59.
                val m = millisUntilFinished / 1000
                mRechargeTV?.text = DurationFormatter.formatDuration(m)
            }

            override fun onFinish() {
                leftTime = 0
                mRechargeTV?.visibility = View.GONE
                postDelayed(dismissRunnable, 10000)
            }

        }
        countDownTimer?.start()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (needShowRecharge) {
            showRecharge()
        }
        // The balance is requested only while the entry is visible, including when it was just
        // restored above.
        if (mRechargeLL?.visibility == View.VISIBLE) {
            mActivity.requestBalance()
        }
    }

    fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        needShowRecharge = false
        cancelTimer()
        super.onDestroy(owner)
    }

    fun reset() {
        cancelTimer()
        needShowRecharge = false
        mRechargeLL?.visibility = View.GONE
    }

}
