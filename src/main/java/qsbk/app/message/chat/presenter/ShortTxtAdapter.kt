/*
 * Binds each quick-reply model to the item layout by putting its text into the text view; a null
 * item leaves the row unchanged.
 */
package qsbk.app.message.chat.presenter

import qsbk.app.core.adapter.base.BaseQuickAdapter
import qsbk.app.core.adapter.base.BaseViewHolder
import qsbk.app.message.R

class ShortTxtAdapter(data: MutableList<ShortTxtModel>) :
    BaseQuickAdapter<ShortTxtModel, BaseViewHolder>(R.layout.item_im_short_txt_layout, data) {
    override fun convert(holder: BaseViewHolder, item: ShortTxtModel?) {
        item?.run {
            holder.setText(R.id.tv_txt, this.text)
        }
    }
}
