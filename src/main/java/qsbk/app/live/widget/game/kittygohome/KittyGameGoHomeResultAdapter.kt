/*
 * Binds reward items to the rows of the result list, each row showing an icon image, a name and a
 * count label.
 */
package qsbk.app.live.widget.game.kittygohome

import com.facebook.drawee.view.SimpleDraweeView
import app.core.ext.load
import qsbk.app.core.adapter.base.BaseQuickAdapter
import qsbk.app.core.adapter.base.BaseViewHolder
import qsbk.app.live.R
import qsbk.app.stream.model.LiveKittyGameResultMessage

class KittyGameGoHomeResultAdapter(
    list: List<LiveKittyGameResultMessage.KittyGameRewardItem>?
) : BaseQuickAdapter<LiveKittyGameResultMessage.KittyGameRewardItem, BaseViewHolder>(R.layout.game_kitty_item_result, list) {

    /**
     * The count is prefixed with x, so a count of 3 shows as x3; the list given to the constructor
     * may be null.
     */
    override fun convert(vh: BaseViewHolder, item: LiveKittyGameResultMessage.KittyGameRewardItem) {
        vh.getView<SimpleDraweeView>(R.id.iv_reward_gift_icon).load(item.img)
        vh.setText(R.id.tv_reward_name, item.name)
        vh.setText(R.id.tv_reward_count, "x${item.count}")
    }
}
