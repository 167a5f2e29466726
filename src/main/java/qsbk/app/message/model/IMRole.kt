/*
 * Role values keyed tid_anchor and fid_anchor, both nullable Ints with a constructor default of 0.
 */
package qsbk.app.message.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class IMRole(@SerializedName("tid_anchor")var tidAnchor: Int? = 0,
                  @SerializedName("fid_anchor")var fidAnchor: Int? = 0)
