/*
 * Opens the IM database file and serves its DAOs. createOpenHelper wraps a delegate in
 * RoomOpenHelper, which creates the tables of version 7 from ImSchema on a new file, runs the
 * configured migrations on an older one, and checks column counts on open. clearAllTables empties
 * every ImSchema table. The four DAO getters each build their DAO on first use.
 */
package qsbk.app.message.persistence;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.contact.db.ContactDao;
import app.contact.db.ContactDaoImpl;
import app.contact.db.MessageDao;
import app.contact.db.MessageDaoImpl;
import app.contact.db.SyncDao;
import app.contact.db.SyncDataDaoImpl;
import app.contact.db.UserDao;
import app.contact.db.UserDaoImpl;

/**
 * The Room implementation of IMDatabase (what room-compiler would generate): opens the file, creates the
 * tables of version 7, runs the migrations and hands out the DAOs.
 */
public final class IMDatabase_Impl extends IMDatabase {
    /**
     * Written into room_master_table on creation and passed to RoomOpenHelper as both the identity
     * and the legacy hash it checks on open.
     */
    private static final String IDENTITY_HASH = "im-database-v7";

    private volatile MessageDao _messageDao;
    private volatile SyncDao _syncDao;
    private volatile UserDao _userDao;
    private volatile ContactDao _contactDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // Version 7; RoomOpenHelper calls createAllTables for a new file, the configured
        // migrations for an older one, and dropAllTables when it falls back to destroying the
        // data.
        final RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(7) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                ImSchema.INSTANCE.createAll(db);
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                // Runs after the schema so the hash row exists only once all tables are created.
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Iterates the same TABLES keys used to create the tables, so every created table
                // is dropped.
                for (String table : ImSchema.INSTANCE.getTABLES().keySet()) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) callback.onDestructiveMigration(db);
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) callback.onCreate(db);
                }
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // The database and invalidation tracker are set before the callbacks run, so
                // onOpen callbacks see a ready database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) callback.onOpen(db);
                }
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Compares only column counts, so fewer columns than expected fails and extra
                // columns pass; e.g. message expects 11, and a file with 10 fails, naming message.
                for (String table : ImSchema.INSTANCE.getTABLES().keySet()) {
                    try (android.database.Cursor c = db.query("PRAGMA table_info(`" + table + "`)")) {
                        if (c.getCount() < ImSchema.INSTANCE.getTABLES().get(table).size()) {
                            return new RoomOpenHelper.ValidationResult(false, table + ": expected "
                                    + ImSchema.INSTANCE.getTABLES().get(table) + ", found " + c.getCount() + " columns");
                        }
                    }
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        final SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(config, delegate, IDENTITY_HASH, IDENTITY_HASH);
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These four names must match the ImSchema tables for change notifications to reach
        // observers.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "message", "contact", "sync", "user");
    }

    @Override
    public void clearAllTables() {
        // Deleting every table blocks, so it is refused on the main thread.
        assertNotMainThread();
        final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            for (String table : ImSchema.INSTANCE.getTABLES().keySet()) db.execSQL("DELETE FROM `" + table + "`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Once the transaction has ended, a FULL checkpoint flushes the write-ahead log, and
            // VACUUM runs only outside a transaction because SQLite refuses it inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) db.execSQL("VACUUM");
        }
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO to the type converters it requires; MessageDao and ContactDao need none.
        final Map<Class<?>, List<Class<?>>> map = new HashMap<>();
        map.put(MessageDao.class, Collections.emptyList());
        map.put(SyncDao.class, SyncDataDaoImpl.getRequiredConverters());
        map.put(UserDao.class, UserDaoImpl.getRequiredConverters());
        map.put(ContactDao.class, Collections.emptyList());
        return map;
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        return new ArrayList<>();
    }

    @Override
    public MessageDao messageDao() {
        // Double-checked locking on the instance: the volatile field is read again under the lock,
        // so each database gets one MessageDao even with concurrent callers; the other getters
        // follow the same rule.
        if (_messageDao == null) {
            synchronized (this) {
                if (_messageDao == null) _messageDao = new MessageDaoImpl(this);
            }
        }
        return _messageDao;
    }

    @Override
    public SyncDao syncDao() {
        if (_syncDao == null) {
            synchronized (this) {
                if (_syncDao == null) _syncDao = new SyncDataDaoImpl(this);
            }
        }
        return _syncDao;
    }

    @Override
    public UserDao userDao() {
        if (_userDao == null) {
            synchronized (this) {
                if (_userDao == null) _userDao = new UserDaoImpl(this);
            }
        }
        return _userDao;
    }

    @Override
    public ContactDao contactDao() {
        if (_contactDao == null) {
            synchronized (this) {
                if (_contactDao == null) _contactDao = new ContactDaoImpl(this);
            }
        }
        return _contactDao;
    }
}
