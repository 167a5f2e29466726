/*
 * Shows a bottom dialog where one gift is picked from a paged grid, together with an amount, and
 * the pair is reported to a listener. of packs the size, config, gift list and already chosen
 * items into arguments, which the lazy fields read back when first used. initViews dismisses when
 * the config or gifts are missing; otherwise it builds the grid and the amount selector. Grid
 * clicks set mSelectedGift, and the amount confirm validates it before calling
 * onGiftSelectedConfirmClick and closing.
 */
package qsbk.app.live.ui.wish

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.ext.showToastDebug
import qsbk.app.core.model.GiftData
import qsbk.app.core.widget.DotView
import qsbk.app.core.widget.dialog.BaseDialogFragment
import qsbk.app.core.widget.viewhelper.ViewHelper
import qsbk.app.live.R
import qsbk.app.live.adapter.GiftBoxAdapter
import qsbk.app.live.ui.wish.widget.IxlaVexSelectView
import qsbk.app.live.widget.gridpager.GridPagerLayoutManager
import qsbk.app.live.widget.gridpager.GridPagerSnapHelper
import qsbk.app.stream.model.GiftDataWrap
import qsbk.app.stream.model.IxlaVexConfig
import qsbk.app.stream.model.IxlaVexItem
import app.config.ToastUtils2
import app.config.AppServices.weakenRecyclerViewAnimations

/**
 * 添加图标奖品弹窗
 */
class IxlaVexSelectDialog : BaseDialogFragment(), GiftBoxAdapter.GiftItemClickListener {

    companion object {
        /**
         * config may be null, in which case initViews shows a debug toast and dismisses straight
         * away.
         */
        @JvmStatic
        fun of(
            size: Int, config: IxlaVexConfig? = null,
            giftDataWrap: GiftDataWrap,
            selectIxlaVexItem: ArrayList<IxlaVexItem>
        ): IxlaVexSelectDialog {
            return IxlaVexSelectDialog().apply {
                arguments = Bundle().apply {
                    putInt("size", size)
                    putParcelable("data", config)
                    putSerializable("gift_data", giftDataWrap)
                    putParcelableArrayList("select_item", selectIxlaVexItem)
                }
            }
        }
    }

    private val vh: ViewHelper by lazy { ViewHelper.of(this) }

    /**
     * 0 when no size argument exists; getHeightLayout then falls back to wrap content.
     */
    private val size: Int by lazy { arguments?.getInt("size") ?: 0 }

    // 心愿礼物配置表
    private val mIxlaVexConfig: IxlaVexConfig? by lazy {
        arguments?.getParcelable("data")
    }

    // 所有奖品 列表
    private val mAllIxlaVexDataList: List<GiftData>? by lazy {
        (arguments?.getSerializable("gift_data") as? GiftDataWrap)?.giftDataList
    }

    // 已经选中的奖品
    private val mSelectIxlaVexItemList: ArrayList<IxlaVexItem>? by lazy {
        arguments?.getParcelableArrayList("select_item")
    }

    /**
     * Set by onGiftItemClick, including the first gift preselected in initRv; null only before any
     * click or after a click on a null item.
     */
    private var mSelectedGift: GiftData? = null
    private var mOnIxlaVexSelectListener: OnIxlaVexSelectListener? = null

    /**
     * A positive size is used as a fixed height; zero or negative means wrap content.
     */
    override fun getHeightLayout(): Int = if (size > 0) size else ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getWidthLayout(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getLayoutId(): Int = R.layout.dialog_wish_add_gift_layout

    override fun getDimAmount(): Float = 0f

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initViews(view: View?) {
        vh.setOnClickListener(R.id.iv_wish_add_gift_back) { dismiss() }

        val config = mIxlaVexConfig
        if (config == null) {
            showToastDebug("没有心愿礼物的配置")
            dismiss()
            return
        }
        val gifts = mAllIxlaVexDataList
        if (mIxlaVexConfig == null || gifts.isNullOrEmpty()) {
            showToastDebug("没有礼物配置")
            dismiss()
            return
        }
        initRv(gifts)
        // The selector starts on the first configured amount, or 0 for an empty list, which the
        // confirm check rejects as non-positive.
        val firstAmount = if (config.giftAmounts.isNotEmpty()) config.giftAmounts[0].toLong() else 0L
        vh.getView<IxlaVexSelectView>(R.id.wish_gift_select_view)
            .addAmount(
                firstAmount,
                config.giftAmounts
            )
            .setOnIxlaVexAmountSelectListener(object : IxlaVexSelectView.OnIxlaVexAmountSelectListener {
                // Checks run in order: a gift must be chosen, the amount must lie in 1..1000, and
                // the gift must not already be selected. The first failure shows its toast and
                // keeps the dialog open. For example, 1001 fails the max check, and 5 for an
                // already listed gift fails the duplicate check. With no listener set, a valid
                // confirm only dismisses.
                override fun onGiftAmountConfirmSelected(amount: Long) {
                    val gift = mSelectedGift
                    if (gift == null) {
                        ToastUtils2.Long(R.string.wish_add_gift_illegal)
                        return
                    }

                    if (amount <= 0) {
                        ToastUtils2.Long(R.string.wish_add_gift_illegal_count)
                        return
                    }
                    if (amount > 1000) {
                        ToastUtils2.Long(R.string.wish_add_gift_illegal_count_max)
                        return
                    }

                    if (isGiftSelected(gift.id)) {
                        ToastUtils2.Long(R.string.wish_add_gift_illegal_duplicate)
                        return
                    }
                    mOnIxlaVexSelectListener?.onGiftSelectedConfirmClick(amount, gift)
                    dismiss()
                }
            })
    }

    /**
     * updateConfirmBg gets true for a null item or a gift not in the selected list, and false for
     * a duplicate.
     */
    override fun onGiftItemClick(position: Int, item: GiftData?) {
        mSelectedGift = item
        vh.getView<IxlaVexSelectView>(R.id.wish_gift_select_view)
            .updateConfirmBg(!isGiftSelected(item?.id))
    }

    private fun initRv(gifts: List<GiftData>) {
        val dotView = vh.getView<DotView>(R.id.dot_gifts)
        val layoutManager = GridPagerLayoutManager(
            2, 4,
            1
        )
        // The dots follow the page count and current page through DotPageChangeListener.
        layoutManager.setOnPageChangeListener(DotPageChangeListener(dotView))
        val adapter = GiftBoxAdapter(context, gifts)
        adapter.setGiftType(7)
        if (gifts.isNotEmpty()) {
            val firstGift = gifts[0]
            // The first gift is checked and reported through a direct onGiftItemClick call, before
            // the click listener is attached. This keeps mSelectedGift and the confirm background
            // consistent without any user click.
            adapter.clearGiftCheck(firstGift)
            onGiftItemClick(0, firstGift)
        }
        adapter.setOnGiftItemClickListener(this)
        val rv = vh.getView<RecyclerView>(R.id.rv_wish_add_gift)
        rv.layoutManager = layoutManager
        rv.adapter = adapter
        rv.setHasFixedSize(true)
        weakenRecyclerViewAnimations(rv)
        // Snapping makes scrolls settle on page boundaries.
        GridPagerSnapHelper().attachToRecyclerView(rv)
    }

    /**
     * Matches by giftId against the items passed to of; false for a null id or when no selected
     * list was given.
     */
    private fun isGiftSelected(giftId: Long?): Boolean {
        return giftId != null && (mSelectIxlaVexItemList?.firstOrNull { it.giftId == giftId } != null)
    }

    /**
     * Returns this so the call can chain after of.
     */
    fun setOnIxlaVexSelectListener(listener: OnIxlaVexSelectListener?): IxlaVexSelectDialog {
        mOnIxlaVexSelectListener = listener
        return this
    }

    /**
     * 心愿礼物 添加弹窗礼物选择item监听器
     */
    interface OnIxlaVexSelectListener {
        /**
         * 礼物选中确认按钮点击回调
         */
        fun onGiftSelectedConfirmClick(amount: Long, gift: GiftData)
    }
}
