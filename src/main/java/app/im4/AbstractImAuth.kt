/*
 * Base ImAuth that returns the user id, token and client id fixed at construction, leaving only
 * the suspending fetchConfig to subclasses.
 */
package app.im4

import qsbk.app.im.connection.IMRemoteConfig

abstract class AbstractImAuth(
    private val userId: String,
    private val token: String,
    private val clientId: String
) : ImAuth {

    override fun imClientId(): String {
        return clientId
    }

    override fun imToken(): String {
        return token
    }

    override fun imUserId(): String {
        return userId
    }

    abstract override suspend fun fetchConfig(): IMRemoteConfig
}
