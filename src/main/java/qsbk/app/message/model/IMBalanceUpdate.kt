/*
 * Gson model of a coin balance, read from the coin key.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class IMBalanceUpdate(@SerializedName("coin") val coin: Double)
