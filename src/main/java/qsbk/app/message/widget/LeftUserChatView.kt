/*
 * Right-hand-free variant of the chat row: it binds the left layout's children to itself and hands
 * each one to UserChatView through the overridden properties, so shared row logic can fill avatar,
 * text, image, voice, gift, invite, recall and send-state views without knowing their ids.
 */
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
     * This initializer runs after the UserChatView constructor finishes, so the children of
     * chat_user_left_layout must already be in this view by then; ViewBinding's bind throws when a
     * required id is missing.
     */
    private val binding: ChatUserLeftLayoutBinding = ChatUserLeftLayoutBinding.bind(this)

    override val accostContentView: AccostContentView get() = binding.chatContentAccostLeft

    override val contentImageView: SimpleDraweeView get() = binding.chatContentImgLeft

    override val avatarView: SimpleDraweeView get() = binding.chatAvatarLeft

    override val contentTextView: AppCompatTextView get() = binding.chatTextLeft

    override val msgLabelView: TextView get() = binding.chatLabelLeft

    override val msgRecallView: MessageRecallView get() = binding.chatRecallLeft

    override val msgSendStatesView: MessageStatesView get() = binding.contentSendStatesLeft

    override val ovoInviteContentView: OvoInviteContentView get() = binding.chatContentOvoInviteLeft

    override val voiceContentView: VoiceDurationView get() = binding.chatContentVoice

    /**
     * Declared as the narrower LeftGiftContentView, which Kotlin allows for an overriding val.
     */
    override val giftContentView: LeftGiftContentView get() = binding.chatContentGiftLeft

    override val contentContainer: FrameLayout get() = binding.contentFrameLayoutLeft

    /**
     * Names the same layout the binding class was generated from.
     */
    override val contentLayoutId: Int get() = R.layout.chat_user_left_layout

}
