/*
 * A kept IMChatMessage subtype that declares no fields or behaviour of its own.
 */
package qsbk.app.message.model

import androidx.annotation.Keep

@Keep
class IMUserCardMessage : IMChatMessage()
