/*
 * Confirm dialog whose positive action, after the base handling, starts a new recording through
 * the owning fragment's shared record view model.
 */
package qsbk.app.ovo.voice

import android.content.Context
import qsbk.app.core.widget.dialog.DialogBuilder
import qsbk.app.core.widget.dialog.DialogFragment

class RecordConfirmDialog(
    private val ownerFragment: OvoVoiceListFragment, context: Context?
) : DialogBuilder.Builder(context) {
    override fun onPositiveActionClicked(fragment: DialogFragment) {
        super.onPositiveActionClicked(fragment)
        ownerFragment.recordViewModel?.goRecord()
    }
}
