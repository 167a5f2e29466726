/*
 * Holds a level-up payload that Gson reads from single-letter keys and that can travel in a Bundle
 * or Intent as a Parcelable.
 */
package qsbk.app.message.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IMUserUpgradeBean(
    @SerializedName("l")
    val level: Int,
    @SerializedName("n")
    val name: String,
    @SerializedName("p")
    val picUrl: String,
    @SerializedName("d")
    val deeplink: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is level, name, picUrl, deeplink, and it must match the read order in
     * createFromParcel. Changing one order without the other shifts every later field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(level)
        out.writeString(name)
        out.writeString(picUrl)
        out.writeString(deeplink)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IMUserUpgradeBean> =
            object : Parcelable.Creator<IMUserUpgradeBean> {
                // Each string is unwrapped with !!, so reading throws NullPointerException if a
                // null was written for any of the three strings.
                override fun createFromParcel(parcel: Parcel) = IMUserUpgradeBean(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )

                override fun newArray(size: Int): Array<IMUserUpgradeBean?> =
                    arrayOfNulls(size)
            }
    }
}
