/*
 * Binds each UserInfoItem into a single text view, with the item's label in front when the item
 * asks for it.
 */
package qsbk.app.remix.ui.user.widget

import app.user.info.UserInfoItem
import qsbk.app.core.adapter.base.BaseQuickAdapter
import qsbk.app.core.adapter.base.BaseViewHolder
import qsbk.app.remix.R

class UserPageUserInfoAdapter(data: List<UserInfoItem>?) : BaseQuickAdapter<UserInfoItem, BaseViewHolder>(R.layout.user_page_user_info_item, data) {
    override fun convert(holder: BaseViewHolder, item: UserInfoItem?) {
        // A null item leaves the recycled row's previous text unchanged.
        if(item == null) {
            return
        }
        // If label is "Age" and content is "20", the text is "Age:20" with showLabel and "20"
        // without it.
        val infoContent = if (item.showLabel) "${item.label}:${item.content}" else item.content
        holder.setText(R.id.tv_user_info_content, infoContent)
    }

}
