/*
 * Carries a single chat message for the insert handler to store.
 */
package app.im.action

import im.chat.ChatMessage

class InsertMessageAction(val message: ChatMessage) : Action()
