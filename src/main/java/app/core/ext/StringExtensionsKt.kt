/*
 * String helpers: a toast shown only in debug mode, coloring the first match of a substring,
 * lenient Int and Long parsing with defaults, and Uri parsing that falls back to Uri.EMPTY on
 * failure.
 */
@file:JvmName("StringExtensionsKt")

package app.core.ext

import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt
import app.config.ToastUtils2

/**
 * Null or blank text never shows a toast, even in debug mode.
 */
fun showToastDebug(text: String?) {
    text.takeUnless { it.isNullOrBlank() }?.let {
        if (isDebugMode()) {
            ToastUtils2.Long(it)
        }
    }

}

fun String.toColorSpan(
    spanText: String,
    @ColorInt colorInt: Int,
): SpannableStringBuilder {
    return SpannableStringBuilder(this).also {
        val foregroundColorSpan = ForegroundColorSpan(colorInt)
        // Only the first match is colored; for "pay 5 or 5" and "5" the span covers index 4 to 5.
        val indexOf = it.indexOf(spanText)
        if (indexOf != -1) {
            it.setSpan(
                foregroundColorSpan,
                indexOf,
                indexOf + spanText.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }
}

@JvmName("toColorSpanOf")
fun toColorSpan(text: String, spanText: String, @ColorInt colorInt: Int) = text.toColorSpan(spanText, colorInt)

/**
 * Anything that fails to parse returns defValue: "12a", " 7", or a value past Int range.
 */
fun String?.toInt(defValue: Int = 0): Int {
    return if (isNullOrBlank()) {
        defValue
    } else {
        toIntOrNull() ?: defValue
    }
}

fun String?.toLong(defValue: Long = 0L): Long {
    return if (isNullOrBlank()) {
        defValue
    } else {
        toLongOrNull() ?: defValue
    }
}

fun String.uri(): Uri = try {
    Uri.parse(this)
} catch (e: Exception) {
    Uri.EMPTY
}
