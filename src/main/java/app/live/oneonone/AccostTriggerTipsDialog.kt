/*
 * Dialog builder for the message-receiving prompt; each button records a stat with the user's
 * choice.
 */
package app.live.oneonone

import androidx.fragment.app.FragmentActivity
import app.config.AccountStore
import qsbk.app.core.widget.dialog.DialogBuilder
import qsbk.app.core.widget.dialog.DialogFragment

class AccostTriggerTipsDialog(
    private val isAccost: Boolean,
    private val activity: FragmentActivity,
    themeResId: Int
) :
    DialogBuilder.Builder(themeResId) {

    override fun onNegativeActionClicked(dialog: DialogFragment) {
        super.onNegativeActionClicked(dialog)
        OvoEventStats.statMessageTriggerTipsClick(isAccost, false)
    }

    override fun onPositiveActionClicked(dialog: DialogFragment) {
        super.onPositiveActionClicked(dialog)
        // The accost setting is turned on only for accost prompts. The stranger-message setting is
        // turned on whenever its flag is off, for either kind of prompt.
        if (isAccost) {
            if (!AccountStore.imAccostOn) {
                AccostManager.updateAcceptAccostTrigger(activity, true)
            }
        }
        if (!AccountStore.imActiveOn) {
            AccostManager.updateAcceptStrangerMsgTrigger(activity, true)
        }
        OvoEventStats.statMessageTriggerTipsClick(isAccost, true)
    }
}
