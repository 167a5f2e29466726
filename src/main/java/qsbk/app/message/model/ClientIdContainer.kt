/*
 * Gson model pairing a client id with a reason.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class ClientIdContainer(
        @SerializedName("client_id")
        var clientId: String?,
        @SerializedName("reason")
        var reason: String?
) {
    /**
     * Equality uses only clientId, so containers that differ only in reason count as equal. A null
     * id hashes to 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClientIdContainer) return false
        return clientId == other.clientId
    }

    override fun hashCode(): Int {
        return clientId?.hashCode() ?: 0
    }
}
