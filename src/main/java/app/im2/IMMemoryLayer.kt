/*
 * Holds chat state in memory: a contact map, an LRU cache of up to three message lists, and the
 * one session being shown, published through LiveData. Session lookups try the current session
 * first, then the cache, and otherwise build a new list and cache it. Contact updates merge into
 * existing entries or insert new ones, then can re-sort and post the whole contact list. Most
 * suspend entry points switch to Dispatchers.Main.immediate, so map and cache access runs on the
 * main thread. sessionDataLiveData must have selected a contact before updateSessionLiveData posts
 * anything for it.
 */
package app.im2

import androidx.collection.LruCache
import androidx.lifecycle.MutableLiveData
import app.im.manager.ContactStore
import app.im.ui.ChatMessageList
import app.im.ui.ContactWithLastMessage
import app.log.ImLog
import im.chat.ChatMessage
import im.chat.MessageList
import im.chat.NamedEntity
import im.chat.SessionItem
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import qsbk.app.core.utils.SingleLiveEvent
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMContact
import qsbk.app.message.model.UserSessionBean

class IMMemoryLayer : ContactStore {

    /**
     * Kept apart from the cache, so the shown session stays reachable even after the LRU evicts
     * it.
     */
    private var currentSession: MessageList<ChatMessage>? = null

    private val sessionCache = LruCache<String, MessageList<ChatMessage>>(3)
    override val currentSessionLiveData: MutableLiveData<MessageList<ChatMessage>?> = MutableLiveData()

    val contactMap = ConcurrentHashMap<String, ContactWithLastMessage>()

    override var contactData: MutableLiveData<List<SessionItem<*, *>>> = MutableLiveData()

    val currentUnreadGiftLiveData = SingleLiveEvent<List<IMChatMessage>>()

    private fun sessionData(contactId: String): MessageList<ChatMessage> {
        val currentSession = this@IMMemoryLayer.currentSession
        // With A, B and C cached and A least recently used, asking for a new contact D creates D's
        // list and evicts A.
        return currentSession?.takeIf { it.contactId == contactId }
            ?: sessionCache.get(contactId)
            ?: createSession(contactId).also { sessionCache.put(contactId, it) }
    }

    private suspend fun cachedSessionData(contactId: String): MessageList<ChatMessage>? {
        // Returns null instead of creating a list, so updates for contacts never opened allocate
        // nothing.
        return if (hasSessionInMemory(contactId)) {
            getSessionData(contactId)
        } else {
            null
        }
    }

    override suspend fun getSessionData(contactId: String): MessageList<ChatMessage> = withContext(Dispatchers.Main.immediate) {
        sessionData(contactId)
    }

    override suspend fun refreshContactData() = withContext(Dispatchers.Main.immediate) {
        val list = ArrayList<SessionItem<*, *>>()
        list.addAll(contactMap.values)
        sortContact(list)
        contactData.postValue(list)
    }

    override suspend fun updateContactInMemory(contactWithLastMsg: SessionItem<*, *>, refreshUI: Boolean) =
        withContext(Dispatchers.Main.immediate) {
            ImLog.v("IMManager", "updateContactInMemory")
            val contactId = contactWithLastMsg.contact.contactId
            // An existing entry is updated in place through copy, keeping the same object in the
            // map; a new entry must be a ContactWithLastMessage or the cast fails.
            if (contactMap.containsKey(contactId)) {
                val contact = contactMap[contactId]
                if (contactWithLastMsg is ContactWithLastMessage && contact != null) {
                    contact.copy(contactWithLastMsg)
                }
            } else {
                contactMap[contactId] = contactWithLastMsg as ContactWithLastMessage
                ImLog.v("IMManager", "updateContactInMemory: new contact")
            }
            if (refreshUI) {
                refreshContactData()
            }
        }

    override suspend fun updateContactLastMsg(
        contactId: String,
        newLastMsg: ChatMessage,
        refreshUI: Boolean
    ) = withContext(Dispatchers.Main.immediate) {
        // Only messages passing isUpdateContactLastMsg touch contacts, and an unknown contact is
        // created only when needCreateSession holds.
        if (newLastMsg.isUpdateContactLastMsg()) {
            var isNewContact = false
            var contact = contactMap[newLastMsg.contactId]

            if (!contactMap.containsKey(newLastMsg.contactId) && newLastMsg.needCreateSession()) {
                isNewContact = true
                contact = ContactWithLastMessage(IMContact(contactId, newLastMsg), newLastMsg as? IMChatMessage)
            }
            if (contact != null) {
                // Stored 1000 ms and incoming 1500 ms replaces the last message; incoming 900 ms
                // only refreshes the stored message if both share a localId.
                if (contact.message == null || contact.message!!.timeMs < newLastMsg.timeMs) {
                    contact.message = newLastMsg as IMChatMessage
                    contact.contact.updateMessageInfo(newLastMsg)
                    updateContactInMemory(contact, refreshUI)
                } else if (isNewContact) {
                    updateContactInMemory(contact, refreshUI)
                } else {
                    contact.message?.takeIf { it.localId == newLastMsg.localId }
                        ?.copy(newLastMsg)
                }
            }
        }
    }

    override suspend fun updateMsgInMemory(message: ChatMessage) {
        ImLog.v("IMManager", "updateMsgInMemory")
        // Messages for contacts in neither the map nor the current session are dropped.
        if (!containsContact(message.contactId)) {
            return
        }

        val contactId = message.contactId
        val memoryMessageData = cachedSessionData(contactId)
        if (memoryMessageData != null) {
            // Posts only when the list reports that the message changed it.
            if (memoryMessageData.newMessageUpdate(message)) {
                updateSessionLiveData(contactId)
            }
        }
    }

    override suspend fun updateMsgListInMemory(contactId: String, msgs: List<ChatMessage>): Unit =
        withContext(Dispatchers.Main.immediate) {
            ImLog.v("IMManager", "updateMsgInMemory")
            cachedSessionData(contactId)?.also {
                it.addMessagesToEnd(msgs)
                updateSessionLiveData(contactId)
            }
        }

    override suspend fun updateSessionLiveData(
        contactId: String,
        block: (suspend (MessageList<ChatMessage>) -> Unit)?
    ) {
        // The observed id is read before block runs; nothing is posted when it is null, empty or
        // another contact's.
        val id = currentSessionLiveData.value?.contactId
        val data = cachedSessionData(contactId) ?: return
        block?.invoke(data)
        if (id != null && id.isNotEmpty() && id == contactId) {
            currentSessionLiveData.postValue(data)
        }
    }

    override fun clear() {
        // postValue lets the reset run from any thread, though observers see the empty values only
        // later.
        sessionCache.evictAll()
        currentSession = null
        contactMap.clear()
        contactData.postValue(ArrayList())
        currentSessionLiveData.postValue(null)
    }

    override fun contact(contactId: String): SessionItem<*, *>? {
        return contactMap[contactId]
    }

    override fun containsContact(contactId: String): Boolean {
        // The current session counts as a known contact even if it is absent from the map.
        return currentSession?.contactId == contactId || contactMap.containsKey(contactId)
    }

    override fun createSession(contactId: String): MessageList<ChatMessage> {
        return ChatMessageList(contactId, ArrayList(), 2)
    }

    override fun deleteConversation(contactId: String) {
        contactMap.remove(contactId)
    }

    override fun hasSessionInMemory(contactId: String): Boolean {
        return sessionCache[contactId] != null || currentSession?.contactId == contactId
    }

    suspend fun saveContactAndUser(contactId: String, userSessionBean: UserSessionBean?, imContact: NamedEntity?) = withContext(Dispatchers.Main.immediate) {
        // Does nothing when the contact is not already in the map.
        val message = contactMap[contactId]?.contact
        message?.updateSessionInfo(userSessionBean)
    }


    /**
     * Returns the one shared LiveData rather than one per contact; setting value directly needs
     * the main thread.
     */
    override fun sessionDataLiveData(contactId: String): MutableLiveData<MessageList<ChatMessage>?> {
        return currentSessionLiveData.also { liveData ->
            val session = currentSession?.takeIf { it.contactId == contactId } ?: sessionData(contactId)
            currentSession = session
            liveData.value = session
        }
    }

    // Higher sort weight first, then the most recent last message first.
    override fun sortContact(list: ArrayList<SessionItem<*, *>>) {
        list.sortWith { first, second ->
            val sortWeight: Int = first.contact.sortWeight ?: 0
            val otherSortWeight: Int = second.contact.sortWeight ?: 0
            when {
                sortWeight > otherSortWeight -> -1
                sortWeight < otherSortWeight -> 1
                else -> {
                    val timeMs = second.message?.timeMs ?: 0L
                    timeMs.compareTo(first.message?.timeMs ?: 0L)
                }
            }
        }
    }

    /**
     * Replaces the entry without merging and without refreshing the posted contact list.
     */
    override fun updateConversation(contactWithLastMsg: SessionItem<*, *>) {
        contactMap[contactWithLastMsg.contact.contactId] =
            contactWithLastMsg as ContactWithLastMessage
    }
}
