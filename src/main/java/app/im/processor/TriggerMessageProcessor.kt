/*
 * Shows the trigger tips dialog when the current user sends a text, image or gift chat message
 * while AccountStore.imActiveOn is off. No other state is changed, and every message is returned
 * unchanged.
 */
package app.im.processor

import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.config.AccountStore
import app.config.AppServices
import app.im.manager.ImClient
import app.live.oneonone.AccostManager
import app.message.util.isFromMe
import app.timer.ReceiveProcessor
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMGiftData
import qsbk.app.message.model.IMImage
import qsbk.app.message.model.IMText

internal class TriggerMessageProcessor : ReceiveProcessor() {
    override suspend fun preProcessMessage(client: ImClient, message: IMBaseMessage): IMBaseMessage {
        Log.d("IMManager", "IMTriggerProcessor: processMessage $message")
        val myUserId = client.myUserId
        // The null check on myUserId only gates the branch. The no-argument isFromMe() here comes
        // from the app.message.util import.
        if (myUserId != null && message is IMChatMessage && message.isFromMe()) {
            if ((message.data is IMText || message.data is IMImage || message.data is IMGiftData)
                && !AccountStore.imActiveOn
            ) {
                val activity = AppServices.getInstance().attachedActivity
                // The dialog is skipped when no FragmentActivity is attached or the activity is
                // finishing. runOnUiThread moves the dialog call onto the UI thread whatever
                // thread this code runs on.
                if (activity is FragmentActivity && !activity.isFinishing) {
                    activity.runOnUiThread { AccostManager.showTriggerTipsDialog(activity, false) }
                }
            }
        }
        return message
    }
}
