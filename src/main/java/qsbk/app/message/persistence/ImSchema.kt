/*
 * Defines the current IM tables as column lists and builds the SQL for them. createAll creates
 * every table with its primary key from KEYS, plus the indices. upgrade runs createAll, then adds
 * any column a table lacks, and ImUpgrade runs that for every version step.
 */
package qsbk.app.message.persistence

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** The tables of IMDatabase at its current version (the entities IMChatMessage, IMContact, QuasaRexData, IMUser). */
internal object ImSchema {
    /**
     * linkedMapOf keeps insertion order, so tables are created, dropped, cleared and checked in
     * the order message, contact, sync, user.
     */
    val TABLES = linkedMapOf(
        "message" to listOf(
            "`client_id` TEXT NOT NULL", "`type` INTEGER NOT NULL", "`fid` TEXT NOT NULL", "`tid` TEXT NOT NULL",
            "`session_type` TEXT NOT NULL", "`ts` INTEGER NOT NULL", "`is_new` INTEGER", "`contact_id` TEXT NOT NULL",
            "`consume` INTEGER NOT NULL DEFAULT 0", "`data` TEXT", "`state` INTEGER NOT NULL"
        ),
        "contact" to listOf(
            "`contact_id` TEXT NOT NULL", "`ts` INTEGER NOT NULL", "`last_local_id` TEXT NOT NULL", "`session_type` TEXT NOT NULL",
            "`is_show_send` INTEGER", "`sort_weight` INTEGER", "`is_show_user_page` INTEGER"
        ),
        "sync" to listOf("`sync_type` TEXT NOT NULL", "`this_seqid` INTEGER NOT NULL", "`pre_seqid` INTEGER NOT NULL"),
        "user" to listOf("`id` TEXT NOT NULL", "`icon` TEXT", "`nick` TEXT", "`light_name` TEXT", "`loc` TEXT")
    )
    /**
     * Each table has a single-column primary key.
     */
    private val KEYS = mapOf("message" to "client_id", "contact" to "contact_id", "sync" to "sync_type", "user" to "id")
    val INDICES = listOf(
        "CREATE INDEX IF NOT EXISTS `index_message_contact_id_ts` ON `message` (`contact_id`, `ts`)",
        "CREATE INDEX IF NOT EXISTS `index_message_state_contact_id` ON `message` (`state`, `contact_id`)"
    )

    /**
     * For sync this gives CREATE TABLE IF NOT EXISTS `sync` (`sync_type` TEXT NOT NULL,
     * `this_seqid` INTEGER NOT NULL, `pre_seqid` INTEGER NOT NULL, PRIMARY KEY(`sync_type`)).
     */
    fun createSql(table: String) =
        "CREATE TABLE IF NOT EXISTS `$table` (${TABLES.getValue(table).joinToString(", ")}, PRIMARY KEY(`${KEYS.getValue(table)}`))"

    fun createAll(db: SupportSQLiteDatabase) {
        TABLES.keys.forEach { db.execSQL(createSql(it)) }
        INDICES.forEach { db.execSQL(it) }
    }

    /** Brings a file of any older version to the current tables: missing tables are created and missing columns added. */
    fun upgrade(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS makes this harmless for tables that are already there; it only adds
        // missing tables and indices.
        createAll(db)
        for ((table, columns) in TABLES) {
            val present = HashSet<String>()
            db.query("PRAGMA table_info(`$table`)").use { c -> while (c.moveToNext()) present.add(c.getString(c.getColumnIndexOrThrow("name"))) }
            for (column in columns) {
                val name = column.substringAfter('`').substringBefore('`')
                if (name in present) continue
                // SQLite needs a default for a NOT NULL column added to existing rows.
                val def = if (column.contains("NOT NULL") && !column.contains("DEFAULT"))
                    // For example, "`ts` INTEGER NOT NULL" becomes "`ts` INTEGER NOT NULL DEFAULT
                    // 0" and "`fid` TEXT NOT NULL" gets DEFAULT ''; columns that allow null or
                    // already have a default are added as written.
                    column + if (column.contains("INTEGER")) " DEFAULT 0" else " DEFAULT ''" else column
                db.execSQL("ALTER TABLE `$table` ADD COLUMN $def")
            }
        }
    }
}

/**
 * Every step runs the whole upgrade, so any start version ends at the current TABLES; later steps
 * in a chain find nothing missing and skip every column.
 */
private class ImUpgrade(from: Int, to: Int) : Migration(from, to) {
    override fun migrate(db: SupportSQLiteDatabase) = ImSchema.upgrade(db)
}

/**
 * Steps from 1 through 7; Room chains them from the file's version up to 7.
 */
val MIGRATION_1_2: Migration = ImUpgrade(1, 2)
val MIGRATION_2_3: Migration = ImUpgrade(2, 3)
val MIGRATION_3_4: Migration = ImUpgrade(3, 4)
val MIGRATION_4_5: Migration = ImUpgrade(4, 5)
val MIGRATION_5_6: Migration = ImUpgrade(5, 6)
val MIGRATION_6_7: Migration = ImUpgrade(6, 7)
