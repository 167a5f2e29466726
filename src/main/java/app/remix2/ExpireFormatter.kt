/*
 * Turns expiry day counts and validity durations in seconds into Chinese display labels.
 */
@file:JvmName("ExpireFormatter")

package app.remix2

import java.text.DecimalFormat
import kotlin.math.ceil

fun extFormatExpireDay(expireDay: Int): String {
    return when (expireDay) {
        -1 -> ""
        0 -> "今天过期"
        else -> "${expireDay}天后过期"
    }
}

fun extFormatValidDay(validTime: Long): String {
    // Zero means permanent; otherwise seconds round up to whole days, so 90000 becomes 2.
    return if(validTime == 0L) "永久"
    else DecimalFormat("0").format(
        ceil(validTime / (1.0 * 24 * 60 * 60))
    ) + "天"
}
