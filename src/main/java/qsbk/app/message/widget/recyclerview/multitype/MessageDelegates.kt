package qsbk.app.message.widget.recyclerview.multitype

import android.content.Context
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.widget.item.IMChatItemLayout
import qsbk.app.message.widget.item.IMSystemItemView
import qsbk.app.message.widget.item.IMUnknownView
import qsbk.app.message.widget.item.IMUserCardItemView

/** A user's chat message (text, image, gift, 1v1, accost) in its left or right bubble. */
class ChatItemDelegate : IMViewDelegate<IMChatMessage, IMChatItemLayout>() {
    override fun onCreateView(context: Context) = IMChatItemLayout(context)
    override fun onBindView(holder: Holder<IMChatItemLayout>, view: IMChatItemLayout, item: IMChatMessage) = view.bind(item, holder)
}

/** A system notice or tip line. */
class SystemMessageDelegate : IMViewDelegate<IMChatMessage, IMSystemItemView>() {
    override fun onCreateView(context: Context) = IMSystemItemView(context)
    override fun onBindView(holder: Holder<IMSystemItemView>, view: IMSystemItemView, item: IMChatMessage) = view.bind(item)
}

/** The contact's user card at the top of a chat. */
class UserCardDelegate : IMViewDelegate<IMChatMessage, IMUserCardItemView>() {
    override fun onCreateView(context: Context) = IMUserCardItemView(context)
    override fun onBindView(holder: Holder<IMUserCardItemView>, view: IMUserCardItemView, item: IMChatMessage) = view.bind(item)
}

/** A message type this version cannot show. */
class UnknownMessageDelegate : IMViewDelegate<IMChatMessage, IMUnknownView>() {
    override fun onCreateView(context: Context) = IMUnknownView(context)
    override fun onBindView(holder: Holder<IMUnknownView>, view: IMUnknownView, item: IMChatMessage) {}
}
