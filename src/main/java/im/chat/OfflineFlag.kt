/*
 * Closed set of six singleton flags, so a when over them can be exhaustive.
 */
package im.chat

sealed class OfflineFlag {
    object ServerQueue : OfflineFlag()
    object OfflineStore : OfflineFlag()
    object LoginPull : OfflineFlag()
    object Default : OfflineFlag()
    object Offline : OfflineFlag()
    object Latest : OfflineFlag()
}
