package qsbk.app.message.model

import androidx.annotation.Keep

@Keep
open class IMBlackOperateData: IMData(103) {
}
