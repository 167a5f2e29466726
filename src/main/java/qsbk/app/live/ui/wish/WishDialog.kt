/*
 * Shows a full-screen bottom dialog for a live anchor's wishes, in one of three modes set by the
 * "mode" argument that the companion factories write. Modes 1 and 2 load the anchor's wish
 * progress and rank from WishViewModel. Mode 3 lets the anchor pick gifts and goal counts in a
 * fixed set of IxlaVexView slots. Each slot reports back through OnIxlaVexListener; adding a gift
 * opens IxlaVexSelectDialog, and each confirm recomputes the diamond total in the bottom bar.
 * Submitting sends the selected slots through WishViewModel, the observer set up in initViews
 * reacts to the result code, and outcomes leave through OnWishDialogListener.
 */
package qsbk.app.live.ui.wish

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.config.ConfigManager
import app.core.ext.showToastDebug
import app.gamestat.LiveStats
import com.blankj.utilcode.util.KeyboardUtils
import qsbk.app.core.ext.extVisible
import qsbk.app.core.ext.isTouchPointInView
import qsbk.app.core.model.GiftData
import qsbk.app.core.model.User
import qsbk.app.core.widget.dialog.BaseDialogFragment
import qsbk.app.core.widget.viewhelper.ViewHelper
import qsbk.app.live.R
import qsbk.app.live.ui.LiveBaseActivity
import qsbk.app.live.ui.wish.repository.WishViewModel
import qsbk.app.live.ui.wish.widget.DialogAnchorMakeWishBottomView
import qsbk.app.live.ui.wish.widget.DialogWishRankView
import qsbk.app.live.ui.wish.widget.IxlaVexView
import qsbk.app.stream.model.GiftDataWrap
import qsbk.app.stream.model.IxlaVexConfig
import qsbk.app.stream.model.IxlaVexItem

@StabilityInferred(parameters = 0)
class WishDialog : BaseDialogFragment(), IxlaVexView.OnIxlaVexListener {
    private val vh by lazy { ViewHelper.of(this) }
    private val mAnchor by lazy { arguments?.getSerializable("anchor") as? User }     // 主播信息
    /**
     * A missing "mode" argument gives 0, which switchMode does not handle, so only the shared
     * setup in initViews runs.
     */
    private val mWishStatus by lazy { arguments?.getInt("mode") ?: 0 }     // 几种状态(1:用户助力心愿的模式 2有心愿进度的模式 3创建心愿模式)
    private val mFrom by lazy { arguments?.getInt("from") ?: 1 }     // 从哪个入口进入 1助力心愿按钮 2消息列表的心愿消息礼物
    private val mIxlaVexConfig by lazy { arguments?.getParcelable<IxlaVexConfig>("data") }     // 配置接口信息，主播添加心愿礼物的情况下
    private var mDialogHeight: Int = 0      // 默认弹窗高度
    /**
     * The select dialog reads this list, and the gift config callback refills it. Each time the
     * select dialog opens, the selected flag and price of every GiftData in it are overwritten.
     */
    private val mAllIxlaVexDataList = arrayListOf<GiftData>()      // 拿到所有可选择的心愿礼物列表
    private var mOnWishDialogListener: OnWishDialogListener? = null

    // 获取所有可用的心愿礼物视图
    private val allIxlaVexViews: List<IxlaVexView> by lazy {
        // Only direct children of the container that are IxlaVexView count, kept in child order.
        // That order is the slot index used to pair views with lastConfigs and wishProgressList.
        // The list is built on first use, so it must not be read before the layout exists.
        val wishContainer = vh.getView(R.id.cl_wish_gift_add_container) as ConstraintLayout
        val wishList = arrayListOf<IxlaVexView>()
        for (i in 0 until wishContainer.childCount) {
            val child = wishContainer.getChildAt(i)
            if (child is IxlaVexView) {
                wishList.add(child)
            }
        }
        wishList
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_wish_layout
    }

    /**
     * 0 leaves the screen behind the dialog undimmed.
     */
    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * With both sizes MATCH_PARENT the window covers the screen, so taps beside the content reach
     * fl_root_container and its OutsideTouchListener.
     */
    override fun getWidthLayout() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getHeightLayout() = ViewGroup.LayoutParams.MATCH_PARENT

    // 显示主播创建心愿礼物的模式
    private fun anchorMakeWishMode() {
        vh.setVisible(R.id.ll_wish_content)
        vh.setVisible(R.id.ll_anchor_make_wish_container)
        vh.setGone(R.id.ll_anchor_wish_progress_container)
        vh.setText(R.id.tv_wish_desc, R.string.wish_make_anchor_desc)
        // Slots are paired with previous configs by index. With 4 slots and 2 last configs, slots
        // 0 and 1 are prefilled and slots 2 and 3 stay empty. Configs past the slot count and gift
        // ids that ConfigManager does not know are skipped.
        val lastIxlaVexList = mIxlaVexConfig?.lastConfigs ?: emptyList()
        for (i in allIxlaVexViews.indices) {
            // Every slot is reset first; the node that showEmpty returns then receives the
            // prefill.
            val giftNode = allIxlaVexViews[i].showEmpty()
            if (i < lastIxlaVexList.size) {
                val ixlaVexData = lastIxlaVexList[i]
                val giftData = ConfigManager.instance().getGiftDataById(ixlaVexData.giftId)
                giftData?.let {
                    giftNode.makeWishMode(giftData, ixlaVexData)
                }
            }
        }
    }

    // 提交主播选中的心愿礼物
    private fun doMakeWish() {
        // The keyboard closes and the spinner appears, with the content still shown.
        // ViewModelProvider(this) returns the same fragment-scoped WishViewModel that initViews
        // observes, so the result arrives in that observer, which hides the spinner.
        dialog?.window?.let { KeyboardUtils.hideSoftInput(it) }
        showLoading()
        ViewModelProvider(this).get(WishViewModel::class.java).makeIxlaVex(getSelectGiftIdWishViewList())
    }

    // 获取选中的所有礼物
    private fun getSelectGiftIdWishViewList(): ArrayList<IxlaVexItem> {
        val ixlaVexList = arrayListOf<IxlaVexItem>()
        allIxlaVexViews.forEach {
            val makeWishData = it.getMakeWishData()
            // Slot data with gift id 0 is left out, so the list holds only slots that carry a
            // gift, in slot order.
            if (makeWishData.giftId != 0L) {
                ixlaVexList.add(makeWishData)
            }
        }
        return ixlaVexList
    }

    private fun hideLoading() {
        vh.setGone(R.id.pb_wish)
        vh.setVisible(R.id.ll_wish_content)
    }

    // 初始化心愿礼物的列表
    private fun initGiftList() {
        mAllIxlaVexDataList.clear()
        val giftSelectData = mIxlaVexConfig?.getGiftSelectData()
        // When the config has no selectable gifts, the gift config is fetched again. The callback
        // is registered before updateConfigInfo so its result cannot be missed, and onFinish
        // removes it again.
        if (giftSelectData.isNullOrEmpty()) {
            showLoading()
            ConfigManager.instance().addUpdateConfigCallback(object : ConfigManager.GiftConfigCallback {
                override fun onSuccess() {
                    hideLoading()
                    mAllIxlaVexDataList.clear()
                    // The !! relies on initViews having closed mode 3 when the config is null,
                    // since this method runs only in mode 3.
                    mAllIxlaVexDataList.addAll(mIxlaVexConfig!!.getGiftSelectData())
                    allIxlaVexViews.forEach {
                        it.fill(mIxlaVexConfig!!)
                    }
                }

                override fun onFailed(errorCode: Int) {
                    hideLoading()
                    showToastDebug("请求remix_config_v2配置接口失败 $errorCode")
                }

                override fun onFinish() {
                    ConfigManager.instance().removeUpdateConfigCallback(this)
                }
            })
            // The anchor comes from the host activity when it is a LiveBaseActivity; otherwise
            // null is passed.
            val anchor = (context as? LiveBaseActivity)?.anchor
            ConfigManager.instance().updateConfigInfo(true, anchor)
        } else {
            mAllIxlaVexDataList.addAll(giftSelectData)
            allIxlaVexViews.forEach {
                it.fill(mIxlaVexConfig!!)
            }
        }
    }

    override fun initViews(view: View) {
        // wishProgressMode dereferences mAnchor with !!, so the dialog closes here before any view
        // is set up.
        if (mAnchor == null) {
            showToastDebug("mAnchor为null")
            dismiss()
            return
        }

        // Mode 3 later dereferences mIxlaVexConfig with !!, so the dialog closes here before any
        // view is filled.
        if (mWishStatus == 3 && mIxlaVexConfig == null) {
            showToastDebug("主播添加心愿礼物，ixlaVexConfig为null")
            dismiss()
            return
        }

        vh.setImageUri(R.id.iv_wish_box, R.drawable.ic_wish_box)

        allIxlaVexViews.forEach {
            it.setOnIxlaVexListener(this)
        }

        switchMode(mWishStatus)
        initListeners()

        // The height is only known after layout. Until this post runs it stays 0, and
        // showIxlaVexSelectDialog then falls back to the current height.
        this.view?.post {
            mDialogHeight = vh.getView<View>(R.id.fl_content_container).height
        }

        // A single observer handles every submit. It hides the spinner and branches on the result
        // code; any code other than 0 to 3 only hides the spinner.
        val wishVM = ViewModelProvider(this).get(WishViewModel::class.java)
        wishVM.makeIxlaVexLiveData.observe(this) {
            hideLoading()
            when (it.code) {
                0 -> {
                    // The selection is read again from the slots, so the listener receives what
                    // the slots hold at this moment.
                    mOnWishDialogListener?.onIxlaVexMakeClick(getSelectGiftIdWishViewList())
                    LiveStats.WishStats.statMobileWishMakeClick()
                    dismiss()
                }
                1 -> {
                    // Code 1 reopens gift selection for the first slot.
                    showIxlaVexSelectDialog(allIxlaVexViews[0])
                }
                2 -> {
                    // The first slot that holds the returned item's gift, when that item's count
                    // is invalid, opens its keyboard. return@observe ends both the loop and this
                    // observer call, so at most one slot reacts.
                    val invalidItem = it.item
                    allIxlaVexViews.forEach { view ->
                        if (invalidItem != null && invalidItem.giftId == view.getMakeWishData().giftId && invalidItem.isInvalidCount()) {
                            view.showSoftIme()
                            return@observe
                        }
                    }
                }
                3 -> {
                    // The same search as code 2, but triggered by a blank award text, which opens
                    // that slot's award picker.
                    val invalidItem = it.item
                    allIxlaVexViews.forEach { view ->
                        if (invalidItem != null && invalidItem.giftId == view.getMakeWishData().giftId && invalidItem.awardText.isNullOrBlank()) {
                            view.showAwardOptionPicker(invalidItem)
                            return@observe
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListeners() {
        val rootView = vh.getView<View>(R.id.fl_root_container)
        val contentView = vh.getView<View>(R.id.fl_content_container)
        // The same dialog is passed twice: once to hide the keyboard and once to dismiss.
        rootView?.setOnTouchListener(OutsideTouchListener(contentView, this, this))

        for (giftView in allIxlaVexViews) {
            giftView.setOnIxlaVexListener(this)
        }

        val anchorBottomView = vh.getView(R.id.ll_anchor_make_wish_container) as DialogAnchorMakeWishBottomView
        anchorBottomView.setOnMakeWishClickListener {
            doMakeWish()
        }
    }

    override fun onIxlaVexItemAddGiftClick(view: IxlaVexView) {
        showIxlaVexSelectDialog(view)
    }

    private fun showIxlaVexSelectDialog(view: IxlaVexView) {
        // The picker gets the height measured after layout, or the current height when the post in
        // initViews has not run yet.
        val height = if (mDialogHeight > 0) mDialogHeight else vh.getView<View>(R.id.fl_content_container).height
        // Each open clears the selected flag and refreshes each gift's price from the config, so
        // the picker starts with no stale selection. The current slot choices are passed
        // separately as the last argument.
        mAllIxlaVexDataList.forEach {
            it.selected = false
            it.price = mIxlaVexConfig!!.getGiftPrice(it.giftId)
        }
        IxlaVexSelectDialog.of(height, mIxlaVexConfig, GiftDataWrap(mAllIxlaVexDataList), getSelectGiftIdWishViewList())
            .setOnIxlaVexSelectListener(GiftSelectListener(view, this))
            .show(activity)
    }

    /**
     * The assist goes to the outer listener and the dialog closes; with no listener set it only
     * closes.
     */
    override fun onIxlaVexItemAssistClick(view: IxlaVexView, gift: GiftData) {
        mOnWishDialogListener?.onIxlaVexAssistClick(gift)
        dismiss()
    }

    override fun onIxlaVexItemUpdateDiamond(diamond: Long) {
        // The diamond argument is ignored. The total is recomputed from all selected slots as
        // goalCount times catalog price, and a gift missing from ConfigManager counts as 0. For
        // example, goal 5 at price 10 plus goal 3 at price 20 gives 50 + 60 = 110.
        var totalDiamond = 0L
        val anchorBottomView = vh.getView(R.id.ll_anchor_make_wish_container) as DialogAnchorMakeWishBottomView
        getSelectGiftIdWishViewList().forEach {
            val giftID = it.giftId
            val giftData = ConfigManager.instance().getGiftDataById(giftID)
            val price = giftData?.price?.toInt() ?: 0
            totalDiamond += (it.goalCount * price)
        }
        anchorBottomView.setText(totalDiamond)

        // Submit is enabled only when every selected goal lies in 1..1000. all returns true on an
        // empty list, so with no gift chosen the button is enabled.
        val btnEnable = getSelectGiftIdWishViewList().all { it.goalCount > 0 && it.goalCount <= 1000 }
        anchorBottomView.updateSubmitBtn(btnEnable)
    }

    private fun switchMode(wishStatus: Int) {
        when {
            // Here the FROM_ constants act as mode numbers. Mode 1 shows progress without the tip
            // message and mode 2 with it. Mode 3 shows the create view and then loads the
            // selectable gifts.
            wishStatus == FROM_BTN || wishStatus == FROM_MESSAGE_LIST -> {
                wishProgressMode(wishStatus == FROM_MESSAGE_LIST)
            }
            wishStatus == 3 -> {
                anchorMakeWishMode()
                initGiftList()
            }
        }
    }

    /**
     * By default only the spinner appears. hideContent makes the content invisible, keeping its
     * space, until hideLoading shows it again.
     */
    private fun showLoading(hideContent: Boolean = false) {
        vh.setVisible(R.id.pb_wish)
        if (hideContent) {
            vh.setInvisible(R.id.ll_wish_content)
        }
    }

    // 有心愿进度的模式
    private fun wishProgressMode(isShowTipMessage: Boolean) {
        vh.setVisible(R.id.ll_wish_content)
        vh.setGone(R.id.ll_anchor_make_wish_container)
        // The rank container is shown now and kept so the rank can be filled once data arrives.
        val rankView: DialogWishRankView? = vh.getView<DialogWishRankView>(R.id.ll_anchor_wish_progress_container).extVisible()
        // Content stays hidden until the response comes. A null response only hides the spinner,
        // and an empty progress list closes the dialog.
        showLoading(hideContent = true)
        ViewModelProvider(this).get(WishViewModel::class.java).getIxlaVexInfo(mAnchor!!.originId, mAnchor!!.origin).observe(this) {
            hideLoading()
            it ?: return@observe

            val wishConfigList = it.wishProgressList
            if (wishConfigList.isNullOrEmpty()) {
                dismiss()
                return@observe
            }

            rankView?.fill(it.ixlaVexRank)

            // Progress items fill slots by index. Items past the slot count, or whose gift id
            // ConfigManager does not know, are skipped, and those slots stay as laid out.
            wishConfigList.forEachIndexed { index, item ->
                val giftData = ConfigManager.instance().getGiftDataById(item.giftId)
                if (index < allIxlaVexViews.size && giftData != null) {
                    allIxlaVexViews[index].wishProgressMode(isShowTipMessage, item, giftData)
                }
            }
        }

        // The exposure stat is recorded at once with the entry point, without waiting for data.
        LiveStats.WishStats.statMobileWishAssistPageExpose(mFrom)
    }

    /**
     * Tied to the slot that opened the picker. A confirmed gift is written into that slot as
     * IxlaVexItem.fake, built from the gift id and the diamond value, and then the bottom bar
     * total is recomputed.
     */
    private class GiftSelectListener(private val view: IxlaVexView, private val wishDialog: WishDialog) : IxlaVexSelectDialog.OnIxlaVexSelectListener {
        override fun onGiftSelectedConfirmClick(diamond: Long, giftData: GiftData) {
            view.makeWishMode(giftData, IxlaVexItem.fake(giftData.id, diamond))
            wishDialog.onIxlaVexItemUpdateDiamond(diamond)
        }
    }

    // 点击内容区域外关闭弹窗，点击内容区域内收起键盘
    private class OutsideTouchListener(private val v: View, private val dialog: WishDialog, private val wishDialog: WishDialog) : View.OnTouchListener {
        /**
         * v is the content view. A touch inside it closes the keyboard and returns false, leaving
         * the event unconsumed. A touch anywhere else dismisses the dialog and consumes the event.
         * A null event counts as a touch at 0,0.
         */
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            val x = event?.rawX ?: 0f
            val y = event?.rawY ?: 0f
            if (isTouchPointInView(v, x, y)) {
                try {
                    dialog.dialog?.window?.let { KeyboardUtils.hideSoftInput(it) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return false
            }
            try {
                wishDialog.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }
    }

    companion object {
        /**
         * Used both as "from" entry values and, in switchMode, as mode numbers 1 and 2.
         */
        const val FROM_BTN = 1
        const val FROM_MESSAGE_LIST = 2

        // 为主播添加心愿礼物
        @JvmStatic
        fun anchor(anchor: User, config: IxlaVexConfig?): WishDialog {
            val dialog = WishDialog()
            val data = Bundle()
            data.putSerializable("anchor", anchor)
            // A null config, or one that already has a wish, opens mode 2 with no config stored.
            // Otherwise mode 3 carries the config, which initViews requires for that mode.
            if (config == null || config.hasWish()) {
                data.putInt("mode", 2)
            } else {
                data.putInt("mode", 3)
                data.putParcelable("data", config)
            }
            data.putInt("from", FROM_BTN)
            dialog.arguments = data
            return dialog
        }

        // 用户助力主播的心愿礼物
        @JvmStatic
        fun userProgress(anchor: User, from: Int): WishDialog {
            // Always mode 1; from is stored only for the exposure stat in wishProgressMode.
            val dialog = WishDialog()
            val data = Bundle()
            data.putSerializable("anchor", anchor)
            data.putInt("mode", 1)
            data.putInt("from", from)
            dialog.arguments = data
            return dialog
        }
    }

    interface OnWishDialogListener {
        fun onIxlaVexAssistClick(giftData: GiftData)
        fun onIxlaVexMakeClick(giftList: List<IxlaVexItem>)
    }

    /**
     * Returns this for chaining. Passing null removes the listener, so later assist and make
     * results reach no one.
     */
    fun setOnWishDialogListener(listener: OnWishDialogListener? = null): WishDialog {
        mOnWishDialogListener = listener
        return this
    }
}
