/*
 * A confirmation dialog builder that, after the base positive-button handling, asks the message
 * tab to send its activity-mode toggle request.
 */
package qsbk.app.message

import qsbk.app.core.widget.dialog.DialogBuilder
import qsbk.app.core.widget.dialog.DialogFragment

class ActiveModeConfirmDialog(private val tabFragment: NewMessageTabFragment, style: Int) : DialogBuilder.Builder(style) {
    override fun onPositiveActionClicked(fragment: DialogFragment) {
        super.onPositiveActionClicked(fragment)
        // The toggle request goes out only once the user confirms; the negative button leaves the
        // mode unchanged.
        tabFragment.updateTrigger()
    }

}
