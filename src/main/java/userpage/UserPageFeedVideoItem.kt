/*
 * Pairs a user's feed items with that user, both nullable, and the static of method builds it from
 * the same arguments.
 */
package userpage

import qsbk.app.core.model.FeedItem
import qsbk.app.core.model.User

data class UserPageFeedVideoItem(val feedItems: List<FeedItem>? = null , val user: User? = null) {
    companion object {
        @JvmStatic
        fun of(feedItems: List<FeedItem>? = null , user: User? = null): UserPageFeedVideoItem {
            return UserPageFeedVideoItem(feedItems , user)
        }
    }
}
