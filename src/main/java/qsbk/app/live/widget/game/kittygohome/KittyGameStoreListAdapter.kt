/*
 * Fills each row of game_kitty_item_store from a KittyGameGoodsItem with its name, its icon, its
 * diamond price and its score price, each placed through a string template.
 */
package qsbk.app.live.widget.game.kittygohome

import com.facebook.drawee.view.SimpleDraweeView
import app.core.ext.load
import app.core.ext.toStr
import qsbk.app.core.adapter.base.BaseQuickAdapter
import qsbk.app.core.adapter.base.BaseViewHolder
import qsbk.app.live.R

class KittyGameStoreListAdapter(data: List<KittyGameGoodsItem>) :
    BaseQuickAdapter<KittyGameGoodsItem, BaseViewHolder>(R.layout.game_kitty_item_store, data) {

    override fun convert(vh: BaseViewHolder, item: KittyGameGoodsItem) {
        vh.setText(R.id.tv_animal_name, item.goods_name)
        vh.getView<SimpleDraweeView>(R.id.iv_animal_icon).load(item.goods_url)
        vh.setText(R.id.tv_price, String.format(R.string.kitty_game_goods_diamond.toStr(), item.goods_price))
        vh.setText(R.id.tv_score, String.format(R.string.kitty_game_goods_score.toStr(), item.score_price))
        // This registers tv_exchange for child clicks, so its taps reach the
        // setOnItemChildClickListener in KittyGameStoreDialog. No click handler is set on the row
        // itself.
        vh.addOnClickListener(R.id.tv_exchange)
    }
}
