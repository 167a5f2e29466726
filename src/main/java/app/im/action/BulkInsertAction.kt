/*
 * Action carrying a batch of chat messages plus an id.
 */
package app.im.action

import im.chat.ChatMessage

class BulkInsertAction(
    val id: String,
    val list: List<ChatMessage>
) : Action()
