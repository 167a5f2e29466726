/*
 * IM auth session whose remote connection config comes from a router-config fetcher created once
 * per session.
 */
package app.remix

import app.im3.ImRouterConfigFetcher
import app.im4.AbstractImAuth
import qsbk.app.im.connection.IMRemoteConfig

class ImClientSession(userId: String, token: String, clientId: String) : AbstractImAuth(userId, token, clientId) {
    private val hostFetcher = ImRouterConfigFetcher()

    override suspend fun fetchConfig(): IMRemoteConfig {
        return hostFetcher.fetchConfig()
    }
}
