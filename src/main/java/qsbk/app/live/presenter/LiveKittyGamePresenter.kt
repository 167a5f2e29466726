/*
 * Shows the win or loss dialog for a kitty game round, fed from two sources: rewards emitted by
 * the activity-scoped KittyGameViewModel (logged as "http") and result messages from the live
 * socket (logged as "socket"). Both paths end in showGoHomeResultDialog, which skips game ids
 * already shown and rounds the user did not bet on, then replaces any visible result dialog. The
 * socket path is skipped once the view model holds game info, and socket messages delayed over
 * three seconds are dropped. The view model's status stream also hides the game view for one
 * specific game id.
 */
package qsbk.app.live.presenter

import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.config.RemixLogger
import qsbk.app.live.ui.LiveBaseActivity
import qsbk.app.live.widget.game.kittygohome.KittyGameGoHomeFailedDialog
import qsbk.app.live.widget.game.kittygohome.KittyGameGoHomeSucceedDialog
import qsbk.app.live.widget.game.kittygohome.KittyGameViewModel
import qsbk.app.stream.model.LiveKittyGameResultMessage
import qsbk.app.stream.model.LiveKittyGameResultMessage.KittyGameReward
import qsbk.app.stream.model.LiveMessage
import com.bytedance.applog.tracker.ClickTracker

class LiveKittyGamePresenter(val activity: LiveBaseActivity) : LivePresenter(activity),
    View.OnClickListener {
    
    companion object {
        @JvmStatic
        fun of(activity: LiveBaseActivity): LiveKittyGamePresenter {
            return LiveKittyGamePresenter(activity)
        }
    }
    
    /**
     * Scoped to the activity through ViewModelProvider, so this presenter shares one instance with
     * anything else using the same activity; the init block touches it first, so it is created at
     * construction.
     */
    private val mKittyGameViewModel: KittyGameViewModel by lazy {
        ViewModelProvider(activity).get(KittyGameViewModel::class.java)
    }
    
    // Remembers the most recent game ids whose result was already shown
    private val mLinkedHashMap = object : LinkedHashMap<String, Boolean>() {
        // With size > 3, inserting a fourth id evicts the oldest, so at most three ids are kept;
        // an id evicted this way could be shown again.
        override fun removeEldestEntry(entry: MutableMap.MutableEntry<String, Boolean>): Boolean {
            return size > 3
        }
    }
    /**
     * Set for every socket reward that passes the delay check, whether or not a dialog follows.
     */
    private var mKittyGameReward: KittyGameReward? = null
    
    /**
     * Both dialogs are kept so a newer result can dismiss one that is still visible.
     */
    private var mKittyGameGoHomeFailedDialog: KittyGameGoHomeFailedDialog? = null
    private var mKittyGameGoHomeSucceedDialog: KittyGameGoHomeSucceedDialog? = null
    
    init {
        // Observed with the activity as lifecycle owner; null emissions are ignored.
        mKittyGameViewModel.gameRewardLiveData.observe(activity) { reward ->
            if (reward == null) return@observe
            showGoHomeResultDialog(reward, "http")
        }
        
        mKittyGameViewModel.gameStatusLiveData.observe(activity) { b ->
            RemixLogger.e("kitty", "[LiveKittyGamePresenter-collect]kitty game GameException hideGameView($b)")
            // The emitted value is only logged; the view is hidden only when the game presenter's
            // current game id equals 1028.
            if (activity.mGamePresenter.gameId == 1028L) {
                activity.mGamePresenter.hideGameView()
            }
        }
    }
    
    private fun showGoHomeResultDialog(reward: KittyGameReward, s: String) {
        
        // An id is recorded only after the bet check, so a non-bet reward does not block a later
        // bet reward with the same id.
        if (mLinkedHashMap[reward.gameId] == true) {
            RemixLogger.w(
                "kitty",
                "[LiveKittyGamePresenter-${s}-gameId=${reward.gameId}]游戏结果不展示，消息已经弹窗过了"
            )
            return
        }
        
        if (!reward.isBet) {
            RemixLogger.w(
                "kitty",
                "[LiveKittyGamePresenter-${s}-接口gameId=${reward.gameId}]未下注游戏结果不展示，是否成功弹窗=${reward.isGet}，是否投注过=${reward.isBet}, $reward"
            )
            return
        }
        
        RemixLogger.d(
            "kitty",
            "[LiveKittyGamePresenter-${s}-接口gameId=${reward.gameId}]游戏结果，是否成功弹窗=${reward.isGet}，是否投注过=${reward.isBet}, $reward"
        )
        
        mLinkedHashMap[reward.gameId] = true
        
        if (mKittyGameGoHomeSucceedDialog?.isVisible == true) {
            mKittyGameGoHomeSucceedDialog?.dismiss()
        }
        
        if (mKittyGameGoHomeFailedDialog?.isVisible == true) {
            mKittyGameGoHomeFailedDialog?.dismiss()
        }
        
        // A winning result shows the succeed dialog built from the whole reward, while a loss only
        // needs the animal id.
        if (reward.isReward) {
            mKittyGameGoHomeSucceedDialog = KittyGameGoHomeSucceedDialog.of(reward)
            mKittyGameGoHomeSucceedDialog?.show(activity)
        } else {
            mKittyGameGoHomeFailedDialog = KittyGameGoHomeFailedDialog.of(reward.animalId)
            mKittyGameGoHomeFailedDialog?.show(activity)
        }
    }
    
    override fun filterMessage(message: LiveMessage?): Boolean {
        if (null != message && message.messageType == 310) {
            val liveMessage = message as LiveKittyGameResultMessage
            // Messages of this type with no content, or delayed over 3000 ms (3001 ms is dropped,
            // 3000 ms kept), go to the parent filter instead of being consumed here.
            val reward = liveMessage.content ?: return super.filterMessage(message)
            
            if (liveMessage.messageDelayDuration > 3000L) {
                RemixLogger.w(
                    "kitty",
                    "[LiveKittyGamePresenter-socket-gameId=${reward.gameId}] 延迟延迟超过3秒（${liveMessage.messageDelayDuration}ms），丢弃"
                )
                return super.filterMessage(message)
            }
            
            mKittyGameReward = reward
            
            //如果打开过玩游弹窗后面就不接着处理ws推送了
            (if (mKittyGameViewModel.gameInfo != null) {
                RemixLogger.w(
                    "kitty",
                    "[LiveKittyGamePresenter-socket-gameId=${reward.gameId}]打开过瞄仔游戏面板（消息delay${liveMessage.messageDelayDuration}ms），不处理"
                )
            } else {
                showGoHomeResultDialog(reward, "socket")
            })
            
            // Returning true consumes the message even when no dialog is shown because game info
            // is present.
            return true
        }
        return super.filterMessage(message)
    }
    
    override fun onClick(v: View?) {
        // The click is reported to the tracker before the view id is matched; a null view gives a
        // null id.
        ClickTracker.onClick(v)
        when (v?.id) {
        
        }
    }
}
