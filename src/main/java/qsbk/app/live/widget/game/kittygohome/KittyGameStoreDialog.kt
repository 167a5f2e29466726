/*
 * Shows a full-width sheet at the bottom of the screen where the player spends lucky score on
 * goods. initViews asks KittyGameViewModel for the goods list, stores the returned score in
 * mCurLuckyScore, and fills the title, the clear text and the list. Tapping an item's exchange
 * button checks that score and then opens a confirm dialog. Its positive action calls
 * goodsExchange and redraws the title from the result. mCurLuckyScore is the state shared by the
 * click handler, the exchange callback and updateLuckyScore.
 */
package qsbk.app.live.widget.game.kittygohome

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.StringUtils
import app.config.ResourceUtils
import app.config.ToastUtils2
import app.core.ext.toColorSpan
import app.core.ext.toStr
import qsbk.app.core.ui.base.BaseViewBindingDialogFragment
import qsbk.app.core.widget.dialog.DialogBuilder
import qsbk.app.live.R
import qsbk.app.live.databinding.GameKittyDialogStoreBinding
import qsbk.app.live.widget.game.kittygohome.KITTY_GAME_RED

class KittyGameStoreDialog : BaseViewBindingDialogFragment<GameKittyDialogStoreBinding>() {
    companion object {
        fun of(): KittyGameStoreDialog {
            return KittyGameStoreDialog()
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> GameKittyDialogStoreBinding {
        return GameKittyDialogStoreBinding::inflate
    }

    override fun initViews(view: View) {
        binding.ivClose.setOnClickListener { dismiss() }
        // ViewModelProvider is given the fragment itself as owner, so this ViewModel belongs to
        // the dialog and not to the activity-scoped one that KittyGameView uses.
        val viewModel = ViewModelProvider(this)[KittyGameViewModel::class.java]
        // A null goods object or an empty list changes nothing, so mCurLuckyScore stays -1 and the
        // list stays unset.
        viewModel.fetchGameGoodsList().observe(this) { goods ->
            if (goods != null && goods.goods_list.isNotEmpty()) {
                val goodsList = goods.goods_list
                // The score is stored before updateLuckyScore runs because that method reads only
                // the field.
                mCurLuckyScore = goods.score
                updateLuckyScore()
                binding.tvTsClear.text = goods.clearTsStr
                bindGoodsListView(goodsList)
            }
        }
    }

    /**
     * -1 means the score is not known yet. For example, a score of 50 against a score_price of 80
     * shows the toast, while a score of 100 opens the confirm dialog.
     */
    private var mCurLuckyScore = -1L
    private fun bindGoodsListView(list: List<KittyGameGoodsItem>) {
        // Every emission that passes the check sets a new layout manager and a new adapter, so a
        // later list fully replaces the earlier one.
        binding.rvContent.layoutManager = LinearLayoutManager(context)
        val adapter = KittyGameStoreListAdapter(list)
        adapter.setOnItemChildClickListener { quickAdapter, view, i ->
            when (view.id) {
                R.id.tv_exchange -> {
                    // If no item is found at the position, the click is dropped silently.
                    val item = quickAdapter.getItem(i) as KittyGameGoodsItem? ?: return@setOnItemChildClickListener
                    // With an unknown score the confirm dialog always opens. Otherwise the score
                    // must cover score_price.
                    if (mCurLuckyScore == -1L || mCurLuckyScore >= item.score_price) {
                        exchange(item)
                    } else {
                        ToastUtils2.Short(R.string.kitty_game_goods_exchange_failed_score_not_enough)
                    }
                }
            }
        }
        binding.rvContent.adapter = adapter
    }

    private fun exchange(item: KittyGameGoodsItem) {
        // The template receives its arguments in this order: score_price first, then goods_name.
        val message = String.format(
            R.string.kitty_game_goods_exchange_message.toStr(),
            item.score_price,
            item.goods_name
        )
        val dialog = DialogBuilder.Builder(R.style.SimpleDialog)
            .title(R.string.kitty_game_goods_exchange_title.toStr())
            .message(message)
            .dialogBg(ResourceUtils.getDrawable(R.drawable.live_kitty_exchange_bg))
            .titleTextColor(Color.parseColor("#8F5529"))
            .messageTextColor(Color.parseColor("#8F5529"))
            .positiveAction(
                this.getString(R.string.setting_confirm)
            )
            .negativeAction(this.getString(R.string.setting_cancel))
            .positiveButtonBg(R.drawable.core_simple_dialog_bg_btn_pos_fee86a_ffb445)
            .positiveButtonColor(Color.parseColor("#8F5529"))
            .build(this.activity)
        // Nothing is exchanged until the player confirms, and cancel only closes the dialog.
        dialog.setPositiveListener {
            val viewModel = ViewModelProvider(this)[KittyGameViewModel::class.java]
            // goodsExchange reports back through a callback, so the score is updated only when
            // that callback runs.
            viewModel.goodsExchange(item) { result ->
                if (result != null) {
                    // The score from the result replaces the local value; it is not reduced
                    // locally by score_price.
                    mCurLuckyScore = result.curLuckyScore
                    updateLuckyScore()
                    ToastUtils2.Short(R.string.kitty_game_goods_exchange_succeed)
                }
            }
        }
        dialog.setNegativeListener { dialog.dismiss() }
        dialog.show()
    }

    fun updateLuckyScore() {
        // The number is clamped to 0, so the -1 "unknown" value is shown as 0. The same clamped
        // string is also given to toColorSpan, so the text it colours matches the formatted text.
        val format = StringUtils.format(R.string.kitty_game_cur_score.toStr(), mCurLuckyScore.coerceAtLeast(0))
        binding.tvTitle.text =
            toColorSpan(
                format,
                mCurLuckyScore.coerceAtLeast(0).toString(),
                KITTY_GAME_RED
            )
    }

    /**
     * Together with getHeightLayout, getGravity and getDimAmount, this makes a full-width sheet
     * that wraps its content, sits at the bottom and does not dim what lies behind it.
     */
    override fun getWidthLayout(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getHeightLayout(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDimAmount(): Float {
        return 0F
    }
}
