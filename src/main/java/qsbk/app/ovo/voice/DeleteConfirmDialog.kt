/*
 * Confirm dialog that, after the base positive-click handling, asks the owning fragment to delete
 * the list item at the position captured when the dialog was built.
 */
package qsbk.app.ovo.voice

import android.content.Context
import qsbk.app.core.widget.dialog.DialogBuilder
import qsbk.app.core.widget.dialog.DialogFragment

class DeleteConfirmDialog(
    private val ownerFragment: OvoVoiceListFragment, private val position: Int, context: Context?
) : DialogBuilder.Builder(context) {
    override fun onPositiveActionClicked(fragment: DialogFragment) {
        super.onPositiveActionClicked(fragment)
        // 调用 Fragment 的删除操作
        ownerFragment.delete(position)
    }
}
