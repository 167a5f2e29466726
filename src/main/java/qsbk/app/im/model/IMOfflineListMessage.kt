/*
 * Wraps an offline message batch under the list message type constant.
 */
package qsbk.app.im.model

import androidx.annotation.Keep
import qsbk.app.message.model.IMConstants

@Keep
class IMOfflineListMessage(val data:IMOfflineMessages):IMTypeMessage(IMConstants.TYPE_LIST)
