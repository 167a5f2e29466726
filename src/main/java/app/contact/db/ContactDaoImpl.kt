package app.contact.db

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.im.ui.ContactWithLastMessage
import java.util.concurrent.Callable
import qsbk.app.message.model.IMContact

/** Room-backed access to the `contact` table; each contact comes with its last message (by last_local_id). */
class ContactDaoImpl(private val db: RoomDatabase) : ContactDao {
    private val converters = MessageConverters()

    private val insertion = object : EntityInsertionAdapter<IMContact>(db) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `contact` (`contact_id`,`ts`,`last_local_id`,`session_type`,`is_show_send`,`sort_weight`,`is_show_user_page`) VALUES (?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: IMContact) {
            statement.bindString(1, entity.contactId)
            statement.bindLong(2, entity.timeMs)
            statement.bindString(3, entity.lastMessageLocalId)
            statement.bindString(4, entity.sessionType)
            entity.isShowSend.let { if (it == null) statement.bindNull(5) else statement.bindLong(5, if (it) 1 else 0) }
            entity.sortWeight.let { if (it == null) statement.bindNull(6) else statement.bindLong(6, it.toLong()) }
            entity.isShowUserPage.let { if (it == null) statement.bindNull(7) else statement.bindLong(7, if (it) 1 else 0) }
        }
    }

    private fun <T> inTransaction(block: () -> T): T {
        db.beginTransaction()
        try {
            return block().also { db.setTransactionSuccessful() }
        } finally {
            db.endTransaction()
        }
    }

    private suspend fun insert(contact: IMContact): Long =
        CoroutinesRoom.execute(db, true, Callable { inTransaction { insertion.insertAndReturnId(contact) } })

    private suspend fun write(sql: String, vararg args: Any) {
        CoroutinesRoom.execute(db, true, Callable {
            db.compileStatement(sql).use { statement ->
                SimpleSQLiteQuery.bind(statement, args)
                inTransaction { statement.executeUpdateDelete() }
            }
            Unit
        })
    }

    override suspend fun updateContactInfo(contact: IMContact): Long = insert(contact)

    override suspend fun updateContactInfoSync(contact: IMContact): Long = insert(contact)

    override suspend fun getAllContactInfo(): List<ContactWithLastMessage> = CoroutinesRoom.execute(db, true, Callable {
        inTransaction {
            db.query(SimpleSQLiteQuery("SELECT * FROM contact")).use { c ->
                val result = ArrayList<ContactWithLastMessage>(c.count)
                while (c.moveToNext()) {
                    val contact = toContact(c)
                    val message = db.query(SimpleSQLiteQuery("SELECT * FROM message WHERE client_id = ?", arrayOf(contact.lastMessageLocalId)))
                        .use { m -> if (m.moveToFirst()) MessageDaoImpl.toMessage(m, converters) else null }
                    result.add(ContactWithLastMessage(contact, message))
                }
                result
            }
        }
    })

    override suspend fun deleteAll() = write("DELETE FROM contact")

    override suspend fun deleteContact(contactId: String) = write("DELETE FROM contact WHERE contact_id = ?", contactId)

    private fun toContact(c: Cursor): IMContact {
        fun col(name: String) = c.getColumnIndexOrThrow(name)
        fun bool(name: String) = if (c.isNull(col(name))) null else c.getInt(col(name)) != 0
        return IMContact(
            c.getString(col("contact_id")), c.getLong(col("ts")), c.getString(col("last_local_id")), c.getString(col("session_type")),
            bool("is_show_send"), if (c.isNull(col("sort_weight"))) null else c.getInt(col("sort_weight")), bool("is_show_user_page")
        )
    }
}
