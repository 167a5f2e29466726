package qsbk.app.message.model

import androidx.annotation.Keep
import qsbk.app.im.model.IMTypeMessage

/**
 * Type 1101 identifies this message. data stays null until it is assigned.
 */
@Keep
class IMUserUpgradeMessage : IMTypeMessage(type = 1101) {
    var data: IMUserUpgradeBean? = null
}
