/*
 * Typed message that carries a ClientIdContainer read from the "data" key. Two messages are equal
 * when both the type and the container match.
 */
package qsbk.app.message.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import qsbk.app.im.model.IMTypeMessage

/**
 * 选项类型，实现本地选项
 */
@Keep
open class IMLocalOptionMessage(type: Int) : IMTypeMessage(type) {

    @SerializedName("data")
    var clientIdContainer: ClientIdContainer? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IMLocalOptionMessage) return false
        return this.type == other.type && this.clientIdContainer == other.clientIdContainer
    }

    /**
     * Uses only the container, or 0 when it is null. This stays consistent with equals, because
     * equal messages share an equal container.
     */
    override fun hashCode(): Int = this.clientIdContainer?.hashCode() ?: 0

}
