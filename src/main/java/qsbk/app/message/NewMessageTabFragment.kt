/*
 * The message tab screen: a title bar with an optional back arrow, an activity-mode switch, an IM
 * connection label and a contact list topped by follow and notification shortcuts. initView wires
 * the views and observes the client's connection state. initData syncs the switch from
 * AccountStore and calls IMKit.login(). forceRefreshIfNeed repeats that and refreshes the
 * notification tip when the tab is visible. The overflow menu opens dialogs that mark everything
 * read or delete chats through actions launched on the IM client.
 */
package qsbk.app.message

import account.UserHelper
import app.message.action.IMMarkAllReadAction
import analytics2.StatHelper
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.isVisible
import app.config.AccountStore
import app.config.AppServices
import app.config.AppSettingsUtils
import app.config.ScreenUtils
import app.im.action.DeleteContactAction
import app.im.action.DeleteSessionAction
import net.RequestBuilder
import qsbk.app.core.ui.base.BaseFragment
import qsbk.app.core.widget.dialog.DialogBuilder
import qsbk.app.core.widget.dialog.DialogFragment
import qsbk.app.message.chat.presenter.IMShortTxtPresenter
import qsbk.app.message.databinding.FragmentNewMessageTabBinding
import qsbk.app.message.widget.header.IMHeaderItemView
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 消息模块主页
 */
class NewMessageTabFragment : BaseFragment() {
    /**
     * The binding exists only between onViewCreated and onDestroyView, and the getter throws
     * outside that window, so initView, initData and any callback that touches views depend on it.
     */
    private var _binding: FragmentNewMessageTabBinding? = null
    private val binding
        get() = checkNotNull(_binding)

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(show: Boolean = false): NewMessageTabFragment {
            val fragment = NewMessageTabFragment()
            val bundle = Bundle()
            // This key must match the one read back in onCreate.
            bundle.putBoolean("is_show_up_view", show)
            fragment.arguments = bundle
            return fragment
        }

        // Lives in the companion, so once the tip is closed it stays hidden for every instance of
        // this tab until the process ends.
        private var notificationTipsClosed = false
    }

    private var isShowUpView = false

    private var imFollowView: IMHeaderItemView? = null
    private var imNotifyView: IMHeaderItemView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentNewMessageTabBinding.bind(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isShowUpView = it.getBoolean("is_show_up_view")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun getLayoutId(): Int = R.layout.fragment_new_message_tab

    override fun initView() {
        binding.ivUp.visibility = if (isShowUpView) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val lp = binding.tvTitle.layoutParams as RelativeLayout.LayoutParams
        // The title gets a 38dp left margin only when the back arrow is visible, to make room for
        // it; otherwise the margin is 0.
        lp.leftMargin = ScreenUtils.dp2Px(if (isShowUpView) 38 else 0)
        binding.tvTitle.layoutParams = lp

        binding.ivUp.setOnClickListener { activity?.onBackPressed() }

        binding.ivMessageHaveRead.setOnClickListener {
            showMoreDialog()
        }
        binding.ivMessageActiveType.setOnClickListener {
            // Selected means activity mode is on. Turning it off asks for confirmation first, and
            // the dialog calls updateTrigger on confirm; turning it on sends the request at once.
            if (binding.ivMessageActiveType.isSelected) {
                val builder = ActiveModeConfirmDialog(this, R.style.SimpleDialog)
                builder.message(getString(R.string.enter_no_disturbing_mode))
                builder.positiveAction(getString(R.string.setting_confirm))
                builder.negativeAction(getString(R.string.setting_cancel))
                AppServices.showDialogFragment(activity, builder, "message_active")
            } else {
                updateTrigger()
            }
        }
        // The switch starts hidden and disabled, so its click listener cannot fire while it stays
        // in that state.
        binding.ivMessageActiveType.visibility = View.INVISIBLE
        binding.ivMessageActiveType.isEnabled = false
        // The observer is tied to the view lifecycle, so state updates stop when the view is
        // destroyed; this may also be the first call that builds the IM client.
        IMKit.client().connectState.observe(viewLifecycleOwner) { updateImState(it) }

        // Inflated with no parent, so the root's layout params are left to the list that hosts it
        // as a header.
        val headerView = layoutInflater.inflate(R.layout.layout_tab_message_header, null, false)
        imFollowView = headerView.findViewById(R.id.im_follow)
        imFollowView?.bind(R.drawable.chat_message_header_follow, "关注")
        imFollowView?.setOnClickListener {
            ARouter
                .getInstance()
                .build("/user/list")
                .withString("userId", UserHelper.getUserPlatformIdStr())
                .withString("type", "follow")
                .withString("from", "私聊")
                .navigation()
        }
        imNotifyView = headerView.findViewById(R.id.im_notify)
        imNotifyView?.bind(R.drawable.chat_message_header_notify, "通知")
        imNotifyView?.setOnClickListener {
            // jump to notify page
            ARouter
                .getInstance()
                .build("/message/center")
                .navigation()
        }

        val contactView = binding.imContactView
        contactView.addHeaderView(headerView)
        binding.newMsgTabFragNotificationContainer.setOnClickListener {
            AppSettingsUtils.jumpAppDetailSettings(requireContext())
        }
        binding.newMsgTabFragNotificationClose.setOnClickListener {
            notificationTipsClosed = true
            binding.newMsgTabFragNotificationContainer.isVisible = false
        }
    }

    override fun initData() {
        binding.ivMessageActiveType.isSelected = AccountStore.imActiveOn
        // login if necessary
        IMKit.login()
    }

    private fun deleteAllChat() {
        val builder = object : DialogBuilder.Builder(R.style.SimpleDialog) {
            // The buttons are swapped here: the positive button means wait, and the negative
            // button "确认删除" carries out the delete.
            override fun onNegativeActionClicked(fragment: DialogFragment) {
                super.onNegativeActionClicked(fragment)
                //delete db
                binding.imContactView.contacts
                    .forEach {
                        // A null sortWeight counts as 0. Only contacts with weight 0 or less lose
                        // their session and contact; one with weight 5 is kept, but every contact
                        // gets its short-text guide reset.
                        if ((it.contact.sortWeight ?: 0) <= 0) {
                            val contactId = it.contact.contactId
                            IMKit.client().launchAct(DeleteSessionAction(contactId))
                            IMKit.client().launchAct(DeleteContactAction(contactId))
                        }
                        IMShortTxtPresenter.resetShortTextGuide(it.contact.contactId)
                    }
            }
        }
        builder.title("确定删除全部消息吗？")
        builder.message("删除后数据无法恢复，请谨慎操作！")
        builder.positiveAction("再考虑下")
        builder.negativeAction("确认删除")
        AppServices.showDialogFragment(activity, builder, "chat_clear")
    }

    private fun haveRead() {
        val builder = object : DialogBuilder.Builder(R.style.SimpleDialog) {
            override fun onPositiveActionClicked(fragment: DialogFragment) {
                super.onPositiveActionClicked(fragment)
                IMKit.client().launchAct(IMMarkAllReadAction())
                // The stored unread count and the badge are cleared at once, without waiting for
                // the mark-all-read action to finish.
                AccountStore.messageUnread = 0
                updateUnread(0)
            }
        }
        builder.message(getString(R.string.mark_all_message_read))
        builder.positiveAction(getString(R.string.setting_confirm))
        builder.negativeAction(getString(R.string.setting_cancel))
        AppServices.showDialogFragment(activity, builder, "message_clear")
    }

    private fun updateImState(state: Int?) {
        when (state) {
            // Maps connection states to labels: 1 is host lookup, 2 and 3 are connecting, and 4
            // clears the label; null and any other value show disconnected.
            1 -> binding.imState.text = "查询host"
            2, 3 -> binding.imState.text = "连接中"
            4 -> binding.imState.text = ""
            else -> binding.imState.text = "已断开"
        }
    }

    private fun showMoreDialog() {
        NewMessageTabMoreDialog
            .newInstance()
            .setOnMoreClickListener(object : NewMessageTabMoreDialog.MoreClickListener {
                override fun onClearAllUnreadClick(): Boolean {
                    haveRead()
                    return false
                }

                override fun onDeleteAllChatClick(): Boolean {
                    deleteAllChat()
                    return false
                }
            })
            .show(activity)
    }

    override fun forceRefreshIfNeed() {
        // Runs only while the tab is visible to the user: it logs a visit, syncs the switch and
        // tries login again, then rechecks the notification tip.
        if (isVisibleToUser) {
            StatHelper.onEvent("mobile_message_page_visit")
            initData()
            updateNotificationTipsVisibility()
        }
    }

    fun updateTrigger() {
        // Tied to this fragment's lifecycle. The value sent is the opposite of the current state:
        // when selected it sends "0", otherwise "1". Only on success are the switch and
        // AccountStore flipped, so a failed request leaves both unchanged.
        RequestBuilder.post("https://im-api.example/im/trigger/op")
            .lifecycle(this)
            .param("type", "1")
            .param("val", if (binding.ivMessageActiveType.isSelected) "0" else "1")
            .tag("im_trigger_active")
            .onSuccess {
                binding.ivMessageActiveType.isSelected = !binding.ivMessageActiveType.isSelected
                AccountStore.imActiveOn = binding.ivMessageActiveType.isSelected
            }
            .request()
    }


    fun updateUnread(number: Int) {
        // The text is set even for 0, but the badge shows only when the number is positive.
        imNotifyView?.badage?.text = number.toString()
        imNotifyView?.badage?.visibility = if (number > 0) View.VISIBLE else View.GONE
    }

    private fun updateNotificationTipsVisibility() {
        // The tip appears only when system notifications are off for the app and the user has not
        // closed it during this process.
        val showTips = !NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        binding.newMsgTabFragNotificationContainer.isVisible = showTips && !notificationTipsClosed
    }
}
