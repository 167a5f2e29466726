/*
 * Process-wide mutable holder for the remix remote config, null until assigned.
 */
package app.remix

import qsbk.app.message.fetcher.IMRemixRemoteConfig

object RemixConfigHolder {
    var remoteConfig: IMRemixRemoteConfig? = null
}
