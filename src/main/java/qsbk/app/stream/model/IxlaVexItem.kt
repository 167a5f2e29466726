/*
 * Describes one wish entry: a gift id, a target count, a reward text and the progress so far.
 * Validation accepts counts from 1 to 1000 and a non-blank reward text, and turns failure codes
 * into user-facing strings. The Parcelable methods write and read the four fields in the same
 * fixed order.
 */
package qsbk.app.stream.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonProperty
import com.google.gson.annotations.SerializedName

import app.core.ext.toStr

import qsbk.app.stream.R

@Keep
data class IxlaVexItem(
    @JsonProperty("gid")
    @SerializedName(value = "gid")
    var giftId: Long = 0,
    @JsonProperty("cnt")
    @SerializedName(value = "cnt")
    var goalCount: Long = 0,
    @JsonProperty("rwd")
    @SerializedName(value = "rwd")
    var awardText: String? = "",
    @JsonProperty("progress_cnt")
    @SerializedName(value = "progress_cnt")
    var progressCount: Long = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match createFromParcel, or values are read into the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(giftId)
        out.writeLong(goalCount)
        out.writeString(awardText)
        out.writeLong(progressCount)
    }

    /**
     * 检查字段合法性
     *
     * @return 0 -- 合法
     * 2 -- 数量不合法（为空或过大）
     * 3 -- 奖励文案为空
     */
    fun checkValid(): Int {
        // The count is checked first, so an item with a count of 0 and a blank reward returns 2.
        when {
            isInvalidCount() -> return 2
            awardText.isNullOrBlank() -> return 3
            else -> return 0
        }
    }

    fun isInvalidCount() = goalCount <= 0 || goalCount > 1000

    /**
     * 获取向用户提示的错误信息
     */
    fun getInValidStr(): String? {
        // Code 2 is split again by goalCount: 0 gives the count message and 1001 gives the maximum
        // message.
        return when (checkValid()) {
            2 -> when {
                goalCount <= 0 -> R.string.wish_add_gift_illegal_count.toStr()
                goalCount > 1000 -> R.string.wish_add_gift_illegal_count_max.toStr()
                else -> null
            }
            3 -> R.string.wish_add_gift_illegal_award.toStr()
            else -> null
        }
    }

    /**
     * 清空数据
     */
    fun clear() {
        giftId = 0
        goalCount = 0
        progressCount = 0
        awardText = ""
    }

    /**
     * With goalCount 0 this is true for any progressCount of 0 or more.
     */
    fun isCompleted(): Boolean {
        return progressCount >= goalCount
    }

    companion object {

        /**
         * Leaves awardText empty, so fake(7, 10).checkValid() returns 3.
         */
        fun fake(gid: Long, count: Long): IxlaVexItem {
            return IxlaVexItem().apply {
                giftId = gid
                goalCount = count
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<IxlaVexItem> {
            override fun createFromParcel(source: Parcel): IxlaVexItem {
                val item = IxlaVexItem()
                item.giftId = source.readLong()
                item.goalCount = source.readLong()
                item.awardText = source.readString()
                item.progressCount = source.readLong()
                return item
            }

            override fun newArray(size: Int): Array<IxlaVexItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
