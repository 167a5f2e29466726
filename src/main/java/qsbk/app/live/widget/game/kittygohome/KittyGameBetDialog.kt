/*
 * A full-width dialog anchored to the bottom of the screen, used to pick how many units to bet on
 * one animal and then submit the bet. It reads a KittyGameBetInfo from its arguments, which `of`
 * sets. initViews fills the header and adds a row of preset buttons. The chosen count lives only
 * in the etInput text, and betCount parses it back. The plus, minus and preset buttons all go
 * through updateBetCount, which floors the value at zero, caps it at availableBetCount and enables
 * submit only for a positive count. Submitting posts the bet through the activity-scoped
 * KittyGameViewModel.
 */
package qsbk.app.live.widget.game.kittygohome

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import app.core.ext.getDp
import app.core.ext.toColorSpan
import app.core.ext.toStr

import qsbk.app.live.widget.game.kittygohome.AppHelper

import kotlin.math.max
import kotlin.math.min

import qsbk.app.core.ui.base.BaseViewBindingDialogFragment
import qsbk.app.live.R
import qsbk.app.live.databinding.GameKittyDialogBetBinding
import qsbk.app.live.ui.LiveBaseActivity

import com.bytedance.applog.tracker.ClickTracker

import app.config.RemixLogger
import app.config.ToastUtils2

/**
 * 游戏下注
 */
class KittyGameBetDialog : BaseViewBindingDialogFragment<GameKittyDialogBetBinding>(),
    View.OnClickListener {
    private val data: KittyGameBetInfo? by lazy {
        arguments?.getParcelable("data")
    }

    /**
     * Empty or non-numeric input counts as 0, so every step starts from whatever the field shows.
     */
    private val betCount: Int
        get() = binding.etInput.text.toString().toIntOrNull() ?: 0

    override fun getBindingInflater():
            (LayoutInflater, ViewGroup?, Boolean) -> GameKittyDialogBetBinding =
        GameKittyDialogBetBinding::inflate

    override fun getHeightLayout(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun getWidthLayout(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    @SuppressLint("SetTextI18n")
    override fun initViews(view: View?) {
        // Without arguments nothing is bound and no buttons get listeners.
        val data = data ?: return
        val animalBean = AppHelper.toAnimal(data.animalId)
        binding.ivHeadIcon.setImageResource(animalBean.icon)
        RemixLogger.d("BaseDialogFragment", this.data.toString())
        binding.tvTitle.text = data.title
        val desc = String.format(
            toStr(R.string.kitty_game_animal_bet_desc),
            "${max(data.availableBetCount, 0)}个", animalBean.name
        )
        // The same "N个" string goes to format and to toColorSpan so that exact substring is the
        // one coloured red. For example, availableBetCount -3 shows "0个".
        binding.tvDesc.text =
            desc.toColorSpan("${max(data.availableBetCount, 0)}个", AppHelper.KITTY_GAME_RED)

        binding.ivAdd.setOnClickListener(this)
        binding.ivMinus.setOnClickListener(this)
        binding.tvExchange.setOnClickListener(this)

        // Runs the clamp with no change, so the field holds a valid value and the submit button
        // matches it before any tap.
        updateBetCount(0)

        // One button per betList entry. A tap adds its value to the current count rather than
        // replacing it: count 3 plus x10 gives 13, then capped.
        data.betList.forEachIndexed { index, betCount ->
            val itemInfo = betCount
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.game_kitty_item_bet, binding.rvList, false)
            itemView.findViewById<TextView>(R.id.tv_bet_count).text = "x$itemInfo"
            itemView.setOnClickListener {
                updateBetCount(itemInfo)
            }
            // Zero width with weight 1 splits the row evenly. The 7dp end margin goes on every
            // item except the last, so no gap trails the row.
            val layoutParams = LinearLayout.LayoutParams(0, 42.getDp(), 1f)
            if (index != data.betList.size - 1) {
                layoutParams.marginEnd = 7.getDp()
            }
            binding.rvList.addView(itemView, layoutParams)
        }
    }

    override fun onClick(view: View?) {
        ClickTracker.onClick(view)
        when (view?.id) {
            R.id.iv_add -> {
                // The lambda runs only when the requested count passed the cap, so the limit toast
                // appears only then.
                updateBetCount(1) {
                    ToastUtils2.Short(R.string.kitty_game_animal_bet_count_limit)
                }
            }

            R.id.iv_minus -> {
                updateBetCount(-1)
            }

            R.id.tv_exchange -> { //发起投注
                // Disabled before the request to block repeat submits. The fail path turns it back
                // on, and success closes the dialog instead.
                view.isEnabled = false
                val data = data ?: return
                val liveActivity = activity as? LiveBaseActivity
                // An empty room id is sent when the host is not a LiveBaseActivity.
                val currentRoomId = liveActivity?.getRoomId()?.toString() ?: ""
                val count = betCount
                ViewModelProvider(requireActivity())[KittyGameViewModel::class.java].postGameBet(
                    currentRoomId,
                    data.gameId,
                    data.lineId,
                    count,
                    fail = { code, _ ->
                        if (code == -8) {
                            (activity as? LiveBaseActivity)?.showToPayDialog()
                        } else {
                            // Failure code -8 opens the pay dialog and leaves this one open. Any
                            // other code closes it.
                            dismiss()
                        }
                        view.isEnabled = true
                    },
                    success = {
                        val animalId = this.data?.animalId
                        activity?.let {
                            // Records the bet on the same activity-scoped ViewModel. A null
                            // animalId is sent as an empty string.
                            ViewModelProvider(it)[KittyGameViewModel::class.java].addAnimalBetState(
                                animalId.orEmpty(),
                                betCount,
                            )
                        }
                        dismiss()
                    }
                )
            }
        }
    }

    /**
     * Requires data to be present. The new count is max(0, current + c) capped at
     * availableBetCount. For example, available 20, current 15, c 10 gives requested 25, stores 20
     * and invokes callback. Writing the result to etInput is what later betCount reads see.
     */
    private fun updateBetCount(
        c: Int,
        callback: (() -> Unit)? = null,
    ) {
        val requested = max(0, betCount + c)
        val betCount = min(data!!.availableBetCount, requested)

        val limitSize = data?.availableBetCount
        if (limitSize != null) {
            if (requested > limitSize) {
                callback?.invoke()
                binding.tvExchange.isEnabled = betCount > 0
            } else {
                binding.tvExchange.isEnabled = betCount > 0
            }
        } else {
            binding.tvExchange.isEnabled = betCount > 0
        }

        binding.etInput.setText(betCount.toString())
    }

    companion object {
        /**
         * Stores data under the "data" key that the lazy data property reads back.
         */
        fun of(data: KittyGameBetInfo): KittyGameBetDialog {
            return KittyGameBetDialog().apply {
                val bundle = Bundle()
                bundle.putParcelable("data", data)
                arguments = bundle
            }
        }
    }
}
