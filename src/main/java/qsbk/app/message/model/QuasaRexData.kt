/*
 * Room entity for the "sync" table, also mapped by Gson, holding a sequence id and a previous
 * sequence id for each sync type. It can be copied from any SyncData. Equality and hashing use
 * only sync_type, matching the primary key.
 */
package qsbk.app.message.model

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.quasarex.SyncData
import com.google.gson.annotations.SerializedName

@Keep
@Entity(tableName = "sync")
class QuasaRexData : SyncData {

    /**
     * Primary key, so each sync type has at most one row in the table.
     */
    @SerializedName("sync_type")
    @ColumnInfo(name = "sync_type")
    @PrimaryKey
    override var sync_type = ""

    @SerializedName("this_seqid")
    @ColumnInfo(name = "this_seqid")
    override var this_seqid: Long = 0L

    @SerializedName("pre_seqid")
    @ColumnInfo(name = "pre_seqid")
    override var pre_seqid: Long = 0L

    constructor(quasaRexData: SyncData) : this(quasaRexData.sync_type, quasaRexData.this_seqid, quasaRexData.pre_seqid)

    constructor(
            sync_type: String, this_seqid: Long, pre_seqid: Long) {
        this.sync_type = sync_type
        this.this_seqid = this_seqid
        this.pre_seqid = pre_seqid
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return if (other is QuasaRexData) {
            // Sequence ids are ignored, so two records for one sync type are equal even with
            // different ids.
            TextUtils.equals(sync_type, other.sync_type)
        } else false
    }

    override fun hashCode(): Int {
        return sync_type.hashCode()
    }

    override fun toString(): String {
        // The labels here differ from the field and column names.
        return "QuasaRexData(requestSyncType='$sync_type', thisSeqId=$this_seqid, preSeqId=$pre_seqid)"
    }
}
