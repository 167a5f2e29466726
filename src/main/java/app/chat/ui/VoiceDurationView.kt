/*
 * Interface with a default seconds formatter and a bind method for one chat message.
 */
package app.chat.ui

import im.chat.ChatMessage

interface VoiceDurationView {

    fun formatSecond(second: Int): String {
        val mins = second / 60;
        val secs = second % 60

        // 75 gives 1'15", but whole minutes fall through, so 60 gives 60" and 45 gives 45".
        return if (mins > 0 && secs >= 1) {
            "$mins'${secs}\""
        } else {
            "${second}\""
        }

    }

    fun bind(message: ChatMessage)
}
