package app.chat.contract

/** Base of the chat screen's event callbacks (no members of its own). */
interface ChatCallbackBase

/** Base of the chat screen's state callbacks (no members of its own). */
interface ChatStateBase
