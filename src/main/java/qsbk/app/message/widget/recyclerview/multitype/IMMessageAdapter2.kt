/*
 * Sets up the chat list adapter by registering four delegates for IMChatMessage and linking each
 * item to one of them by its type. Several message types share one delegate, and any type not
 * listed falls to UnknownMessageDelegate.
 */
package qsbk.app.message.widget.recyclerview.multitype

import android.view.View
import account.UserHelper
import app.ovo.invite.ImMessageActionListener
import qsbk.app.message.widget.recyclerview.multitype.ChatItemDelegate as AppHelper
import qsbk.app.message.widget.recyclerview.multitype.SystemMessageDelegate as TextMessageDelegate
import qsbk.app.message.widget.recyclerview.multitype.UserCardDelegate as TimeDividerDelegate
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMConstants
import qsbk.app.message.model.IMUser

/**
 * The click listeners and reSendClickListener are kept as properties. me defaults to the signed-in
 * user's id, avatar and name, read from UserHelper when the adapter is constructed.
 */
class IMMessageAdapter2(
        val messageItemViewClickListener: Function2<View, IMChatMessage, Unit>,
        val messageItemViewLongClickListener: Function2<View, IMChatMessage, Unit>,
        val reSendClickListener: ImMessageActionListener,
        val me: IMUser = IMUser(UserHelper.getUserIdStr(), UserHelper.getUserAvatar(), UserHelper.getUserName())
) : LifeMultiTypeAdapter() {
    init {
        register(IMChatMessage::class.java).to(
                AppHelper(),
                TextMessageDelegate(),
                TimeDividerDelegate(),
                UnknownMessageDelegate()
        ).withKotlinClassLinker { _, item: IMChatMessage ->
            // Picks the delegate by the raw message type
            when (item.type) {
                // User cards go to TimeDividerDelegate, which is how UserCardDelegate is imported
                // here.
                IMConstants.TYPE_USER_CARD -> TimeDividerDelegate::class
                IMConstants.TYPE_REPLY_REWARD_TIPS -> TextMessageDelegate::class
                // Text, image, gift, OVO, OVO invite and accost messages all share AppHelper.
                // Reply reward tips and system info share TextMessageDelegate.
                IMConstants.TYPE_TEXT, IMConstants.TYPE_IMAGE -> AppHelper::class
                IMConstants.TYPE_SYSTEM_INFO -> TextMessageDelegate::class
                IMConstants.TYPE_GIFT -> AppHelper::class
                IMConstants.TYPE_OVO, IMConstants.TYPE_OVO_INVITE, IMConstants.TYPE_ACCOST -> AppHelper::class
                else -> UnknownMessageDelegate::class
            }
        }
    }
}
