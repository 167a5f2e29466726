package qsbk.app.message.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.facebook.drawee.view.SimpleDraweeView

import app.chat.ui.VoiceDurationView

import qsbk.app.message.R
import qsbk.app.message.databinding.ChatUserRightLayoutBinding

class RightUserChatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : UserChatView(context, attrs, defStyleAttr) {

    /**
     * bind() throws unless the right-hand layout's views are already children of this view.
     * UserChatView's constructor completes before this initializer runs, so it has to add them.
     */
    private val binding: ChatUserRightLayoutBinding = ChatUserRightLayoutBinding.bind(this)

    override fun getAccostContentView(): AccostContentView = binding.chatContentAccostRight

    override fun getContentImageView(): SimpleDraweeView = binding.chatContentImgRight

    override fun getAvatarView(): SimpleDraweeView = binding.chatAvatarRight

    override fun getContentTextView(): AppCompatTextView = binding.chatTextRight

    override fun getMsgLabelView(): TextView = binding.chatLabelRight

    override fun getMsgRecallView(): MessageRecallView = binding.chatRecallRight

    override fun getMsgSendStatesView(): MessageStatesView = binding.contentSendStatesRight

    override fun getOvoInviteContentView(): OvoInviteContentView = binding.chatContentOvoInviteRight

    override fun getVoiceContentView(): VoiceDurationView? = binding.chatContentVoice

    override fun getGiftContentView(): GiftContentView = binding.chatContentGiftRight

    override fun getContentContainer(): FrameLayout = binding.contentFrameLayoutRight

    /**
     * Constant only, so it works when called during superclass construction, before binding
     * exists.
     */
    override fun getContentLayoutId(): Int = R.layout.chat_user_right_layout
}
