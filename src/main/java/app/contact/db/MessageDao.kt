/*
 * Room queries over the message table, keyed by contact_id and client_id and ordered by ts. State
 * arguments default to the codes the parameter names give (3 unread, 4 read, 5 sending, 1 failed),
 * so callers usually pass only ids.
 */
package app.contact.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMConstants

@Dao
interface MessageDao {
    /**
     * REPLACE overwrites a row with the same primary key and returns the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChatMessage(message: IMChatMessage): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChatMessageSync(message: IMChatMessage): Long

    @Query("SELECT COUNT() FROM message WHERE state = :unreadState")
    suspend fun getAllUnreadNum(unreadState: Int = 3): Int

    @Query("SELECT COUNT() FROM message WHERE state = :unreadState AND contact_id = :contactId")
    suspend fun getUnreadNum(
        contactId: String,
        unreadState: Int = 3
    ): Int

    @Query(
        """
        DELETE FROM message WHERE contact_id = :contactId AND type = :type
    """
    )
    suspend fun deleteSessionTypeMsg(contactId: String, type: Int)

    @Query(
        """
        DELETE FROM message
    """
    )
    suspend fun deleteAll()

    /**
     * Moves every message in the sending state, across all contacts, to the failed state.
     */
    @Query("UPDATE message SET state = :failState WHERE state = :sendingState")
    suspend fun markSendingMsgFail(
        failState: Int = 1,
        sendingState: Int = 5
    )

    @Query("UPDATE message SET state = :readState WHERE contact_id = :contactId AND state = :unreadState")
    suspend fun markSessionRead(
        contactId: String,
        readState: Int = 4,
        unreadState: Int = 3,
    )

    /**
     * Results come newest first, with at most count rows, or fewer if the contact has fewer
     * messages.
     */
    @Query("SELECT * FROM message WHERE contact_id = :contactId ORDER BY ts DESC LIMIT :count ")
    suspend fun getSessionLastMessage(contactId: String, count: Int): List<IMChatMessage>

    @Query("UPDATE message SET state = :readState WHERE state = :unreadState")
    suspend fun marAllMessageRead(
        readState: Int = 4,
        unreadState: Int = 3
    )

    @Query("SELECT * FROM message WHERE client_id = :clientId")
    suspend fun getOneMsg(clientId: String): IMChatMessage?

    @Query("DELETE FROM message WHERE client_id = :clientId")
    suspend fun deleteMsg(clientId: String)

    /**
     * The subquery takes the anchor message's ts, and rows with an equal ts are left out. An
     * unknown clientId makes the comparison NULL, so the list is empty. Results come newest first.
     */
    @Query("SELECT * FROM message WHERE contact_id = :contactId AND ts < (SELECT ts FROM message WHERE client_id = :clientId) ORDER BY ts DESC LIMIT :count")
    suspend fun getSessionMessagesBeforeTarget(
        contactId: String,
        clientId: String,
        count: Int
    ): List<IMChatMessage>

    @Query("UPDATE message SET state = :state WHERE client_id = :clientId")
    suspend fun markMessageStateByClientId(clientId: String, state: Int)

    /**
     * Unblocking deletes the contact's messages of the TYPE_BLACK_TIP type.
     */
    @Query("""DELETE FROM message WHERE type = :blockMessageType AND contact_id = :contactId""")
    suspend fun markSessionUnblock(
        contactId: String,
        blockMessageType: Int = IMConstants.TYPE_BLACK_TIP
    )

    @Query("DELETE FROM message WHERE contact_id = :contactId")
    suspend fun deleteAllContactMessage(contactId: String)

    /**
     * Unlike the other queries, type and state are fixed literals here, and rows come oldest
     * first.
     */
    @Query("""
        SELECT * FROM message WHERE contact_id = :contactId 
        AND type = 6
        AND state = 3
        ORDER BY ts ASC
    """)
    suspend fun getUnreadGiftMessages(contactId: String): List<IMChatMessage>

    /**
     * Returns only rows strictly newer than the anchor message, and a missing clientId gives an
     * empty list.
     */
    @Query("""
        SELECT * FROM message WHERE contact_id = :contactId 
        AND type = 6
        AND state = 3
        AND ts > (SELECT ts FROM message WHERE client_id = :clientId) 
        ORDER BY ts ASC
    """)
    suspend fun getUnreadAfterTsGiftMessages(contactId: String, clientId: String): List<IMChatMessage>
}
