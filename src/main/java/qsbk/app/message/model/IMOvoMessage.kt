package qsbk.app.message.model

import androidx.annotation.Keep

/**
 * 语音消息
 */
@Keep
class IMOvoMessage : IMChatMessage()
