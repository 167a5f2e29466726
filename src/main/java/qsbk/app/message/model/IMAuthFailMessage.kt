/*
 * Message of type IMConstants.TYPE_AUTH_FAIL whose JSON data field carries an optional IMDesc.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import qsbk.app.im.model.IMTypeMessage

@Keep
class IMAuthFailMessage(
        @SerializedName("data") var desc: IMDesc?
) : IMTypeMessage(IMConstants.TYPE_AUTH_FAIL)
