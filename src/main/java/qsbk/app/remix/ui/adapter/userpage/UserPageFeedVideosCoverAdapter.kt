package qsbk.app.remix.ui.adapter.userpage

import com.facebook.drawee.view.SimpleDraweeView

import app.feed.model.FeedVideoItem

import qsbk.app.core.adapter.base.BaseQuickAdapter
import qsbk.app.core.adapter.base.BaseViewHolder
import qsbk.app.core.model.FeedItem
import qsbk.app.remix.R

class UserPageFeedVideosCoverAdapter(list: List<FeedVideoItem>) :
    BaseQuickAdapter<FeedVideoItem, BaseViewHolder>(R.layout.user_feed_video_item, list) {
    /**
     * Video items use the first video's thumbnail, others the first picture URL; a null or empty
     * list yields an empty string.
     */
    private fun getCoverUrl(item: FeedItem): String {
        if (item.isVideo) {
            item.videoUrls?.takeIf { it.isNotEmpty() }?.let {
                return it[0].thumbnail
            }
        } else {
            item.picUrls?.takeIf { it.isNotEmpty() }?.let {
                return it[0]
            }
        }
        return ""
    }

    override fun convert(holder: BaseViewHolder, item: FeedVideoItem?) {
        // A null item leaves the holder's image as it was.
        item ?: return
        val image: SimpleDraweeView = holder.getView(R.id.iv_image)
        image.setImageURI(item.cover)
    }
}
