/*
 * Loads the goods list with a silent GET inside a LiveData builder scope and emits the parsed
 * goods on success.
 */
package qsbk.app.live.widget.game.kittygohome

import androidx.lifecycle.LiveDataScope
import net.RequestBuilder
import net.requestCoroutine
import net.withHttp
import app.config.ToastUtils2

suspend fun LiveDataScope<KittyGameGoods?>.GoodsListFlow() {
    val result = withHttp {
        RequestBuilder.get("https://live.example/miaozai_gohome/goods/list").isSilent(true)
            .requestCoroutine(KittyGameGoods::class.java)
    }
    // On failure the error message is toasted and null is emitted, so each branch emits exactly
    // one value.
    if (!result.isSuccessFul) {
        ToastUtils2.Short(result.errMsg)
        emit(null)
    } else {
        emit(result.data)
    }
}
