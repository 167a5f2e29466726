package app.live.starter

import android.app.Activity
import android.content.Context
import app.config.AccountStore
import app.config.AppServices
import app.config.RemixLogger
import net.RequestBuilder
import org.json.JSONObject
import qsbk.app.remix.model.TabOption
import qsbk.app.remix.ui.MainActivity
import qsbk.app.remix.ui.MainTab
import qsbk.app.remix.ui.MainVerifyActivity

/**
 * The launch config (bottom tabs, their order and look, start tab, list switches) fetched from the
 * server and kept in AccountStore's launch file. The main screen opens directly while the stored
 * config is fresh; otherwise MainVerifyActivity fetches it first.
 */
object LaunchConfigHelper {

    private const val TAG = "LaunchConfigHelper"
    const val URL = "https://api.app-host.example/v1/launch/config"

    @Volatile
    private var updating = false

    /** A new account has no config of its own yet: the next update must finish before the main screen. */
    @JvmStatic
    fun setForceUpdate(force: Boolean) {
        AccountStore.forceLaunchConfig = force
    }

    private fun isFresh(): Boolean {
        val delta = (24 * 3600 * 1000L * AccountStore.mainVerifyFactor).toLong()
        return !AccountStore.forceLaunchConfig &&
                System.currentTimeMillis() - AccountStore.lastForceLaunchConfigTimestamp < delta
    }

    /** With a fresh config, refreshes it in the background (result ignored) and answers true. */
    @JvmStatic
    fun canUpdateIgnoreResult(context: Context?): Boolean {
        if (!isFresh()) return false
        update(true)
        return true
    }

    @JvmStatic
    fun getMainEntryClass(context: Context?): Class<out Activity> =
        if (isFresh()) MainActivity::class.java else MainVerifyActivity::class.java

    @JvmStatic
    fun navToMain(activity: Activity) {
        if (AppServices.isUnActive(activity)) return
        activity.startActivity(android.content.Intent(activity, getMainEntryClass(activity)))
        activity.finish()
    }

    @JvmStatic
    fun update(context: Context?): Boolean = update(context, null)

    /**
     * Runs [doOnComplete] once the update ends (either way). False, with no request, when the
     * calling screen is already going away.
     */
    @JvmStatic
    fun update(context: Context?, doOnComplete: Runnable?): Boolean {
        if (context is Activity && AppServices.isUnActive(context)) return false
        return update(doOnComplete == null, doOnAfterNextOrError = { doOnComplete?.run() })
    }

    private class Waiter(val onComplete: (() -> Unit)?, val onError: ((Int, String?) -> Unit)?, val after: (() -> Unit)?)

    private val waiters = mutableListOf<Waiter>()

    /**
     * Fetches and stores the config; [ignoreResult] marks a background refresh (no error toast).
     * A call made while a fetch is running waits for that fetch's result.
     */
    fun update(
        ignoreResult: Boolean,
        doOnComplete: (() -> Unit)? = null,
        doOnError: ((Int, String?) -> Unit)? = null,
        doOnAfterNextOrError: (() -> Unit)? = null
    ): Boolean {
        synchronized(this) {
            waiters.add(Waiter(doOnComplete, doOnError, doOnAfterNextOrError))
            if (updating) return true
            updating = true
        }
        RequestBuilder.url(URL)
            .get()
            .tag(TAG)
            .isSilent(ignoreResult)
            .onSuccess { json ->
                save(json)
                finish { it.onComplete?.invoke(); it.after?.invoke() }
            }
            .onFailed { code, msg ->
                RemixLogger.d(TAG, "update failed: code=$code, msg=$msg")
                finish { it.onError?.invoke(code, msg); it.after?.invoke() }
            }
            .request()
        return true
    }

    private fun finish(block: (Waiter) -> Unit) {
        val list = synchronized(this) {
            updating = false
            waiters.toList().also { waiters.clear() }
        }
        list.forEach(block)
    }

    private fun save(json: JSONObject) {
        val store = AccountStore
        store.launchV2 = true
        store.forceLaunchConfig = false
        store.lastForceLaunchConfigTimestamp = System.currentTimeMillis()
        json.optJSONArray("tab_order")?.let { store.launchTabOrder = it.toString() }
        store.launchTabIndex = MainTab.getTabByKey(json.optString("tab_index"))?.index ?: json.optInt("tab_index", 0)
        store.launchTopIndex = json.optString("top_index", "")
        store.launchTabBg = json.optString("tab_bg", "")
        store.launchAudioListShow = json.optInt("audio_list_show", 0)
        store.launchTabOvoDefaultShow = json.optInt("ovo_default_show", 0)
        store.launchTabOvoPriceShow = json.optInt("ovo_price_show", 0)
        store.launchBeautyTips = json.optString("beauty_tips", "")
        val tabs = json.optJSONArray("tabs") ?: return
        for (i in 0 until tabs.length()) {
            val option = AppServices.fromJson(tabs.optString(i), TabOption::class.java) ?: continue
            MainTab.getTabByKey(option.key)?.update(option)
        }
    }
}
