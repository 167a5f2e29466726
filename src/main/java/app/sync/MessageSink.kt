/*
 * Contract for sending an IMBaseMessage and for loading messages by session id and request id.
 */
package app.sync

import qsbk.app.im.model.IMBaseMessage

interface MessageSink {
	/**
	 * 发送一条消息
	 */
	fun sendMessage(msg: IMBaseMessage)

	/**
	 * 加载消息
	 */
	fun loadMessage(sessionId: String, reqId: String)
}
