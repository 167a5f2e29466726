/*
 * Update-state payload holding a nullable list of per-message status items.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class IMUpdateStateData(
        @SerializedName("msg_list")
        var msgList: List<IMUpdateStateItem>?) : IMData(IMConstants.TYPE_UPDATE_STATE)
