/*
 * Caches free card counts in memory per user and card type, with Int.MIN_VALUE meaning nothing is
 * cached. Counts are written on accost success and through FreeCardServiceImpl, and each write is
 * also posted to countCacheLiveData. Reads prefer the cached number and otherwise fall back to the
 * counts or flags carried on an Ovo.
 */
package app.live.oneonone

import androidx.lifecycle.MutableLiveData
import account.UserHelper
import qsbk.app.core.model.Ovo
import qsbk.app.core.model.User

object FreeCardCache {

    /**
     * Each post carries ((user ids, type), count). postValue can be called off the main thread.
     */
    val countCacheLiveData = MutableLiveData<Pair<Pair<UserIds, String>, Int>>()

    /**
     * Keys match when any non-zero id matches. So a count cached under (origin 5, platform 0, id
     * 9) is found again with the key (5, 7, 0).
     */
    private val countCacheMap = HashMap<UserIds, MutableMap<String, Int>>()

    fun cache(type: String, count: Int, user: User? = UserHelper.getUser()) {
        if (user != null) {
            val ids = UserIds.convert(user)
            val map = countCacheMap[ids]
            if (map == null) {
                val newMap = HashMap<String, Int>()
                newMap[type] = count
                countCacheMap[ids] = newMap
            } else {
                map[type] = count
            }
            countCacheLiveData.postValue(ids to type to count)
        }
    }

    fun cache(type: String, count: Int) {
        cache(type, count, UserHelper.getUser())
    }

    fun clear() {
        countCacheMap.clear()
    }

    fun decreaseVideoCount() {
        val count = getCount(TYPE_VIDEO)
        // Only a cached video count is decremented, so 3 becomes 2, while an uncached count stays
        // uncached.
        if (count != Int.MIN_VALUE) {
            cache(TYPE_VIDEO, count - 1)
        }
    }

    fun getAccostCount(ovo: Ovo?): Int {
        if (ovo == null) {
            return Int.MIN_VALUE
        }
        return getCount(TYPE_ACCOST, ovo.accostFreeCardCount)
    }

    fun getCount(type: String, count: Int): Int {
        val realCount = getCount(type)
        // A cached value wins even when it is 0; the count passed in is used only when nothing is
        // cached.
        if (realCount != Int.MIN_VALUE) {
            return realCount
        }
        return count
    }

    fun getCount(type: String, user: User? = UserHelper.getUser()): Int {
        var count = Int.MIN_VALUE
        if (user != null) {
            val map = countCacheMap[UserIds.convert(user)]
            if (map != null) {
                count = map[type] ?: Int.MIN_VALUE
            }
        }
        return count
    }

    fun getCount(type: String): Int {
        return getCount(type, UserHelper.getUser())
    }

    fun getMessageCount(ovo: Ovo?): Int {
        if (ovo == null) {
            return Int.MIN_VALUE
        }
        return getCount(TYPE_MESSAGE, ovo.messageFreeCardCount)
    }

    fun getVideoCount(ovo: Ovo?): Int {
        if (ovo == null) {
            return Int.MIN_VALUE
        }
        return getCount(TYPE_VIDEO, ovo.videoFreeCardCount)
    }

    fun isAccostFree(ovo: Ovo?): Boolean {
        // A real Ovo decides from its own flag. A null or placeholder Ovo uses the cache, where 2
        // cards means free, while 0 cards or no entry means not free.
        return if (ovo != null && !ovo.nullObject) {
            ovo.isAccostFree
        } else {
            isFree(TYPE_ACCOST, false)
        }
    }

    fun isCached(): Boolean {
        return getCount(TYPE_VIDEO) != Int.MIN_VALUE || getCount(TYPE_MESSAGE) != Int.MIN_VALUE || getCount(TYPE_ACCOST) != Int.MIN_VALUE
    }

    fun isFree(type: String, default: Boolean): Boolean {
        var free = default
        val count = getCount(type)
        if (count != Int.MIN_VALUE) {
            free = count > 0
        }
        return free
    }

    fun isMessageFree(ovo: Ovo?): Boolean {
        return if (ovo != null && !ovo.nullObject) {
            ovo.isMessageFree
        } else {
            isFree(TYPE_MESSAGE, false)
        }
    }

    fun isVideoFree(ovo: Ovo?): Boolean {
        return if (ovo != null && !ovo.nullObject) {
            ovo.isVideoFree
        } else {
            isFree(TYPE_VIDEO, false)
        }
    }

    private const val TYPE_VIDEO = "free_card_video"

    private const val TYPE_MESSAGE = "free_card_message"

    private const val TYPE_ACCOST = "free_card_accost"

}
