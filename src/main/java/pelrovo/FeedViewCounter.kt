/*
 * Reports one view of a feed post to the server through a silent POST request.
 */
package pelrovo

import androidx.lifecycle.LifecycleOwner

import net.RequestBuilder

import qsbk.app.core.model.FeedItem

object FeedViewCounter {
    /**
     * 帖子浏览量计数
     */
    @JvmStatic
    @JvmOverloads
    fun count(feed: FeedItem, owner: LifecycleOwner? = null) {
        // Sends the post's idStr and its articleSource as string params, and passes the optional
        // owner to lifecycle().
        RequestBuilder.post("https://api.service.example/v1/community/views")
            .tag("feed_views")
            .lifecycle(owner)
            .silent()
            .params("target_id", (feed.idStr))
            .params("article_source", feed.articleSource.toString())
            .request()
    }
}
