/*
 * Handles user-upgrade messages. On the main thread it refreshes gift resources or config for the
 * attached activity and shows UserUpgradeDialog; otherwise it posts the same work to the main
 * thread as UserUpgradeRunnable. In both cases it then stores the new level and schedules a config
 * reload 20 seconds later. Other message types, and upgrade messages without data, pass through
 * with no side effects.
 */
package app.im.processor

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import account.UserHelper
import app.config.AppServices
import app.config.ConfigManager
import app.config.RemixLogger
import app.im.manager.ImClient
import app.schedule.ThreadRunner
import app.time.DelayedTaskRunner
import app.timer.ReceiveProcessor
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.live.ui.LiveBaseActivity
import qsbk.app.message.model.IMUserUpgradeBean
import qsbk.app.message.model.IMUserUpgradeMessage
import qsbk.app.message.processor.UserUpgradeDialog

internal class UserUpgradeProcessor : ReceiveProcessor() {
    override suspend fun preProcessMessage(client: ImClient, message: IMBaseMessage): IMBaseMessage {
        if (message !is IMUserUpgradeMessage) {
            return message
        }
        // Without data there is nothing to show or store, so the level update and delayed reload
        // are skipped as well.
        val data = message.data ?: return message

        // Comparing loopers tells whether this call is already on the main thread, where the
        // activity can be touched directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val activity = (AppServices.getInstance().attachedActivity as? FragmentActivity)
            if (activity != null) {
                // anchorUser is non-null only for a LiveBaseActivity, so the else branch always
                // passes null to updateConfigInfo.
                val anchorUser = (activity as? LiveBaseActivity)?.anchor
                if (activity is LiveBaseActivity) {
                    RemixLogger.d(
                        "message",
                        "processMessage IMUserUpgradeMessage(${message.type}) , $data. anchorUser=${anchorUser?.originId}(${anchorUser?.origin}). checkGiftResUpdate().",
                    )
                    activity.checkGiftResUpdate()
                } else {
                    RemixLogger.d(
                        "message",
                        "processMessage IMUserUpgradeMessage(${message.type}) , $data. anchorUser=${anchorUser?.originId}(${anchorUser?.origin}). ConfigInfoUtil.instance().updateConfigInfo().",
                    )
                    ConfigManager.instance().updateConfigInfo(true, anchorUser)
                }
                UserUpgradeDialog.of(data).show(activity)
            } else {
                RemixLogger.w(
                    "message",
                    "processMessage(${message.type}) IMUserUpgradeMessage, $data. show UserUpgradeDialog failed(attachedActivity=null).",
                )
            }
        } else {
            // The runnable reads attachedActivity when it runs, not now, so it may find a
            // different activity or none.
            ThreadRunner.runInMain(UserUpgradeRunnable(message, data))
        }

        // message.data was non-null above, so unless it changed meanwhile, this block runs for
        // every upgrade message that got this far.
        message.data?.let {
            UserHelper.get().setLevel(it.level)
            // 20000 ms puts the reload 20 seconds after the level is stored.
            DelayedTaskRunner.runInMainDelay(20000) {
                mForceUpdateGiftConfigRunnable.run()
            }
        }

        return message
    }

    /**
     * One runnable instance serves every delayed reload this processor schedules.
     */
    private val mForceUpdateGiftConfigRunnable =  Runnable { ConfigManager.instance().deleteConfigAndUpdate() }

    /**
     * A deferred copy of the main-thread branch of preProcessMessage; a change to one branch must
     * be made in the other too.
     */
    private class UserUpgradeRunnable(private val message: IMBaseMessage,
                                      private val data: IMUserUpgradeBean) : Runnable {
        override fun run() {
            val activity =
                AppServices.getInstance().attachedActivity as? FragmentActivity
            if (activity != null) {
                val anchorUser = (activity as? LiveBaseActivity)?.anchor
                if (activity is LiveBaseActivity) {
                    RemixLogger.d("message", "processMessage IMUserUpgradeMessage(${message.type}) , $data. anchorUser=${anchorUser?.originId}(${anchorUser?.origin}). checkGiftResUpdate().")
                    activity.checkGiftResUpdate()
                } else {
                    RemixLogger.d("message", "processMessage IMUserUpgradeMessage(${message.type}) , $data. anchorUser=${anchorUser?.originId}(${anchorUser?.origin}). ConfigInfoUtil.instance().updateConfigInfo().")
                    ConfigManager.instance().updateConfigInfo(true, anchorUser)
                }
                UserUpgradeDialog.of(data).show(activity)
            } else {
                RemixLogger.w(
                    "message",
                    "processMessage(${message.type}) IMUserUpgradeMessage, $data. show UserUpgradeDialog failed(attachedActivity=null).")
            }
        }
    }
}
