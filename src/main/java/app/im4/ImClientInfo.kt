/*
 * Client id and a non-suspending config fetch, with a shared default heartbeat count of 3.
 */
package app.im4

import qsbk.app.im.connection.IMRemoteConfig

interface ImClientInfo {

    fun id(): String
    fun fetchConfig(): IMRemoteConfig

    companion object {
        const val DEFAULT_VALID_HEARTBEAT_TIMES: Int = 3
    }
}
