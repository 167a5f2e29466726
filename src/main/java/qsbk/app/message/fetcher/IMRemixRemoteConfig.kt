/*
 * Holds the remote IM settings: it extends IMRemoteConfig with a customer list and with chat,
 * anchor-invite and hit configs. It replaces the default identity methods with value-based
 * equality and hashing over host, customers, the three configs and validHeartbeatAckTimes.
 */
package qsbk.app.message.fetcher

import androidx.annotation.Keep
import app.im2.AnchorInviteConfig
import app.im2.ChatConfig
import qsbk.app.core.model.HitConfig
import qsbk.app.im.connection.IMRemoteConfig

@Keep
class IMRemixRemoteConfig(
    host: String? = null,
    var customers: Array<String> = emptyArray(),
    var chatConfig: ChatConfig? = null,
    var anchorInviteConfig: AnchorInviteConfig? = null,
    var hitConfig: HitConfig? = null,
    validHeartbeatAckTimes: Int = 3
) : IMRemoteConfig(host, validHeartbeatAckTimes) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IMRemixRemoteConfig) return false

        if (host != other.host) return false
        // Arrays compare by reference with !=, so contentEquals is needed to match two customer
        // lists that hold the same elements.
        if (!customers.contentEquals(other.customers)) return false
        if (chatConfig != other.chatConfig) return false
        if (anchorInviteConfig != other.anchorInviteConfig) return false
        if (hitConfig != other.hitConfig) return false
        if (validHeartbeatAckTimes != other.validHeartbeatAckTimes) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash combines the same fields that equals checks, in the same order, with the usual
        // multiplier of 31. As a result, equal configs always produce equal hashes.
        var result = host?.hashCode() ?: 0
        result = 31 * result + customers.contentHashCode()
        result = 31 * result + (chatConfig?.hashCode() ?: 0)
        result = 31 * result + (anchorInviteConfig?.hashCode() ?: 0)
        result = 31 * result + (hitConfig?.hashCode() ?: 0)
        result = 31 * result + (validHeartbeatAckTimes ?: 0)
        return result
    }

    /**
     * Only host and validHeartbeatAckTimes are printed, each followed by a newline. For example,
     * host "h" and 3 give "h\n3\n", and a null host prints as "null".
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(host)
        sb.append('\n')
        sb.append(validHeartbeatAckTimes?.toString())
        sb.append('\n')
        return sb.toString()
    }


}
