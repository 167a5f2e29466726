/*
 * Payload for an automatic gift request card, typed TYPE_GIFT_AUTO_REQUEST, with title, subtitle,
 * button and gift. It logs its exposure once through showOnScreen.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import analytics2.StatHelper
import com.google.gson.annotations.SerializedName

@Keep
class IMGiftRequest constructor(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("subtitle")
    var subTitle: String? = null,
    @SerializedName("btn")
    var btn: IMDeepLinkBean? = null,
    @SerializedName("gift")
    var gift: IMGift? = null,
    @SerializedName("_has_stat")
    var hasStat: Boolean = false
) : IMData(IMConstants.TYPE_GIFT_AUTO_REQUEST) {
    /**
     * Only the first call returns true and sends "mobile_im_card_expose" with the button's stat
     * map, and only when btn exists. hasStat is a Gson field, so the flag goes with the serialized
     * data.
     */
    override fun showOnScreen(): Boolean {
        //多次调用这个方法，这里仅做一次
        if (hasStat) return false
        hasStat = true

        btn?.also {
            StatHelper.onEvent("mobile_im_card_expose", it.statMap())
        }

        return true
    }
}
