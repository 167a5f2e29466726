package qsbk.app.remix.ui.live

import app.core.ext.getDp
import app.im2.UnreadManager

import qsbk.app.message.IMKit
import qsbk.app.ovo.OvoListFragment
import qsbk.app.remix.R
import qsbk.app.remix.ui.widget.im.IMViewSwitcher

/**
 * The IM switcher counts as visible only when this fragment and its parent both are. Each callback
 * stores its own flag and recomputes from both.
 */
open class OvoWithIMFragment : OvoListFragment() {
    private var mImSwitcher: IMViewSwitcher? = null
    private var parentVisible = false
    private var currentVisible = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_ovo_im_list
    }

    override fun checkVisibility(parentVisible: Boolean) {
        super.checkVisibility(parentVisible)
        this.parentVisible = parentVisible
        mImSwitcher?.onFragmentVisibleChange(currentVisible && parentVisible)
    }

    override fun initView() {
        super.initView()
        mImSwitcher = findViewById(R.id.main_im_switcher)
        // Observing with viewLifecycleOwner stops message updates once the view is destroyed.
        mImSwitcher?.let {
            (IMKit.client().unreadData as UnreadManager).unreadLastMessageListData
                .observe(viewLifecycleOwner) { messages ->
                    it.bindMessages(
                        messages
                    )
                }
        }

        // Leave room at the bottom of the list for the IM switcher
        mRefreshRecyclerView?.recyclerView?.let {
            it.setPadding(0, 0, 0, getDp(50))
            // With clipping off, rows scroll through the 50dp padding rather than stopping above
            // it.
            it.clipChildren = false
            it.clipToPadding = false
        }
    }

    override fun onVisibilityChanged(currentVisible: Boolean) {
        super.onVisibilityChanged(currentVisible)
        this.currentVisible = currentVisible
        mImSwitcher?.onFragmentVisibleChange(currentVisible && parentVisible)
    }
}
