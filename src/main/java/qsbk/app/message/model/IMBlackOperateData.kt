/*
 * IMData tagged IMConstants.TYPE_BLACK_TIP that declares no fields of its own.
 */
package qsbk.app.message.model

import androidx.annotation.Keep

@Keep
open class IMBlackOperateData: IMData(IMConstants.TYPE_BLACK_TIP) {
}
