/*
 * Reports a failed sync under message type -3, with the sync type, the local seqid and the seqids
 * where the error occurred.
 */
package qsbk.app.im.sync

import androidx.annotation.Keep
import qsbk.app.im.model.IMTypeMessage

/**
 * 同步出错消息
 */
@Keep
class QuasaRexErrorMsg(val data: QuasaRexErrorData) : IMTypeMessage(-3) {
    @Keep
    data class QuasaRexErrorData(
        var sync_type: String,
        var local_seqid: Long,
        var error_pre_seqid: Long,
        var error_this_seqid: Long,
    )

    /**
     * Shows only the payload fields, not the message type.
     */
    override fun toString(): String = data.toString()
}
