/*
 * Builds parameter maps from chat messages and sends them as analytics events through
 * StatHelper.onEvent. Most reporters fill in the other user's name from UserCache. Private helpers
 * turn payload classes, roles, relationships and chat types into the label strings the events
 * carry. Gift sends are passed on to StreamStats instead of StatHelper.
 */
package im.stats

import analytics2.StatHelper
import app.live.oneonone.OvoEventStats
import app.message.util.isFromMe
import app.stream.stats.StreamStats
import im.cache.UserCache
import im.chat.ChatMessage
import qsbk.app.core.model.User
import qsbk.app.message.IMKit
import qsbk.app.message.model.IMAccostData
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMConstants
import qsbk.app.message.model.IMGiftData
import qsbk.app.message.model.IMImage
import qsbk.app.message.model.IMMetrics
import qsbk.app.message.model.IMOvoMessage
import qsbk.app.message.model.IMRole
import qsbk.app.message.model.IMText
import qsbk.app.message.model.IMVoice

object ImStatReporter {

    private const val TAG = "ImStat"

    /**
     * Reports only messages not sent by the current IM user. Metrics are read from text, image and
     * accost payloads and are null for any other payload. The role comes from tidAnchor, which
     * describes the other side.
     */
    fun statChatReceiveSuccess(message: ChatMessage) {
        if (!message.isFromMe(IMKit.client().imUserId)) {
            val data = message.data
            val metrics: IMMetrics? = when (data) {
                is IMText -> {
                    data.metrics
                }
                is IMImage -> {
                    data.metrics
                }
                is IMAccostData -> {
                    data.metrics
                }
                else -> null
            }
            val params = HashMap<String, Any?>()
            // 类型10为搭讪消息
            params["chat_mode"] = if (message.type == IMConstants.TYPE_ACCOST) "搭讪" else "手动发言"
            params["other_id"] = message.contactId
            params["other_name"] = UserCache.getUserName(message.contactId)
            params["chat_role"] = getOtherChatRole(metrics?.role)
            // Passes -1 when the metrics or their costType are missing.
            params["cost_type"] = OvoEventStats.getCostTypeName(metrics?.costType ?: -1)

            // Accost payloads also report their text and gift id, using an empty gift id when
            // there is no gift.
            if (data is IMAccostData) {
                params["copy_id"] = data.text
                params["gift_id"] = data.giftData?.giftId ?: ""
            }
            StatHelper.onEvent("mobile_chat_receive_success", params)

        }
    }


    /**
     * Gift payloads go to statGiftSend unless the message is in STATE_ERROR, and they stop here
     * either way. Messages of the IMOvoMessage type are never reported.
     */
    fun statChatSend(message: IMChatMessage, failReason: String? = null) {
        val data = message.data
        if (data is IMGiftData) {
            if (message.state != IMChatMessage.STATE_ERROR) {
                statGiftSend(message)
            }
            return
        }
        if (message is IMOvoMessage) return
        //手动发送消息的时候才上报
        val metrics: IMMetrics? = when (data) {
            is IMText -> {
                data.metrics
            }
            is IMImage -> {
                data.metrics
            }
            else -> null
        }
        // Only text and image payloads can be marked as system accosts; every other payload counts
        // as not one.
        val isSystemAccost = when (data) {
            is IMText -> {
                data.isSystemAccost
            }
            is IMImage -> {
                data.isSystemAccost
            }
            else -> false
        }
        // 状态2为发送成功
        if (isFromMe(message) && !isSystemAccost
            && (metrics != null || message.state == IMChatMessage.STATE_ERROR)
            && (message.state == IMChatMessage.STATE_ERROR || message.state == IMChatMessage.STATE_SENT)
        ) {
            // Reached only for messages the current user sent that are not system accosts. The
            // state must be STATE_SENT or STATE_ERROR, and a sent message also needs metrics. A
            // failed message with null metrics is still reported, with the ordinary-user role and
            // a cost type of -1.
            val params = HashMap<String, Any?>()
            params["conversation_id"] = getConversionId(message)
            params["other_id"] = message.contactId
            params["other_name"] = UserCache.getUserName(message.contactId)
            params["message_id"] = message.localId
            params["content_type"] = getContentType(data)
            params["chat_role"] = getChatRole(metrics?.role)
            params["cost_type"] = OvoEventStats.getCostTypeName(metrics?.costType ?: -1)
            params["is_ok"] = if (message.state == IMChatMessage.STATE_SENT) "yes" else "no"
            params["fail_reason"] = failReason
            StatHelper.onEvent("mobile_chat_hand_click", params)
        }
    }

    /**
     * Adds the don't-remind suffix to the button name when disModel is true.
     */
    fun statChatRemind(buttonName: String, disModel: Boolean = false) {
        val params = HashMap<String, Any?>()
        val suffix = if (disModel) "（不再提醒）" else ""
        params["button_type"] = buttonName + suffix
        StatHelper.onEvent("mobile_chat_remind_click", params)
    }


    fun statIMSwitcherCardVisit() {
        StatHelper.onEvent("mobile_chat_broadcast_expose")
    }

    /**
     * Sends nothing if either argument is null.
     */
    fun statChatBtnClick(otherId: String?, chatEntrance: String?) {
        if (otherId == null || chatEntrance == null) return
        val params = HashMap<String, Any?>()
        params["chat_entrance"] = chatEntrance
        params["other_id"] = otherId
        params["other_name"] = UserCache.getUserName(otherId)
        StatHelper.onEvent("mobile_chat_button_click", params)
    }

    fun stateImPageVisit(chatEntrance: String?) {
        // Sends nothing if the entrance is null or empty.
        if (chatEntrance.isNullOrEmpty()) return
        val params = HashMap<String, Any>()
        params["chat_entrance"] = chatEntrance
        StatHelper.onEvent("mobile_chat_page_visit", params)
    }

    /**
     * Reports every call without filtering. It puts the caller's interval under duration and uses
     * the message's errorMsg as the fail reason.
     */
    fun statMessageNetQOS(message: IMChatMessage, interval: Long) {
        val params = HashMap<String, Any?>()
        params["conversation_id"] = getConversionId(message)
        params["other_id"] = message.contactId
        params["other_name"] = UserCache.getUserName(message.contactId)
        params["message_id"] = message.localId
        params["content_type"] = getContentType(message.data)
        params["is_ok"] = if (message.state == IMChatMessage.STATE_SENT) "yes" else "no"
        params["duration"] = interval
        params["fail_reason"] = message.errorMsg
        StatHelper.onEvent("mobile_chat_net_qos", params)
    }

    /**
     * Uses sessionId when it is present. Otherwise it orders the two ids so both sides get the
     * same key: from "123" and to "45" gives "45_123". For digit-only ids without leading zeros,
     * this order matches numeric order.
     */
    private fun getConversionId(message: IMChatMessage): String? {
        return message.sessionId ?: let {
            val fromId = message.fromId
            val toId = message.toId
            // 按id长度排序，长度相同时按字典序
            if (fromId.length < toId.length || (fromId.length == toId.length && fromId <= toId)) {
                fromId + "_" + toId
            } else {
                toId + "_" + fromId
            }
        }
    }

    /**
     * Anything that is not an image, voice or gift, including null, is labelled as text.
     */
    private fun getContentType(data: Any?): String {
        return when (data) {
            is IMImage -> {
                "图片"
            }
            is IMVoice -> {
                "语音"
            }
            is IMGiftData -> {
                "礼物"
            }
            else -> {
                "文本"
            }
        }
    }


    /**
     * Reads fidAnchor. A positive value gives the anchor label, and a null role or a null or
     * non-positive value gives the ordinary-user label.
     */
    private fun getChatRole(role: IMRole?): String {
        val isAnchor = (role?.fidAnchor ?: 0) > 0
        return if (isAnchor) {
            "主播"
        } else {
            "普通用户"
        }
    }


    /**
     * Same rule as getChatRole, but reads tidAnchor for the other side.
     */
    private fun getOtherChatRole(role: IMRole?): String {
        val isAnchor = (role?.tidAnchor ?: 0) > 0
        return if (isAnchor) {
            "主播"
        } else {
            "普通用户"
        }
    }

    /**
     * "friend" and "acquaintance" map to the same label. Any other value, including null, gives
     * null.
     */
    private fun getRelationship(relationship : String?) : String? {
        return when (relationship) {
            "fan" -> "被关注"
            "friend" -> "熟人"
            "blacked" -> "黑名单"
            "acquaintance" -> "熟人"
            "stranger" -> "陌生人"
            else -> null
        }
    }

    /**
     * Only 2, 3 and 4 have their own labels. Null and every other value fall to the manual-send
     * label.
     */
    private fun getChatType(chatType: Int?): String {
        return when (chatType) {
            2 -> "系统自动搭讪"
            3 -> "主播搭讪"
            4 -> "视频挂断自动搭讪"
            else -> "手动发送"
        }
    }


    /**
     * Does nothing when metrics is null. Otherwise it writes relationship, chat_type and
     * chat_role, replacing any existing values for those keys.
     */
    private fun addMetrics(trackerParam:  MutableMap<String, Any?>, metrics: IMMetrics?) {
        metrics?.let {
            trackerParam["relationship"] = getRelationship(it.relation)
            trackerParam["chat_type"] = getChatType(it.chatType)
            trackerParam["chat_role"] = getChatRole(it.role)
        }
    }

    /**
     * contactId.toLong() throws NumberFormatException when the contact id is not numeric. The
     * other arguments are passed as fixed zeros and null.
     */
    private fun statGiftSend(message: IMChatMessage) {
        val oppo = User()
        oppo.originId = message.contactId.toLong()
        oppo.name = UserCache.getUserName(message.contactId)
        StreamStats.statGiftSend("私聊", 0, oppo, 0, null)
    }

    /**
     * Sends the contact id as the anchor id, along with the cached name and the given price.
     */
    fun statVideoInviteExpose(contactId: String, videoPrice: Int) {
        val trackerParam =  HashMap<String, Any?>()
        trackerParam["anchor_id"] = contactId
        trackerParam["anchor_name"] = UserCache.getUserName(contactId)
        trackerParam["video_price"] = videoPrice
        StatHelper.onEvent("mobile_video_invite_expose", trackerParam)
    }
}
