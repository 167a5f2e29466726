/*
 * Right-side chat row: it binds the right layout's children to itself and exposes each one to
 * UserChatView through overridden properties, so the shared row logic works with right-specific
 * ids without knowing them.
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
import qsbk.app.message.databinding.ChatUserRightLayoutBinding

class RightUserChatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : UserChatView(context, attrs, defStyleAttr) {

    /**
     * This initializer runs after the UserChatView constructor, so chat_user_right_layout's
     * children must already be present then; ViewBinding's bind throws if a required id is
     * missing.
     */
    private val binding: ChatUserRightLayoutBinding = ChatUserRightLayoutBinding.bind(this)

    override val accostContentView: AccostContentView get() = binding.chatContentAccostRight

    override val contentImageView: SimpleDraweeView get() = binding.chatContentImgRight

    override val avatarView: SimpleDraweeView get() = binding.chatAvatarRight

    override val contentTextView: AppCompatTextView get() = binding.chatTextRight

    override val msgLabelView: TextView get() = binding.chatLabelRight

    override val msgRecallView: MessageRecallView get() = binding.chatRecallRight

    override val msgSendStatesView: MessageStatesView get() = binding.contentSendStatesRight

    override val ovoInviteContentView: OvoInviteContentView get() = binding.chatContentOvoInviteRight

    /**
     * Declared nullable here, so callers reading it through this type must handle null.
     */
    override val voiceContentView: VoiceDurationView? get() = binding.chatContentVoice

    /**
     * Kept as the general GiftContentView type.
     */
    override val giftContentView: GiftContentView get() = binding.chatContentGiftRight

    override val contentContainer: FrameLayout get() = binding.contentFrameLayoutRight

    /**
     * Matches the layout the binding class was generated from.
     */
    override val contentLayoutId: Int get() = R.layout.chat_user_right_layout
}
