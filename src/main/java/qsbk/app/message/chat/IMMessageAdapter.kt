/*
 * Binds a list of chat messages to RecyclerView rows, choosing a layout per message type through
 * ItemTypeResolver and filling it in convert. Ordinary messages use a shared user layout, shown on
 * the right for the signed-in user's own messages and on the left for the contact's. User cards,
 * system notices and gift-request cards get their own views, and any other type falls back to an
 * unsupported-type notice. A timestamp is shown only on the last row, or when a message is more
 * than five minutes later than the row after it. Resend, tap and long-press events go out through
 * the ImMessageActionListener.
 */
package qsbk.app.message.chat

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import account.UserHelper
import app.message.util.extTimeFormatInMilliSeconds
import app.message.util.getTextWithDeepLink
import app.ovo.invite.ImMessageActionListener
import im.cache.UserCache
import im.chat.ChatMessage
import qsbk.app.core.adapter.base.BaseViewHolder
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.message.IMKit
import qsbk.app.message.R
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMSysContent
import qsbk.app.message.model.IMUser
import qsbk.app.message.widget.BaseIMAdapter
import qsbk.app.message.widget.GiftSendRequestView
import qsbk.app.message.widget.LeftUserChatView
import qsbk.app.message.widget.UserCardView
import qsbk.app.message.widget.UserChatView
import qsbk.app.message.widget.recyclerview.IMViewHolder

/**
 * 聊天IM界面adapter
 */
class IMMessageAdapter(data: List<ChatMessage>, reSendClickListener: ImMessageActionListener) :
    BaseIMAdapter(data) {

    /**
     * A snapshot of the signed-in user's id, avatar and name, taken once in init; later profile
     * changes are not picked up until a new adapter is built.
     */
    private val mMe: IMUser

    var reSendClickListener: ImMessageActionListener

    companion object {

        const val ADAPTER_TYPE_USER_CARD = -2
        /**
         * The fallback view type for message types that ItemTypeResolver does not recognise.
         */
        const val ADAPTER_TYPE_UNKNOWN = -1
        /**
         * 普通文字
         */
        const val ADAPTER_TYPE_TEXT = 1
        /**
         * 普通图像
         */
        const val ADAPTER_TYPE_IMAGE = 2
        /**
         * 系统提示
         */
        const val ADAPTER_TYPE_SYSTEM_INFO = 3
        /**
         * 礼物
         */
        const val ADAPTER_TYPE_GIFT = 4

        const val ADAPTER_TYPE_OVO = 5
        /**
         * ovo聊天邀请卡片
         */
        const val ADAPTER_TYPE_OVO_INVITE = 9

        const val ADAPTER_TYPE_ACCOST = 10

        const val ADAPTER_TYPE_VOICE = 11

        /**
         * Used for state-update messages; it has no case in convert, so it goes through the else
         * branch like unknown types.
         */
        const val ADAPTER_EMPTY = 12

        //请求送礼卡片
        const val ADAPTER_GIFT_REQUEST = 13

        // 消息时间间隔 5min
        const val MAX_TIME_BTW_MESSAGE = 5 * 60_000
    }

    init {
        this.reSendClickListener = reSendClickListener
        // Every view type returned by ItemTypeResolver needs a layout registered here; seven types
        // share chat_user_layout and are all bound by updateNormalChat.
        multiTypeDelegate = ItemTypeResolver()
        multiTypeDelegate.registerItemType(ADAPTER_TYPE_TEXT, R.layout.chat_user_layout)
        multiTypeDelegate.registerItemType(ADAPTER_TYPE_IMAGE, R.layout.chat_user_layout)
        multiTypeDelegate.registerItemType(ADAPTER_TYPE_VOICE, R.layout.chat_user_layout)
        multiTypeDelegate.registerItemType(ADAPTER_TYPE_GIFT, R.layout.chat_user_layout)
        multiTypeDelegate.registerItemType(ADAPTER_TYPE_SYSTEM_INFO, R.layout.chat_system)
        multiTypeDelegate.registerItemType(ADAPTER_TYPE_UNKNOWN, R.layout.chat_unknow_layout)
        multiTypeDelegate.registerItemType(ADAPTER_TYPE_OVO, R.layout.chat_user_layout)
        multiTypeDelegate.registerItemType(ADAPTER_TYPE_OVO_INVITE, R.layout.chat_user_layout)
        multiTypeDelegate.registerItemType(ADAPTER_TYPE_ACCOST, R.layout.chat_user_layout)
        multiTypeDelegate.registerItemType(ADAPTER_TYPE_USER_CARD, R.layout.chat_user_card_layout)
        multiTypeDelegate.registerItemType(ADAPTER_EMPTY, R.layout.chat_empty_layout)
        multiTypeDelegate.registerItemType(ADAPTER_GIFT_REQUEST, R.layout.chat_gift_reqeust)
        mMe = IMUser(UserHelper.getUserIdStr(), UserHelper.getUserAvatar(), UserHelper.getUserName())
    }

    /**
     * 两个消息必须超过一定时间间隔才展示对应的时间戳
     * @param holder BaseViewHolder
     * @param message IMBaseMessage
     * @return Boolean
     */
    private fun timeNeedShow(holder: BaseViewHolder, message: IMBaseMessage): Boolean {
        // adapterPosition decides the last-row case, while layoutPosition locates the neighbour; a
        // row not yet laid out (-1) never shows a time.
        val position = holder.adapterPosition
        val size = itemCount
        //最后一条数据
        if (position == size - 1) return true
        val pos = holder.layoutPosition
        if (pos == -1) {
            return false
        }

        val next = pos + 1
        if (next < 0 || next >= size) return false
        // Example: 1,000,000 ms minus 600,000 ms on the next row gives 400,000, above the 300,000
        // ms limit, so the time is shown; a gap of exactly 300,000 is not. Only a positive
        // difference counts, so this row must be the later of the two.
        val nextMessage = data[next]
        // If either row is not an IMChatMessage, there is no time to compare and no time is shown.
        if (message !is IMChatMessage || nextMessage !is IMChatMessage) return false

        return (message.timeMs - nextMessage.timeMs) > MAX_TIME_BTW_MESSAGE
    }

    private fun showTime(holder: BaseViewHolder, message: IMBaseMessage) {
        val chatMessage = message as IMChatMessage
        val needShow = timeNeedShow(holder, message)
        val tvTime = holder.getView<TextView>(R.id.chat_time_id)
        // Hidden first so a recycled row does not keep the time from the message it showed before;
        // a zero or negative timeMs also keeps it hidden.
        tvTime.visibility = View.GONE
        if (chatMessage.timeMs > 0 && needShow) {
            tvTime.visibility = View.VISIBLE
            //展示时间
            tvTime.text = extTimeFormatInMilliSeconds(chatMessage.timeMs)
        }
    }

    private fun statIMPushClick(msgId: String) {
    }

    override fun convert(helper: IMViewHolder, item: ChatMessage?) {
        // Items that are not IMChatMessage are left unbound and are not subscribed.
        if (item !is IMChatMessage) return
        try {
            when (helper.itemViewType) {
                ADAPTER_TYPE_USER_CARD -> updateUserCard(helper, item)
                ADAPTER_TYPE_TEXT, ADAPTER_TYPE_IMAGE, ADAPTER_TYPE_GIFT, ADAPTER_TYPE_OVO, ADAPTER_TYPE_OVO_INVITE, ADAPTER_TYPE_ACCOST, ADAPTER_TYPE_VOICE -> updateNormalChat(helper, item)
                ADAPTER_TYPE_SYSTEM_INFO -> updateSysInfo(helper, item)
                ADAPTER_GIFT_REQUEST -> updateGiftRequest(helper, item)
                else -> showUnknownLayout(helper, item)
            }
            // Subscribes the holder to this message after the view is filled; this step is skipped
            // if binding throws.
            helper.subscribe(item)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * 显示不支持的消息类型
     * @param holder IMViewHolder
     * @param message IMChatMessage
     */
    private fun showUnknownLayout(holder: IMViewHolder, message: IMChatMessage) {
        val leftChat = holder.getView<LeftUserChatView>(R.id.left_chat_container)
        // The safe call skips setting the text if the view lookup returns null.
        leftChat?.contentTextView?.text = "不支持的消息类型，请升级到最新版本"
    }

    private fun updateUserCard(holder: BaseViewHolder, message: IMChatMessage) {
        showTime(holder, message)
        val userCardView = holder.getView<UserCardView>(R.id.user_card_container)
        userCardView?.update(message)
    }

    private fun updateGiftRequest(holder: IMViewHolder, message: IMChatMessage) {
        val giftRequestView = holder.getView<GiftSendRequestView>(R.id.gift_request_view)
        giftRequestView?.bind(message)
    }
    /**
     * 更新正常消息
     * @param holder IMViewHolder
     * @param item IMBaseMessage
     */
    private fun updateNormalChat(holder: IMViewHolder, item: IMBaseMessage) {
        val message = item as IMChatMessage
        val leftChat = holder.getView(R.id.left_chat_container) as UserChatView
        val rightChat = holder.getView(R.id.right_chat_container) as UserChatView

        showTime(holder, item)
        // Both sides are hidden and then only one is shown, so a recycled row never displays both
        // bubbles.
        leftChat.visibility = View.GONE
        rightChat.visibility = View.GONE
        leftChat.onMessageClickListener = reSendClickListener
        rightChat.onMessageClickListener = reSendClickListener
        // Long presses on text, image, invite, gift and voice content, on either side, are
        // reported through the adapter's long-click mechanism.
        val longClickIds = intArrayOf(
            R.id.chat_text_left,
            R.id.chat_text_right,
            R.id.chat_content_img_left,
            R.id.chat_content_img_right,
            R.id.chat_content_ovo_invite_left,
            R.id.chat_content_ovo_invite_right,
            R.id.chat_content_gift_left,
            R.id.chat_content_gift_right,
            R.id.voice_content
        )
        holder.addOnLongClickListener(*longClickIds)

        //自己发送的消息
        if (IMKit.client().imUserId == message.fromId) {
            rightChat.visibility = View.VISIBLE
            rightChat.update(message, mMe)
            // adapterPosition is read when the tap happens, so the resend request refers to the
            // row's current position even after items were inserted above it.
            rightChat.msgSendStatesView.onReSendClickListener = View.OnClickListener { v ->
                reSendClickListener.onReSendClick(holder.adapterPosition)
            }
        } else {
            leftChat.visibility = View.VISIBLE
            leftChat.update(message, UserCache.get(message.contactId))
        }

        // Tap targets are registered on every bind; for the invite card, only the left-side id is
        // registered.
        holder.addOnClickListener(R.id.chat_text_left)
        holder.addOnClickListener(R.id.chat_text_right)
        holder.addOnClickListener(R.id.chat_content_gift_left)
        holder.addOnClickListener(R.id.chat_content_gift_right)
        holder.addOnClickListener(R.id.chat_ovo_invite_left)
    }

    /**
     * 更新系统消息
     * @param holder BaseViewHolder
     * @param item IMChatMessage
     */
    private fun updateSysInfo(holder: BaseViewHolder, item: IMChatMessage) {
        // Content is set only when the data is an IMSysContent with non-null content; otherwise
        // the text view keeps whatever it last showed.
        showTime(holder, item)
        val contentInfo = item.data
        if (contentInfo is IMSysContent && contentInfo.content != null) {
            val tvContent = holder.getView<TextView>(R.id.content)
            tvContent?.apply {
                text = contentInfo.getTextWithDeepLink()
                // LinkMovementMethod lets the deep-link spans in the text respond to taps.
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }
}
