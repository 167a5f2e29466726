/*
 * Lists one user's feed video posts in a pull-to-refresh recycler that auto-plays visible videos.
 * The screen is opened either with a serialized UserPageFeedVideoItem, which supplies the user and
 * the first items, or with ouid and source ids, which count as a deep link and trigger an
 * immediate refresh. The uid, source and isMe lookups prefer those ids and fall back to the item's
 * user. A local broadcast for a deleted feed item removes it from the list and recounts the title.
 * Pause and resume are forwarded to the auto-play helper.
 */
package qsbk.app.remix.ui.user.feed_video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import account.UserHelper
import analytics2.StatHelper
import app.config.CollectionUtils
import app.config.GsonHelper
import app.config.RemixLogger
import autoplay.VisibleAreaAutoPlayHelper
import qsbk.app.core.model.FeedItem
import qsbk.app.core.model.User
import qsbk.app.core.net.response.BaseResponse
import qsbk.app.core.ui.base.BaseActivity
import qsbk.app.core.utils.LocalBroadcastManagerHelper
import qsbk.app.core.widget.RefreshRecyclerView
import qsbk.app.feed.ui.FeedDetailActivity
import qsbk.app.remix.R
import userpage.UserPageFeedVideoItem
import com.bytedance.applog.tracker.ClickTracker

/**
 * Description ：个人详情页 --- 查看Ta的视频动态列表
 */
@Route(path = "/user/feed/list")
class UserPageFeedVideoListActivity : BaseActivity() {

    private var mRefreshLayout: RefreshRecyclerView<FeedItem>? = null

    @JvmField @Autowired(name = "ouid")
    var uid: Long = 0L

    @JvmField @Autowired(name = "source")
    var uidSource: Long = 0L

    @JvmField @Autowired(name = "content")
    var userPageFeedVideoItem: UserPageFeedVideoItem? = null

    private var mAutoPlayVideoHelper: VisibleAreaAutoPlayHelper? = null
    private var mRecyclerView: RecyclerView? = null

    /**
     * Example: uid 5 with source 2 gives 5. uid 5 with source 0 is not a deep link, so the item's
     * user originId is used, or 0 when there is no user.
     */
    private fun getUid(): Long {
        return when {
            isFromDeepLink() -> uid
            userPageFeedVideoItem?.user != null -> userPageFeedVideoItem?.user?.originId
            else -> null
        } ?: 0
    }

    private fun getUidSource(): Long {
        return when {
            isFromDeepLink() -> uidSource
            userPageFeedVideoItem?.user != null -> userPageFeedVideoItem?.user?.origin
            else -> null
        } ?: 0
    }

    private fun initAdapter(list: List<FeedItem>): UserPageFeedVideoListRecyclerAdapter {
        // isMe is evaluated once here, when the adapter is built.
        val adapter = UserPageFeedVideoListRecyclerAdapter(this, list, isMe())
        adapter.setOnItemClickListener { view, holder, position, itemId ->
            ClickTracker.onItemClick(view, holder, position, itemId)
            // The position is looked up in the list this adapter was built with.
            val feedItem = CollectionUtils.get(list, position) as FeedItem?
            FeedDetailActivity.launch(
                getActivity(),
                feedItem,
                1000,
                false
            )
        }
        return adapter
    }

    /**
     * 是否从deeplink进入
     */
    private fun isFromDeepLink() = uid != 0L && uidSource != 0L

    /**
     * 是否我自己的
     */
    private fun isMe() : Boolean = when {
        // Both the id and its origin must match the logged-in user.
        isFromDeepLink() -> {
            uid == UserHelper.getUserId() && uidSource == UserHelper.getUserOrigin()
        }
        userPageFeedVideoItem?.user != null -> {
            userPageFeedVideoItem?.user!!.isMe
        }
        else -> false
    }

    private fun onRequestSuccess(response: BaseResponse): List<FeedItem> {
        // A missing "data" array or a null parse result gives an empty page rather than an error.
        val jsonData = response.parent.optJSONArray("data") ?: return emptyList()
        return GsonHelper.fromJsonList(jsonData.toString(), FeedItem::class.java) ?: emptyList()
    }

    /**
     * 更新标题
     */
    private fun updateTitle(count: Int) {
        if (isMe()) {
            // The count is substituted into the string resource's format.
            setTitle(String.format(getString(R.string.my_feed_video), count))
        } else {
            setTitle(String.format(getString(R.string.ta_feed_video), count))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_page_feed_video_list
    }

    override fun isNeedInject(): Boolean {
        return true
    }

    override fun initData() {
        StatHelper.onEvent("mobile_data_video_expose")

        LocalBroadcastManagerHelper.get(this).setReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                intent ?: return
                val data = intent.getSerializableExtra("data") as FeedItem
                val removeItemIndex = mRefreshLayout?.removeItem(data)

                // The title is recounted from the list size after removal, not decremented from
                // the starting count.
                updateTitle(mRefreshLayout?.data?.size?:0)

                RemixLogger.i(TAG, "个人动态列表 删除了动态 removeItemIndex=$removeItemIndex")
            }
        }).register("qsbk.app.live.FEED_VIDEO_DELETE")
    }

    override fun initView() {
        setUp()
        // On a deep link there is no item, so the title starts at 0. In the code shown, it only
        // changes when a delete broadcast recounts the list.
        val count = userPageFeedVideoItem?.user?.communityCount ?: 0
        updateTitle(count)

        mRefreshLayout = findViewById(R.id.refresh_recycler_view)
        mRefreshLayout?.setRefreshTag(TAG)
        mRefreshLayout?.setPullUpToRefresh(true)
        mRecyclerView = mRefreshLayout?.recyclerView

        // Preloaded items seed the list; a deep link starts empty.
        val data = userPageFeedVideoItem?.feedItems?: emptyList()
        mRefreshLayout?.buildRefreshLogic(data, object : RefreshRecyclerView.RequestCallback<FeedItem>() {
            override fun getAdapter(data: List<FeedItem>): RecyclerView.Adapter<*> {
                return initAdapter(data)
            }

            override fun getRequestParams(): Map<String, String> {
                val params = HashMap<String, String>()
                // Uses the deep-link ids when both are set, otherwise the item user's ids, or 0.
                params.put("uid", getUid().toString())
                params.put("uid_source", getUidSource().toString())
                return params
            }

            override fun onSuccess(data: BaseResponse): List<FeedItem> {
                return onRequestSuccess(data)
            }

            override fun getRequestUrl(): String {
                return "https://api.live.example/v1/community/user"
            }

            override fun getTag(): String {
                return "user_page_feed_video"
            }
        })

        // Only deep-link launches request data right away; otherwise the preloaded items are shown
        // without a request here.
        if (isFromDeepLink()) {
            mRefreshLayout?.forceRefresh()
        }

        // Watches view_video children in the list. It must attach after mRecyclerView has been
        // taken from the refresh layout.
        mAutoPlayVideoHelper = VisibleAreaAutoPlayHelper(R.id.view_video)
        mAutoPlayVideoHelper?.attachToRecyclerView(mRecyclerView)
    }

    override fun onPause() {
        super.onPause()
        mAutoPlayVideoHelper?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mAutoPlayVideoHelper?.onResume()
    }

    companion object {
        private const val TAG = "UserPageFeedVideoListActivity"

        const val REQUEST_CODE_FEED_LIST = 1024
    }
}
