/*
 * Message of type Int.MIN_VALUE with no content of its own.
 */
package app.im.ui

import qsbk.app.im.model.IMTypeMessage

class PlaceholderChatMessage : IMTypeMessage(Int.MIN_VALUE)
