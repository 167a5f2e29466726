/*
 * Extension helpers for chat messages. They build a one-line summary for each message type, format
 * timestamps against the current day and year, and turn text with button ranges into spannable
 * text whose ranges are bold, colored and clickable. The summary and the sender checks compare the
 * message against the IMKit client's user id, using an empty string when that id is null.
 */
@file:JvmName("IMMessageExtKt")

package app.message.util

import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import analytics2.StatHelper
import app.time.ColorClickableSpan
import im.chat.ChatMessage
import text.SpanBuilder
import java.util.Calendar
import java.util.Date
import qsbk.app.core.model.GiftData
import qsbk.app.message.IMKit
import qsbk.app.message.model.IMAccostData
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMConstants
import qsbk.app.message.model.IMSysButton
import qsbk.app.message.model.IMSysContent
import qsbk.app.message.model.IMText
import qsbk.app.message.model.IMVoice
import qsbk.app.message.model.SimpleGiftInfo

fun ChatMessage.extGetMessageSummary(): CharSequence {
    return when {
        // The recall check comes first, so a recalled message of any type shows only the deleted
        // placeholder.
        IMChatMessage.isRecall(state) -> "[消息已被删除]"
        type == IMConstants.TYPE_USER_CARD -> "[个人信息]"
        else ->
            when (type) {
                IMConstants.TYPE_TEXT -> (data as? IMText)?.text ?: "[未知]"
                IMConstants.TYPE_IMAGE -> "[图片]"
                IMConstants.TYPE_VOICE -> {
                    val voiceData = data as? IMVoice
                    // Data that isn't IMVoice, or a voice message not yet played, takes the
                    // colored branch.
                    if (voiceData?.played == true) {
                        "[语音]"
                    } else {
                        // The pushed color span covers only the text appended before popSpan.
                        SpanBuilder().pushSpan(ForegroundColorSpan(Color.parseColor("#FF4F4F")))
                                .append("[语音]").popSpan().build()
                    }
                }
                IMConstants.TYPE_VIDEO -> "[视频]"
                // The content is shown only when needCreateSessionAndUnread is true and content is
                // non-null. Data that isn't IMSysContent yields "[未知]".
                IMConstants.TYPE_SYSTEM_INFO -> (data as? IMSysContent)?.let {
                    if (it.needCreateSessionAndUnread()) {
                        it.content ?: "[系统提示]"
                    } else {
                        "[系统提示]"
                    }
                } ?: "[未知]"
                IMConstants.TYPE_GIFT -> "[礼物]"
                IMConstants.TYPE_OVO -> "[视频通话]"
                IMConstants.TYPE_OVO_INVITE -> "[通话邀请]"
                // The title depends on whether the current user sent the message. A missing
                // IMAccostData or giftData falls back to "[搭讪]".
                IMConstants.TYPE_ACCOST -> (data as? IMAccostData)?.giftData?.let {
                    if (isFromMe(IMKit.client().imUserId ?: "")) {
                        it.fromTitle + it.desc
                    } else {
                        it.toTitle + it.desc
                    }
                } ?: "[搭讪]"
                else -> "[未知]"
            }
    }
}

/**
 * For a time at 14:05, this gives "14:05" if it is today, "03/09 14:05" if it is earlier this
 * year, and the full year otherwise.
 */
fun extTimeFormatInMilliSeconds(milliSeconds: Long): String =
        if (isTodayWithMilliSeconds(milliSeconds)) {
            DateFormat.format("HH:mm", Date(milliSeconds)).toString()
        } else if (isCurrentYearWithMilliSeconds(milliSeconds)) {
            DateFormat.format("MM/dd HH:mm", Date(milliSeconds)).toString()
        } else {
            DateFormat.format("yyyy/MM/dd HH:mm", Date(milliSeconds)).toString()
        }

fun ChatMessage.isFromMe() = isFromMe(IMKit.client().imUserId ?: "")


fun GiftData.extConvertToSimpleGiftInfo(): SimpleGiftInfo = SimpleGiftInfo(id, name, imageUrl)

/**
 * For example, 100 gives "99+" and 99 gives "99". Zero and negative counts are returned unchanged
 * as text.
 */
fun unreadNum(num: Int): String {
    return if (num > 99) "99+" else num.toString()
}

fun isTodayWithMilliSeconds(timeStamp: Long): Boolean {
    val milliSecondCal = Calendar.getInstance().apply { timeInMillis = timeStamp }
    val todayCal = Calendar.getInstance()
    // Day-of-year alone repeats every year, so the year must match too. Both calendars use the
    // default time zone.
    return todayCal.get(Calendar.DAY_OF_YEAR) == milliSecondCal.get(Calendar.DAY_OF_YEAR) &&
            todayCal.get(Calendar.YEAR) == milliSecondCal.get(Calendar.YEAR)
}

fun isCurrentYearWithMilliSeconds(timeStamp: Long): Boolean {
    val milliSecondCal = Calendar.getInstance().apply { timeInMillis = timeStamp }
    val currentCal = Calendar.getInstance()
    return currentCal.get(Calendar.YEAR) == milliSecondCal.get(Calendar.YEAR)
}

/**
 * A parse failure yields Uri.EMPTY rather than an exception, so callers always get a non-null Uri.
 */
fun String.uri(): Uri {
    return try {
        Uri.parse(this)
    } catch (e: Exception) {
        Uri.EMPTY
    }
}

fun IMText.getTextWithDeepLink(): CharSequence = getSpannableTextWithDeepLink(text, buttons)

fun IMSysContent.getTextWithDeepLink(): CharSequence = getSpannableTextWithDeepLink(content, buttons)

private fun getSpannableTextWithDeepLink(text: String?, buttons: Array<IMSysButton>?): CharSequence {
    // Null text becomes "", and text without buttons is returned plain and unstyled.
    if (text.isNullOrEmpty() || buttons.isNullOrEmpty()) {
        return text ?: ""
    }
    return SpannableStringBuilder(text).apply {
        // One try wraps the whole loop. If setSpan throws on an out-of-range index, the remaining
        // buttons are skipped but spans already set stay in place.
        try {
            buttons.forEach { button ->
                val color = button.getParseColor() ?: Color.parseColor("#2592FF")
                setSpan(StyleSpan(Typeface.BOLD), button.indexStart, button.indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(object : ColorClickableSpan(color) {
                    override fun onClick(widget: View) {
                        try {
                            button.deeplink?.let {
                                // The "from" query parameter is added before routing through
                                // ARouter. The stat event is sent only if navigation returns
                                // without throwing.
                                val  path = Uri.parse(it).buildUpon()
                                        .appendQueryParameter("from", "私聊")
                                        .build()
                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build(path).navigation()
                                StatHelper.onEvent("mobile_im_guide_click", button.statMap())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }, button.indexStart, button.indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * This top-level function, the isFromMe() extension and the isFromMe property getter would all
 * compile to a static isFromMe(ChatMessage) in the same class. These JvmName annotations keep
 * their JVM signatures distinct.
 */
@JvmName("isMessageFromMe")
fun isFromMe(message: ChatMessage) = message.isFromMe()

val ChatMessage.isFromMe: Boolean
    @JvmName("isFromMeNow") get() = isFromMe()
