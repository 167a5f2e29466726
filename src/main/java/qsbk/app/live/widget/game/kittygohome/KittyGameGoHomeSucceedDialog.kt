/*
 * Shows a full-width dialog at the bottom of the screen for a successful go-home round. of()
 * stores the reward in the arguments as a Serializable, and initViews reads it back. The title
 * carries the animal's name, and the diamond total is shown with only the number coloured. The
 * reward items are listed in one horizontal row through KittyGameGoHomeResultAdapter.
 */
package qsbk.app.live.widget.game.kittygohome

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.StringUtils
import app.core.ext.toColorSpan
import app.core.ext.toStr
import qsbk.app.live.widget.game.kittygohome.KITTY_GAME_RED
import qsbk.app.live.widget.game.kittygohome.toAnimal
import qsbk.app.core.ui.base.BaseViewBindingDialogFragment
import qsbk.app.live.R
import qsbk.app.live.databinding.GameKittyDialogGoHomeSucceedBinding
import qsbk.app.stream.model.LiveKittyGameResultMessage

class KittyGameGoHomeSucceedDialog: BaseViewBindingDialogFragment<GameKittyDialogGoHomeSucceedBinding>() {

    /**
     * The as? cast yields null when the entry is missing or has another type, and initViews then
     * returns without binding anything.
     */
    private val mData: LiveKittyGameResultMessage.KittyGameReward? by lazy {
        arguments?.getSerializable(EXTRA_DATA) as? LiveKittyGameResultMessage.KittyGameReward
    }

    companion object {
        private const val EXTRA_DATA = "data"

        fun of(data: LiveKittyGameResultMessage.KittyGameReward): KittyGameGoHomeSucceedDialog {
            return KittyGameGoHomeSucceedDialog().apply {
                val args = Bundle()
                args.putSerializable(EXTRA_DATA, data)
                arguments = args
            }
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> GameKittyDialogGoHomeSucceedBinding =
        GameKittyDialogGoHomeSucceedBinding::inflate

    /**
     * Appends a fixed suffix character to the number and inserts the result into the total
     * template. Only that inserted piece is coloured: for 120 the value text is 120 plus the
     * suffix, and that substring alone gets KITTY_GAME_RED.
     */
    private fun getRewardTitle(rewardDiamond: Long): CharSequence {
        val value = "${rewardDiamond}\u94bb"
        val text = StringUtils.format(R.string.kitty_game_go_home_succeed_value_total.toStr(), value)
        return text.toColorSpan(value, KITTY_GAME_RED)
    }

    override fun initViews(view: View?) {
        val data = mData ?: return
        with(binding) {
            tvConfirm.setOnClickListener {
                dismiss()
            }
            val animal = data.animalId.toAnimal()
            tvTitle.text = StringUtils.format(R.string.kitty_game_go_home_succeed_cur_through.toStr(), animal.name)
            tvRewardTitle.text = getRewardTitle(data.rewardDiamond)
            // A horizontal, non-reversed layout keeps all reward items in one scrolling row.
            rvList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rvList.adapter = KittyGameGoHomeResultAdapter(data.rewardList)
        }
    }

    override fun getWidthLayout() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getHeightLayout() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getGravity() = Gravity.BOTTOM
}
