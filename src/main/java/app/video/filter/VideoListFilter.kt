/*
 * Filters a batch of new live videos before they are appended to an adapter list, and reads scores
 * and positions from such lists. New videos pass three stages in order, and the survivors go to
 * the callback. First, audio rooms are dropped unless the account setting allows them. Next,
 * videos whose author origin and originId match an item already listed are dropped. Last, the
 * optional condition is applied.
 */
package app.video.filter

import account.UserHelper
import app.config.AccountStore
import app.config.isNotNullAndEmpty
import qsbk.app.core.model.CommonVideo
import qsbk.app.core.model.User
import qsbk.app.remix.model.Video
import qsbk.app.remix.ui.adapter.NewestAdapter
import qsbk.app.remix.ui.adapter.NewestAdapter.AdapterItem

object VideoListFilter {
    @JvmStatic
    fun filterAndAddAll(
        existedList: List<AdapterItem>,
        newLives: List<Video>,
        block: (List<Video>) -> Unit
    ) = filterAndAddAll(existedList, newLives, null, block)


    @JvmStatic
    fun filterAndAddAll(
        existedList: List<AdapterItem>?,
        newLives: List<Video>?,
        condition: ((Video) -> Boolean)?,
        addAll: (List<Video>) -> Unit
    ) {
        // Null or empty input returns without calling addAll; otherwise addAll runs even when
        // every video is filtered out.
        if (newLives == null || newLives.isEmpty()) return
        val allowed = mutableListOf<Video>()
        newLives.forEach {
            if (!(it.isAudioRoom && !AccountStore.launchAudioListShowOfBoolean)) {
                allowed.add(it)
            }
        }
        val notListed = mutableListOf<Video>() //去掉重复的
        allowed.forEach { video ->
            var include = false
            if (existedList?.isNotEmpty() == true) {
                val lives = NewestAdapter.filterLives(existedList) //所有列表的
                if (lives?.isNotEmpty() == true) {
                    // A video counts as already listed when its author's origin and originId match
                    // those of an item returned by filterLives.
                    include = lives.any { video == existedList || isSameLive(video, it) }
                }
            }
            if (!include) {
                notListed.add(video)
            }
        }
        val awakes: MutableList<Video> =
            mutableListOf<Video>() //过滤后直播流
        for (it: Video in notListed) {
            // A null condition keeps every remaining video.
            val keep = condition?.invoke(it) ?: true
            if (keep) {
                awakes.add(it)
            }
        }
        addAll(awakes)
    }

    /**
     * Compares against the logged-in user. With no user, the author must have origin -1 and
     * originId "illegal_id" to match.
     */
    @JvmStatic
    fun isMeLive(live: CommonVideo) = isSameLive(live, UserHelper.getUser())

    @JvmStatic
    fun isSameLive(a: CommonVideo, video: CommonVideo?) = isSameLive(a, video?.author)

    // Same origin and origin id as the given user's
    private fun isSameLive(self: CommonVideo, user: User?) =
        self.author.origin == (user?.origin ?: -1) && self.author.originId == (user?.originId
            ?: "illegal_id")

    @JvmStatic
    fun getFirstArticleScore(list: List<AdapterItem>): Long = getArticleScore(list, 0, 1)

    @JvmStatic
    fun getLastArticleScore(list: List<AdapterItem>): Long = getArticleScore(list, list.size - 1, -1)

    /**
     * Starts at initIndex, clamped to the last index of the filtered lives, and moves by step
     * until a Video with a positive score is found. For example, scores [0, 5, 7] give 5 scanning
     * forward and 7 scanning back. It returns 0 when nothing is positive or there are no lives.
     */
    @JvmStatic
    fun getArticleScore(
        list: List<AdapterItem>,
        initIndex: Int = list.lastIndex,
        step: Int
    ): Long {
        val lives = NewestAdapter.filterLives(list)
        var index = 0
        return if (lives.isNullOrEmpty()) {
            0L
        } else {
            index = initIndex.coerceAtMost(lives.lastIndex)
            while (index < lives.size && index >= 0) {
                val live = lives[index]
                if (live is Video && live.score > 0) {
                    return live.score
                }
                index += step
            }
            0L
        }

    }

    @JvmStatic
    fun indexOf(list: List<AdapterItem>, condition: (AdapterItem) -> Boolean): Int {
        // Returns -1 when this check fails or no item matches.
        if (list.isNotNullAndEmpty()) {
            for (index in list.indices) {
                if (condition.invoke(list[index])) return index
            }
        }
        return -1
    }
}
