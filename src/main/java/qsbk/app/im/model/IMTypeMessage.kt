/*
 * Default concrete message where only type is required: the sync flag defaults to false, both
 * sequence ids to 0 and the sync type to "s", all marked @LocalOnly.
 */
package qsbk.app.im.model

import androidx.annotation.Keep

import app.annotation.LocalOnly

@Keep
open class IMTypeMessage(override val type:Int,
                    @LocalOnly
                    override var need_sync:Boolean = false,
                    @LocalOnly
                    override var pre_seqid:Long=0,//表示前一个已发送消息的seqid
                    @LocalOnly
                    override var this_seqid:Long=0,
                    @LocalOnly
                    override var sync_type:String = "s"):IMBaseMessage(type)
