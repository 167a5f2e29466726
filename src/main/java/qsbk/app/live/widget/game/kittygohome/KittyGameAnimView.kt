/*
 * Android View that hosts the kitty game's Compose UI, feeds it a KittyGameViewModel and handles
 * animal taps. During the betting stage, a tap notifies the registered listener and opens a bet
 * dialog for that item; otherwise it only shows a debug toast naming the current stage.
 */
package qsbk.app.live.widget.game.kittygohome

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import androidx.lifecycle.viewmodel.compose.viewModel
import qsbk.app.live.widget.game.kittygohome.KittyGameStage
import app.kitty.ui.KittyCompose
import qsbk.app.core.ext.getActivity
import app.core.ext.toastShortDebug

class KittyGameAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AbstractComposeView(context, attrs) {

    fun interface OnAnimalClickListener {
        fun onAnimalClick(animalId: String)
    }

    private var mOnAnimalClickListener: OnAnimalClickListener? = null

    @Composable
    override fun Content() {

        val viewModel: KittyGameViewModel = viewModel()

        KittyCompose(viewModel) { item ->
            if (item != null) {
                // Comparing with true treats missing game info as outside the betting stage.
                if (viewModel.gameInfo?.isGameBetingStage() == true) {
                    mOnAnimalClickListener?.onAnimalClick(item.animalId)
                    KittyGameBetDialog.of(item)
                        .show(getActivity())
                } else {
                    toastShortDebug("${item.animalId}下注阶段才可以点击，当前阶段：${KittyGameStage.of(viewModel.gameInfo?.game)}")
                }
            }
        }
    }

    /**
     * The listener is read at tap time, so it can be set or cleared after the view is shown.
     */
    fun setOnAnimalClickListener(mOnAnimalClickListener: OnAnimalClickListener?) {
        this.mOnAnimalClickListener = mOnAnimalClickListener
    }

}
