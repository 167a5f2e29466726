/*
 * Gson-mapped IM message with the route-navigation type, carrying its payload under the "data"
 * key.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import qsbk.app.im.model.IMTypeMessage

@Keep
class IMRouteNavigationMessage : IMTypeMessage(IMConstants.TYPE_ROUTE_NAVIGATION) {
    @SerializedName("data")
    var data: IMRouteNavigation? = null
}
