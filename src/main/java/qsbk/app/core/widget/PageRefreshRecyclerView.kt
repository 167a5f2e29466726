/*
 * Adds server-driven paging to RefreshRecyclerView with pull-down refresh turned off. The caller's
 * RequestCallback is wrapped so that every response's cursor fields are stored before the caller's
 * onSuccess runs. Each later request sends them back as order, page, offset and count. The
 * has_more flag decides whether load-more stays allowed.
 */
package qsbk.app.core.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.config.RemixLogger
import qsbk.app.core.net.response.BaseResponse

/**
 * 描述：服务端分页下拉刷新列表
 */
class PageRefreshRecyclerView<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : qsbk.app.core.widget.RefreshRecyclerView<T>(context, attrs) {

    /**
     * The four next* fields hold the last response's cursor and are only sent for pages after the
     * first.
     */
    internal var nextCount = 0
    internal var nextPage = 0
    internal var nextOrder = ""
    internal var nextOffset = ""
    /**
     * Starts true, so load-more is allowed until a response says otherwise.
     */
    private var _hasMore: Boolean = true

    init {
        mPageKey = "_page"
        //不支持下拉刷新
        this.setPullDownToRefresh(false)
    }

    /**
     * Reads the cursor from the response's simple data fields and blocks further load-more once
     * has_more is false.
     */
    internal fun obtainPageParams(response: BaseResponse) {
        nextOrder = response.getSimpleDataStr("next_order")
        nextPage = response.getSimpleDataInt("next_page")
        nextOffset = response.getSimpleDataStr("next_offset")
        nextCount = response.getSimpleDataInt("next_count")
        _hasMore = response.getSimpleDataBoolean("has_more")
        setForbiddenLoadMore(!_hasMore)
        RemixLogger.d("PageRefreshRecyclerView", "obtainPageParams: hasMore = %b", _hasMore)
    }

    /**
     * Every request built by the base class goes through the wrapper below, so the paging params
     * are added transparently.
     */
    override fun buildRefreshLogic(list: MutableList<T>?, listener: qsbk.app.core.widget.RefreshRecyclerView.RequestCallback<T>) {
        super.buildRefreshLogic(list, PageParamsListener(listener))
    }

    inner class PageParamsListener(private val listener: qsbk.app.core.widget.RefreshRecyclerView.RequestCallback<T>) : qsbk.app.core.widget.RefreshRecyclerView.RequestCallback<T>() {

        override fun getAdapter(list: MutableList<T>?): RecyclerView.Adapter<*> {
            return listener.getAdapter(list)
        }

        override fun getRequestParams(): Map<String, String>? {
            var requestParams = listener.getRequestParams()
            if (requestParams == null) {
                requestParams = HashMap()
            }
            // The first page is requested with only the caller's params. Later pages append the
            // cursor saved from the previous response.
            if (!isFirstPage) {
                requestParams["order"] = nextOrder
                requestParams["page"] = "" + nextPage
                requestParams["offset"] = nextOffset
                requestParams["count"] = "" + nextCount
            }
            return requestParams
        }

        override fun getRequestUrl(): String {
            return listener.getRequestUrl()
        }

        /**
         * A null response leaves the previous cursor and the has-more state unchanged before the
         * result is delegated.
         */
        override fun onSuccess(response: BaseResponse?): MutableList<T> {
            if (response != null) {
                obtainPageParams(response)
            }
            return listener.onSuccess(response)
        }

    }

    /**
     * Reports the has_more value from the last response, or true if none has arrived.
     */
    fun getHasMore(): Boolean {
        return _hasMore
    }
}
