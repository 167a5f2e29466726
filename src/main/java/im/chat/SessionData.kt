package im.chat

/** The in-memory message list of one conversation. */
typealias SessionData = MessageList<ChatMessage>
