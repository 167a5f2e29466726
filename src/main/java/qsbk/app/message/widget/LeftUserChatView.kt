package qsbk.app.message.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.facebook.drawee.view.SimpleDraweeView

import app.chat.ui.VoiceDurationView

import qsbk.app.message.R
import qsbk.app.message.databinding.ChatUserLeftLayoutBinding

class LeftUserChatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : UserChatView(context, attrs, defStyleAttr) {

    /**
     * bind() throws unless this layout's views are already children of this view. The superclass
     * constructor finishes before this initializer runs, so it has to add them.
     */
    private val binding: ChatUserLeftLayoutBinding = ChatUserLeftLayoutBinding.bind(this)

    override fun getAccostContentView(): AccostContentView = binding.chatContentAccostLeft

    override fun getContentImageView(): SimpleDraweeView = binding.chatContentImgLeft

    override fun getAvatarView(): SimpleDraweeView = binding.chatAvatarLeft

    override fun getContentTextView(): AppCompatTextView = binding.chatTextLeft

    override fun getMsgLabelView(): TextView = binding.chatLabelLeft

    override fun getMsgRecallView(): MessageRecallView = binding.chatRecallLeft

    override fun getMsgSendStatesView(): MessageStatesView = binding.contentSendStatesLeft

    override fun getOvoInviteContentView(): OvoInviteContentView = binding.chatContentOvoInviteLeft

    override fun getVoiceContentView(): VoiceDurationView = binding.chatContentVoice

    override fun getGiftContentView(): LeftGiftContentView = binding.chatContentGiftLeft

    override fun getContentContainer(): FrameLayout = binding.contentFrameLayoutLeft

    /**
     * Returns only a constant, so it stays valid if called during superclass construction, before
     * binding is assigned.
     */
    override fun getContentLayoutId(): Int = R.layout.chat_user_left_layout

}
