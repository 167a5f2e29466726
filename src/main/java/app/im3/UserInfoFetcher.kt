/*
 * Loads contact profiles from the user API, turns each reply into an IMUser, stores it in
 * UserCache and announces it to IMKit as a SessionUserEvent. The fetch path runs one request at a
 * time: fetchingList holds the id in flight and waitingQueue holds later ids. Each finish callback
 * starts the entry that waitingQueue.removeLast returns. fetchSingle skips that queue and hands
 * its result back through LiveData.
 */
package app.im3

import androidx.lifecycle.MutableLiveData
import im.chat.NamedEntity
import app.im4.ImFetcher
import im.cache.UserCache
import app.message.action.SessionUserEvent
import app.queue.BoundedQueue
import net.RequestBuilder
import org.json.JSONObject
import qsbk.app.core.model.UserLightName
import qsbk.app.message.IMKit
import qsbk.app.message.model.IMUser
import qsbk.app.message.model.UserSessionBean

object UserInfoFetcher : ImFetcher {

    /**
     * Ids whose request was started by fetchWithQueue and has not finished yet. fetch ignores any
     * id listed here.
     */
    private val fetchingList: ArrayList<String> = ArrayList()
    /**
     * Ids that arrived while a request was already in flight, held until a finish callback picks
     * them up.
     */
    private val waitingQueue: BoundedQueue<String> = BoundedQueue(8)

    /**
     * Reads the "user" object and the "gallery" array. If the user object is missing, most fields
     * stay null, origin becomes 2 and all three ids become 0.
     */
    private fun cacheContactUserInfo(contactId: String, data: JSONObject): IMUser {

        val gallery: ArrayList<String> = ArrayList()
        val galleryJsonArray = data.optJSONArray("gallery")
        if (galleryJsonArray != null) { //多媒体信息列表
            // At most three entries are read, so a five-item gallery keeps indices 0 to 2. Entries
            // that are not objects are skipped.
            val size = galleryJsonArray.length().coerceAtMost(3)
            for (index in 0 until size) {
                galleryJsonArray.optJSONObject(index)?.optString("gallery_url")?.let {
                    gallery.add(it)
                }
            }
        }
        val userInfoJsonObject = data.optJSONObject("user")
        val icon = userInfoJsonObject?.optString("headurl")
        val name = userInfoJsonObject?.optString("name")
        val isFollow = userInfoJsonObject?.optBoolean("is_follow")
        val isFollowed = userInfoJsonObject?.optBoolean("is_followed")
        val state = userInfoJsonObject?.optString("state")

        val intro = userInfoJsonObject?.optString("intro") // 用户个人签名
        // True whenever the key exists, whatever its value.
        val hasVoiceAlbum = userInfoJsonObject?.has("price1v1")
        // The 2 applies only when the user object is absent. A present object without "origin"
        // gives 0 from optLong.
        val origin = userInfoJsonObject?.optLong("origin") ?: 2
        val originId = parseUserId(userInfoJsonObject, "origin_id")
        val platformId = parseUserId(userInfoJsonObject, "platform_id")
        val id = parseUserId(userInfoJsonObject, "id")
        val lightName = UserLightName(userInfoJsonObject?.optString("light_name"))
        val nowLoc = userInfoJsonObject?.optString("now_loc")
        val user = IMUser(contactId, icon, name, lightName, nowLoc, isFollow, isFollowed, state, intro, gallery, hasVoiceAlbum, null, origin, originId, platformId, id)

        val userSessionBean = UserSessionBean()
        // A true kefu flag in the user object gives weight 1, anything else gives 0.
        userSessionBean.sort_weight = if (userInfoJsonObject?.optBoolean("kefu") == true) 1 else 0
        userSessionBean.is_show_send = true
        userSessionBean.is_show_user_page = true
        // The session event and the cache receive the same IMUser instance.
        IMKit.client().launchAct(SessionUserEvent(contactId, userSessionBean, user))
        UserCache.put(contactId, user)
        return user
    }

    private fun fetchUserInfo(contactId: String, onSuccess: RequestBuilder.OnSuccessListener, onFinished: RequestBuilder.OnFinishedListener?) {
        // The tag includes the contact id, so each contact's request carries its own tag.
        // fetchWithQueue relies on the finished listener to release the id and advance the queue.
        RequestBuilder.get(String.format("https://api.example/v1/user/%1\$s", contactId))
            .param("query_source", "2")
            .param("query_source_id", contactId)
            .param("without_feeds", "1")
            .param("without_stream", "1")
            .param("without_banner", "1")
            .param("without_extra", "1")
            .param("show_mysteryer", "1")
            .param("query_source_id", contactId)
            .param("query_source_id", contactId)
            .param("with_light", "1")
            .tag("fetch_user_info$contactId")
            .silent()
            .onSuccess(onSuccess)
            .onFinished(onFinished)
            .request()
    }

    /**
     * Marks uid as in flight, caches the profile on success, then releases uid when the request
     * finishes. Finishing starts the next queued id, so the queue drains one request after another
     * through these callbacks.
     */
    private fun fetchWithQueue(uid: String) {
        fetchingList.add(uid)
        fetchUserInfo(uid, {
            cacheContactUserInfo(uid, it)
        }, {
            fetchingList.remove(uid)
            if (waitingQueue.isEmpty().not()) {
                val next = waitingQueue.removeLast()
                if (next != null) {
                    fetchWithQueue(next)
                }
            }
        })
    }

    /**
     * Returns 0 when json is null, the key is absent or the text is blank. Otherwise the value is
     * read as text and parsed, so either "42" or the number 42 yields 42L.
     */
    private fun parseUserId(json: JSONObject?, key: String): Long {
        return json?.let {
            if (it.has(key)) {
                val text = it.optString(key)
                if (!text.isBlank()) {
                    text.toLong()
                } else {
                    0L
                }
            } else {
                0L
            }
        } ?: kotlin.run {
            0L
        }
    }

    override fun fetch(contactId: String) {
        // Empty ids and ids already in flight are dropped.
        if (contactId.isEmpty() || fetchingList.contains(contactId)) return
        // Only an id that arrives while nothing is queued or in flight starts a request. Later ids
        // wait in the queue for a finish callback to start them.
        val isEmpty = waitingQueue.isEmpty() && fetchingList.isEmpty()
        if (isEmpty) {
            fetchWithQueue(contactId)
        } else {
            waitingQueue.add(contactId)
        }
    }

    /**
     * Returns the LiveData at once and fills it later with postValue, which can be called off the
     * main thread. No finished listener is passed, so this path never touches fetchingList or
     * waitingQueue. An empty id returns LiveData that never receives a value.
     */
    override fun fetchSingle(contactId: String): MutableLiveData<NamedEntity> {
        val liveData = MutableLiveData<NamedEntity>()
        if (contactId.isEmpty()) return liveData
        fetchUserInfo(contactId, {
            liveData.postValue(cacheContactUserInfo(contactId, it))
        }, null)
        return liveData
    }
}
