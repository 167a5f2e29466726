/*
 * Builds the chat screen's bottom bar: a switch between text and voice input, an emoji panel, and
 * image, call and gift buttons, with user actions forwarded to an outside
 * OnBottomViewClickListener. The host has to pass keyboard visibility changes into onSizeChanged.
 * That method records isKeyBoardShow and, once the keyboard has closed, opens the panel that the
 * last tap asked for through clickSource (1 emoji, 2 gift). Tapping emoji or gift while the
 * keyboard is up only hides the keyboard, so the panel opens after the keyboard is gone. The last
 * measured keyboard height is kept in AccountStore and sizes the emoji panel, and
 * checkIfBottomAlive reports after each change whether the panel or the keyboard is showing.
 */
package qsbk.app.message.widget

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import app.config.AccountStore
import app.config.RemixLogger
import app.config.PermissionUtils
import app.config.ScreenUtils
import app.config.ToastUtils2
import app.im.ui.SingleEmotion
import app.config.AppEnv
import qsbk.app.core.ext.extGetActivity
import qsbk.app.core.ext.extVisible
import qsbk.app.core.ext.extGone
import qsbk.app.core.utils.KeyBoardUtils
import qsbk.app.core.widget.imagepicker.ImageInfo
import qsbk.app.message.R
import qsbk.app.message.chat.voice.VoiceRecordViewModel
import qsbk.app.message.databinding.ChatBottomViewLayoutBinding
import qsbk.app.message.emoji.EmojiBox
import com.alibaba.android.arouter.launcher.ARouter
import app.time.DelayedTaskRunner
import ui.SizeChangeListener

class ChatBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SizeChangeListener {
    private val binding: ChatBottomViewLayoutBinding

    /**
     * Mirrors the last keyboard state given to onSizeChanged, not the live state;
     * showOrHideSoftInput skips its work when the requested state already matches this value.
     */
    private var isKeyBoardShow = false
    /**
     * Set from the ScreenUtils.isNavigationBarExist callback; until that callback runs,
     * getNavigationHeight returns 0.
     */
    private var isNavigationShow = false

    /**
     * Pending panel request: 0 none, 1 emoji, 2 gift. onSizeChanged reads it when the keyboard
     * hides, and hideEmotionPanel and releaseResource reset it to 0.
     */
    private var clickSource = 0

    /**
     * Height given to the emoji panel. Before any keyboard has been measured it is 280 dp plus the
     * navigation bar height.
     */
    private var mKeyboardHeight: Int
    private var bottomAlive = false // 底部操作区是否存活(可见)

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_bottom_view_layout, this)
        val contentView = findViewById<View>(R.id.content)
        // 绑定控件
        binding = ChatBottomViewLayoutBinding.bind(contentView)
        // The stored value is shared through AccountStore, so a new instance sizes the panel like
        // the keyboard on its first open.
        mKeyboardHeight = AccountStore.getValue(
            KEY_KEYBOARD_HEIGHT,
            ScreenUtils.dp2Px(280) + ScreenUtils.getNavigationBarHeight()
        )

        // Adapter for the inner input view: input taps open the keyboard here, sends pass their
        // content on to this view's own listener, and the other callbacks are dropped.
        binding.bottomOriginContainerInputId.onBottomViewClickListener = object : OnBottomViewClickListener {
            override fun isBottomOperatorAlive(isAlive: Boolean) {}
            override fun onInputClick() {
                // Hiding the emoji panel first also clears clickSource, so the keyboard that then
                // opens cannot trigger a pending panel.
                DelayedTaskRunner.runInMain {
                    hideEmotionPanel()
                    showOrHideSoftInput(true)
                }
            }
            override fun onSendClick(content: String) {
                onBottomViewClickListener?.onSendClick(content)
            }
            override fun onImageSelected(imageInfo: List<ImageInfo>) {}
            override fun onTakeCall() {}
            override fun onGiftClick() {}
        }

        // Opens the image picker route for result code KEY_GET_GALLERY with a count of 9 when
        // storage permission is held; otherwise it only requests the permission. Both results are
        // delivered to the hosting activity.
        binding.chatSelectImg.setOnClickListener {
            // 检查存储权限
            if (PermissionUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ARouter.getInstance().build("/web/picker/image")
                    .withInt("count", 9)
                    .navigation(this.extGetActivity(), KEY_GET_GALLERY)
            }else {
                PermissionUtils.requestPermissions(this.extGetActivity(), arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_FOR_WRITE_EXTERNAL_STORAGE)
            }
        }

        // If the keyboard is hidden, the panel opens at once. Otherwise only the keyboard is
        // hidden, and the later onSizeChanged(false) opens the panel because clickSource is 1.
        binding.chatTakeEmoji.setOnClickListener {
            clickSource = 1

            // 点击表情图标时，切换到原始输入框
            textInput()

            if (!isKeyBoardShow) {
                showEmotionPanel()
            }else {
                showOrHideSoftInput(false)
            }
        }
        binding.chatTakeCall.setOnClickListener {
            onBottomViewClickListener?.onTakeCall()
        }
        // Loads the gift drawable through Fresco as a resource URI with autoplay on, so an
        // animated image plays; the old controller is passed in for reuse.
        val request = ImageRequestBuilder.newBuilderWithSource(
            UriUtil.getUriForResourceId(R.drawable.chat_bottom_gift)
        ).build()
        val controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).setOldController(binding.chatSendGift.controller).build()
        binding.chatSendGift.controller = controller

        // Uses the same deferral as the emoji button with clickSource 2; the gift box itself is
        // shown by the listener's onGiftClick.
        binding.chatSendGift.setOnClickListener {
            clickSource = 2
            if (!isKeyBoardShow) {
                showGiftBoxPanel()
            }else {
                showOrHideSoftInput(false)
            }
        }

        binding.bottomOriginBoxId.setOnClickListener {
            // todo 录音功能
            ToastUtils2.Short("todo 录音功能")
        }

        // EditText.append adds the emoji at the end of the text, not at the cursor; delete is sent
        // as a KEYCODE_DEL key-down to the input view.
        binding.emojiContainer.setEmojiBoxListener(object : EmojiBox.EmojiBoxListener {
            override fun onEmojiItemClick(singleEmotion: SingleEmotion) {
                binding.bottomOriginContainerInputId.editText?.append(singleEmotion.emoji)
            }

            override fun onDeleteItemClick() {
                binding.bottomOriginContainerInputId.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            }
        })

        ScreenUtils.isNavigationBarExist(this.extGetActivity()) { show, _ ->
            isNavigationShow = show
        }

        // 切换到录音功能
        binding.bottomOriginBoxId.setOnClickListener { voiceInput() }
        // 切换到输入框 键盘功能
        binding.bottomOriginBoxKey.setOnClickListener { textInput() }
    }

    /**
     * Subtracted from the stored height so that the panel, which sits above the navigation bar,
     * matches the keyboard.
     */
    private fun getNavigationHeight(): Int {
        return if (isNavigationShow) ScreenUtils.getNavigationBarHeight() else 0
    }

    private fun showEmotionPanel() {
        binding.emojiContainer.extVisible()
        // For example, a stored height of 1000 with a 120 px navigation bar showing gives a 880 px
        // panel.
        val targetHeight = mKeyboardHeight - getNavigationHeight()
        // Relayout and focus happen only when the height changes, which avoids a layout pass on
        // every open.
        if (binding.emojiContainer.layoutParams.height != targetHeight) {
            binding.emojiContainer.layoutParams.height = targetHeight
            binding.emojiContainer.requestLayout()
            binding.bottomOriginContainerInputId.requestFocus()
        }
        checkIfBottomAlive()
    }

    /**
     * Clearing clickSource here stops a later keyboard hide from reopening a panel.
     */
    private fun hideEmotionPanel() {
        clickSource = 0
        binding.emojiContainer.extGone()
    }

    private fun showGiftBoxPanel() {
        // The gift box replaces the emoji panel, so the emoji panel is hidden before the listener
        // is told.
        binding.emojiContainer.extGone()
        checkIfBottomAlive()
        onBottomViewClickListener?.onGiftClick()
    }
    // 切换到原始输入框
    private fun textInput() {
        // Shows the text field and the voice toggle, and hides the keyboard toggle and the voice
        // recorder.
        binding.bottomOriginBoxKey.visibility = GONE
        binding.bottomOriginContainerInputId.visibility = VISIBLE
        binding.bottomOriginBoxId.visibility = VISIBLE
        binding.bottomOriginContainerVoiceId.visibility = GONE
    }
    // 切换到录音Ui
    private fun voiceInput() {
        // The reverse of textInput; it also hides the keyboard, because the text field is no
        // longer visible.
        binding.bottomOriginBoxKey.visibility = VISIBLE
        binding.bottomOriginContainerInputId.visibility = GONE
        binding.bottomOriginBoxId.visibility = GONE
        binding.bottomOriginContainerVoiceId.visibility = VISIBLE
        showOrHideSoftInput(false)
    }
    // 绑定viewmdel
    fun bindViewModel(voiceViewModel: VoiceRecordViewModel) {
        binding.bottomOriginContainerVoiceId.viewModel = voiceViewModel
    }
    // 获取输入框内文字
    fun getInputText(): String? {
        return binding.bottomOriginContainerInputId.editText?.text?.toString()
    }
    // 隐藏底部操作区域
    fun hideBottomOperate() {
        // The panel is hidden before the keyboard so that clickSource is 0 when
        // onSizeChanged(false) arrives and no panel reopens.
        hideEmotionPanel()
        showOrHideSoftInput(false)
        checkIfBottomAlive()
    }

    private fun checkIfBottomAlive() {
        // Alive means the emoji panel is visible or the keyboard was last reported open; the gift
        // box is not counted here.
        bottomAlive = binding.emojiContainer.visibility == VISIBLE || isKeyBoardShow
        onBottomViewClickListener?.isBottomOperatorAlive(bottomAlive)
    }

    // 顾客进行ui隐藏
    fun hideUIWhenContactIsCustomer() {
        binding.bottomOriginBoxId.extGone()
        binding.chatTakeCall.extGone()
        binding.chatSendGift.extGone()
    }

    // 展示隐藏 OVO标识
    fun showOvoFreeLabel(show: Boolean) {
        // Dev mode always shows the label, whatever show is.
        binding.chatCallFreeLabel.visibility = if(show || AppEnv.isDevMode()) VISIBLE else GONE
    }
    // 展示隐藏 OVO拨打按钮
    fun showOvoBtn(show: Boolean) {
        // Dev mode always shows the call button, whatever show is.
        binding.chatTakeCall.visibility = if(show || AppEnv.isDevMode()) VISIBLE else GONE
    }

    /**
     * Trace: with the keyboard up, an emoji tap sets clickSource to 1 and hides the keyboard, then
     * onSizeChanged(false, h) calls showEmotionPanel. When the keyboard opens with height 900
     * against a stored 840, 900 is saved, and the emoji panel is hidden with clickSource reset.
     */
    override fun onSizeChanged(keyBoardShow: Boolean, keyboardHeight: Int) {
        RemixLogger.i(TAG, "onSizeChanged keyBoardShow=$keyBoardShow, keyboardHeight=$keyboardHeight, clickSource=$clickSource.")

        isKeyBoardShow = keyBoardShow

        if (!keyBoardShow) {
            if (clickSource == 2) {
                // togiftpanel
                showGiftBoxPanel()
            }else if (clickSource == 1) {
                // toemotionpanel
                showEmotionPanel()
            }
        }else {
            // 键盘弹出时记录键盘高度
            if (mKeyboardHeight != keyboardHeight) {
                mKeyboardHeight = keyboardHeight
                AccountStore.setValue(KEY_KEYBOARD_HEIGHT, mKeyboardHeight)
            }
            hideEmotionPanel()
        }

        checkIfBottomAlive()
    }

    fun releaseResource() {
        // Drops the pending panel and the outer listener so that later size callbacks reach
        // nobody.
        clickSource = 0
        onBottomViewClickListener = null
    }

    fun setInputHint(hint: String) {
        binding.bottomOriginContainerInputId.hintText.text = hint
    }

    fun setInputText(text: String) {
        binding.bottomOriginContainerInputId.editText.setText(text)
    }

    fun showOrHideSoftInput(isShow: Boolean) {
        // isKeyBoardShow changes only in onSizeChanged, so two calls made before that callback
        // both go through.
        if (isKeyBoardShow == isShow) {
            return
        }
        val view = binding.bottomOriginContainerInputId.editText
        if (isShow) {
            // Falls back to this view as the anchor if the edit text is null.
            KeyBoardUtils.showSoftInput(context, view ?: this)
        }else {
            KeyBoardUtils.hideSoftInput(context, view ?: this)
        }
    }

    // 底部操作回调
    var onBottomViewClickListener: OnBottomViewClickListener? = null

    /**
     * 底部功能区域点击回调接口
     */
    interface OnBottomViewClickListener {
        // 底部操作区是否存活（可见）
        fun isBottomOperatorAlive(isAlive: Boolean)
        // 输入框点击回调
        fun onInputClick()
        // 发送文字回调
        fun onSendClick(content: String)
        // 礼物按钮点击回调
        fun onGiftClick()
        // 图片选择回调
        fun onImageSelected(imageInfo: List<ImageInfo>)
        // Call电话按钮
        fun onTakeCall()
    }

    /**
     * Request codes and the store key are public and static so the hosting activity can match the
     * picker and permission results.
     */
    companion object {
        private const val TAG = "ChatBottomView"
        @JvmStatic
        val KEY_KEYBOARD_HEIGHT = "_key_keyboard_height"
        @JvmStatic
        val KEY_GET_GALLERY: Int = 0x3b1
        @JvmStatic
        val REQUEST_FOR_WRITE_EXTERNAL_STORAGE: Int = 0x44c
    }
}
