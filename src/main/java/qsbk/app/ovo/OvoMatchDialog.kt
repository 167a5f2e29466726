/*
 * Shows a match card for one room. ARouter injects roomId and mateSituation from the intent, then
 * loadData fetches the Ovo through FakeCallHelper and updateView fills the card; a blank id or a
 * load error finishes the dialog instead. Accepting hides the card, records a stat, opens the Ovo
 * detail page and sets accepted. From then on, onResume finishes the dialog, and each focus change
 * schedules finishIfIdle to do the same when this dialog is focused and is the attached activity.
 */
package qsbk.app.ovo

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import account.RawImageLoader
import app.config.AppServices
import app.config.RemixLogger
import app.live.oneonone.FakeCallHelper
import app.live.oneonone.OvoEventStats
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.view.SimpleDraweeView
import qsbk.app.core.model.Ovo
import qsbk.app.core.ui.base.BaseDialogActivity

@Route(path = "/ovo/match")
class OvoMatchDialog : BaseDialogActivity() {
    /**
     * Filled from the "fake_call_room_id" extra by the ARouter injection in initData; a null or
     * blank value makes loadData finish the dialog.
     */
    @Autowired(name = "fake_call_room_id")
    @JvmField
    var roomId: String? = null
    /**
     * Match context passed unchanged to every OvoEventStats call in this class.
     */
    @Autowired(name = "mate_situation")
    @JvmField
    var mateSituation: String? = null
    /**
     * Each view is looked up on first access rather than at construction, when the window does not
     * exist yet.
     */
    private val rootView by lazy {
        findViewById<View>(R.id.ovo_match_dialog_root)
    }
    private val matchTv by lazy {
        findViewById<TextView>(R.id.ovo_match_dialog_match)
    }
    private val waveSdv by lazy {
        findViewById<SimpleDraweeView>(R.id.ovo_match_dialog_wave)
    }
    private val avatarSdv by lazy {
        findViewById<SimpleDraweeView>(R.id.ovo_match_dialog_avatar)
    }
    private val nameTv by lazy {
        findViewById<TextView>(R.id.ovo_match_dialog_name)
    }
    private val introTv by lazy {
        findViewById<TextView>(R.id.ovo_match_dialog_intro)
    }
    private val acceptView by lazy {
        findViewById<View>(R.id.ovo_match_dialog_accept)
    }
    private val freeSdv by lazy {
        findViewById<SimpleDraweeView>(R.id.ovo_match_dialog_free)
    }
    private val rejectView by lazy {
        findViewById<View>(R.id.ovo_match_dialog_reject)
    }
    /**
     * Set only by the successful load callback; updateView and the accept listener read it, so
     * they run only after a load succeeds.
     */
    private lateinit var ovo: Ovo
    /**
     * Set when the user accepts; it switches onResume, onWindowFocusChanged and finishIfIdle into
     * closing the dialog.
     */
    private var accepted = false
    /**
     * Last focus state seen by onWindowFocusChanged, read by finishIfIdle 300 ms later.
     */
    private var hasFocus = false
    // Closes the dialog once the match was accepted and it is focused on top again
    private val finishIfIdle = Runnable {
        // All three must hold: e.g. accepted and focused but with another activity attached means
        // no finish.
        if (accepted && hasFocus && AppServices.getInstance().attachedActivity
            is OvoMatchDialog) {
            RemixLogger.d(TAG, "finish case idle")
            finish()
        }
    }

    private fun loadData() {
        // A null or blank id makes the chain null, so the elvis branch calls loadDataError without
        // any request.
        roomId?.takeIf { it.isNotBlank() }?.let { roomId ->
            FakeCallHelper.loadRoomAndAnchorData(this, true, roomId, { ovo, _, _ ->
                this.ovo = ovo
                // The Ovo must be stored before updateView, which reads it.
                updateView()
            }, { _, _ ->
                loadDataError()
            })
        } ?: loadDataError()
    }

    /**
     * Any load failure just closes the dialog; this class shows the user no message.
     */
    private fun loadDataError() {
        finish()
    }

    private fun navToOvoPage(ovo: Ovo) {
        // Opens the detail page with type 1 and a fixed source label; the callback only logs the
        // outcome.
        ARouter.getInstance()
                .build("/ovo/detail")
                .withSerializable("data", ovo).withInt("type", 1).withString(
                        "from", "缘分速配"
                ).withTransition(R.anim.core_anim_roll_up,
                                  R.anim.core_anim_still_when_down
                ).navigation(this, OvoMatchNavigationCallback())
    }

    @SuppressLint("SetTextI18n")
    private fun updateView() {
        // Restores visibility in case an earlier accept set alpha to 0, e.g. when onNewIntent
        // reloads.
        rootView.alpha = 1f
        // E.g. a matchDegree of 87 renders as 匹配度 87%.
        matchTv.text = "匹配度 ${ovo.matchDegree}%"
        RawImageLoader.loadAnimOfRaw(waveSdv, R.raw.ovo_match_dialog_bg_wave)
        avatarSdv.setImageURI(ovo.authorAvatar)
        nameTv.text = ovo.authorName
        introTv.text = ovo.matchIntro
        acceptView.setOnClickListener {
            // Hides the card at once so only the opening detail page is seen while this activity
            // stays behind it.
            rootView.alpha = 0f
            OvoEventStats.statOvoMatchClick(mateSituation, true)
            navToOvoPage(ovo)
            // Set after navigation starts; onResume and the focus checks then close this dialog
            // when it returns to the front.
            accepted = true
        }
        // INVISIBLE keeps the badge's space, so the layout does not shift when the video is not
        // free.
        freeSdv.visibility = if (ovo.isVideoFree) View.VISIBLE else View.INVISIBLE
        rejectView.setOnClickListener {
            OvoEventStats.statOvoMatchClick(mateSituation, false)
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_ovo_match
    }

    override fun isNeedInject(): Boolean {
        return true
    }

    override fun initData() {
        // Injection must come first so that loadData sees roomId.
        ARouter.getInstance().inject(this)
        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OvoEventStats.statOvoMatchPage(mateSituation)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending finishIfIdle posted by onWindowFocusChanged, so it does not run
        // against a destroyed activity.
        removeDelayed(finishIfIdle)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Reloads with the roomId already held and refreshes the card.
        loadData()
    }

    override fun onResume() {
        super.onResume()
        RemixLogger.d(TAG, "onResume() called")
        // Coming back to this dialog after accepting, e.g. returning from the detail page, closes
        // it.
        if (accepted) {
            finish()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        RemixLogger.d(TAG, "onWindowFocusChanged: $hasFocus")
        if (accepted) {
            setWindowBackgroundTransparent()
        }
        this.hasFocus = hasFocus
        // Checks again 300 ms later, so a brief focus change does not finish the dialog; every
        // focus change posts a new check.
        postDelayed(finishIfIdle, 300)
    }

    companion object {
        private const val TAG = "OvoMatchDialog"
    }
}
