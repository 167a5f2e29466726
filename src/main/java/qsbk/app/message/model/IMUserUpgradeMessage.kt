/*
 * A message typed TYPE_USER_UPGRADE whose IMUserUpgradeBean payload stays null until assigned.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import qsbk.app.im.model.IMTypeMessage

@Keep
class IMUserUpgradeMessage : IMTypeMessage(type = IMConstants.TYPE_USER_UPGRADE) {
    var data: IMUserUpgradeBean? = null
}
