/*
 * Defines a time-sync message whose optional payload holds a sync interval and a timestamp taken
 * when the payload is created.
 */
package qsbk.app.im.sync

import androidx.annotation.Keep
import qsbk.app.im.model.IMTypeMessage
import qsbk.app.message.model.IMConstants

/**
 *
 *  时间同步需要同步的
 */
@Keep
class IMTimeMessage : IMTypeMessage(IMConstants.TYPE_TIME) {
    var data: TimeInfo? = null

    @Keep
    class TimeInfo {
        var sync_interval = 0
            private set
        val now = System.currentTimeMillis()
    }

}
