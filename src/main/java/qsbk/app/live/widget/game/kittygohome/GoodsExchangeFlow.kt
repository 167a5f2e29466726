/*
 * Posts a silent exchange request carrying one item's goods type and id, and passes the parsed
 * result to succeedBlock without showing a toast.
 */
package qsbk.app.live.widget.game.kittygohome

import net.RequestBuilder
import net.requestCoroutine
import net.withHttpSucceed

suspend fun GoodsExchangeFlow(succeedBlock: Function1<KittyGameExchangeResult, Unit>,
                              goodsItem: KittyGameGoodsItem) = withHttpSucceed(showToast = false) {
    RequestBuilder.post("https://live.example/miaozai_gohome/goods/exchange")
        .isSilent(true)
        .param("goods_type", goodsItem.goods_type.toString())
        .param("goods_id", goodsItem.goods_id.toString())
        .requestCoroutine(KittyGameExchangeResult::class.java)
}?.let {
    succeedBlock(it)
}
