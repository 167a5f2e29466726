/*
 * Data class holding one cover string, with generated equality, copy and toString.
 */
package app.feed.model

data class FeedVideoItem(
        val cover: String,
)
