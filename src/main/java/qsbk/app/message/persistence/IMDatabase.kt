/*
 * Builds the per-user Room database holding chat messages, contacts, users and sync data, with one
 * DAO per concern. getDatabase picks a file name from the user id and environment, or an in-memory
 * store when the debug flag is set. It then registers the chained migrations up to version 7
 * before building.
 */
package qsbk.app.message.persistence

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.config.AccountStore
import app.contact.db.ContactDao
import app.contact.db.MessageConverters
import app.contact.db.MessageDao
import app.contact.db.SyncDao
import app.contact.db.UserDao
import net.DomainManager
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMContact
import qsbk.app.message.model.QuasaRexData
import qsbk.app.message.model.IMUser

/**
 * Raising version needs a matching migration registered in getDatabase, or Room fails when it
 * opens an older file.
 */
@Database(
    entities = [IMChatMessage::class, IMContact::class, QuasaRexData::class, IMUser::class],
    version = 7,
    exportSchema = true
)
@TypeConverters(MessageConverters::class)
abstract class IMDatabase : RoomDatabase() {

    abstract fun messageDao(): MessageDao
    abstract fun syncDao(): SyncDao
    abstract fun userDao(): UserDao
    abstract fun contactDao(): ContactDao

    companion object {
        fun getDatabase(context: Context, userId: String): IMDatabase {
            // Each user and environment gets its own file, e.g. user 42 gets im_42.db, or
            // im_test_42.db in the test environment.
            val dbName = if (DomainManager.isInTestEnvironment()) "im_test_$userId.db" else "im_$userId.db"
            // The in-memory branch ignores dbName and allows main-thread queries, and its data is
            // gone once the instance closes.
            val builder = if (AccountStore.imDatabaseDebug) {
                Room.inMemoryDatabaseBuilder(
                    context.applicationContext,
                    IMDatabase::class.java
                ).allowMainThreadQueries()
            } else {
                Room.databaseBuilder(
                    context.applicationContext,
                    IMDatabase::class.java, dbName
                )
            }
            // Migrations apply one step at a time, so a version 1 file passes through all six to
            // reach 7.
            return builder.addMigrations(
                MIGRATION_1_2,
                MIGRATION_2_3,
                MIGRATION_3_4,
                MIGRATION_4_5,
                MIGRATION_5_6,
                MIGRATION_6_7
            ).build()
        }
    }
}
