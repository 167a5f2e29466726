/*
 * Game panel that acts as its own lifecycle owner. Its lifecycle comes from
 * ViewLifecycleOwnerDelegate, which receives the view's visibility changes. showContent starts a
 * throttled game-info request on the activity-scoped KittyGameViewModel, and hideContent resets
 * that ViewModel. The observers registered in onAttachedToWindow copy the reward notices, the
 * countdown title and the balance into the views. Clicks open the store dialog or the web dialogs.
 */
package qsbk.app.live.widget.game.kittygohome

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.facebook.drawee.view.GenericDraweeView
import app.config.AppServices
import app.config.RemixLogger
import app.core.ext.clickDebouncing
import app.core.ext.load
import qsbk.app.core.ext.extInvisible
import qsbk.app.core.ext.extVisible
import qsbk.app.core.ext.getActivity
import qsbk.app.core.ui.ViewLifecycleOwner
import qsbk.app.core.ui.ViewLifecycleOwnerDelegate
import qsbk.app.live.R
import qsbk.app.live.widget.game.GameView

class KittyGameView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : GameView(context, attributeSet), ViewLifecycleOwner {

    // 生命周期
    private val mViewLifecycleOwnerDelegate by lazy { ViewLifecycleOwnerDelegate(this) }
    override val lifecycle: Lifecycle
        get() = mViewLifecycleOwnerDelegate.lifecycle

    /**
     * This ViewModel is scoped to the host activity, so its state is shared with other users in
     * the same activity. It is created lazily on first use.
     */
    private val mKittyGameViewModel: KittyGameViewModel by lazy {
        ViewModelProvider(getActivity()!!).get(KittyGameViewModel::class.java)
    }
    private val noticeContainer by lazy { findViewById<View>(R.id.ll_kitty_notice_container) }
    private val tvTitle by lazy { findViewById<TextView>(R.id.tv_kitty_count_down) }
    private val textSwitcher by lazy { findViewById<KittyGameTextSwitcher>(R.id.text_switcher) }

    override fun getLayoutId(): Int {
        return R.layout.game_kitty
    }

    override fun showContent() {
        super.showContent()
        loadConfig()
    }

    override fun hideContent() {
        super.hideContent()
        mKittyGameViewModel.reset()
    }

    init {
        val ivKittyBg: GenericDraweeView = findViewById(R.id.iv_kitty_bg)
        ivKittyBg.load(R.drawable.ic_kitty_game_main_bg)
        // clickDebouncing takes this view as its listener, so taps on the store icon arrive in
        // onClick below.
        findViewById<View>(R.id.iv_kitty_store).clickDebouncing(this)
    }

    private fun loadConfig() {
        val activity = getActivity()
        // No request is made when AppServices reports the host activity as inactive.
        if (AppServices.isUnActive(activity)) {
            return
        }
        // A second call within 1000 ms under the same key is dropped, so quick show and hide
        // cycles do not repeat the request.
        if (AppServices.isFastCall("kitty_game_loadConfig", 1000)) {
            return
        }
        mKittyGameViewModel.requestGameInfo()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.iv_kitty_store -> {
                // A new store dialog is created on every tap.
                KittyGameStoreDialog.of().show(getActivity())
            }
            R.id.btn_help -> {
                KittyGameWebViewDialog.of("https://api.app.example/v1/web/remix/popups/index?pop_name=game_gohome_rule")
                    .show(getActivity())
            }
            R.id.btn_mvp -> {
                KittyGameWebViewDialog.of("https://api.app.example/v1/web/remix/popups/index?pop_name=game_gohome_record")
                    .show(getActivity())
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The observers use this view as their lifecycle owner, so updates follow the lifecycle
        // that the visibility changes drive.
        mKittyGameViewModel.gameInfoLiveData.observe(this) { info ->
            if (info.bigRewardList?.isNotEmpty() == true) {
                noticeContainer.extVisible()
                textSwitcher.setTexts(info.bigRewardList)
            } else {
                noticeContainer.extInvisible()
            }
        }
        mKittyGameViewModel.gameTitleLiveData.observe(this) { title ->
            tvTitle.text = title
        }
        mKittyGameViewModel.gameBetLiveData.observe(this) { balance ->
            RemixLogger.d("kitty", "更新余额，balance=$balance")
            updateBalance(balance)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Every visibility change is passed to the delegate, which is what moves the lifecycle the
        // observers depend on.
        mViewLifecycleOwnerDelegate.onVisibilityChanged(visibility)
    }

}
