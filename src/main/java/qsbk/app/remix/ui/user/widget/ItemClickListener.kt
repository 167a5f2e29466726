/*
 * Sends each tap on a user-info list to one of two callbacks, chosen by the type of the tapped
 * item.
 */
package qsbk.app.remix.ui.user.widget

import android.view.View
import app.user.info.UserInfoItem
import qsbk.app.core.adapter.base.BaseQuickAdapter
import qsbk.app.core.adapter.base.BaseViewHolder

class ItemClickListener(val rcvItemClick:() -> Unit, val normalItemClick: () -> Unit): BaseQuickAdapter.OnItemClickListener<UserInfoItem> {
    override fun onItemClick(adapter: BaseQuickAdapter<UserInfoItem, BaseViewHolder>, view: View?, position: Int) {
        // The adapter must be a UserPageUserInfoAdapter, or this cast throws; if there is no item
        // at the position, the tap is ignored.
        val item = (adapter as UserPageUserInfoAdapter).getItem(position) ?: return
        // Type-1 items trigger rcvItemClick, every other item normalItemClick.
        if (item.type == 1) {
            rcvItemClick.invoke()
        } else {
            normalItemClick.invoke()
        }
    }
}
