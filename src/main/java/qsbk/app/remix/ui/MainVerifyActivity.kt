/*
 * Gates entry to MainActivity behind a launch-config refresh, which runs only when the last
 * successful refresh is at least delta old. Otherwise initData goes straight to verified. Each
 * failure of updateConfig posts message 1, carrying the error code, to a main-looper handler. The
 * handler counts retryCount down and retries automatically, then shows an error placeholder whose
 * action calls updateConfig again.
 */
package qsbk.app.remix.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import analytics2.StatHelper
import app.config.AccountStore
import app.config.RemixLogger
import app.live.starter.LaunchConfigHelper
import com.alibaba.android.arouter.facade.annotation.Route
import qsbk.app.core.ui.base.BaseActivity
import qsbk.app.core.widget.EmptyPlaceholderView
import qsbk.app.remix.R

/**
 * 专门用于验证当前App处于一个可用状态
 */
@Route(path = "/home/tabvalid")
class MainVerifyActivity : BaseActivity() {

    private lateinit var emptyPlaceholder: EmptyPlaceholderView

    /**
     * One day in milliseconds scaled by mainVerifyFactor, so a factor of 2 gives 172,800,000 ms.
     */
    private val delta = (24 * 3600 * 1000L * AccountStore.mainVerifyFactor).toLong()

    private var retryCount = 3

    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // Starting from 3, the first failure leaves 2 and retries, and the second
                    // leaves 1 and retries. The third leaves 0 and shows the error. Manual retries
                    // never reset the count, so every later failure goes straight to the error
                    // view.
                    retryCount--
                    if (retryCount > 0) {
                        RemixLogger.d("MainVerifyActivity", "updateConfig: auto retry -> retry=${3 - retryCount}")
                        updateConfig()
                    } else {
                        emptyPlaceholder.showError(this@MainVerifyActivity, msg.arg1, getErrorMsg()) {
                            RemixLogger.d("MainVerifyActivity", "updateConfig: manual retry -> retry=${3 - retryCount}")
                            updateConfig()
                        }
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main_verify
    }

    override fun initData() {
        val lastUpdateTimestamp = AccountStore.lastForceLaunchConfigTimestamp
        if (System.currentTimeMillis() - lastUpdateTimestamp >= delta) {
            RemixLogger.d("MainVerifyActivity", "initData: over delta and force update")
            updateConfig()
        } else {
            RemixLogger.d("MainVerifyActivity", "initData: safe delta and ignore update")
            verified()
        }
    }

    private fun getErrorMsg(): String {
        return getString(R.string.net_state_error)
    }

    private fun updateConfig() {
        showSavingDialog()
        emptyPlaceholder.hide()
        LaunchConfigHelper.update(false, doOnComplete = {
            verified()
            AccountStore.lastForceLaunchConfigTimestamp = System.currentTimeMillis()
        }, doOnError = { code, _ ->
            handler.removeMessages(1)
            handler.sendMessage(handler.obtainMessage(1, code, 0))
        }, doOnAfterNextOrError = {
            hideSavingDialog()
        })
    }

    private fun verified() {
        val intent = intent.setClass(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun initView() {
        emptyPlaceholder = findViewById(R.id.empty_placeholder)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatHelper.get().onEvent("mobile_home_verify_page_visit")
    }

    override fun onDestroy() {
        // Drops any queued retry so the handler cannot call updateConfig after the activity is
        // gone.
        handler.removeMessages(1)
        super.onDestroy()
    }
}
