/*
 * Offline message batch; messages may be null, and dataType defaults to -1.
 */
package qsbk.app.im.model

import androidx.annotation.Keep

@Keep
open class IMOfflineMessages(
        var is_last_offline:Boolean,//是否是最后一个离线消息数据包
        var messages: List<IMBaseMessage>?,
        override val dataType:Int = -1):IMData()
