/*
 * Shows a floating gift-package entry over the live room, with its timing set by a DPGPConfig.
 * showDeservePropGiftPackage stores the config and a message holding its web URL, may schedule an
 * automatic popup, starts an expiry timer and fades the entry in. Opening the popup passes the
 * message to block and fades the entry out. needShowRecharge then makes onResume fade the entry
 * back in, and dismissal, reset and onDestroy clear that flag.
 */
package qsbk.app.live.presenter

import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.facebook.drawee.view.SimpleDraweeView
import account.UserHelper
import app.core.ext.load
import qsbk.app.live.R
import qsbk.app.live.model.LiveActivityMessage
import qsbk.app.live.model.LiveActivityMessageContent
import qsbk.app.live.ui.LiveBaseActivity
import qsbk.app.stream.model.DPGPConfig

class DeservePropGiftPackagePresenter(activity: LiveBaseActivity, val block: (LiveActivityMessage?) -> Unit) : LivePresenter(activity) {

    private var mMessage: LiveActivityMessage? = null
    private var mRechargeLL: FrameLayout? = activity.findViewById(R.id.ll_promote_first_charge)
    private var mRechargeIV: SimpleDraweeView? = activity.findViewById(R.id.iv_first_charge)
    private var mRechargeTV: TextView? = activity.findViewById(R.id.tv_first_charge_count_down)
    private var mConfig : DPGPConfig? = null
    private var countDownTimer: CountDownTimer? = null
    private var needShowRecharge: Boolean = false

    private fun showRecharge() {
        // Both values are set together by showDeservePropGiftPackage, so nothing is shown before a
        // config arrives.
        if (mMessage == null || mConfig == null) {
            return
        }

        var prop = R.drawable.deserve_prop_gift_normal
        val config = mConfig!!
        // Type 2 picks the return artwork, and any other type keeps the normal one.
        if (config.type == 2) {
            prop = R.drawable.deserve_prop_gift_return
        }

        alphaVisible()
        mRechargeIV?.load(prop)
    }

    init {
        mRechargeLL?.setOnClickListener {
            showPopup()
        }
        mRechargeLL?.visibility = View.GONE
        mRechargeTV?.visibility = View.GONE
    }

    private fun showPopup() {
        block(mMessage);
        needShowRecharge = true;
        // Only the alpha is animated, so the view stays VISIBLE at alpha 0, and alphaVisible can
        // bring it back by animating alpha up to 1.
        alphaGone()
    }

    private fun alphaGone() {
        mRechargeLL?.animate()?.alpha(0F)?.setDuration(DURATION)?.start()
    }

    private fun alphaVisible() {
        mRechargeLL?.visibility = View.VISIBLE
        mRechargeLL?.animate()?.alpha(1F)?.setDuration(DURATION)?.start()
    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun countDown(countDown: Long) {
        // Cancelling first keeps a repeated call from leaving two timers running.
        cancelTimer()
        countDownTimer = object : CountDownTimer(countDown, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // The entry outlives the countdown by 5 seconds: with sec = 60 it is hidden 65
                // seconds after the config arrived.
                postDelayed(dismissRunnable, 5000)
            }
        }
        countDownTimer?.start()
    }

    private fun convertConfigToMessage(config: DPGPConfig): LiveActivityMessage {
        val content = LiveActivityMessageContent()
        content.webUrl = config.web_url
        return LiveActivityMessage(UserHelper.getUserId(), 61, content)
    }

    fun showDeservePropGiftPackage(config: DPGPConfig) {
        mMessage = convertConfigToMessage(config)
        mConfig = config

        if (config.silent == 0) {
            // pop_ts is in seconds, so pop_ts = 3 opens the popup 3000 ms later. A non-zero silent
            // skips the automatic popup and leaves only the tap.
            postDelayed({
                showPopup()
            }, config.pop_ts * 1000L)
        }

        if (config.sec > 0) {
            countDown(config.sec*1000L)
        }

        showRecharge()
    }

    val dismissRunnable = Runnable {
        needShowRecharge = false
        mRechargeLL?.visibility = View.GONE
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (needShowRecharge) {
            showRecharge()
        }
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

    companion object {
        const val DURATION = 500L
    }

}
