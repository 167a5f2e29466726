/*
 * Keeps one contact's messages sorted newest first and, before each update, edits the inherited
 * messages list in place. The edit re-pins one reward-tip message directly above the newest
 * message when that message is an eligible incoming one still inside the remote config's expiry
 * window.
 */
package app.im.ui

import android.text.TextUtils
import app.remix.RemixConfigHolder
import app.timer.ServerTimer
import im.chat.ChatMessage
import im.chat.MessageList
import qsbk.app.message.IMKit
import qsbk.app.message.fetcher.IMRemixRemoteConfig
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMConstants
import qsbk.app.message.model.IMSysContent

/**
 * The default comparator orders by timeMs descending, so index 0 holds the newest message, which
 * modifyBeforeUpdate treats as the anchor.
 */
class ChatMessageList(contactId: String, messages: ArrayList<ChatMessage>, mode: Int = 2,
                      messageComparator: Comparator<ChatMessage> = Comparator { lhs, rhs ->
                          if (lhs.timeMs > rhs.timeMs) -1 else if (lhs.timeMs == rhs.timeMs) 0 else 1
                      })
    : MessageList<ChatMessage>(contactId, messages, mode, messageComparator) {

    // Puts the chat-config tip message (type -1001) at the top while the newest received message is within the configured expiry time
    public override fun modifyBeforeUpdate() {
        if (messages.size > 0) {
            val firstMessage = messages.get(0)
            val config: IMRemixRemoteConfig? = RemixConfigHolder.remoteConfig
            if (config != null) {
                val conf = config.chatConfig
                if (conf != null) {
                    val me = IMKit.client().imUserId
                    if (me != null) {
                        // The tip is placed only when the newest message came from the other side,
                        // has IMData with status 0 or null, has a non-empty label or is an accost,
                        // and was not recalled.
                        if (!firstMessage.isFromMe(me)) {
                            if (firstMessage.data is qsbk.app.message.model.IMData && (firstMessage.data?.status ?: 0) == 0) {
                                if (!TextUtils.isEmpty(firstMessage.data?.label) || firstMessage.type == IMConstants.TYPE_ACCOST) {
                                    if (firstMessage.state != IMChatMessage.STATE_RECALL) {
                                        // Window check: with expire_seconds 600, the newest
                                        // message must be under 600000 ms old by ServerTimer's
                                        // time.
                                        if (ServerTimer.getInstance()!!.correctTime() - firstMessage.timeMs < conf.expire_seconds * 1000L) {
                                            var expireMessage: ChatMessage? = null
                                            // Every existing tip is removed; only the last one
                                            // found is kept for reinsertion, so duplicates are
                                            // dropped.
                                            val iterator: MutableIterator<ChatMessage> = messages.iterator()
                                            while (iterator.hasNext()) {
                                                val message: ChatMessage = iterator.next()
                                                if (message.type == IMConstants.TYPE_REPLY_REWARD_TIPS) {
                                                    // One millisecond after the newest message, e.g.
                                                    // 1000 becomes 1001, so the tip sorts ahead of it in
                                                    // descending order.
                                                    message.timeMs = firstMessage.timeMs + 1
                                                    iterator.remove()
                                                    expireMessage = message
                                                }
                                            }
                                            if (expireMessage == null) {
                                                // No tip was in the list, so a new one is built with
                                                // conf.tips as its system content.
                                                expireMessage = IMChatMessage.newMessage(IMConstants.TYPE_REPLY_REWARD_TIPS, me, me, firstMessage.contactId, firstMessage.sessionType)
                                                expireMessage!!.timeMs = firstMessage.timeMs + 1
                                                expireMessage.data = IMSysContent(conf.tips, null, 0, 0, 1)
                                                messages.add(0, expireMessage)
                                            } else {
                                                messages.add(0, expireMessage)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
