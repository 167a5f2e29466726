/*
 * Room access to the contact table: upsert a contact, read every contact with its last message,
 * and delete one or all contacts.
 */
package app.contact.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.im.ui.ContactWithLastMessage
import qsbk.app.message.model.IMContact

@Dao
interface ContactDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateContactInfo(contact: IMContact): Long

    /**
     * Transaction makes this query and any extra queries Room runs to fill each result read one
     * consistent state.
     */
    @Query("SELECT * FROM contact")
    @Transaction
    suspend fun getAllContactInfo(): List<ContactWithLastMessage>

    @Query("DELETE FROM contact")
    suspend fun deleteAll()

    @Query("DELETE FROM contact WHERE contact_id = :contactId")
    suspend fun deleteContact(contactId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateContactInfoSync(contact: IMContact): Long
}
