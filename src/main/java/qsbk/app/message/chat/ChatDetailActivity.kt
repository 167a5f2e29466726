/*
 * Hosts a one-to-one chat screen. It resolves the contact from routed extras, shows the user's
 * name and a follow button in the title bar, and hands the conversation to a ChatToPersonFragment
 * placed in frame_content_id. initView injects the extras and builds the title-bar actions, then
 * calls initData(contact), which closes the activity when no contact can be derived. Activity
 * results and back presses go to the attached fragments, and sending, gifts and invite prompts go
 * to the current fragment. The more menu first fetches the block state from the server, then opens
 * a dialog whose actions block or unblock, follow, report, or clear the session.
 */
package qsbk.app.message.chat

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import app.config.AppServices
import app.config.AppSettingsUtils
import app.config.PermissionUtils
import app.config.RemixLogger
import app.config.ScreenUtils
import app.config.ToastUtils2
import app.remix.RemixConfigHolder
import app.remix2.ReportHelper as LiveReport
import app.ovo.invite.ImDataSender
import net.RequestBuilder
import im.cache.UserCache
import com.alibaba.android.arouter.launcher.ARouter
import lifecycle.ResultKeyHelper
import lifecycle.ResultKeyedA
import im.stats.ImStatReporter
import ui.back.BackPressHandler
import qsbk.app.core.arouter.UserFollowService
import qsbk.app.core.ext.extVisible
import qsbk.app.core.model.User
import qsbk.app.core.ui.base.BaseActivity
import qsbk.app.im.model.IMData
import qsbk.app.live.widget.gift.IMGiftLargeAnimLayout
import qsbk.app.message.model.IMContact
import qsbk.app.message.widget.ChatBottomView
import qsbk.app.message.R

@Route(path = "/im/session", extras = 1)
class ChatDetailActivity : BaseActivity(), ChatToPersonFragment.ChatFragmentListener, ImDataSender, ResultKeyedA {

    @JvmField
    @Autowired(name = "from")
    var from: String? = null

    @JvmField
    @Autowired(name = "contact")
    var contact: IMContact? = null

    /**
     * An empty value means no session id was passed. initView closes the screen when this is empty
     * and contact is also null.
     */
    @JvmField
    @Autowired(name = "sessionId")
    var targetUserId: String = ""

    /**
     * Only the value 1 opens the fragment in edit mode. Null or any other value counts as not
     * editing.
     */
    @JvmField
    @Autowired(name = "is_edit")
    var isShowEdit: Int? = 0

    private var chatToPersonFragment: ChatToPersonFragment? = null

    /**
     * Found on first access and reused afterwards. Both gift calls below are skipped if the view
     * is not found.
     */
    private val mIMGiftLargeAnimLayout: IMGiftLargeAnimLayout? by lazy {
        findViewById<IMGiftLargeAnimLayout>(R.id.im_gift_anim_layout)
            .extVisible()
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_detail_layout
    }

    override fun initData() {

    }

    override fun initView() {
        // Injection must run before the contact and targetUserId checks below, because those
        // checks read the fields it fills.
        ARouter.getInstance().inject(this)
        // Light status bar drawn by the window itself
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        setUp()
        findViewById<ImageView>(R.id.iv_action)?.run {
            visibility = View.VISIBLE
            setImageResource(R.drawable.core_ic_more_gray)
            setOnClickListener {
                showMoreOperations(this)
            }
        }
        // The button's visibility doubles as follow state. onUpdate hides it for followed users,
        // and showMoreDialog reads a hidden button as already following.
        btnFollow = findViewById<TextView>(R.id.tv_action)?.apply {
            minWidth = ScreenUtils.dp2Px(40)
            minimumWidth = minWidth
            setText(R.string.user_follow)
            setTextColor(Color.WHITE)
            textSize = 12f
            layoutParams.height = ScreenUtils.dp2Px(24)
            setBackgroundResource(R.drawable.bg_live_guide)
            setOnClickListener { handleFollowAction() }
        }

        // With neither a contact nor a session id there is nothing to show, so the screen closes.
        if (contact == null && TextUtils.isEmpty(targetUserId)) {
            finish()
            return
        } else if (contact == null && !TextUtils.isEmpty(targetUserId)) {
            // A bare contact is built from the id. sortWeight is 1 when the remote config's
            // customers list holds this id, and 0 otherwise, including when the config is missing.
            contact = IMContact(targetUserId).apply {
                sortWeight = if(RemixConfigHolder.remoteConfig?.customers?.contains(targetUserId) == true) 1 else 0
            }
        }
        initData(contact)
    }

    /**
     * Can run more than once, because onNewIntent also calls it. Each call replaces the fragment
     * in frame_content_id with a new one for the given contact.
     */
    fun initData(contact: IMContact?) {
        if (contact == null) {
            finish()
            return
        }
        onUpdate(contact)
        chatToPersonFragment = ChatToPersonFragment.newInstance(contact, isShowEdit == 1)
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, where commit would throw.
        supportFragmentManager.beginTransaction().replace(R.id.frame_content_id, chatToPersonFragment!!)
                .commitAllowingStateLoss()
    }

    private var btnFollow: TextView? = null
    /**
     * Block state from the last state request. It decides both the dialog's flag and whether the
     * block or the unblock endpoint is called.
     */
    private var block: Boolean = false

    /**
     * Needs both a contact id and a cached user, and silently does nothing without either. The
     * current follow flag is copied into a User before the follow service is called.
     */
    private fun handleFollowAction() {
        val targetId = contact?.contactId ?: return
        val userCache = UserCache.get(targetId) ?: return
        val userModel = User().apply {
            originId = userCache.id.toLong()
            origin = 2
            isFollow = userCache.follow ?: false
        }
        ARouter.getInstance().navigation(UserFollowService::class.java)?.followOrCancel(
            userModel, null,
            {
                // On success the flag is toggled, for example false becomes true, so the cache and
                // the button follow the new state without a reload.
                userModel.isFollow = !userModel.isFollow
                userCache.follow = userModel.isFollow
                btnFollow?.visibility = if (userModel.isFollow) View.GONE else View.VISIBLE
            }, null, null
        )
    }

    override fun send(imData: IMData) {
        chatToPersonFragment?.send(imData)
    }

    override fun getResultKey(): Int {
        return ResultKeyHelper.resultKeyOf(this)
    }

    /**
     * Every attached fragment receives every result, not only the one that started the request, so
     * each fragment must filter by requestCode itself.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragments = supportFragmentManager.fragments
        for (f in fragments) {
            f.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If any permission in the storage request from the chat bottom view is denied, a prompt
        // appears whose positive action opens this app's details settings.
        if (requestCode == ChatBottomView.REQUEST_FOR_WRITE_EXTERNAL_STORAGE
            && grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
            PermissionUtils.askForPermission(this, getString(R.string.live_permission_storage_desc), object : PermissionUtils.PermissionActionAdapter() {
                override fun onPositiveAction() {
                    super.onPositiveAction()
                    AppSettingsUtils.jumpAppDetailSettings(activity)
                }
            }, "去开启", "")
        }
    }

    override fun onBackPressed() {
        var isIntercept = false
        // Every fragment that is a BackPressHandler is asked, even after one has already
        // intercepted. The activity only goes back when none of them did.
        supportFragmentManager.fragments?.run {
            for (f in this) {
                if (f is BackPressHandler) {
                    if (f.onBackPressed()) {
                        isIntercept = true
                    }
                }
            }
        }
        if (!isIntercept) {
            super.onBackPressed()
        }
    }

    override fun onGiftAnimPlay(giftId: Long) {
        RemixLogger.d("im-gift","onGiftAnimPlay giftId=$giftId, mIMGiftLargeAnimLayout=${mIMGiftLargeAnimLayout==null}")
        // The layout is made visible before the gift id is handed to it.
        mIMGiftLargeAnimLayout?.extVisible()
        mIMGiftLargeAnimLayout?.addGift(giftId)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent comes first so getIntent() reads the new extras. When the intent names a contact
        // or session id, those fields are read again; otherwise they keep their earlier values.
        setIntent(intent)
        from = getIntent().getStringExtra("from")
        if (intent.hasExtra("contact") || intent.hasExtra("sessionId")) {
            contact = null
            targetUserId = ""
            ARouter.getInstance().inject(this)
        }
        // Unlike initView, this path does not set sortWeight and does not finish early. initData
        // closes the screen if contact is still null.
        if (contact == null && targetUserId.isNotEmpty()) {
            contact = IMContact(targetUserId)
        }
        initData(contact)
    }

    /**
     * The dialog opens only after the state request succeeds. Whatever the outcome, the saving
     * dialog is hidden when the request finishes. is_block defaults to false when the field is
     * absent.
     */
    private fun showMoreOperations(view: View) {
        val targetId = contact?.contactId ?: return
        val url = String.format("https://api.service.example/v1/user/im/%s/state", targetId)
        RequestBuilder.get(url)
            .lifecycle(this)
            .onPreExecute {
                showSavingDialog()
            }
            .onSuccess { json ->
                block = json.optBoolean("is_block", false)
                showMoreDialog()
            }
            .onFinished { hideSavingDialog() }
            .request()
    }

    private fun showMoreDialog() {
        // The second argument is true when the follow button is not visible, which includes a null
        // btnFollow.
        ChatDetailMoreDialog.newInstance(block, btnFollow?.visibility != View.VISIBLE)
            .setOnMoreClickListener(object : ChatDetailMoreDialog.MoreClickListener {
            override fun onBlacklistClick(isBlack: Boolean): Boolean {
                val targetId = contact?.contactId ?: return false
                // The endpoint depends on block, not on isBlack. When block is false the block
                // path is used, and when it is true the unblock path is used.
                val url = String.format(
                    if (!block) "https://api.service.example/v1/user/im/%s/block"
                    else "https://api.service.example/v1/user/im/%s/unblock",
                    targetId)
                RequestBuilder.post(url)
                    .lifecycle(activity)
                    .onPreExecute {
                        showSavingDialog()
                    }
                    .onSuccess {
                        ToastUtils2.Short(if(!block) "已拉黑" else "已取消拉黑")
                    }
                    .onFinished {hideSavingDialog() }
                    .request()
                // Every handler here returns false once its work is started.
                return false
            }

            override fun onFollowClick(isFollow: Boolean): Boolean {
                handleFollowAction()

                return false
            }

            override fun onReportClick(): Boolean {
                contact?.contactId?.run {
                    val user = User()
                    // The contact id is parsed as a number to fill the report's User.
                    user.id = this.toLong()
                    LiveReport.report(this@ChatDetailActivity, user)
                }
                return false
            }

            override fun onClearClick(): Boolean {
                // The builder keeps this activity, so its confirm action reads contact at click
                // time.
                val builder = ClearContactAction(this@ChatDetailActivity, R.style.SimpleDialog)
                    .message(getString(R.string.delete_contact_message))
                    .positiveAction(getString(R.string.setting_confirm))
                    .negativeAction(getString(R.string.setting_cancel))
                AppServices.showDialogFragment(activity, builder)
                return false
            }
        }).show(activity)


    }

    override fun onResume() {
        super.onResume()
        // A page visit is reported on every resume, not only the first, using the from extra,
        // which may be null.
        ImStatReporter.stateImPageVisit(from)
    }

    /**
     * Nothing changes when the user is not cached. The title falls back to the contact id when the
     * cached name is null. The follow button shows only when follow is exactly false, so an
     * unknown follow state shows no button.
     */
    override fun onUpdate(imContact: IMContact) {
        val user = UserCache.get(imContact.contactId)
        if (user != null) {
            title = if (user.name == null) {
                imContact.contactId
            } else {
                user.name
            }
            btnFollow?.visibility = if(user.follow==null || user.follow == true) View.GONE else View.VISIBLE
        }
    }

    fun guideInviteOvo(msg: String? = "主播邀请") {
        // Nothing happens until initData has created the fragment.
        chatToPersonFragment?.guideInviteOvo(msg)
    }

    fun sendGift(giftId: String?, num: Int? = null) {
        // A null gift id is dropped here, and num stays null when it is not given.
        if (giftId != null) {
            chatToPersonFragment?.sendGift(giftId, num)
        }
    }

    fun showGiftPanel(showTip: String?) {
        chatToPersonFragment?.showGiftPanel(showTip)
    }
}
