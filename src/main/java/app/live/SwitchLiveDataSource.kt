/*
 * Keeps an in-memory list of live videos around the one being shown, with a cursor index, so
 * callers can step to the next or previous entry. The list is seeded by cacheLocalData and grown
 * by paged requests to the current url. Each getLive call first runs loadOnlineDataIfNeed, which
 * requests another page when the cursor is near either end or the data is older than
 * CHECK_INTERVAL. Each successful response reschedules checkRefreshTask, which repeats that check
 * while a live activity is showing. The list, index, page, url and lastLoadTime are shared state
 * of the object.
 */
package app.live

import app.config.AppServices
import app.config.RemixLogger
import app.remix2.LiveSwitches
import com.google.gson.reflect.TypeToken
import java.util.LinkedList
import net.RequestBuilder
import qsbk.app.core.model.CommonVideo
import qsbk.app.core.model.User
import qsbk.app.core.net.response.getListResponse

/**
 * Switch live data source
 *
 * Save local social lives data for choose up and downs,
 * Request for social interface for lives cycle.
 *
 */
object SwitchLiveDataSource {
    private const val TAG = "SwitchLiveDataSource"
    /**
     * When true, getLive wraps positions past either end; cacheLocalData sets it for every url
     * except the follow feed.
     */
    private var isCycle = false
    /**
     * Cursor into lives for the entry shown; moved when entries are prepended or removed before
     * it.
     */
    private var index = 0

    //  Local cycle use
    private val lives: LinkedList<CommonVideo> by lazy { LinkedList<CommonVideo>() }

    //  Support refresh video list
    private var url: String = "https://live.service.example/v1/live/stream/in/list"
    /**
     * Stays 0 until the first load or successful getLive, and isExpired is false while it is 0.
     */
    private var lastLoadTime = 0L
    private var page = 1

    /**
     * Example: loaded at time T, expired from T + 60000 ms onward.
     */
    private fun isExpired() = lastLoadTime > 0
            && System.currentTimeMillis() - lastLoadTime >= CHECK_INTERVAL

    private fun updateLoadTime() {
        lastLoadTime = System.currentTimeMillis()
    }

    private fun loadOnlineData() {
        // The request is silent only while the list is empty.
        RequestBuilder.get(url).tag("next_lives")
            .isSilent(lives.isEmpty())
            .param("page", page.toString())
            .param("count", "20")
            .onSuccessCallback { data ->
                val key = if (url == "https://api.service.example/v1/user/follow/feed/list")
                    "stream" else "feeds"
                // Entries are read under "stream" for the follow feed url and "feeds" for any
                // other url.
                val list = data.getListResponse<CommonVideo>(key,
                    object : TypeToken<MutableList<CommonVideo>>() {})
                if (!list.isNullOrEmpty()) {
                    // If more than 1 minute, re-calculate
                    if (lives.isNotEmpty() && isExpired()) {
                        RemixLogger.d(TAG, "loadOnlineData: data over 1 min, clear and reload")
                        // A stale list is dropped, not merged, so the cursor restarts at 0.
                        lives.clear()
                        index = 0
                    }
                    // Add to local
                    val oldSize = lives.size
                    // Example: oldSize 10, index 3 gives 3 < 5, so new entries go to the front and
                    // each one bumps index to keep the cursor on the same video; with an empty
                    // list 0 < 0 is false, so entries are appended.
                    val fromHead = index < oldSize / 2 && !LiveSwitches.isSwitchLivesB()
                    val livingVideo = LiveActivityHelper.getLivingVideo()
                    // An entry is skipped if its author is already listed; on a first fill only
                    // the living video's author is checked.
                    list.forEach { video ->
                        val isExists = if (oldSize == 0) User.isSame(
                            livingVideo?.author, video.author
                        ) else lives.any { User.isSame(it.author, video.author) }
                        if (!isExists && !video.isAudioRoom()) {
                            if (!fromHead) {
                                lives.addLast(video)
                            } else {
                                lives.addFirst(video)
                                index++
                            }
                        }
                    }
                    // On a first fill, a living video with non-zero status goes in the middle and
                    // the cursor points at it; e.g. 7 new entries give index 3 in a list of 8.
                    if (oldSize == 0 && index == 0) {
                        livingVideo?.run {
                            if (status != 0) {
                                index = lives.size / 2
                                lives.add(index, this)
                            }
                        }
                    }
                }
                // Page and timer advance after every successful response, even an empty one.
                page++
                updateLoadTime()
                checkAutoRefresh()
            }.request()
    }

    @JvmStatic
    fun loadOnlineDataIfNeed() {
        val hasUrl = url.isNotEmpty()
        if (!hasUrl) {
            return
        }
        // Example: size 10, index 5 skips loading; index 8 loads, since 8 + 2 < 10 fails; index 0
        // or 1 also loads.
        val alreadyLoadSomeData =
            lives.size > 1 && index > 1 && index + 2 < lives.size && !isExpired()
        if (!alreadyLoadSomeData) {
            // An expired list restarts at page 1, and the response handler then clears the old
            // entries.
            if (isExpired()) {
                page = 1
            }
            loadOnlineData()
        }
        checkAutoRefresh()
    }

    private fun getLive(offset: Int, change: Boolean): CommonVideo? {
        loadOnlineDataIfNeed()
        // Cyclic example: size 5, index 4, offset 1 gives (4+1+5) % 5 = 0; offset -1 from index 0
        // gives 4. A non-cyclic step past either end yields null.
        var position = if (isCycle) {
            if (lives.size > 0) (index + offset + lives.size) % lives.size else -1
        } else index + offset
        val video = if (position in 0 until lives.size) lives[position].also {
            // Without change the call only peeks, leaving the cursor in place.
            if (change) index = position
        } else null
        if (video != null) {
            // Browsing counts as activity, so the list does not expire while the user steps
            // through it.
            updateLoadTime()
        }
        return video
    }

    @JvmStatic
    fun getNextLive(change: Boolean): CommonVideo? {
        return getLive(1, change)
    }

    @JvmStatic
    fun getPrevLive(change: Boolean): CommonVideo? {
        return getLive(-1, change)
    }

    @JvmStatic
    fun getNextLive(change: Boolean, currLive: Long): CommonVideo? {
        // trimSize removes currLive and pulls the cursor back one, so offset 1 lands on the entry
        // after the removed one.
        trimSize(currLive)
        return getLive(1, change)
    }

    @JvmStatic
    fun cacheLocalData(data: List<CommonVideo>?, living: CommonVideo, cacheUrl: String) {
        // Only the B variant of the switch keeps the passed list; otherwise existing data is left
        // as is.
        if (LiveSwitches.isSwitchLivesB()) {
            if (!data.isNullOrEmpty()) {
                this.url = cacheUrl
                isCycle = cacheUrl != "https://api.service.example/v1/user/follow/feed/list"
                // If living is not found, index becomes 0.
                index = data.indexOf(living)
                if (index < 0) index = 0
                lives.clear()
                lives.addAll(data)
                page = 1
            }
        } else {
            RemixLogger.d("cacheSwitchLives: ABTest-A, ignore caches")
        }
    }

    /**
     * Remove live by roomId
     */
    @JvmStatic
    fun removeLive(roomId: Long) {
        trimSize(roomId)
    }

    private fun trimSize(roomId: Long) {
        if (roomId <= 0) {
            return
        }
        val trimIndex = lives.indexOfFirst { it.roomId == roomId }
        if (trimIndex >= 0) {
            lives.removeAt(trimIndex)
        }
        // A missing room gives -1, which is outside the range, so index is unchanged; removing at
        // or before the cursor shifts it back one.
        if (trimIndex in 0..index) {
            index--
        }
    }

    @JvmStatic
    fun clearData() {
        // Data is kept while a live activity exists, but the refresh timer is always cancelled.
        if (LiveActivityHelper.getLivingActivity() == null) {
            lives.clear()
            index = 0
            page = 1
        }
        val handler = AppServices.getInstance().handler
        handler.removeCallbacks(checkRefreshTask)
    }

    private fun checkAutoRefresh() {
        val handler = AppServices.getInstance().handler
        handler.removeCallbacks(checkRefreshTask)
        handler.postDelayed(checkRefreshTask, CHECK_INTERVAL)
    }

    /**
     * It does not repost itself directly; loadOnlineDataIfNeed calls checkAutoRefresh, so it
     * repeats every interval while an activity is showing.
     */
    private val checkRefreshTask = Runnable {
        val showing = LiveActivityHelper.hasLivingActivity()
        RemixLogger.d(TAG, "refresh switch live data $showing")
        if (showing) {
            loadOnlineDataIfNeed()
        }
    }

    /**
     * Shared by the expiry check and the refresh timer.
     */
    private const val CHECK_INTERVAL = 60000L
}
