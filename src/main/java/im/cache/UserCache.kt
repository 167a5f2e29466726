/*
 * Keeps one MutableLiveData per contact id, so observers and readers share the same holder. Writes
 * go through postValue, and reads return the holder's current value.
 */
package im.cache

import androidx.lifecycle.MutableLiveData
import app.timer.LiveCache
import qsbk.app.message.model.IMUser
import java.util.concurrent.ConcurrentHashMap

/**
 * 默认的实现
 * 未限制内部存储大小，请确保外部能控制好存储量
 * */
object UserCache : LiveCache<IMUser> {
    private val users = ConcurrentHashMap<String, MutableLiveData<IMUser>>()


    override fun contains(contactId: String) = users.containsKey(contactId)

    /**
     * The fresh holder is kept only if no holder exists for this id; otherwise the existing one is
     * returned. Every lookup therefore registers the id, so contains returns true afterwards even
     * if no user was stored.
     */
    override fun getLiveData(contactId: String): MutableLiveData<IMUser> {
        return MutableLiveData<IMUser>().let { live ->
            users.putIfAbsent(contactId, live) ?: live
        }
    }

    /**
     * Falls back to an empty name for a missing user or a blank id.
     */
    fun getUserName(contactId: String): String = get(contactId)?.name ?: ""

    /**
     * 有效的数据被缓存
     * */
    override fun isValidCache(contactId: String): Boolean = getLiveData(contactId).value != null

    override fun get(contactId: String?): IMUser? {
        // Blank ids are rejected before any holder is created.
        if (contactId.isNullOrBlank()) {
            return null
        }
        return getLiveData(contactId).value
    }

    /**
     * postValue delivers the value asynchronously, so a get right after put can still return the
     * old value.
     */
    override fun put(contactId: String, user: IMUser) {
        getLiveData(contactId).postValue(user)
    }

    override fun putAll(users: List<IMUser>) {
        users.forEach { contact ->
            put(contact.id, contact)
        }
    }

    /**
     * Dropping the holders detaches existing observers from any later puts for the same ids.
     */
    override fun clear() {
        users.clear()
    }

    @JvmStatic
    fun init(users: List<IMUser>) {
        users.forEach { contact ->
            put(contact.id, contact)
        }
    }
}
