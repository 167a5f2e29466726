/*
 * Renders one chat message as a bubble. Subclasses supply the layout id and the child views, and
 * the init block inflates that layout. update() hides every child, then fills in the send state,
 * the avatar and the body for the message type. Each step runs behind a recall check, so a
 * recalled message shows only its recall notice. Which side the view is on comes from checking for
 * LeftUserChatView or RightUserChatView, and this decides the send-state display, the recall text
 * and the label's selected state.
 */
package qsbk.app.message.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.alibaba.android.arouter.launcher.ARouter
import app.chat.ui.ChatMessageView
import app.chat.ui.VoiceDurationView
import app.config.RemixLogger
import app.config.ScreenUtils
import app.im.ui.label
import app.im.ui.recallFromContent
import app.im.ui.recallToContent
import app.im.ui.isTimeout
import app.message.util.getTextWithDeepLink
import app.message.util.isFromMe
import app.ovo.invite.ImMessageActionListener
import app.remix.RemixConfigHolder
import im.chat.ChatMessage
import im.stats.ImStatReporter
import qsbk.app.core.ext.extGone
import qsbk.app.core.model.User
import qsbk.app.message.IMKit
import qsbk.app.message.R
import qsbk.app.message.model.IMAccostData
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMConstants
import qsbk.app.message.model.IMGiftData
import qsbk.app.message.model.IMImage
import qsbk.app.message.model.IMOvo
import qsbk.app.message.model.IMOvoInvite
import qsbk.app.message.model.IMText
import qsbk.app.message.model.IMUser

/**
 * ClassName: UserChatView
 * PackageName: qsbk.app.message.widget
 */
abstract class UserChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    ChatMessageView {

    /**
     * This is read by the base-class init block, before any subclass property initializer has run.
     * An override backed by an initialized field would still be 0 at that point, while a getter
     * that returns a constant already has its value.
     */
    @get:LayoutRes
    abstract val contentLayoutId: Int

    abstract val avatarView: SimpleDraweeView

    abstract val msgRecallView: MessageRecallView

    abstract val msgLabelView: TextView

    abstract val contentContainer: FrameLayout

    abstract val contentTextView: AppCompatTextView

    abstract val contentImageView: SimpleDraweeView

    abstract val msgSendStatesView: MessageStatesView

    abstract val giftContentView: GiftContentView

    /**
     * Nullable; when it is null, voice messages bind nothing. reset() does not touch this view.
     */
    abstract val voiceContentView: VoiceDurationView?

    abstract val ovoInviteContentView: OvoInviteContentView

    abstract val accostContentView: AccostContentView

    /**
     * Receives image taps from updateImageContent; while it is null, those taps do nothing.
     */
    var onMessageClickListener: ImMessageActionListener? = null

    init {
        // Attaches the subclass layout as children of this view, so the abstract view properties
        // can resolve against it.
        LayoutInflater.from(context).inflate(contentLayoutId, this, true)
    }

    /**
     * Hides the listed views only. The label, voice view and content container are not changed
     * here; updateLabelContent and updateRecallState set them.
     */
    override fun reset() {
        avatarView.visibility = View.GONE
        contentTextView.visibility = View.GONE
        contentImageView.visibility = View.GONE
        msgSendStatesView.visibility = View.GONE
        msgRecallView.visibility = View.GONE
        giftContentView.visibility = View.GONE
        ovoInviteContentView.visibility = View.GONE
        accostContentView.visibility = View.GONE
    }

    /**
     * Overrides must call super, because this method clears the old state and applies the recall
     * check before anything is drawn.
     */
    @CallSuper
    override fun update(message: IMChatMessage, user: IMUser?) {
        // Runs first so that views shown for a previous message do not stay visible when the new
        // message has a different type.
        reset()
        updateIfNotRecall(message) {
            updateSendState(message)
            updateAvatar(message, user)
            updateContent(message)
        }
    }

    /**
     * Public and recall-checked on its own, so it can refresh just the body. A type not listed
     * here shows no body, but the label is still updated.
     */
    fun updateContent(message: ChatMessage) {
        updateIfNotRecall(message) {
            when (message.type) {
                IMConstants.TYPE_TEXT -> updateTextContent(message)
                IMConstants.TYPE_IMAGE -> updateImageContent(message)
                IMConstants.TYPE_VOICE -> updateVoiceContent(message)
                IMConstants.TYPE_GIFT -> updateGiftContent(message)
                IMConstants.TYPE_OVO -> updateOvoContent(message)
                IMConstants.TYPE_OVO_INVITE -> updateOvoInviteContent(message)
                IMConstants.TYPE_ACCOST -> updateAccostContent(message)
            }
            updateLabelContent(message)
        }
    }

    fun updateLabelContent(message: ChatMessage?) {
        message ?: return
        updateIfNotRecall(message) {
            msgLabelView.apply {
                val messageData = message.data
                if (messageData == null) {
                    extGone()
                } else {
                    // Called with whether the label has visible text; the text is then set either
                    // way.
                    extGone(!messageData.label.isNullOrBlank())
                    text = messageData.label
                    // The label is selected only on the left side, and only when the data is not
                    // accost data and has not timed out.
                    isSelected = if (this@UserChatView is LeftUserChatView) {
                        messageData !is IMAccostData && !messageData.isTimeout
                    } else {
                        false
                    }
                }
            }
        }
    }

    /**
     * Only the right side shows progress. Sending shows the loading indicator, failed shows the
     * failure indicator, and any other state hides both. On the left side the view stays as
     * reset() left it.
     */
    fun updateSendState(message: ChatMessage) {
        updateIfNotRecall(message) {
            if (this@UserChatView is RightUserChatView) {
                msgSendStatesView.apply {
                    when {
                        IMChatMessage.isSending(message.state) -> {
                            visibility = View.VISIBLE
                            showLoading()
                        }
                        IMChatMessage.isSendMsgFail(message.state) -> {
                            visibility = View.VISIBLE
                            showFail()
                        }
                        else -> hideAll()
                    }
                }
            }
        }
    }

    /**
     * Shows the recall notice instead of the message content; returns true when the message was recalled.
     */
    private fun updateRecallState(message: ChatMessage): Boolean {
        // A message in recall state with null data is treated as not recalled, because the recall
        // text comes from that data.
        if (!IMChatMessage.isRecall(message.state) || message.data == null) {
            contentContainer.visibility = View.VISIBLE
            msgRecallView.hide()
            return false
        }
        // Hides the pieces that reset() and the content methods may have shown, so only the recall
        // notice remains.
        avatarView.visibility = View.GONE
        contentContainer.visibility = View.GONE
        msgLabelView.visibility = View.GONE
        accostContentView.visibility = View.GONE
        msgSendStatesView.visibility = View.GONE

        // A received message (left) uses recallToContent, and a sent one (right) uses
        // recallFromContent.
        val recallMsg = if (this is LeftUserChatView) message.data!!.recallToContent else
            message.data!!.recallFromContent

        msgRecallView.show(recallMsg)
        return true
    }

    /**
     * This runs from update, updateContent, updateLabelContent and updateSendState, each time
     * setting the recall visibility again. Repeating it gives the same result.
     */
    private fun updateIfNotRecall(message: ChatMessage, action: () -> Unit) {
        if (!updateRecallState(message)) {
            action()
        }
    }

    private fun updateAvatar(message: IMChatMessage, user: IMUser?) {
        avatarView.apply {
            // A new listener is set on every bind and holds this call's user. Tapping opens the
            // profile only for the current IM user or for a contact whose isShowUserPage is true;
            // otherwise the tap does nothing.
            setOnClickListener {
                if (user != null) {
                    val isMyself = TextUtils.equals(IMKit.client().imUserId, user.id)
                    if (isMyself || IMKit.client().getContact(user.id)?.isShowUserPage == true) {
                        ARouter.getInstance()
                            .build("/user/detail")
                            .withSerializable("user", qsbk.app.core.model.User().apply {
                                name = user.name
                                originId = user.id.toLong()
                                origin = 2L
                                intro = user.intro
                                headUrl = user.icon
                                isFollow = user.follow == true
                            })
                            .navigation(this@UserChatView.context)
                    }
                }
            }
            visibility = View.VISIBLE
            setImageURI(user?.icon)
        }
    }

    /**
     * Clears any compound drawable left by updateOvoContent, which shares contentTextView. Without
     * this, the ovo icon and padding would show up on plain text.
     */
    internal fun updateTextContent(message: ChatMessage) {
        contentTextView.run {
            maxWidth = MAX_WIDTH
            visibility = View.VISIBLE
            compoundDrawablePadding = 0
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            if (message.data is IMText) {
                val msg = message.data as IMText
                // LinkMovementMethod makes the link spans in the text tappable.
                text = msg.getTextWithDeepLink()
                movementMethod = LinkMovementMethod.getInstance()
            }
        }

    }

    internal fun updateVoiceContent(message: ChatMessage) {
        voiceContentView?.bind(message)
    }

    internal fun updateImageContent(message: ChatMessage) {
        contentImageView.run {
            visibility = View.VISIBLE
            if (message.data !is IMImage) return@run
            val image = message.data as IMImage
            // A missing dimension defaults to MAX_SIZE/2. Images that fit are kept at their own
            // pixel size and are never enlarged.
            var width = (if (image.width > 0) image.width else MAX_SIZE / 2)
            var height = (if (image.height > 0) image.height else MAX_SIZE / 2)
            // The longer side is scaled down to MAX_SIZE with integer division. For example, with
            // MAX_SIZE 540, a 1080x720 image gives height 540*720/1080 = 360 and width 540.
            if (width > MAX_SIZE || height > MAX_SIZE) {
                if (width > height) {
                    height = MAX_SIZE * height / width
                    width = MAX_SIZE
                } else {
                    width = MAX_SIZE * width / height
                    height = MAX_SIZE
                }
            }
            // The size is set in pixels on the existing layout params of the image view.
            layoutParams.width = width
            layoutParams.height = height
            RemixLogger.w("im updateImageContent: ${image.width}/${image.height} -> $width/$height")
            setImageURI(image.getImageUrl())
            this.setOnClickListener {
                onMessageClickListener?.onImageClick(message)
            }
        }
    }


    internal fun updateGiftContent(message: ChatMessage) {
        giftContentView.run {
            layoutParams.width = MAX_WIDTH
            visibility = View.VISIBLE
            if (message.data !is IMGiftData) return@run
            val giftData = message.data as IMGiftData
            val gift = giftData.gift
            // A gift object inside the message is bound directly. Otherwise the gift is bound by
            // id, and a null id is passed as 0.
            if (gift != null) {
                bindGift(gift, giftData.sendInfo)
            } else {
                bindGiftById(giftData.giftId ?: 0L, giftData.sendInfo)
            }
        }
    }

    internal fun updateOvoContent(message: ChatMessage) {
        contentTextView.run {
            visibility = View.VISIBLE
            if (message.data !is IMOvo) return@run
            val ovo = message.data as IMOvo

            // The icon side follows whether the current IM user sent the message, not which side
            // this view is on.
            val drawable = if (message.isFromMe(IMKit.client().imUserId)) {
                R.drawable.chat_ovo_right
            } else {
                R.drawable.chat_ovo_left
            }
            text = ovo.content
            compoundDrawablePadding = ScreenUtils.dp2Px(10)
            setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun updateOvoInviteContent(message: ChatMessage) {
        ovoInviteContentView.run {
            visibility = View.VISIBLE
            val ovoInvite = if (message.data is IMOvoInvite) {
                message.data as IMOvoInvite
            } else {
                return@run
            }

            // For an incoming invite, the width is capped at MAX_WIDTH. Title, description and
            // button text come from the remote config only when it exists, the price comes from
            // the message, and an exposure stat is reported on every bind.
            if (!message.isFromMe()) {
                layoutParams.width = MAX_WIDTH
                RemixConfigHolder.remoteConfig?.anchorInviteConfig?.let {
                    getOvoInviteTitleView()?.text = it.title
                    getOvoInviteTextView()?.text = it.desc
                    getOvoInviteBtnView()?.text = it.buttonDesc
                }
                getOvoInvitePriceView()?.text = ovoInvite.priceDesc
                ImStatReporter.statVideoInviteExpose(message.contactId, ovoInvite.price)
            } else {
                // For an outgoing invite, the text is replaced only when the content is non-empty;
                // otherwise the layout's existing text stays.
                takeIf { !TextUtils.isEmpty(ovoInvite.content) }?.apply {
                    getOvoInviteTextView()?.text = ovoInvite.content
                }
            }

        }
    }

    /**
     * Accost messages show the text view and the accost card together.
     */
    internal fun updateAccostContent(message: ChatMessage) {
        contentTextView.visibility = View.VISIBLE
        accostContentView.visibility = View.VISIBLE
        if (message.data is IMAccostData) {
            val accostData = message.data as IMAccostData
            contentTextView.text = accostData.text
            accostData.giftData?.run {
                with(accostContentView) {
                    giftImageView.setImageURI(pic)
                    // A timed-out accost gets a 50 percent white overlay on the gift image;
                    // otherwise the overlay is transparent.
                    giftImageView.hierarchy?.setOverlayImage(ColorDrawable(ResourcesCompat.getColor(
                        this@UserChatView.resources,
                        if (accostData.isTimeout) {
                            R.color.transparent_50_percent_white
                        } else {
                            R.color.transparent
                        },
                        null)))
                    // The status view shows only after the accost is accepted. The title is
                    // fromTitle for messages the current user sent and toTitle otherwise, and the
                    // selected states mark a timeout.
                    giftStatusView.visibility = if (accostData.isAccept) View.VISIBLE else View.GONE
                    giftTitleView.text = if (message.isFromMe()) fromTitle else toTitle
                    giftTitleView.isSelected = accostData.isTimeout
                    giftDescView.text = desc
                    giftDescView.isSelected = accostData.isTimeout
                }
            }

        }
    }

    companion object {
        /**
         * Both values are computed from screen metrics on first use and then kept. For example, a
         * 1080 px wide screen at density 3 gives MAX_WIDTH = 1080 - 360 = 720 and MAX_SIZE = 540.
         */
        val MAX_SIZE: Int by lazy { ScreenUtils.dp2Px(180) }
        val MAX_WIDTH: Int by lazy { ScreenUtils.getScreenWidth() - ScreenUtils.dp2Px(120) }
    }
}
