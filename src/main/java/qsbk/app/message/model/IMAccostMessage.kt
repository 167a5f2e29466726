/*
 * Chat message subtype for accosts that adds nothing to IMChatMessage.
 */
package qsbk.app.message.model

import androidx.annotation.Keep

@Keep
class IMAccostMessage : IMChatMessage()
