/*
 * Shows a paged charm ranking in a RecyclerView, with a pinned bar for the current user's own
 * rank. Pull-to-refresh from the top resets the page index and then calls loadData and
 * requestMyRank together. loadData sorts results into a header group, plain rows and a trailing
 * placeholder. Scrolling down the list shows the own-rank bar and fades in a title header, and
 * scrolling back up reverses both. initView must run before initData, because initData
 * dereferences views that initView looks up.
 */
package qsbk.app.ovo.charm

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AppServices
import app.config.CollectionUtils
import app.config.ScreenUtils
import app.config.ToastUtils2
import app.core.ext.load
import app.ovo.ui.CharmRankHeaderDelegate
import app.ovo.ui.CharmRankItemDelegate
import app.ovo.ui.PlaceholderItem
import app.ovo.ui.PlaceholderViewDelegate
import account.UserHelper
import com.drakeet.multitype.MultiTypeAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.reflect.TypeToken
import net.RequestBuilder
import qsbk.app.core.net.response.getListResponse
import qsbk.app.core.net.response.getResponse
import qsbk.app.core.ui.base.BaseActivity
import qsbk.app.core.ui.base.BaseFragment
import qsbk.app.core.widget.EmptyPlaceholderView
import qsbk.app.core.widget.SafeLinearLayoutManager
import qsbk.app.core.widget.refresh.SwipeRefreshLayoutBoth
import qsbk.app.ovo.R
import qsbk.app.ovo.model.CharmRankData

class CharmRankFragment : BaseFragment() {
    private var mSwipeRefreshLayout: SwipeRefreshLayoutBoth? = null
    private var mRecyclerView: RecyclerView? = null
    private var mEmptyPlaceHolderView: EmptyPlaceholderView? = null
    private lateinit var mHeaderTitleContainerView: View
    private lateinit var mHeaderTitleTv: TextView
    private lateinit var mHeaderUpIv : ImageView
    private var mMyRankContainer : ConstraintLayout? = null

    /**
     * Set while a page request is in flight, and cleared in onFinished whether the request
     * succeeds or fails.
     */
    private var mLoading = false
    /**
     * The 1-based page sent as "page". Refreshes set it to 1, and each successful response
     * increments it.
     */
    private var mIndex = 0
    private var mHasMore = true
    /**
     * A mixed list shared with the adapter by reference: a List header group, CharmRankData rows
     * and PlaceholderItem. It is changed in place and then followed by notifyDataSetChanged.
     */
    private val mData = ArrayList<Any>()
    private lateinit var mAdapter: MultiTypeAdapter
    /**
     * The running sum of every scroll dy, used to decide header visibility and alpha.
     */
    private var mTotalScrolledY = 0
    private var mLinearLayoutManager: LinearLayoutManager? = null
    private var mMyRankData: CharmRankData? = null


    /**
     * Acts only when the fragment is visible and nothing is loaded yet. Page 1 is loaded from a
     * post so the refresh spinner can be shown first. The own-rank request is sent even when the
     * views are not bound.
     */
    override fun forceRefreshIfNeed() {
        if (isVisibleToUser && mData.isEmpty()) {
            if (mSwipeRefreshLayout != null && mEmptyPlaceHolderView != null) {
                mSwipeRefreshLayout!!.visibility = View.VISIBLE
                mEmptyPlaceHolderView!!.hide()
                mSwipeRefreshLayout!!.post {
                    mSwipeRefreshLayout!!.isRefreshing = true
                    mIndex = 1
                    loadData()
                }
            }
            requestMyRank()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_charm_rank
    }

    override fun initData() {
        mLinearLayoutManager = SafeLinearLayoutManager(activity)
        mRecyclerView?.layoutManager = mLinearLayoutManager

        mAdapter = MultiTypeAdapter(mData)
        // List items are rendered by the header delegate, so each subList added in loadData
        // becomes the top-ranks header.
        @Suppress("UNCHECKED_CAST") mAdapter.register(List::class.java as Class<List<CharmRankData>>, CharmRankHeaderDelegate())
        mAdapter.register(CharmRankData::class.java, CharmRankItemDelegate())
        mAdapter.register(PlaceholderItem::class.java, PlaceholderViewDelegate())
        mRecyclerView?.adapter = mAdapter
        mRecyclerView?.itemAnimator = DefaultItemAnimator()
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                mTotalScrolledY += dy
                val positionY = mLinearLayoutManager?.findLastCompletelyVisibleItemPosition() ?: 0
                // Crossing the tenth item (position 9) while scrolling down shows the own-rank
                // bar. Scrolling up at or above it hides the bar again.
                if (dy > 0 && positionY >= 9) {
                    showMyRank()
                } else if (dy < 0 && positionY <= 9) {
                    hideMyRank()
                }

                if (mTotalScrolledY > 0) {
                    // The fade and the black status bar are applied only when setVisible returns
                    // true.
                    if (setVisible(mHeaderTitleContainerView)) {
                        // take 80 dp translation
                        val translationY = ScreenUtils.dp2Px(80)
                        // calculate interpolation
                        val interpolation =
                            if (mTotalScrolledY > translationY) 1.0f else mTotalScrolledY.toFloat() / translationY
                        mHeaderTitleTv.alpha = interpolation
                        mHeaderTitleContainerView.alpha = interpolation

                        updateStatusBarColor(R.color.black)
                    }
                } else {
                    // Back at the top (a total of 0 or less), the status bar goes transparent and
                    // the header is hidden.
                    updateStatusBarColor(R.color.transparent)
                    setInvisible(mHeaderTitleContainerView)
                }
            }
        })

        // A top pull reloads page 1 and the own rank. A bottom pull never loads another page: it
        // just stops the spinner and shows a toast unless a load is running.
        mSwipeRefreshLayout!!.setOnRefreshListener { direction ->
            if (direction == SwipeRefreshLayoutBoth.SwipeRefreshLayoutDirection.TOP) {
                mIndex = 1
                loadData()
                requestMyRank()
            } else if (direction == SwipeRefreshLayoutBoth.SwipeRefreshLayoutDirection.BOTTOM) {
                if (!mLoading) {
                    mSwipeRefreshLayout!!.isRefreshing = false
                    ToastUtils2.Short("没有更多内容了")
                }
            }
        }
    }

    /**
     * Assumes the host activity is a BaseActivity; the cast throws otherwise.
     */
    private fun updateStatusBarColor(@ColorRes statusBarColor: Int) {
        activity?.run {
            (this as BaseActivity).setImmersiveStatusBar(this.window, statusBarColor)
        }
    }

    /**
     * Both the placeholder back icon and the header back icon finish the activity. Both the header
     * and the placeholder icon get the transparent status bar margin.
     */
    override fun initView() {
        val upPlaceholderIv = findAndBindClick(R.id.iv_up_placeholder) {
            activity?.finish()
        } as ImageView
        upPlaceholderIv.setImageResource(R.drawable.core_ic_back_white_normal)

        mHeaderUpIv = findAndBindClick(R.id.iv_up) {
            activity?.finish()
        } as ImageView

        mHeaderTitleTv = findViewById(R.id.tv_title)

        mHeaderTitleTv.text = "魅力榜"

        mHeaderTitleContainerView = findViewById(R.id.header)
        AppServices.addSupportForTransparentStatusBarMargin(
            mHeaderTitleContainerView,
            upPlaceholderIv
        )


        mSwipeRefreshLayout = findViewById(R.id.refresher)
        mRecyclerView = findViewById(R.id.recyclerview)
        mEmptyPlaceHolderView = findViewById(R.id.empty)
        mMyRankContainer = findViewById(R.id.live_gift_rank_me)
    }

    /**
     * "count" is fixed at 999, and the user's origin values are sent as "t_s" and "t_id".
     */
    private fun loadData() {
        mLoading = true
        RequestBuilder.get("https://live.service.example/v1/onematch/charm/rank/week")
            .lifecycle(this)
            .params {
                hashMapOf(
                    "page" to mIndex.toString(),
                    "count" to "999",
                    "t_s" to UserHelper.getUserOriginStr(),
                    "t_id" to UserHelper.getUserOriginIdStr()
                )
            }.onSuccessCallback { response ->
                if (mIndex == 1) {
                    mData.clear()
                    mAdapter.notifyDataSetChanged()
                }

                val goodIdLists = response.getListResponse("f", object : TypeToken<MutableList<CharmRankData>>() {})
                mHasMore = CollectionUtils.isNotNullAndEmpty(goodIdLists)
                if (mHasMore) {
                    // Example with 10 entries: one header holding the first three, then seven
                    // rows, then a placeholder, for nine adapter items. With 1 to 3 entries there
                    // is only a header.
                    if (goodIdLists!!.size <= 3) {
                        // 不超过三个的时候只显示header
                        mData.add(goodIdLists.subList(0, goodIdLists.size))
                    } else {
                        mData.add(goodIdLists.subList(0, 3))
                        mData.addAll(goodIdLists.subList(3, goodIdLists.size))
                        mData.add(PlaceholderItem())
                    }
                    mAdapter.notifyDataSetChanged()
                } else {
                    // An empty result shows the no-more toast only when the spinner came from a
                    // bottom pull.
                    if (mSwipeRefreshLayout!!.isRefreshing && mSwipeRefreshLayout!!.isBottomDirection()) {
                        ToastUtils2.Short(this.getString(R.string.no_more_content))
                    }
                }

                // The page index advances even when the response was empty.
                mIndex++
                if (CollectionUtils.isNotNullAndEmpty(mData)) {
                    mEmptyPlaceHolderView!!.hide()
                } else {
                    mEmptyPlaceHolderView!!.setTextOnly(AppServices.getString(R.string.empty))
                }
            }.onFailed { code, _ ->
                if (mData.isEmpty()) {
                    mEmptyPlaceHolderView!!.showError(activity, code) {
                        mEmptyPlaceHolderView!!.hide()
                        forceRefreshIfNeed()
                    }
                    mSwipeRefreshLayout!!.visibility = View.GONE
                } else {
                    mEmptyPlaceHolderView!!.hide()
                    mSwipeRefreshLayout!!.visibility = View.VISIBLE
                }

                mHasMore = false
            }.onFinished {
                mLoading = false
                mSwipeRefreshLayout!!.isRefreshing = false
            }.request()
    }

    /**
     * Fills the own-rank bar from mMyRankData, and does nothing while that is null.
     */
    private fun initMyRank() {
        mMyRankData?.run {
            mMyRankContainer?.findViewById<View>(R.id.divider)?.visibility = View.VISIBLE
            mMyRankContainer?.findViewById<TextView>(R.id.rank_num)?.text =
                if (0 < this.rank && this.rank <=50) {
                    this.rank.toString()
                } else {
                    "50+"
                }
            mMyRankContainer?.findViewById<ImageView>(R.id.rank_change_icon)?.run {
                // The change icon appears only for ranks from 1 to 100 with a non-zero upNum. A
                // positive upNum shows the up arrow and a negative one shows the down arrow.
                if (0 < mMyRankData?.rank!! && mMyRankData?.rank!! <= 100) {
                    this.visibility = View.VISIBLE
                    if (mMyRankData?.upNum == 0) {
                        this.visibility = View.GONE
                    } else if (mMyRankData?.upNum!! > 0) {
                        this.setImageResource(R.drawable.live_rank_up)
                    } else {
                        this.setImageResource(R.drawable.live_rank_down)
                    }
                } else {
                    this.visibility = View.GONE
                }
            }

            mMyRankContainer?.findViewById<SimpleDraweeView>(R.id.avatar)?.load(mMyRankData?.avatarUrl)
            mMyRankContainer?.findViewById<TextView>(R.id.live_gift_username)?.text =
                mMyRankData?.nickname
            mMyRankContainer?.findViewById<TextView>(R.id.live_charm_num)?.text =
                mMyRankData?.couponCount.toString()
        }
    }

    /**
     * Runs silently with the "my_rank" tag. The "m" field of the response is parsed into
     * mMyRankData, and the bar is then redrawn. On failure the bar keeps its previous content.
     */
    private fun requestMyRank() {
        RequestBuilder.get("https://live.service.example/v1/onematch/charm/myrank/week")
            .tag("my_rank")
            .lifecycle(this)
            .silent()
            .param("t_s", UserHelper.getUserOriginStr())
            .param("t_id", UserHelper.getUserOriginIdStr())
            .onSuccessCallback { response ->
                mMyRankData = response.getResponse("m", object : TypeToken<CharmRankData>() {})
                initMyRank()
            }.request()
    }

    private fun showMyRank() {
        mMyRankContainer?.visibility = View.VISIBLE
    }

    private fun hideMyRank() {
        // INVISIBLE keeps the bar's layout space, unlike GONE.
        mMyRankContainer?.visibility = View.INVISIBLE
    }

    companion object {
        /**
         * Attaches an empty argument bundle; the fragment reads no arguments.
         */
        fun newInstance(): CharmRankFragment {
            val bundle = Bundle()
            val fragment = CharmRankFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
