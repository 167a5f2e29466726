/*
 * Message typed IMConstants.TYPE_BALANCE_UPDATE; its data field is null until Gson fills it from
 * JSON.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import qsbk.app.im.model.IMTypeMessage

@Keep
class IMBalanceUpdateMessage: IMTypeMessage(IMConstants.TYPE_BALANCE_UPDATE){
    @SerializedName("data")
    var data: IMBalanceUpdate? = null
}
