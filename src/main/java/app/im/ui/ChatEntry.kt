/*
 * Closed set of singleton chat entries that carry no data.
 */
package app.im.ui

sealed class ChatEntry {
    object Loading : ChatEntry()

    object Empty : ChatEntry()

    object Failed : ChatEntry()
}
