/*
 * Reads and writes QuasaRexData rows in the `sync` table through the columns sync_type, this_seqid
 * and pre_seqid, for callers in Kotlin coroutines. The constructor builds one insertion adapter
 * that holds the upsert SQL and the field binding, and updateSyncDataSync reuses that adapter
 * inside a write transaction. getSyncDataSync runs a full-table select and rebuilds each object
 * from the cursor. Both methods pass their work to CoroutinesRoom.execute and complete through the
 * caller's continuation.
 */
package app.contact.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import qsbk.app.message.model.QuasaRexData;

import kotlin.Unit;

public final class SyncDataDaoImpl implements SyncDao {

    private final RoomDatabase __db;

    /**
     * Holds the upsert query and the field-to-placeholder binding; it is created once in the
     * constructor and used by every updateSyncDataSync call.
     */
    private final EntityInsertionAdapter<QuasaRexData> __insertionAdapterOfQuasaRexData;


    public SyncDataDaoImpl(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfQuasaRexData = new EntityInsertionAdapter<QuasaRexData>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes this an upsert: a row that clashes with an existing one on a
                // primary key or unique constraint overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `sync` (`sync_type`,`this_seqid`,`pre_seqid`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, QuasaRexData value) {
                // Placeholders are 1-based and follow the column order of the query above. A null
                // type is bound as SQL NULL, while the two seq ids are primitive longs and need no
                // null check.
                if (value.getSync_type() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSync_type());
                }
                stmt.bindLong(2, value.getThis_seqid());
                stmt.bindLong(3, value.getPre_seqid());
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getSyncDataSync(Continuation<? super List<QuasaRexData>> $completion) {
        final String _sql = "SELECT * FROM sync";
        // The query has no parameters, so it has 0 bind slots; the pooled statement is released in
        // the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false: the read runs without a wrapping transaction, and the signal lets a cancelled
        // coroutine abort the query.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<QuasaRexData>>() {
            @Override
            public List<QuasaRexData> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfSyncType = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_type");
                    final int _cursorIndexOfThisSeqid = CursorUtil.getColumnIndexOrThrow(_cursor, "this_seqid");
                    final int _cursorIndexOfPreSeqid = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_seqid");
                    // Presized to the row count; an empty table yields an empty list, not null.
                    final List<QuasaRexData> _result = new ArrayList<QuasaRexData>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final QuasaRexData _item;
                        final String _tmpSync_type;
                        if (_cursor.isNull(_cursorIndexOfSyncType)) {
                            _tmpSync_type = null;
                        } else {
                            _tmpSync_type = _cursor.getString(_cursorIndexOfSyncType);
                        }
                        final long _tmpThis_seqid;
                        _tmpThis_seqid = _cursor.getLong(_cursorIndexOfThisSeqid);
                        final long _tmpPre_seqid;
                        _tmpPre_seqid = _cursor.getLong(_cursorIndexOfPreSeqid);
                        _item = new QuasaRexData(_tmpSync_type, _tmpThis_seqid, _tmpPre_seqid);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Runs on success and on exceptions alike, so the cursor is closed and the
                    // statement released even when a column lookup throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object updateSyncDataSync(final QuasaRexData sync, Continuation<? super Unit> $completion) {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
        // back, so no partial row is committed.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfQuasaRexData.insert(sync);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }
}
