package app.message.publish

import android.util.Log
import app.config.AccountStore
import app.im.action.UpdateMessageAction
import app.im.manager.ImClient
import app.timer.MessageProcessor as PublishEntity
import app.timer.PublishProcessor as PublishInterceptor
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.im.model.IMData
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMConstants
import qsbk.app.message.model.IMText

class PublishProcessor : PublishInterceptor {
    override val intercept: suspend (ImClient, PublishEntity.Chain) -> IMBaseMessage =
        { client, chain ->
            Log.d("im_publish_processor", "PublishBizProcessor processMessage")
            val msg = chain.pre()
            if (msg.type == IMConstants.TYPE_TEXT) {
                if (msg is IMChatMessage) {
                    val data: IMData? = msg.data
                    val text = data as? IMText
                    // 非文本消息或由点击发送的文本消息才记录
                    if (text == null || text.isSendByClick) {
                        val id = msg.toId
                        save(id)
                    }
                }
            } else if (msg.type == IMConstants.TYPE_IMAGE
                || msg.type == IMConstants.TYPE_VOICE
            ) {
                if (msg is IMChatMessage) {
                    save(msg.toId)
                }
            }

            if (msg is IMChatMessage) {
                val action =
                    UpdateMessageAction(
                        msg,
                        false
                    )
                client.runAction(action)
            }
            chain.proceed(msg)
        }

    /**
     * save user send msg anchor id
     * @param toId String
     */
    private fun save(toId: String) {
        if (!AccountStore.isImSendMsgByAnchorId(toId)) {
            AccountStore.setImSendMsgByAnchorId(toId, true)
        }
    }
}
