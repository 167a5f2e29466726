/*
 * Holds the server's upgrade prompt and lets it move between Android components as a Parcelable.
 * Gson fills it from snake_case JSON keys through the SerializedName mappings. writeToParcel and
 * the Parcel constructor must handle all nine fields in the same order, and Android rebuilds
 * instances through CREATOR.
 */
package qsbk.app.remix.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UpgradeInfo(val title: String?,
                       @SerializedName("sub_title") val subTitle: String?,
                       val content: String?,
                       val button: String?,
                       @SerializedName("popup_count") val popupCount: String?,
                       @SerializedName("jump_url") val jumpUrl: String?,
                       @SerializedName("download_link") val downloadLink: String?,
                       @SerializedName("force_upgrade") val forceUpgrade: Boolean?,
                       @SerializedName("cur_version") val currentVersion: String?) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readString())

    /**
     * True when at least one target exists, meaning a non-blank jumpUrl or a non-blank
     * downloadLink. If both are null, empty or whitespace-only, the result is false.
     */
    fun isValid(): Boolean {
        var valid = false
        if (jumpUrl != null && !jumpUrl.isBlank()) {
            valid = true
        }

        if (downloadLink != null && !downloadLink.isBlank()) {
            valid = true
        }

        return valid
    }

    /**
     * The write order must match the reads in the Parcel constructor exactly, or each later field
     * is read into the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(content)
        parcel.writeString(button)
        parcel.writeString(popupCount)
        parcel.writeString(jumpUrl)
        parcel.writeString(downloadLink)
        // writeValue is used instead of a primitive write so that a null forceUpgrade comes back
        // as null rather than false.
        parcel.writeValue(forceUpgrade)
        parcel.writeString(currentVersion)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpgradeInfo> {
        override fun createFromParcel(parcel: Parcel): UpgradeInfo {
            return UpgradeInfo(parcel)
        }

        override fun newArray(size: Int): Array<UpgradeInfo?> {
            return arrayOfNulls(size)
        }
    }

}
