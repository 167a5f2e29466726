/*
 * Abstract IM message with sequence ids, sync type and sync flag; type is @Transient, so
 * serializers that honour transient fields skip it.
 */
package qsbk.app.im.model

import androidx.annotation.Keep

@Keep
abstract class IMBaseMessage(@Transient open val type:Int) {
    /**
     * 当前序号
     */
    abstract var this_seqid:Long

    /**
     * 前一个序号
     */
    abstract var pre_seqid:Long

    /**
     * 同步类型[属性]
     */
    abstract var sync_type:String

    /**
     * 是否需要同步[属性]
     */
    abstract var need_sync:Boolean
}
