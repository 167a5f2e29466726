/*
 * Chat message subclass for gifts; TAG is its "im-gift" string constant.
 */
package qsbk.app.message.model

import androidx.annotation.Keep

@Keep
class IMGiftMessage : IMChatMessage() {
    companion object {
        const val TAG = "im-gift"
    }

}
