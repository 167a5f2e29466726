/*
 * Contract for IM credentials plus a suspending remote config fetch; the default validity check
 * requires all three credentials to be non-empty.
 */
package app.im4

import qsbk.app.im.connection.IMRemoteConfig

interface ImAuth {

    fun imUserId(): String

    fun imToken(): String

    fun imClientId(): String

    /**
     * IM远程配置
     */
    suspend fun fetchConfig(): IMRemoteConfig

    fun isIMAuthValid(): Boolean {
        return imUserId().isNotEmpty() && imToken().isNotEmpty() && imClientId().isNotEmpty()
    }
}
