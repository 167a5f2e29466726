/*
 * Lets the user pick a gift count from a row of preset amounts or type their own, and reports the
 * count when confirm is pressed. addAmount rebuilds the row. Every TextView child, including the
 * trailing EditText, holds its state in isSelected, which changeSelectGiftAmount switches and
 * getAmount reads. Each selection change or edit re-runs updateConfirmBg, which enables confirm
 * only for amounts from 1 to 1000.
 */
package qsbk.app.live.ui.wish.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.SimpleTextWatcher
import app.core.ext.getDp
import app.core.ext.simpleShape
import app.core.ext.toColorInt
import app.core.ext.toLong
import qsbk.app.core.ext.textCursor
import qsbk.app.core.widget.viewhelper.ViewHelper
import qsbk.app.live.R
import com.bytedance.applog.tracker.ClickTracker

class IxlaVexSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private val vh: ViewHelper by lazy { ViewHelper.of(this) }
    private var mOnIxlaVexAmountSelectListener: OnIxlaVexAmountSelectListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_wish_select_gift_amount_layout, this, true)

        vh.setOnClickListener(R.id.btn_wish_gift_select_confirm, this)

    }

    @SuppressLint("ClickableViewAccessibility")
    fun addAmount(selectedAmount: Long = 0L, amounts: List<Long>): IxlaVexSelectView {
        val llContainer = vh.getView<View>(R.id.ll_wish_gift_select_container) as LinearLayout
        llContainer.removeAllViews()

        var hasCustomSelected = false
        amounts.forEachIndexed { index, amount ->
            val tvGift = TextView(context)
            tvGift.text = amount.toString()
            tvGift.setTextSize(14f)
            tvGift.gravity = Gravity.CENTER
            // onClick matches the "gift_amount_select" tag prefix to treat a tap as a selection
            // change.
            tvGift.tag = "gift_amount_select_$index"
            tvGift.setTextColor(toColorInt(R.color.transparent_50_percent_white))

            if (selectedAmount == amount) {
                tvGift.isSelected = true
                // The first preset is pink with only its left-side corners rounded, while the
                // other presets are square.
                tvGift.background = if (index == 0) simpleShape("#FF258F".toColorInt(), floatArrayOf(4f, 4f, 0f, 0f, 0f, 0f, 4f, 4f))
                else simpleShape("#FF258F".toColorInt(), 0f.getDp())
                tvGift.setTextColor(toColorInt(R.color.white))
                // A matching preset keeps the custom field from also being marked selected below.
                hasCustomSelected = true
            }
            tvGift.setOnClickListener(this)
            llContainer.addView(tvGift, LinearLayout.LayoutParams(0, -1).apply { weight = 1f })

            llContainer.addView(View(context).also {
                it.setBackgroundColor(toColorInt(R.color.transparent_10_percent_white))
            }, LinearLayout.LayoutParams(1.getDp(), -1).apply {
                topMargin = 11.getDp()
                bottomMargin = 11.getDp()
            })
        }

        //自定义editText
        val et = EditText(context)
        et.setTextSize(14f)
        et.gravity = Gravity.CENTER
        et.tag = "gift_amount_select_et"
        et.inputType = InputType.TYPE_CLASS_NUMBER
        et.setHintTextColor(toColorInt(R.color.transparent_50_percent_white))
        et.setTextColor(toColorInt(R.color.white))
        et.setHint(R.string.wish_add_gift_amount_other)
        et.textCursor(R.drawable.shape_text_cursor_white)
        // Any touch makes the field the selected child. Returning false lets the EditText still
        // take focus and typing.
        et.setOnTouchListener { v, _ ->
            changeSelectGiftAmount(v)
            false
        }
        val params = LinearLayout.LayoutParams(88.getDp(), -1)
        params.gravity = Gravity.CENTER_VERTICAL
        if (!hasCustomSelected) {
            et.isSelected = true
            et.background = simpleShape("#FF258F".toColorInt(), 4f.getDp())
            updateConfirmBg(false)
        } else {
            et.isSelected = false
            et.background = null
        }
        et.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                val amount = s?.toString()?.toLong() ?: 0L
                // For example, typing 200 enables confirm and typing 1500 disables it.
                updateConfirmBg(amount > 0 && amount <= 1000)
            }
        })
        llContainer.addView(et, params)
        return this
    }

    /**
     * 选择了某个金额需要修改其他view对应的选状态
     * */
    private fun changeSelectGiftAmount(v: View?) {
        val llContainer = vh.getView<View>(R.id.ll_wish_gift_select_container) as LinearLayout
        // Dividers are plain Views and are skipped. EditText is a TextView, so the field shares
        // the same exclusive selection.
        for (index in 0 until llContainer.childCount) {
            val view = llContainer.getChildAt(index)
            if (view is TextView) {
                if (view === v) {
                    view.isSelected = true
                    view.setTextColor(toColorInt(R.color.white))
                    view.background = when {
                        // A selected field gets a transparent background with rounded right-side
                        // corners instead of pink. Index 0 is the first preset because it is added
                        // first.
                        v is EditText -> simpleShape(toColorInt(R.color.transparent), floatArrayOf(0f, 0f, 4f, 4f, 4f, 4f, 0f, 0f))
                        index == 0 -> simpleShape("#FF258F".toColorInt(), floatArrayOf(4f, 4f, 0f, 0f, 0f, 0f, 4f, 4f))
                        else -> simpleShape("#FF258F".toColorInt(), 0f.getDp())
                    }
                } else {
                    view.isSelected = false
                    view.setTextColor(toColorInt(R.color.transparent_50_percent_white))
                    (view as TextView).background = null
                }
            }
        }

        // Recomputing here means that switching to the field re-checks its current text.
        val amount = getAmount()
        updateConfirmBg(amount > 0 && amount <= 1000)
    }

    private fun getAmount(): Long {
        val llContainer = vh.getView<View>(R.id.ll_wish_gift_select_container) as LinearLayout
        var amount = 0L
        // If several children are selected, the last one in row order wins. With none selected,
        // the result is 0.
        for (index in 0 until llContainer.childCount) {
            val view = llContainer.getChildAt(index)
            if (view is TextView) {
                if (view.isSelected) {
                    amount = view.text.toString().toLong()
                }
            }
        }
        return amount
    }

    override fun onClick(v: View?) {
        ClickTracker.onClick(v)
        if (v != null && v.id == R.id.btn_wish_gift_select_confirm) {
            mOnIxlaVexAmountSelectListener?.onGiftAmountConfirmSelected(getAmount())
        } else if ((v?.tag as? String)?.contains("gift_amount_select") == true) {
            changeSelectGiftAmount(v)
        }
    }

    fun setOnIxlaVexAmountSelectListener(mOnIxlaVexAmountSelectListener: OnIxlaVexAmountSelectListener?) {
        this.mOnIxlaVexAmountSelectListener = mOnIxlaVexAmountSelectListener
    }

    fun updateConfirmBg(isEnable: Boolean) {
        if (isEnable) {
            vh.setBackground(R.id.btn_wish_gift_select_confirm, simpleShape("#FF258F".toColorInt(), 4f.getDp()))
        } else {
            vh.setBackground(
                R.id.btn_wish_gift_select_confirm,
                simpleShape(toColorInt(R.color.transparent_50_percent_white), 4f.getDp())
            )
        }
        // The clickable flag follows the colour, so a greyed button takes no taps.
        vh.getView<View>(R.id.btn_wish_gift_select_confirm).isClickable = isEnable
    }

    interface OnIxlaVexAmountSelectListener {
        fun onGiftAmountConfirmSelected(amount: Long)
    }

}
