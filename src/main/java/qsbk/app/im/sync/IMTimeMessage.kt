package qsbk.app.im.sync

import androidx.annotation.Keep
import qsbk.app.im.model.IMTypeMessage

/**
 *
 *  时间同步需要同步的
 */
@Keep
class IMTimeMessage : IMTypeMessage(-4) {
    var data: TimeInfo? = null

    @Keep
    class TimeInfo {
        var sync_interval = 0
            private set
        val now = System.currentTimeMillis()
    }

}
