/*
 * Shows one wished gift as a card in one of three states: empty (tap to pick a gift), editing (the
 * anchor types a goal count and picks an award text), or progress (read-only bar, count text,
 * completed badge and an optional assist button). Every edit goes into one owned IxlaVexItem,
 * which getMakeWishData hands out, and each goal change is also reported to the listener as
 * onIxlaVexItemUpdateDiamond. Closing resets the card to empty and reports zero. fill must be
 * called before the award picker can open, because its options come from the stored config.
 */
package qsbk.app.live.ui.wish.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.facebook.drawee.view.SimpleDraweeView

import app.config.ConfigManager
import app.config.SimpleTextWatcher

import app.core.ext.drawCenterText
import app.core.ext.getDp
import app.core.ext.isDebugMode
import app.core.ext.showToastDebug
import app.core.ext.toColorInt
import app.core.ext.toColorSpan
import app.core.ext.toLong
import app.core.ext.toStr

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bytedance.applog.tracker.ClickTracker

import qsbk.app.live.R
import qsbk.app.core.ext.extGetActivity
import qsbk.app.core.ext.extVisible
import qsbk.app.core.model.GiftData
import qsbk.app.core.utils.KeyBoardUtils
import qsbk.app.core.widget.textview.MarqueeTextView
import qsbk.app.core.widget.viewhelper.ViewHelper
import qsbk.app.stream.model.IxlaVexConfig
import qsbk.app.stream.model.IxlaVexItem

/**
 * All child lookups go through vh by id, so view_wish_gift_view must contain every id used below.
 */
class IxlaVexView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : android.widget.FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Each callback that takes a view passes this card, so a host with several cards can tell
     * which one fired.
     */
    interface OnIxlaVexListener {
        fun onIxlaVexItemAddGiftClick(wishView: IxlaVexView)
        fun onIxlaVexItemUpdateDiamond(diamond: Long)
        fun onIxlaVexItemAssistClick(wishView: IxlaVexView, giftData: GiftData)
    }

    companion object {
        const val TAG = "wish"
    }

    private var mOnIxlaVexListener: OnIxlaVexListener? = null
    /**
     * One instance for the view's lifetime, changed in place by the text watcher, the picker,
     * makeWishMode and clear; callers of getMakeWishData get this same object, so they see later
     * edits.
     */
    private val mAnchorIxlaVexItem = IxlaVexItem()
    private val vh by lazy { ViewHelper.of(this) }
    /**
     * Kept so that a picker still on screen is dismissed before a new one is built.
     */
    private var mAwardOptionsView: OptionsPickerView<String>? = null
    /**
     * Null until fill is called; while null the picker only shows a debug toast.
     */
    private var config: IxlaVexConfig? = null
    /**
     * The assist click is ignored while this is null, and debug drawing reads its id.
     */
    private var curGiftData: GiftData? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_wish_gift_view, this, true)
        setBackgroundResource(R.drawable.shape_wish_gift_item_bg)
        vh.setOnClickListener(R.id.fl_wish_gift_close, true, this)
        vh.setOnClickListener(R.id.btn_wish_gift_assist, true, this)
        vh.setOnClickListener(R.id.cl_wish_gift_empty_container, true, this)

        val giftEt = vh.getView(R.id.et_anchor_wish_gift_edit) as EditText
        // Runs for programmatic setText too, so makeWishMode and clear also push a goal count to
        // the item and the listener; a null sequence counts as 0.
        giftEt.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val goalCount = s?.toString()?.toLong() ?: 0L
                mAnchorIxlaVexItem.goalCount = goalCount
                mOnIxlaVexListener?.onIxlaVexItemUpdateDiamond(goalCount)
            }
        })

        // A ViewGroup skips onDraw while willNotDraw is set, so this turns on the gift-id overlay
        // in debug builds only.
        if (isDebugMode()) {
            setWillNotDraw(false)
        }
    }

    private fun clear() {
        curGiftData = null
        mAnchorIxlaVexItem.clear()
        val ixlaVexSelectedIv = vh.getView(R.id.iv_wish_gift_icon) as SimpleDraweeView
        ixlaVexSelectedIv.setImageURI("")
        vh.setText(R.id.tv_wish_item_gift_name, "")
        // Clearing the edit text fires the watcher, which also resets the goal and notifies the
        // listener.
        vh.setText(R.id.et_anchor_wish_gift_edit, "")
        clearAwardText()
        if (isDebugMode()) invalidate()
    }

    private fun clearAwardText() {
        val awardTv = vh.getView(R.id.tv_wish_award_selected) as MarqueeTextView
        awardTv.text = ""
        awardTv.stopScroll()
    }

    /**
     * Draws nothing unless debug mode is on, a gift is set and a canvas is given.
     */
    private fun drawGift(canvas: Canvas?) {
        if (!isDebugMode()) return
        curGiftData?.id?.let { giftId ->
            canvas?.let {
                it.drawCenterText(giftId.toString(), true, 0F, (-8f).getDp(), 6f.getDp())
            }
        }
    }

    fun fill(config: IxlaVexConfig) {
        this.config = config
    }

    /**
     * Setting the text below fires the watcher first; the item fields are then assigned
     * explicitly, so the item holds item.goalCount whatever the watcher parsed.
     */
    fun makeWishMode(gift: GiftData, item: IxlaVexItem) {
        extVisible()
        curGiftData = gift
        vh.setVisible(R.id.fl_wish_gift_content_container)
        vh.setGone(R.id.iv_wish_completed)
        vh.setGone(R.id.cl_wish_gift_empty_container)
        vh.setGone(R.id.btn_wish_gift_assist)
        vh.setVisible(R.id.fl_wish_gift_close)
        vh.setVisible(R.id.et_anchor_wish_gift_edit)
        vh.setGone(R.id.ll_user_wish_gift_progress)
        vh.setVisible(R.id.iv_wish_award_change)
        // The award row is clickable only in this mode; wishProgressMode removes the listener.
        vh.setOnClickListener(R.id.cl_wish_award_container, this)
        updateAwardText(item.awardText, true)
        val giftEt = vh.getView(R.id.et_anchor_wish_gift_edit) as EditText
        giftEt.setText(item.goalCount.toString())
        // Moves the cursor to the end so typing appends to the shown goal.
        giftEt.setSelection(giftEt.text.length)
        vh.setText(R.id.tv_wish_item_gift_name, gift.name)
        vh.setImageUri(R.id.iv_wish_gift_icon, gift.imageUrl)
        mAnchorIxlaVexItem.giftId = gift.giftId
        mAnchorIxlaVexItem.goalCount = item.goalCount
        mAnchorIxlaVexItem.awardText = item.awardText

        if (isDebugMode()) invalidate()
    }

    override fun onClick(v: View?) {
        ClickTracker.onClick(v)
        val id = v?.id
        when (id) {
            // Returning to empty drops the gift, so the host is told the diamond cost is now 0.
            R.id.fl_wish_gift_close -> {
                showEmpty()
                mOnIxlaVexListener?.onIxlaVexItemUpdateDiamond(0)
            }
            R.id.cl_wish_gift_empty_container -> mOnIxlaVexListener?.onIxlaVexItemAddGiftClick(this)
            R.id.cl_wish_award_container -> {
                showAwardOptionPicker(mAnchorIxlaVexItem)
            }
            // If no gift is set, the elvis return leaves onClick without calling the listener.
            R.id.btn_wish_gift_assist -> mOnIxlaVexListener?.onIxlaVexItemAssistClick(
                this,
                curGiftData ?: return
            )
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawGift(canvas)
    }

    fun setOnIxlaVexListener(mOnIxlaVexListener: OnIxlaVexListener? = null): IxlaVexView {
        this.mOnIxlaVexListener = mOnIxlaVexListener
        return this
    }

    /**
     * Returns the live item, not a copy.
     */
    fun getMakeWishData(): IxlaVexItem = mAnchorIxlaVexItem

    /**
     * Only giftId is read from wishItem. The chosen text is always stored on mAnchorIxlaVexItem.
     */
    fun showAwardOptionPicker(wishItem: IxlaVexItem) {
        // Hides the keyboard so it does not cover the picker.
        KeyBoardUtils.hideSoftInput(context)
        val cfg = config
        val optionItems: List<String> = cfg?.rewardTexts.orEmpty()

        if (optionItems.isEmpty()) {
            showToastDebug("rwd_text is empty")
            return
        }

        // Only one picker is kept; an open one is closed at once before the new one replaces it.
        if (mAwardOptionsView?.isShowing == true) {
            mAwardOptionsView?.dismissImmediately()
        }

        val giftId = wishItem.giftId
        // An unknown gift id gives a null lookup, and the title then shows an empty name.
        val giftData: GiftData? = ConfigManager.instance().getGiftDataById(giftId)
        val title = String.format(R.string.wish_gift_award_title.toStr(), giftData?.name.orEmpty())

        val mOptionsPickerView = OptionsPickerBuilder(
            this.extGetActivity()
        ) { options1, _, _, _ ->
            val text = optionItems[options1]
            // options1 indexes the same optionItems list that is passed to setPicker, so the
            // chosen text matches the row the user saw.
            updateAwardText(text, true)
            mAnchorIxlaVexItem.awardText = text
            null
        }.setTitleText(title)
            .setDecorView(rootView as? ViewGroup)
            .setContentTextSize(23)
            .setDividerColor("#ABA9A2".toColorInt())
            .setSelectOptions(0, 0)
            .setBgColor(Color.WHITE)
            .setTitleBgColor(Color.WHITE)
            .setTitleColor("#292929".toColorInt())
            .setSubmitColor("#007AFF".toColorInt())
            .setSubmitText(R.string.setting_confirm.toStr())
            .setCancelColor(Color.WHITE)
            .setCancelText(" ")
            .setTextColorCenter(Color.LTGRAY)
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setOutSideColor(R.color.black_30_percent_transparent.toColorInt())
            .setOutSideCancelable(true)
            .setOptionsSelectChangeListener { _, _, _ -> null }
            .addOnCancelClickListener { null }
            .build()

        mAwardOptionsView = mOptionsPickerView
        mOptionsPickerView?.setPicker(optionItems)

        mAwardOptionsView?.show()
    }

    /**
     * The content is made invisible rather than gone, so it keeps its space and the card keeps its
     * size.
     */
    fun showEmpty(): IxlaVexView {
        extVisible()
        vh.setInvisible(R.id.fl_wish_gift_content_container)
        vh.setGone(R.id.iv_wish_completed)
        vh.setGone(R.id.fl_wish_gift_close)
        vh.setVisible(R.id.cl_wish_gift_empty_container)
        clear()
        return this
    }

    fun showSoftIme() {
        val input = vh.getView(R.id.et_anchor_wish_gift_edit) as EditText
        KeyBoardUtils.showSoftInput(context, input)
    }

    fun wishProgressMode(hideAid: Boolean, ixlaVexItem: IxlaVexItem, gift: GiftData) {
        extVisible()
        curGiftData = gift
        vh.setVisible(R.id.fl_wish_gift_content_container)
        vh.setGone(R.id.iv_wish_completed)
        vh.setGone(R.id.cl_wish_gift_empty_container)
        vh.setGone(R.id.et_anchor_wish_gift_edit)
        vh.setGone(R.id.fl_wish_gift_close)
        vh.setVisible(R.id.ll_user_wish_gift_progress)
        vh.setGone(R.id.iv_wish_award_change)
        (vh.getView(R.id.cl_wish_award_container) as View).setOnClickListener(null)
        vh.setText(R.id.tv_wish_item_gift_name, gift.name)
        vh.setImageUri(R.id.iv_wish_gift_icon, gift.imageUrl)
        updateAwardText(ixlaVexItem.awardText, false)

        val progress = vh.getView(R.id.pb_wish_progress) as ProgressBar
        // ProgressBar takes ints, so the Long counts are narrowed; for example a goal of 10 with
        // progress 3 gives max 10 and progress 3, a bar 30% full.
        progress.max = ixlaVexItem.goalCount.toInt()
        progress.progress = ixlaVexItem.progressCount.toInt()

        val progressTextTv = vh.getView(R.id.tv_wish_progress_desc) as TextView
        val rawText = StringUtils.format(
            R.string.wish_progress_count.toStr(),
            ixlaVexItem.progressCount,
            ixlaVexItem.goalCount
        )
        progressTextTv.text = rawText.toColorSpan(
            ixlaVexItem.progressCount.toString(),
            "#FDDB2E".toColorInt()
        )

        // The badge was hidden above, so a reused card shows it only while isCompleted holds.
        if (ixlaVexItem.isCompleted()) {
            vh.setVisible(R.id.iv_wish_completed)
        }

        if (hideAid) {
            vh.setGone(R.id.btn_wish_gift_assist)
        } else {
            vh.setVisible(R.id.btn_wish_gift_assist)
        }

        if (isDebugMode()) invalidate()
    }

    /**
     * changeShowType is true in editing mode and false in progress mode.
     */
    private fun updateAwardText(text: String?, changeShowType: Boolean) {
        val awardTv = vh.getView(R.id.tv_wish_award_selected) as MarqueeTextView
        // A running scroll is stopped before the text and padding change.
        if (!awardTv.isPaused) {
            awardTv.stopScroll()
        }
        awardTv.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        // Side padding of 17dp is used only for real text in editing mode; blank text or progress
        // mode gives 0.
        val limit = if (text.isNullOrBlank() || !changeShowType) 0 else 17.getDp()
        awardTv.setPadding(limit, 0, limit, 0)
        // Blank or null text shows the change-award prompt string instead.
        awardTv.text = if (text.isNullOrBlank()) {
            resources.getText(R.string.wish_make_anchor_award_change).toString()
        } else {
            text
        }
        // Once laid out, keep only the end padding and start scrolling if the text overflows
        awardTv.post {
            if (awardTv.marqueeAble()) {
                awardTv.setPadding(0, 0, limit, 0)
                // A second post lets the padding change be laid out before scrolling starts.
                awardTv.post { awardTv.startScroll() }
            } else {
                // Text that fits is re-measured with the padding already set.
                awardTv.requestLayout()
            }
        }
    }
}
