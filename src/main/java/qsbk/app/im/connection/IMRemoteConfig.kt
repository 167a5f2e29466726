/*
 * Remote IM settings: server host and allowed heartbeat-ack count, default three.
 */
package qsbk.app.im.connection

import androidx.annotation.Keep

@Keep
open class IMRemoteConfig(
        open var host:String? = null ,
        var validHeartbeatAckTimes:Int? = 3
)
