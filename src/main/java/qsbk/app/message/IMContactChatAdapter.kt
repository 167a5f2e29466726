/*
 * A recycler adapter that shows session items in one row layout and hands each item to the row's
 * contact view to bind.
 */
package qsbk.app.message

import androidx.fragment.app.FragmentActivity
import im.chat.SessionItem
import qsbk.app.core.adapter.BaseRecyclerViewAdapter
import qsbk.app.message.widget.IMContactItemView

class IMContactChatAdapter(val activity: FragmentActivity?, list: List<SessionItem<*, *>>?) : BaseRecyclerViewAdapter<SessionItem<*, *>>(activity, list) {

    override fun getLayoutId(position: Int): Int {
        return R.layout.latest_chat_item_container
    }

    override fun getViewType(position: Int): Int {
        // The row layout id doubles as the view type, so every position shares one type and one
        // pool of recycled holders.
        return CONTACT_TYPE
    }

    override fun updateData(position: Int, helper: ViewHolder, index: Int, obj: SessionItem<*, *>) {
        // The view is looked up as nullable, so a row whose layout lacks the item view is skipped
        // instead of crashing.
        val contactItem = helper.getView<IMContactItemView?>(R.id.item)
        contactItem?.bind(obj)
    }

    companion object {
        val CONTACT_TYPE = R.layout.latest_chat_item
    }
}
