/*
 * Abstract sync record holding a type and two sequence ids, whose equality and hash rest on
 * sync_type alone.
 */
package app.quasarex

import android.text.TextUtils

abstract class SyncData {

    abstract var sync_type: String

    abstract var this_seqid: Long

    abstract var pre_seqid: Long

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is SyncData) {
            // Sequence ids are ignored, so two records of one type with different ids are equal.
            return TextUtils.equals(this.sync_type, other.sync_type)
        }

        return false
    }

    override fun hashCode(): Int {
        return sync_type.hashCode()
    }

    override fun toString(): String {
        return "QuasaRexData(requestSyncType='$sync_type', thisSeqId=$this_seqid, preSeqId=$pre_seqid)"
    }
}
