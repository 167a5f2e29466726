package app.contact.db

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import qsbk.app.message.model.IMChatMessage

/** Room-backed access to the `message` table (what room-compiler would generate for MessageDao). */
class MessageDaoImpl(private val db: RoomDatabase) : MessageDao {
    private val converters = MessageConverters()

    private val insertion = object : EntityInsertionAdapter<IMChatMessage>(db) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `message` (`client_id`,`type`,`fid`,`tid`,`session_type`,`ts`,`is_new`,`contact_id`,`consume`,`data`,`state`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: IMChatMessage) {
            statement.bindString(1, entity.localId)
            statement.bindLong(2, entity.type.toLong())
            statement.bindString(3, entity.fromId)
            statement.bindString(4, entity.toId)
            statement.bindString(5, entity.sessionType)
            statement.bindLong(6, entity.timeMs)
            val isNew = entity.isNew
            if (isNew == null) statement.bindNull(7) else statement.bindLong(7, if (isNew) 1 else 0)
            statement.bindString(8, entity.contactId)
            statement.bindLong(9, entity.consume.toLong())
            statement.bindString(10, converters.dataToText(entity.data))
            statement.bindLong(11, entity.state.toLong())
        }
    }

    private suspend fun insert(message: IMChatMessage): Long =
        CoroutinesRoom.execute(db, true, Callable { inTransaction { insertion.insertAndReturnId(message) } })

    private suspend fun <T> read(sql: String, vararg args: Any, map: (Cursor) -> T): T =
        CoroutinesRoom.execute(db, false, Callable { db.query(SimpleSQLiteQuery(sql, args)).use(map) })

    private suspend fun write(sql: String, vararg args: Any) {
        CoroutinesRoom.execute(db, true, Callable {
            val statement = db.compileStatement(sql)
            statement.use {
                SimpleSQLiteQuery.bind(statement, args)
                inTransaction { statement.executeUpdateDelete() }
            }
            Unit
        })
    }

    private fun <T> inTransaction(block: () -> T): T {
        db.beginTransaction()
        try {
            return block().also { db.setTransactionSuccessful() }
        } finally {
            db.endTransaction()
        }
    }

    private fun list(cursor: Cursor): List<IMChatMessage> {
        val result = ArrayList<IMChatMessage>(cursor.count)
        while (cursor.moveToNext()) result.add(toMessage(cursor, converters))
        return result
    }

    override suspend fun insertChatMessage(message: IMChatMessage): Long = insert(message)

    override suspend fun insertChatMessageSync(message: IMChatMessage): Long = insert(message)

    override suspend fun getAllUnreadNum(unreadState: Int): Int =
        read("SELECT COUNT() FROM message WHERE state = ?", unreadState) { if (it.moveToFirst()) it.getInt(0) else 0 }

    override suspend fun getUnreadNum(contactId: String, unreadState: Int): Int =
        read("SELECT COUNT() FROM message WHERE state = ? AND contact_id = ?", unreadState, contactId) { if (it.moveToFirst()) it.getInt(0) else 0 }

    override suspend fun deleteSessionTypeMsg(contactId: String, type: Int) =
        write("DELETE FROM message WHERE contact_id = ? AND type = ?", contactId, type)

    override suspend fun deleteAll() = write("DELETE FROM message")

    override suspend fun markSendingMsgFail(failState: Int, sendingState: Int) =
        write("UPDATE message SET state = ? WHERE state = ?", failState, sendingState)

    override suspend fun markSessionRead(contactId: String, readState: Int, unreadState: Int) =
        write("UPDATE message SET state = ? WHERE contact_id = ? AND state = ?", readState, contactId, unreadState)

    override suspend fun getSessionLastMessage(contactId: String, count: Int): List<IMChatMessage> =
        read("SELECT * FROM message WHERE contact_id = ? ORDER BY ts DESC LIMIT ?", contactId, count, map = ::list)

    override suspend fun marAllMessageRead(readState: Int, unreadState: Int) =
        write("UPDATE message SET state = ? WHERE state = ?", readState, unreadState)

    override suspend fun getOneMsg(clientId: String): IMChatMessage? =
        read("SELECT * FROM message WHERE client_id = ?", clientId) { list(it).firstOrNull() }

    override suspend fun deleteMsg(clientId: String) = write("DELETE FROM message WHERE client_id = ?", clientId)

    override suspend fun getSessionMessagesBeforeTarget(contactId: String, clientId: String, count: Int): List<IMChatMessage> =
        read("SELECT * FROM message WHERE contact_id = ? AND ts < (SELECT ts FROM message WHERE client_id = ?) ORDER BY ts DESC LIMIT ?",
            contactId, clientId, count, map = ::list)

    override suspend fun markMessageStateByClientId(clientId: String, state: Int) =
        write("UPDATE message SET state = ? WHERE client_id = ?", state, clientId)

    override suspend fun markSessionUnblock(contactId: String, blockMessageType: Int) =
        write("DELETE FROM message WHERE type = ? AND contact_id = ?", blockMessageType, contactId)

    override suspend fun deleteAllContactMessage(contactId: String) = write("DELETE FROM message WHERE contact_id = ?", contactId)

    override suspend fun getUnreadGiftMessages(contactId: String): List<IMChatMessage> =
        read("SELECT * FROM message WHERE contact_id = ? AND type = 6 AND state = 3 ORDER BY ts ASC", contactId, map = ::list)

    override suspend fun getUnreadAfterTsGiftMessages(contactId: String, clientId: String): List<IMChatMessage> =
        read("SELECT * FROM message WHERE contact_id = ? AND type = 6 AND state = 3 AND ts > (SELECT ts FROM message WHERE client_id = ?) ORDER BY ts ASC",
            contactId, clientId, map = ::list)

    companion object {
        /** Reads the current row of a `message` cursor. */
        fun toMessage(c: Cursor, converters: MessageConverters): IMChatMessage = IMChatMessage().also { m ->
            fun col(name: String) = c.getColumnIndexOrThrow(name)
            m.localId = c.getString(col("client_id"))
            m.type = c.getInt(col("type"))
            m.fromId = c.getString(col("fid"))
            m.toId = c.getString(col("tid"))
            m.sessionType = c.getString(col("session_type"))
            m.timeMs = c.getLong(col("ts"))
            m.isNew = if (c.isNull(col("is_new"))) null else c.getInt(col("is_new")) != 0
            m.contactId = c.getString(col("contact_id"))
            m.consume = c.getInt(col("consume"))
            m.data = converters.textToIMData(if (c.isNull(col("data"))) null else c.getString(col("data")))
            m.state = c.getInt(col("state"))
        }
    }
}
