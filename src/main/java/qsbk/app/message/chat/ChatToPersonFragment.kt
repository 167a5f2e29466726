/*
 * Runs a one-to-one chat screen. It reads the contact from its arguments, subscribes to that
 * session's message LiveData, and fills a reversed RecyclerView from it. LiveData updates only set
 * a dirty flag; a runnable that reposts itself every 50 ms while the view is resumed copies the
 * latest list into the adapter and diffs it against the previous snapshot. Text, image, voice and
 * gift sends each build an IMChatMessage in STATE_SENDING, give it to the message sink and set
 * isSendingMessage, so the next refresh scrolls to the newest message. The bottom panel, the gift
 * box and a touch cover work together: a tap outside them closes them, and the back key closes
 * them first.
 */
package qsbk.app.message.chat

import app.im.action.LoadMessageAction
import app.im.action.MessageAction
import app.im.action.UpdateMessageAction
import analytics2.StatHelper
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ui.back.BackPressHandler
import im.cache.UserCache
import chat.ChatMessageHandler
import com.facebook.common.util.UriUtil
import app.config.AccountStore
import app.config.AppServices
import app.config.ConfigManager
import app.config.RemixLogger
import app.config.ScreenUtils
import app.config.TextFormat
import app.config.ToastUtils2
import com.alibaba.android.arouter.launcher.ARouter
import app.core.ext.getDp
import app.im.ui.IMMessageFactory
import app.message.action.IMInitSessionUnreadGiftAction
import app.message.action.IMMarkSessionReadAction
import app.ovo.invite.ImDataSender
import app.ovo.invite.ImMessageActionListener
import app.im2.IMMemoryLayer
import qsbk.app.core.ext.isTouchPointInView
import qsbk.app.core.model.GiftData
import qsbk.app.core.model.Ovo
import qsbk.app.core.model.User
import qsbk.app.core.ui.base.BaseFragment
import qsbk.app.core.widget.SafeLinearLayoutManager
import qsbk.app.core.widget.imagepicker.ImageInfo
import qsbk.app.im.model.IMData
import qsbk.app.message.IMKit
import qsbk.app.message.R
import qsbk.app.message.chat.presenter.IMGiftSendPresenter
import qsbk.app.message.chat.presenter.IMMessageProcessorPresenter
import qsbk.app.message.chat.presenter.IMShortTxtPresenter
import qsbk.app.message.chat.voice.VoiceRecordViewModel
import qsbk.app.message.databinding.ChatDetailFragmentLayoutBinding
import qsbk.app.message.media.IMVoiceController
import qsbk.app.message.model.IMBalanceUpdate
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMConstants
import qsbk.app.message.model.IMContact
import qsbk.app.message.model.IMGiftData
import qsbk.app.message.model.IMImage
import qsbk.app.message.model.IMText
import qsbk.app.message.model.IMVoice
import qsbk.app.message.model.MessageDiffUtilCallback
import qsbk.app.message.widget.ChatBottomView
import qsbk.app.ovo.OvoHelper
import app.schedule.ThreadRunner
import im.chat.ChatMessage
import im.chat.MessageList
import app.sync.MessageSink
import app.timer.ServerTimer
import app.im3.UserInfoFetcher
import app.message.util.runAfterLayoutCompute
import app.message.util.uri

/**
 * Chat fragment that serves as the adapter's action listener, a back-press handler, a receiver of
 * chat events (balance, level, gift, free card) and a sender of voice data.
 */
class ChatToPersonFragment : BaseFragment(), ImMessageActionListener, BackPressHandler,
    ChatMessageHandler, ImDataSender {
    companion object {
        //存储用户关键字
        private const val USER_ID_KEY = "userId"
        private const val SESSION_TYPE_KEY = "session_type_key"
        private const val USER_CAN_INPUT_KEY = "user_can_input_key"

        /**
         * Stores the target id, session type and input flag under the companion keys. onAttach
         * reads only the "contact" and "is_edit" keys.
         */
        fun newInstance(
            targetUserId: String,
            sessionType: String,
            canInput: Boolean
        ): ChatToPersonFragment {
            return ChatToPersonFragment().apply {
                arguments = Bundle().apply {
                    putString(USER_ID_KEY, targetUserId)
                    putString(SESSION_TYPE_KEY, sessionType)
                    putBoolean(USER_CAN_INPUT_KEY, canInput)
                }
            }
        }

        /**
         *
         * @param contact IMContact
         * @param isEdit Boolean 是否弹出软键盘，默认是false
         * @return ChatToPersonFragment
         *
         */
        fun newInstance(contact: IMContact, isEdit: Boolean = false): ChatToPersonFragment {
            // Puts the contact and the keyboard flag under the keys that onAttach reads back.
            return ChatToPersonFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("contact", contact)
                    putBoolean("is_edit", isEdit)
                }
            }
        }
    }

    /**
     * Non-null only between onViewCreated and onDestroyView. Callbacks that can run outside that
     * window check _binding instead of using binding.
     */
    private var _binding: ChatDetailFragmentLayoutBinding? = null

    private val binding get() = _binding!!

    /**
     * contact
     */
    private var contact: IMContact? = null

    /**
     * 刷新数据间隔
     */
    private val refreshInterval = 50L

    /**
     * 数据是否脏
     */
    private var dataDirty = false

    /**
     * Assigned inside initData. refreshTask reads its current value on each tick instead of the
     * value passed to an observer.
     */
    var sessionLiveData: LiveData<MessageList<ChatMessage>?>? = null
    /**
     * Mirrors the bottom operator state reported by ChatBottomView. It drives the cover's
     * visibility and the back-key result.
     */
    private var isBottomAlive = false

    private var newMessageCount = 0

    /**
     * 是否在刷新滑动到底部
     */
    @Volatile
    var isScrollingToBottom = false

    /**
     * 在不在底部
     */
    override fun isOnBottom(): Boolean {
            // Because the layout is reversed, adapter position 0 is drawn at the bottom. Seeing
            // position 0 means the start of the list is visible.
            return linearLayoutManager.findFirstVisibleItemPosition() == 0
        }
    override fun isChatScrollingToBottom(): Boolean = isScrollingToBottom

    /**
     * Set from "is_edit" in onAttach. It is null when the fragment has no arguments, and initView
     * then treats it as false.
     */
    private var showKeyBoard: Boolean? = false
    override fun getLayoutId() = R.layout.chat_detail_fragment_layout

    /**
     * Removes any pending copy before posting, so repeated calls leave a single scheduled tick.
     * The task then keeps itself alive by reposting.
     */
    fun addRefreshTask() {
        removeDelayed(refreshTask)
        postDelayed(refreshTask, refreshInterval)
    }

    fun removeRefreshTask() {
        removeDelayed(refreshTask)
    }

    /**
     * Resolved lazily from IMKit on first send, not at construction.
     */
    val iMessageSender: MessageSink by lazy { IMKit.client() }

    /**
     * With reverseLayout, index 0 sits at the bottom, so scrollToPosition(0) in scrollToBottom
     * reveals the start of the message list.
     */
    private val linearLayoutManager by lazy(LazyThreadSafetyMode.NONE) {
        SafeLinearLayoutManager(context).apply {
            reverseLayout = true
        }
    }

    /**
     * One-shot guard for insertUserCardMessage. It is cleared after the first run that gets past
     * the user checks.
     */
    private var mInsertUserCardMessageFlag = true

    /**
     * 最后一条消息的msgId
     */
    private var lastMsgId = ""

    /**
     * 发送了消息
     */
    private var isSendingMessage = false

    /**
     * Built lazily from contact, so it must first be touched after onAttach has set contact.
     * onViewCreated does this through initViews.
     */
    private val mGiftSendPresenter by lazy { IMGiftSendPresenter(this, contact) }

    private val mShortTxtPresenter by lazy { IMShortTxtPresenter(this, contact, this) }

    /**
     * 负责展示IM聊天内容的列表适配器
     */
    private val messageAdapter: IMMessageAdapter by lazy {
        // Long-press on any listed bubble or voice view opens the copy popup and reports the event
        // as not consumed. A click on a text bubble whose message type is TYPE_OVO starts a
        // non-video call. A gift bubble opens the gift box, and the left invite view starts a
        // video call.
        IMMessageAdapter(arrayListOf(), this).apply {
            //长按item事件
            setOnItemChildLongClickListener { _, view, position ->
                when (view.id) {
                    R.id.chat_text_right, R.id.chat_text_left,
                    R.id.chat_content_img_right, R.id.chat_content_img_left,
                    R.id.chat_content_ovo_invite_right, R.id.chat_content_ovo_invite_left,
                    R.id.chat_content_gift_right, R.id.chat_content_gift_left,
                    R.id.voice_content
                    -> {
                        // A null item ends the listener with false, so no popup appears.
                        val message = getItem(position) ?: return@setOnItemChildLongClickListener false
                        showMsgOptionPopupWindow(view, message)
                    }
                }
                false
            }
            //子控件点击事件
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.chat_text_right, R.id.chat_text_left -> {
                        getItem(position)?.let {
                            if (it.type == IMConstants.TYPE_OVO) {
                                takeCall(false, "私聊")
                            }
                        }
                    }
                    R.id.chat_content_gift_right, R.id.chat_content_gift_left -> {
                        mGiftSendPresenter.showGiftBox()
                    }
                    R.id.chat_ovo_invite_left -> {
                        takeCall(true, "主播邀请")
                    }
                }
            }
        }
    }

    /**
     * Arguments are read here, before any view exists, because the lazy presenters capture
     * contact. A missing contact finishes the host activity and skips the listener registration.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        contact = arguments?.getParcelable("contact")
        showKeyBoard = arguments?.getBoolean("is_edit")
        if (contact == null) {
            activity?.finish()
            return
        }

        // The host activity receives contact updates and gift animation requests only when it
        // implements ChatFragmentListener.
        if (context is ChatFragmentListener) {
            chatToPersonFragmentListener = context
        }
    }


    /**
     * Coalesces LiveData bursts. For example, five updates within one 50 ms window set dataDirty
     * five times but cause one refreshSessionData call on the next tick. The task reposts itself
     * unconditionally and runs until removeRefreshTask.
     */
    private val refreshTask = object : Runnable {
        override fun run() {
            if (dataDirty) {
                sessionLiveData?.let {
                    contact?.let { contact ->
                        val data = it.value
                        refreshSessionData(data, contact)
                        RemixLogger.d("refresh current chat")
                        // Cleared only after a refresh actually ran, so a tick with no LiveData or
                        // no contact leaves the flag set for the next tick.
                        dataDirty = false
                    }
                }
            }
            postDelayed(this, refreshInterval)
        }
    }

    /**
     * 刷新会话消息列表
     * @param sessionData MessageList<ChatMessage>?
     * @param contact IMContact
     */
    fun refreshSessionData(sessionData: MessageList<ChatMessage>?, contact: IMContact) {
        if (sessionData == null || _binding == null) {
            return
        }
        // Captured before the list is mutated, so it reflects the scroll position the user had
        // before this refresh.
        val onBottom = isOnBottom()
        val list = messageAdapter.data
        // The snapshot must be a copy, because the adapter's own list is cleared and refilled on
        // the next lines and the diff needs the old contents.
        val oldList: ArrayList<ChatMessage> = ArrayList(list)
        val messageArrayList = sessionData.messages
        val isEmpty = list.size == 0
        list.clear()
        list.addAll(messageArrayList)
        mHistoryMessageLoadedFlag = true

        if (messageArrayList.size > 0) {
            lastMsgId = list[list.size - 1].localId
            // stackFromEnd is true below 10 messages and false otherwise. For example, 3 messages
            // give true and 12 give false. It is assigned only when the value differs.
            if (linearLayoutManager.stackFromEnd != messageArrayList.size < 10) {
                linearLayoutManager.stackFromEnd = messageArrayList.size < 10
            }
        }
        val diffUtilCallback = MessageDiffUtilCallback(oldList, list)
        binding.recyclerView.runAfterLayoutCompute {
            // The first fill, from an empty list, uses a full notify. Later fills dispatch
            // DiffUtil results computed with MessageDiffUtilCallback.
            if (oldList.isNotEmpty()) {
                DiffUtil.calculateDiff(diffUtilCallback)
                        .dispatchUpdatesTo(messageAdapter)
            } else {
                messageAdapter.notifyDataSetChanged()
            }
            // Scrolls on the first fill, when the user was at the bottom, right after a send, or
            // when an earlier scroll is still pending. An empty list leaves isScrollingToBottom
            // true, so a later refresh performs the scroll.
            if (isEmpty || onBottom || isSendingMessage || isScrollingToBottom) {
                isScrollingToBottom = true
                if (list.size > 0) {
                    scrollToBottom()
                    isScrollingToBottom = false
                }
                if (isSendingMessage) {
                    isSendingMessage = false
                }
            }
        }

        // The pull-to-refresh spinner stops only when the list reports idle or complete. Other
        // states keep it spinning.
        if (sessionData.dataState == MessageList.STATE_IDLE || sessionData.dataState == MessageList.STATE_COMPLETE) {
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }
    /**
     * 免费卡
     */
    private var ovo: Ovo? = null
    /**
     * Asks OvoHelper for the contact's status and builds an Ovo from the result. The callback
     * updates the input hint and the call buttons, then keeps the Ovo for handleFreeCardMessage.
     * Views are reached through _binding because the callback may arrive after the view is
     * destroyed.
     */
    private fun requestFreeCardConfig(contact: IMContact) {
        val user = User().apply {
            platformId = contact.contactId.toLong()
        }
        OvoHelper.checkOvoAnchorStatus(user) { status ->
            val newOvo = Ovo().apply { updateEntryConfig(status) }
            //更新文案
            updateInputHint(newOvo.videoFreeCardCount, newOvo.messageFreeCardCount)
            _binding?.chatView?.showOvoBtn(newOvo.isVideoVisible)
            _binding?.chatView?.showOvoFreeLabel(AccountStore.ovoOn && newOvo.isVideoFree)
            ovo = newOvo
        }
    }

    /**
     * 是否加载过历史，加载过置为true
     */
    private var mHistoryMessageLoadedFlag = false

    /**
     * Checks the binding twice: once before deferring and once inside the deferred block, because
     * the view can be destroyed between the two.
     */
    fun scrollToBottom() {
        if (isDetached || _binding == null) {
            return
        }
        binding.recyclerView.runAfterLayoutCompute {
            if (_binding == null) {
                return@runAfterLayoutCompute
            }
            binding.recyclerView.scrollToPosition(0)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        binding.apply {
            imRootView.addSizeNotifierDelegate(chatView)
            val views = listOf<ViewGroup>(rvShortTxtContainer, chatView, imGiftBannerContainer, imGiftBox)
            // Touch handler for the cover view. It tests the raw touch point against the short
            // text row, the chat bar, the gift banner and the gift box.
            val listener = View.OnTouchListener { _, ev ->
                val x = ev?.rawX ?: 0f
                val y = ev?.rawY ?: 0f
                var isCurrentHitBottomView = false
                views.forEach {
                    if (isTouchPointInView(it, x.toInt(), y.toInt())) {
                        isCurrentHitBottomView = true
                    }
                }
                // A touch outside all four views closes the bottom panel and the gift box, and the
                // returned true consumes the touch. A touch inside returns false, so it reaches
                // the view under the cover.
                if (!isCurrentHitBottomView) {
                    try {
                        if (isBottomAlive) {
                            binding.chatView.hideBottomOperate()
                        }
                        if (mGiftSendPresenter.isShowing) {
                            mGiftSendPresenter.hiddenGiftBox()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                !isCurrentHitBottomView
            }
            coverId?.setOnTouchListener(listener)
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = messageAdapter
            // Only the item at the last adapter position, which is drawn topmost in the reversed
            // list, gets a 10 dp top offset. Every other item gets 0.
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val childAdapterPosition = parent.getChildAdapterPosition(view)
                    outRect.top = 0
                    if (childAdapterPosition == messageAdapter.itemCount - 1) {
                        outRect.top = ScreenUtils.dp2Px(10)
                    }
                }
            })
            // Requests messages anchored at lastMsgId for this contact. The spinner is stopped
            // later by refreshSessionData when the list state becomes idle or complete.
            swipeRefreshLayout.setOnRefreshListener {
                contact?.let {
                    if (lastMsgId.isNotEmpty()) {
                        iMessageSender.loadMessage(lastMsgId, it.contactId)
                    } else {
                        binding.swipeRefreshLayout.isRefreshing = false
                    }
                }
            }

            imGiftBox.setOnGiftBoxVisibleListener {
                // The cover stays visible while either the gift box or the bottom panel is open.
                binding.coverId.visibility = if (it || isBottomAlive) View.VISIBLE else View.GONE

                if (it) {
                    StatHelper.onEvent("mobile_gift_page_visit", "gift_place", "私聊")
                }
            }

            chatView.onBottomViewClickListener = object : ChatBottomView.OnBottomViewClickListener {
                override fun onTakeCall() {
                    takeCall(false, "私聊")
                }

                override fun onInputClick() {
                }

                // Ignored once the fragment is detached. When the panel opens over a non-empty
                // list, the list scrolls to the newest message.
                override fun isBottomOperatorAlive(alive: Boolean) {
                    if (!isAdded) {
                        return
                    }
                    isBottomAlive = alive
                    binding.coverId.visibility = if (alive || binding.imGiftBox.isShowing) View.VISIBLE else View.GONE

                    if (messageAdapter.data.isNotEmpty()) {
                        if (alive) {
                            scrollToBottom()
                        }
                    }
                }

                override fun onSendClick(content: String) {
                    sendClicked(content)
                }

                override fun onGiftClick() {
                    mGiftSendPresenter.showGiftBox()
                }

                override fun onImageSelected(imageInfo: List<ImageInfo>) {
                    sendImageMessage(imageInfo)
                }
            }

            // The input bar is shown only when the contact's isShowSend is true.
            chatView.visibility = if (contact?.isShowSend == true) View.VISIBLE else View.GONE
            chatView.showOrHideSoftInput(showKeyBoard == true)

            //绑定到 viewmodel
            val viewModelProvider = ViewModelProvider(requireActivity())
            val tempVoiceViewModel = viewModelProvider.get(VoiceRecordViewModel::class.java)
            voiceRecordViewModel = tempVoiceViewModel

            binding.chatView.bindViewModel(tempVoiceViewModel)

        }
    }

    private var voiceRecordViewModel: VoiceRecordViewModel? = null

    /**
     * Two exact command strings are intercepted instead of being sent. The second one toggles
     * AccountStore.imDatabaseDebug and shows a toast with the new state. Any other text goes
     * through sendTextMessage.
     */
    private fun sendClicked(content: String) {
        if (TextUtils.equals("@@remixconfig", content)) {
            ARouter.getInstance().build("/live/network/config").navigation()
        } else if (TextUtils.equals("@@remix_im_database_debug", content)) {
            val databaseDebug = !AccountStore.imDatabaseDebug
            AccountStore.imDatabaseDebug = databaseDebug
            ToastUtils2.Short(
                if (databaseDebug)
                    "数据库测试模式已开启，重启APP生效" else "数据库测试模式已关闭，重启APP生效"
            )
        } else {
            sendTextMessage(content)
        }
    }

    /**
     * All images share one server-corrected timestamp offset by their index. For example, three
     * images picked at time T get T, T+1 and T+2, which keeps their order. An image whose real
     * path cannot be resolved is logged and not sent.
     */
    private fun sendImageMessage(list: List<ImageInfo>) {
        val contact = contact ?: return
        isSendingMessage = true
        val time = ServerTimer.getInstance().correctTime()
        list.forEachIndexed { index, imageInfo ->
            RemixLogger.w(
                "ChatToPersonFragment",
                "im sendImage: ${imageInfo.height}/${imageInfo.width} of ${imageInfo.url}"
            )
            val fromId = IMKit.client().imUserId
            if (fromId != null) {
                val path = UriUtil.getRealPathFromUri(
                    activity?.contentResolver!!,
                    imageInfo.url.uri()
                )
                if (path != null) {
                    val sendMsg = IMChatMessage.newImageMessage(
                        fromId, contact.contactId, contact.sessionType,
                        IMImage("", imageInfo.width, imageInfo.height, path),
                        time + index
                    )
                    sendMsg.state = IMChatMessage.STATE_SENDING
                    iMessageSender.sendMessage(sendMsg)
                    // Skips the error log for this image and moves on to the next one.
                    return@forEachIndexed
                }
            }
            RemixLogger.e("ChatToPersonFragment", "im send image message failed, im user id is null")
        }
    }

    /**
     * Inflates the message options popup over the pressed view. The copy button appears only for
     * IMText messages with non-empty text. The other button launches MessageAction for the message
     * through the client.
     */
    private fun showMsgOptionPopupWindow(view: View, message: ChatMessage) {
        val popupContentView: View =
                View.inflate(
                        requireContext(),
                        R.layout.popup_window_msg_item_options,
                        null
                )
        val popupWindow =
                PopupWindow(
                        popupContentView,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        true
                )
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.contentView.isFocusableInTouchMode = true
        popupWindow.contentView.isFocusable = true
        val btnCopy: TextView =
                popupContentView.findViewById(R.id.btn_msg_item_copy)
        btnCopy.setOnClickListener {
            popupWindow.dismiss()
            val messageData = message.data
            if (messageData is IMText) {
                val text = messageData.text
                if (!TextUtils.isEmpty(text)) {
                    AppServices.copyToClipboard(activity, text)
                }
            }
        }
        val btnDelete: TextView =
                popupContentView.findViewById(R.id.btn_msg_item_delete)
        btnDelete.setOnClickListener {
            IMKit.client().launchAct(MessageAction(message))
            popupWindow.dismiss()
        }
        val noCopy = message.data !is IMText
        if (noCopy) {
            btnCopy.visibility = View.GONE
        }
        val offsetXDp = if (noCopy) 65 else 134
        // offsetX is half the difference between getDp(offsetXDp) and the anchor width. For
        // example, if getDp(134) is 402 px and the view is 200 px wide, offsetX is 101 and the
        // popup is shifted 101 px left.
        val offsetX = (getDp(offsetXDp) - view.width) / 2
        // The vertical offset is negative by 71 dp plus the anchor height, which moves the popup
        // up from its default drop-down position below the view.
        val offsetY = -(getDp(71) + view.height)
        popupWindow.showAsDropDown(view, -offsetX, offsetY)
    }

    /**
     * Builds a User from the cached contact and opens a call. The id uses userId when it is
     * positive and otherwise falls back to id. Nothing happens without a cached user.
     */
    private fun takeCall(isVideoCall: Boolean, source: String) {
        contact?.let {
            val user = UserCache.get(it.contactId)
            if (user != null) {
                val newUser = User().apply {
                    origin = user.origin
                    originId = user.originId
                    platformId = user.platformId
                    id = if (user.userId > 0) user.userId else user.id.toLong()
                    name = user.name
                    avatar = user.icon
                }

                OvoHelper.navToOvoCall(activity, newUser, source, isVideoCall)
            }
        }
    }

    private fun updateInputHint(videoCount: Int, messageCount: Int) {
        // Picks one of four texts. With both counts positive it shows both, otherwise whichever
        // count is positive, otherwise the default hint. For example, video 0 and message 2 gives
        // the message-only text with 2.
        val hint = if (videoCount > 0 && messageCount > 0) TextFormat.format("免费消息%d条，免费视频通话%d次", messageCount, videoCount) else if (videoCount > 0) TextFormat.format("免费视频通话%d次", videoCount) else if (messageCount > 0) TextFormat.format("免费消息%d条", messageCount) else AppServices.getString(R.string.live_ovo_chat_hint)
        _binding?.chatView?.setInputHint(hint)
    }

    /**
     * 聊天页面的宿主回调
     */
    interface ChatFragmentListener {
        /**
         * 更新联系人
         *
         * @param imContact contact
         */
        fun onUpdate(imContact: IMContact)

        /**
         * 礼物动画播放
         *
         * @param giftId 礼物
         */
        fun onGiftAnimPlay(giftId: Long)
    }

    /**
     * Set in onAttach only when the host implements the interface. It stays null otherwise, which
     * also disables gift animations.
     */
    private var chatToPersonFragmentListener: ChatFragmentListener? = null

    /**
     * Uses the same cached user mapping as takeCall, and does nothing when the contact is not
     * cached.
     */
    fun guideInviteOvo(followOvo: String?) {
        contact?.let {
            val user = UserCache.get(it.contactId)
            if (user != null) {
                val newUser = User().apply {
                    origin = user.origin
                    originId = user.originId
                    platformId = user.platformId
                    id = if (user.userId > 0) user.userId else user.id.toLong()
                    name = user.name
                    avatar = user.icon
                }
                OvoHelper.guideToInviteOvo(activity, newUser, followOvo)
            }
        }
    }

    override fun handleBalanceUpdateMessage(data: IMBalanceUpdate) {
        _binding?.imGiftBox?.updateBalance(data.coin.toLong())
    }

    override fun updateUserLevel(level: Int) {
        _binding?.imGiftBox?.onUpdateLevel(level)
    }

    /**
     * 使用免费消息卡后更新剩余次数
     *
     * @param message 消息
     */
    override fun handleFreeCardMessage(message: IMChatMessage) {
        // Decrements only while the view exists and the count is positive. For example, with 1
        // left the count becomes 0 and the hint falls back to the video or default text.
        ovo?.let {
            if (view != null && it.messageFreeCardCount > 0) {
                it.messageFreeCardCount -= 1
                updateInputHint(it.videoFreeCardCount, it.messageFreeCardCount)
            }
        }
    }

    /**
     * May be called off the main thread. The animation request is dispatched inside
     * playIMGiftMessageAnim, and the level update on the gift box is moved to the main thread
     * here.
     */
    override fun handleGiftMessage(data: IMGiftData) {
        playIMGiftMessageAnim(data)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.getIMGiftUser()?.let {
                _binding?.imGiftBox?.onUpdateLevel(it.level, it.expProgress, it.expMax)
            }
        } else {
            ThreadRunner.runInMain {
                data.getIMGiftUser()?.let {
                    _binding?.imGiftBox?.onUpdateLevel(it.level, it.expProgress, it.expMax)
                }
            }
        }
    }

    /**
     * 插卡片消息
     */
    private fun insertUserCardMessage(contact: IMContact) {
        //已经插入过了，不再处理
        if (!mInsertUserCardMessageFlag) return

        val user = UserCache.get(contact.contactId) ?: return
        if (user.state.isNullOrBlank() && user.galleries.isNullOrEmpty()) {
            return
        }

        val data = messageAdapter.data
        // Insert when the list is empty, or when it has fewer than 20 messages and no card yet.
        // For example, 15 messages without a card qualify, while 25 messages do not.
        val needInsert = data.isEmpty() || (data.size < 20 && data.none { it.type == IMConstants.TYPE_USER_CARD })
        if (needInsert && contact.sortWeight == 0) {
            IMKit.client().launchBlock {
                IMChatMessage.newUserCardMessage(myUserId, contact.contactId,
                        contact.sessionType).let {
                    runAction(UpdateMessageAction(it))
                }
            }
        }
        mInsertUserCardMessageFlag = false
    }

    /**
     * Sends the gift id to the host for animation on the main thread. It skips a gift id of 0 and
     * the case where no host listener is registered.
     */
    private fun playIMGiftMessageAnim(data: IMGiftData?) {
        val giftId = data?.gift!!.giftId
        if ((giftId == 0L) || (chatToPersonFragmentListener == null)) {
            return
        }
        RemixLogger.d(
            "im-gift",
            "playIMGiftMessageAnim chatToPersonFragmentListener=" +
                    "$chatToPersonFragmentListener, message(giftId=$giftId, data=$data"
        )
        if (Looper.myLooper() == Looper.getMainLooper()) {
            chatToPersonFragmentListener?.onGiftAnimPlay(giftId)
        } else {
            ThreadRunner.runInMain {
                chatToPersonFragmentListener?.onGiftAnimPlay(giftId)
            }
        }
    }

    /**
     * Configures the input bar for the contact and restores the saved draft. Once the lifecycle is
     * created, it registers a view-lifecycle observer and subscribes to the session, user info and
     * unread gift data.
     */
    override fun initData() {
        contact?.let { contact ->
            //判断 sortWeight 大于0 时隐藏发送礼物，视频通话
            if ((contact.sortWeight ?: 0) > 0) {
                binding.chatView.hideUIWhenContactIsCustomer()
            } else {
                binding.chatView.showOvoBtn(AccountStore.ovoOn)
            }

            UserCache.get(contact.contactId)?.draft.let {
                if (it != null) {
                    binding.chatView.setInputText(it)
                }
            }
            lifecycleScope.launchWhenCreated {

                viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onCreate(owner: LifecycleOwner) {
                        super.onCreate(owner)
                    }

                    override fun onStart(owner: LifecycleOwner) {
                        super.onStart(owner)
                    }

                    // Each resume refreshes the free-card config and starts the 50 ms refresh
                    // loop. onPause stops the loop, so the loop runs only while the view is
                    // resumed.
                    override fun onResume(owner: LifecycleOwner) {
                        // 更新免费卡
                        requestFreeCardConfig(contact)
                        addRefreshTask()
                    }

                    override fun onPause(owner: LifecycleOwner) {
                        removeRefreshTask()

                        super.onPause(owner)
                    }

                    override fun onStop(owner: LifecycleOwner) {
                        super.onStop(owner)
                        // 取消录音
                        voiceRecordViewModel?.cancelVoice()
                    }

                    override fun onDestroy(owner: LifecycleOwner) {
                        super.onDestroy(owner)
                    }
                })

                sessionLiveData = IMKit.client().getSessionDataLiveData(contact.contactId)

                // Triggers an initial load with a null anchor only when the current list holds
                // exactly zero messages.
                if (sessionLiveData?.value?.messages?.size == 0) {
                    IMKit.client().launchAct(LoadMessageAction(contact.contactId, null))
                }

                sessionLiveData?.let {
                    IMVoiceController.bind(it, viewLifecycleOwner)
                }

                // Each non-null user info notifies the host with the contact and retries the user
                // card insertion.
                UserInfoFetcher.fetchSingle(contact.contactId).observe(viewLifecycleOwner, {
                    it?.let {
                        chatToPersonFragmentListener?.onUpdate(contact)

                        insertUserCardMessage(contact)
                    }
                })


                // Runs the unread-gift initialisation and then marks the session read, in that
                // order, in one client block.
                IMKit.client().launchBlock {
                    runAction(IMInitSessionUnreadGiftAction(contact.contactId, null))
                    runAction(IMMarkSessionReadAction(contact.contactId))
                }

                val unreadSessionData =
                        (IMKit.client().memLayer as IMMemoryLayer).currentUnreadGiftLiveData
                // Plays an animation for each unread gift message. The first message that belongs
                // to another contact is logged and ends the whole callback, so the messages after
                // it are not played.
                unreadSessionData.observe(viewLifecycleOwner, Observer<List<IMChatMessage>> { unreadSessionList ->
                    for (it in unreadSessionList) {
                        val currentContactId = it.contactId
                        val contactId = this@ChatToPersonFragment.contact!!.contactId
                        if (currentContactId != contactId) {
                            RemixLogger.w(
                                "im-gift",
                                " getUnreadGiftSessionData 数据库未读消息，不是同一个contactId，消息contactId=$currentContactId，" +
                                        "当前contactId=$contactId，IM礼物消息状态=${it.state}，${it.data}", true
                            )
                            return@Observer
                        }
                        RemixLogger.d(
                            "im-gift", "getUnreadGiftSessionData 数据库未读消息，IM礼物消息状态${it.state}，${it.data}",
                            true
                        )
                        playIMGiftMessageAnim(it.data as? IMGiftData?)
                    }

                })

                // Normally only marks the data dirty for the next tick. When the adapter is still
                // empty and non-empty data arrives, the task runs at once so the first screen
                // appears without waiting.
                sessionLiveData?.observe(viewLifecycleOwner, object : Observer<MessageList<ChatMessage>?> {
                    override fun onChanged(data: MessageList<ChatMessage>?) {
                        dataDirty = true
                        if (messageAdapter.data.isNullOrEmpty()) {
                            val isEmpty = data?.messages.isNullOrEmpty()
                            if (data != null && !isEmpty) {
                                refreshTask.run()
                            }
                        }
                    }
                })


                // If the client has no IM user id yet, the screen starts a login; send paths log
                // and skip messages until the id exists.
                if (IMKit.client().imUserId.isNullOrEmpty()) {
                    RemixLogger.e("ChatToPersonFragment", "im is not login, try login")
                    IMKit.login()
                }
            }
        }
    }

    /**
     * Handles the gallery request code. A successful result with a non-empty "paths" list is sent
     * as image messages.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == ChatBottomView.KEY_GET_GALLERY) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                val paths = intent.getSerializableExtra("paths") as MutableList<ImageInfo>
                if (paths.isNotEmpty()) {
                    sendImageMessage(paths)
                }
            }
        }
    }

    //拦截回退事件
    override fun onBackPressed(): Boolean {
        val isBottomAlive = this.isBottomAlive
        if (isBottomAlive) {
            // 如果键盘已经弹出，这里按一次，键盘消失
            binding.chatView.hideBottomOperate()
        }

        if (mGiftSendPresenter.isShowing) {
            mGiftSendPresenter.hiddenGiftBox()
            return true // 消费掉返回事件
        }
        return isBottomAlive
    }

    /**
     * Releases the chat bar and gift box resources and saves the current input as the cached
     * user's draft. This must happen before _binding is cleared, because both steps read the
     * binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 退出页面的时候，也释放录音的资源
        binding.chatView.releaseResource()
        binding.imGiftBox.releaseResource()
        contact?.let {
            UserCache.get(it.contactId)?.let {
                it.draft = binding.chatView.getInputText()
            }
        }
        _binding = null
    }

    /**
     * 点击图片消息，预览大图
     *
     * @param message 消息
     */
    override fun onImageClick(message: ChatMessage) {
        if ((message.data is IMImage) && context != null) {
            val imageUrl = (message.data as IMImage).getImageUrl()
            AppServices.getInstance().userInfoProvider.toPreviewImage(activity, imageUrl, -1)
        }
    }

    /**
     * 在界面存在时投递到主线程执行
     */
    override fun scheduleUISafe(block: () -> Unit) {
        // The block is dropped when there is no view, and otherwise runs on the view's message
        // queue.
        view?.post { block() }
    }

    /**
     * Only IMVoice data produces a message. A missing contact, session type or IM user id returns
     * silently, and other data types are ignored.
     */
    override fun send(data: IMData) {
        val chatMessage: IMChatMessage? = when (data) {
            is IMVoice -> {
                val toId = contact?.contactId ?: return
                val sessionType = contact?.sessionType ?: return
                val fromId = IMKit.client().imUserId ?: return

                IMMessageFactory.newVoiceMessage(fromId, toId, sessionType, data)
            }
            else -> null
        }
        if (chatMessage != null) {
            chatMessage.state = IMChatMessage.STATE_SENDING
            iMessageSender.sendMessage(chatMessage)
        }
    }

    /**
     * 再次发送 callback
     */
    override fun onReSendClick(position: Int): Boolean {
        // The bounds are checked inside the deferred block, because the list may change before it
        // runs. For example, with 5 items, positions 0 to 4 are accepted. The same message
        // instance is marked sending, redrawn and sent again.
        binding.recyclerView.runAfterLayoutCompute {
            if (position >= 0 && position <= messageAdapter.data.size - 1) {
                val msg = messageAdapter.data[position]
                if (msg is IMChatMessage) {
                    msg.state = IMChatMessage.STATE_SENDING
                }
                messageAdapter.notifyItemChanged(position)

                iMessageSender.sendMessage(msg)
            }
        }
        // Always reports the click as handled, even when the position is out of range.
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must exist before the presenters run initViews, because they attach to this
        // view. The processor presenter is constructed but not kept in a field.
        _binding = ChatDetailFragmentLayoutBinding.bind(view)

        IMMessageProcessorPresenter(this, contact, this)
        mGiftSendPresenter.initViews(view)
        mShortTxtPresenter.initViews(view)
    }

    /**
     * Marks the send for the next scroll and sends an IMText built with 0 and extra. The user id
     * is passed as both of the first two arguments. Without an IM user id, it only logs.
     */
    fun sendTextMessage(content: String, extra: Long = 0L, sendByClick: Boolean = true) {
        val contact = contact ?: return

        isSendingMessage = true
        val fromId = IMKit.client().imUserId
        if (fromId != null) {
            val sendMsg = IMChatMessage.newTextMessage(
                fromId, fromId, contact.contactId, contact.sessionType,
                IMText(content, 0, extra).apply {
                    this.isSendByClick = sendByClick
                }
            )
            sendMsg.state = IMChatMessage.STATE_SENDING
            iMessageSender.sendMessage(sendMsg)
        } else {
            RemixLogger.e(
                "ChatToPersonFragment",
                "im send text message failed, im user id is null"
            )
        }
    }

    fun showGiftPanel(giftId: String?) {
        mGiftSendPresenter.showGiftBox(giftId)
    }

    /**
     * 按礼物 id 发送一条礼物消息
     */
    fun sendGift(giftId: String, extraAddFansLevel: Int? = null) {
        val id = giftId.toLongOrNull() ?: return
        val giftData = ConfigManager.instance().getGiftDataById(id) ?: return
        sendGift(giftData, 1, extraAddFansLevel)
    }

    /**
     * 发送一条礼物消息
     */
    fun sendGift(gift: GiftData, count: Int, extraAddFansLevel: Int? = null) {
        val contact = contact ?: return

        isSendingMessage = true
        val fromId = IMKit.client().imUserId
        if (fromId != null) {
            val sendMsg = IMChatMessage.newMessage(
                IMConstants.TYPE_GIFT, fromId, fromId, contact.contactId,
                contact.sessionType
            )
            sendMsg.data = IMGiftData.fakeGiftSend(gift, count, extraAddFansLevel)
            sendMsg.state = IMChatMessage.STATE_SENDING
            iMessageSender.sendMessage(sendMsg)
        } else {
            RemixLogger.e(
                "im-gift",
                "im send gift message failed, im user id is null"
            )
        }
    }

}
