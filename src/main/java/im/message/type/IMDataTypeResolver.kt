/*
 * Maps numeric IM data types to the payload classes used to parse them, and defers unknown types
 * to the base adapter.
 */
package im.message.type

import app.im.json.IMDataAdapter
import qsbk.app.message.model.IMAccostData
import qsbk.app.message.model.IMConstants
import qsbk.app.message.model.IMData
import qsbk.app.message.model.IMGiftData
import qsbk.app.message.model.IMOvo
import qsbk.app.message.model.IMOvoInvite
import qsbk.app.message.model.IMUpdateStateData

/**
 * IMData类型解析
 */
class IMDataTypeResolver : IMDataAdapter() {

    /**
     * The listed constants take precedence over the base mapping; any other value, including the
     * types only the message resolver lists, goes to super and may yield null.
     */
    override fun getTypeFromDataType(dataType: Int): Class<out IMData>? {
        return when (dataType) {
            IMConstants.TYPE_OVO -> IMOvo::class.java
            IMConstants.TYPE_OVO_INVITE -> IMOvoInvite::class.java
            IMConstants.TYPE_ACCOST -> IMAccostData::class.java
            // 礼物消息类型
            IMConstants.TYPE_GIFT -> IMGiftData::class.java
            // 更新我的状态消息
            IMConstants.TYPE_UPDATE_STATE -> IMUpdateStateData::class.java
            else -> super.getTypeFromDataType(dataType)
        }
    }
}
