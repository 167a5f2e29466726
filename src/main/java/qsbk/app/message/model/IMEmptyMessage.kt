/*
 * Typed message with TYPE_EMPTY and no payload of its own.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import qsbk.app.im.model.IMTypeMessage

@Keep
class IMEmptyMessage : IMTypeMessage(IMConstants.TYPE_EMPTY) {

}
