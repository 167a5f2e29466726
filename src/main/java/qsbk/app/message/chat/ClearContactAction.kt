/*
 * A confirmation dialog builder for clearing a chat: its positive action launches a
 * DeleteSessionAction for the activity's current contact id.
 */
package qsbk.app.message.chat

import app.im.action.DeleteSessionAction
import qsbk.app.core.widget.dialog.DialogBuilder
import qsbk.app.core.widget.dialog.DialogFragment
import qsbk.app.message.IMKit

class ClearContactAction (private val chatActivity: ChatDetailActivity, layout: Int) :
    DialogBuilder.Builder(layout) {

    override fun onPositiveActionClicked(dialog: DialogFragment) {
        super.onPositiveActionClicked(dialog)
        // Skipped when the contact or its id is null.
        chatActivity.contact?.contactId?.run {
            IMKit.client().launchAct(DeleteSessionAction(this))
        }
    }
}
