/*
 * Builds property maps and sends analytics events for gift icon clicks, gift sends, live-room
 * clicks and exposures, and speed tests. Live-room, short-video and 1v1 sends all funnel into
 * statGiftSend, which reads the GiftData send fields. Object-wide state links calls: a
 * private-chat gift is saved by statGiftClick for the next statGiftSend. Because of this, the
 * click must be logged before a private-chat send that passes no gift. The last round id is also
 * kept, to adjust repeated counts.
 */
package app.stream.stats

import analytics2.StatHelper
import analytics2.StatHelper.put
import android.text.TextUtils
import app.config.AccountStore
import org.json.JSONObject
import qsbk.app.core.model.CommonVideo
import qsbk.app.core.model.GiftData
import qsbk.app.core.model.User
import java.math.BigDecimal
import java.math.RoundingMode

object StreamStats {
    private const val TAG = "StreamStat"

    const val KEY_LIVE_CLICK_ORIGIN = "live_click_origin"

    const val KEY_LIVE_CLICK_POSITION = "live_click_position"

    /**
     * Round id of the last logged send, starting at 0, read by statGiftSend to report later counts
     * in the same round as 1.
     */
    private var sLastSendGiftRoundId: Long = 0

    /**
     * Returns a JSON object string holding the origin under live_click_origin and the position
     * under live_click_position.
     */
    @JvmStatic
    fun generateLiveClickExtraJson(liveClickOrigin: String?, liveClickPosition: Int): String {
        val extra = HashMap<String, Any?>()
        extra[KEY_LIVE_CLICK_ORIGIN] = liveClickOrigin
        extra[KEY_LIVE_CLICK_POSITION] = liveClickPosition
        return JSONObject(extra).toString()
    }

    private fun formatMoneyUnit(giftMoney: Long): Double {
        // Divides by 10, keeping two decimals and truncating toward zero. For example, 1234 gives
        // 123.4, 7 gives 0.7, and 19 gives 1.9.
        return BigDecimal(giftMoney.toString()).divide(BigDecimal("10"), 2, RoundingMode.DOWN).toDouble()
    }

    private fun getGiftPrice(gift: GiftData): Double {
        return formatMoneyUnit(gift.price)
    }

    /**
     * Private-chat gift kept from the last statGiftClick with place 私聊. statGiftSend uses it and
     * clears it when called for 私聊 without a gift.
     */
    private var sImGift: GiftData? = null

    @JvmStatic
    fun statGiftClick(giftType: Int, giftPosition: Int, gift: GiftData, roomId: Long, livingAnchorName: String, anchorId: Long) {
        val properties = HashMap<String, Any?>()
        put(properties, "room_id", roomId.toString())
        put(properties, "anchor_name", livingAnchorName)
        put(properties, "anchor_id", anchorId.toString())
        put(properties, "gift_name", gift.name)
        put(properties, "gift_id", gift.getId())
        put(properties, "gift_position", giftPosition.toString())
        put(properties, "gift_label", gift.desc)
        put(properties, "gift_status", if (gift.isUnlocked) "已解锁" else "未解锁")
        put(properties, "gift_type", getGiftType(giftType))
        put(properties, "gift_place", gift.sendGiftPlace)
        StatHelper.onEvent("mobile_gift_icon_click", properties)

        // Gifts clicked in any other place have their send stat fields reset with false at once. A
        // private-chat gift is reset later, with true, when its send is logged.
        if (TextUtils.equals(gift.sendGiftPlace, "私聊")) {
            sImGift = gift
        } else {
            gift.resetSendGiftStatFields(false)
        }
    }

    @JvmStatic
    fun statGiftSend(giftPlace: String?, roomId: Long, anchor: User, pkAnchorId: Long, giftData: GiftData?) {
        var giftDataLocal = giftData
        // 私聊时礼物数据取自statGiftClick中保存的sImGift
        if (giftPlace.equals("私聊") && giftDataLocal == null) {
            giftDataLocal = sImGift ?: run {
                StatHelper.d(TAG, "statGiftSend: im, gift is null, return")
                return
            }
            // 将sImGift置null，防止下次调用statGiftSend时，gift没设置，但是sImGift非null，导致数据错误
            sImGift = null
        }
        // Callers must pass giftData for every place other than 私聊, since the !! throws on null.
        val giftData = giftDataLocal!!
        val properties = HashMap<String, Any?>()
        put(properties, "gift_place", giftPlace)
        put(properties, "round_id", giftData.sendGiftRoundId.toString())
        put(properties, "is_continue", if (giftData.sendGiftIsContinue) "yes" else "no")
        put(properties, "room_id", roomId.toString())
        put(properties, "anchor_name", anchor.name)
        put(properties, "anchor_id", anchor.originIdStr)
        put(properties, "pkanchor_id", if (pkAnchorId > 0) pkAnchorId else null)
        put(properties, "is_pk", if (pkAnchorId > 0) "yes" else "no")
        put(properties, "gift_name", giftData.name)
        put(properties, "gift_id", giftData.getId().toString())
        var giftNumber = giftData.sendGiftNumber
        // A count above 1 in the same round as the previous event is reported as 1. For example,
        // round 42 with number 5 reports 5 (自动), and the next event still in round 42 with number
        // 6 reports 1 (手动).
        if (giftNumber > 1 && giftData.sendGiftRoundId == sLastSendGiftRoundId) {
            giftNumber = 1
        }
        put(properties, "gift_number", giftNumber)
        put(properties, "operate_type", if (giftNumber == 1) "手动" else "自动")
        // money_amount uses the truncated price. For example, price 55 and number 3 give 5.5 * 3 =
        // 16.5, while diamonds_cost gives 165. diamonds_earn scales the price by
        // sendGiftLuckyReward instead of the number.
        put(properties, "money_amount", (getGiftPrice(giftData) * giftNumber).toFloat())
        put(properties, "diamonds_cost", (giftData.price * giftNumber).toInt()) // 实际花费钻石
        put(properties, "diamonds_earn", (giftData.price * giftData.sendGiftLuckyReward).toInt()) // 实际获得钻石

        var giftLabel = giftData.desc
        // The crystal flag wins over the wish flag. With neither set, the gift's desc is reported.
        if (giftData.isSendInCrystal == 1){
            giftLabel = "水晶游戏"
        } else if (giftData.isSendInWish){
            giftLabel = "心愿礼物"
        }
        put(properties, "gift_label", giftLabel)
        put(properties, "gift_position", giftData.sendGiftPosition)
        put(properties, "gift_type", getGiftType(giftData.sendGiftCategory))
        StatHelper.onEvent("mobile_gift_send_click", properties)

        // The round is recorded after the event so the next send compares against it. The gift's
        // send fields are then reset with true.
        sLastSendGiftRoundId = giftData.sendGiftRoundId
        giftData.resetSendGiftStatFields(true)
    }

    /**
     * 直播间点击 mobile_live_room_click
     */
    @JvmStatic
    fun statLiveClick(origin: String, live: CommonVideo, isDynamic: Boolean, position: Int) {
        val properties = HashMap<String, Any?>()
        put(properties, "anchor_id", live.authorId)
        put(properties, "room_type", if (live.isAudioRoom) "语音" else "live直播")
        put(properties, "anchor_name", live.authorName)
        put(properties, "anchor_level", live.authorAnchorLevel)
        put(properties, "room_status", if (isDynamic) "动态" else "静态")
        put(properties, "actual_number", live.actualVisitorsCount.toInt())
        put(properties, "show_number", live.getVisitorsCountInt())
        put(properties, "copy", live.content)
        put(properties, "is_pk", if (live.isInPk) "yes" else "no")
        put(properties, "show_area", live.location)
        // Positions below 1, such as 0 or -3, are reported as "1".
        put(properties, "position", 1.coerceAtLeast(position).toString())
        put(properties, "origin", origin)
        StatHelper.onEvent("mobile_live_room_click", properties)
    }

    @JvmStatic
    fun statLiveRoomGiftSend(user: User?, pkAnchorId: Long, roomId: Long, roomType: String?, anchorId: Long, giftData: GiftData?) {
        // Nothing is logged when User.isLegal rejects the user or no gift is given. A roomType of
        // "audio" maps to 语音间, and anything else, including null, maps to 直播间.
        if (!User.isLegal(user) || giftData == null) {
            return
        }
        val giftPlace = if (TextUtils.equals(roomType, "audio")) "语音间" else "直播间"
        statGiftSend(giftPlace, roomId, user!!, pkAnchorId, giftData)
    }

    /**
     * 直播间曝光 mobile_live_room_expose
     */
    @JvmStatic
    fun statLiveVisible(origin: String, live: CommonVideo, position: Int) {
        // Exposure events are skipped entirely while AccountStore.rcmdFollow is set.
        if (AccountStore.rcmdFollow) {
            StatHelper.d(TAG, "statLiveVisible: isRcmdFollowShowing is true, return")
            return
        }
        val properties = HashMap<String, Any?>()
        put(properties, "room_type", if (live.isAudioRoom) "语音" else "live直播")
        put(properties, "anchor_level", live.authorAnchorLevel)
        put(properties, "anchor_id", live.authorId)
        put(properties, "anchor_name", live.authorName)
        put(properties, "actual_number", live.actualVisitorsCount.toInt())
        put(properties, "show_number", live.getVisitorsCountInt())
        put(properties, "copy", live.content)
        put(properties, "is_pk", if (live.isInPk) "yes" else "no")
        put(properties, "show_area", live.location)
        put(properties, "position", 1.coerceAtLeast(position).toString())
        put(properties, "origin", origin)
        StatHelper.onEvent("mobile_live_room_expose", properties)
    }

    // 短视频观看页和1v1下发送礼物采集
    @JvmStatic
    fun statSendGift(user: User?, liveId: Long, gift: GiftData?, place: String?) {
        if (user == null || gift == null) return
        var giftPlace: String? = null
        // Only "video" and "1v1" are logged. Any other place leaves giftPlace null and sends
        // nothing. pkAnchorId 0 makes is_pk "no" and pkanchor_id null.
        if (TextUtils.equals("video", place)) {
            giftPlace = "短视频观看"
        } else if (TextUtils.equals("1v1", place)) {
            giftPlace = "1v1"
        }
        if (!TextUtils.isEmpty(giftPlace)) statGiftSend(giftPlace, liveId, user, 0, gift)
    }

    // trtc测试结果 mobile_trtc_test_result
    fun statSpeedTest(testTime: Long, status: String?, quality: String?) {
        val properties = HashMap<String, Any?>()
        properties["test_time"] = testTime
        // The event is sent even when status and quality are both null, with both fields empty.
        properties["test_status"] = status ?: ""
        properties["live_quality"] = quality ?: ""
        StatHelper.onEvent("mobile_trtc_test_result", properties)
    }

    /**
     * Maps gift category codes to labels. Unlisted codes, such as 0 or 5, give an empty label.
     */
    private fun getGiftType(giftType: Int): String {
        return when (giftType) {
            1 -> "经典" // gift_type 1
            2 -> "趣味" // gift_type 2
            4 -> "活动" // gift_type 4
            6 -> "背包" // gift_type 6
            3 -> "特权" // gift_type 3
            else -> ""
        }
    }
}
