/*
 * Stores IMUser objects in the `user` table and loads them all back, for callers in Kotlin
 * coroutines. The constructor's insertion adapter maps id, icon, name and location straight to
 * text columns and passes the light name through MessageConverters.jsonToLight before binding.
 * getAllUsers reverses this: it reads each row into an IMUser and passes the stored light name
 * through lightNameToJson. Both public methods run through CoroutinesRoom.execute and complete
 * through the caller's continuation.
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

import qsbk.app.message.model.IMUser;

import kotlin.Unit;

public final class UserDaoImpl implements UserDao {

    private final RoomDatabase __db;

    /**
     * Holds the upsert query for `user` and the field-to-placeholder binding that insertUser uses.
     */
    private final EntityInsertionAdapter<IMUser> __insertionAdapterOfIMUser;

    /**
     * One converter instance serves both directions of the light-name mapping. It is set by the
     * field initialiser, which runs before the constructor body, so the adapter's bind can already
     * use it.
     */
    private final MessageConverters __databaseConverters = new MessageConverters();

    @Override
    public Object insertUser(IMUser user, Continuation<? super Unit> $completion) {
        // Runs the insert off the caller's thread. The explicit transaction rolls the row back if
        // insert throws, because setTransactionSuccessful is then never reached.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfIMUser.insert(user);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    public UserDaoImpl(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfIMUser = new EntityInsertionAdapter<IMUser>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE turns a clash on a primary key or unique constraint into an overwrite
                // of the old row. Column `nick` receives getName and `loc` receives getLocation.
                return "INSERT OR REPLACE INTO `user` (`id`,`icon`,`nick`,`light_name`,`loc`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, IMUser user) {
                // Each absent string is bound as SQL NULL; placeholders are 1-based and follow the
                // column order above.
                if (user.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, user.getId());
                }
                if (user.getIcon() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, user.getIcon());
                }
                if (user.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, user.getName());
                }
                // The light name is the only field that goes through a converter; a null result
                // from jsonToLight is bound as NULL.
                final String _tmp = __databaseConverters.jsonToLight(user.getUserLightName());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
                if (user.getLocation() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, user.getLocation());
                }
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getAllUsers(Continuation<? super List<? extends IMUser>> $completion) {
        final String _sql = "SELECT * FROM user";
        // No parameters, so 0 bind slots; the pooled statement is released in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Cancelling the calling coroutine cancels the running query through this signal.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends IMUser>>() {
            @Override
            public List<? extends IMUser> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indexes are looked up by name once per query, not once per row; a missing
                    // column makes getColumnIndexOrThrow throw before any row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    final int _cursorIndexOfNick = CursorUtil.getColumnIndexOrThrow(_cursor, "nick");
                    final int _cursorIndexOfLightName = CursorUtil.getColumnIndexOrThrow(_cursor, "light_name");
                    final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "loc");
                    final List<IMUser> _result = new ArrayList<IMUser>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final IMUser _item;
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpIcon;
                        if (_cursor.isNull(_cursorIndexOfIcon)) {
                            _tmpIcon = null;
                        } else {
                            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        }
                        final String _tmpNick;
                        if (_cursor.isNull(_cursorIndexOfNick)) {
                            _tmpNick = null;
                        } else {
                            _tmpNick = _cursor.getString(_cursorIndexOfNick);
                        }
                        // The constructor takes only id, icon and nick, so light name and location
                        // are applied afterwards through setters.
                        _item = new IMUser(_tmpId, _tmpIcon, _tmpNick);
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfLightName)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfLightName);
                        }
                        // This mirrors the bind step: the stored string, or null for a NULL
                        // column, goes through lightNameToJson before it is set.
                        _item.setUserLightName(__databaseConverters.lightNameToJson(_tmp));
                        final String _tmpIMLocation;
                        if (_cursor.isNull(_cursorIndexOfLocation)) {
                            _tmpIMLocation = null;
                        } else {
                            _tmpIMLocation = _cursor.getString(_cursorIndexOfLocation);
                        }
                        _item.setLocation(_tmpIMLocation);
                        _result.add(_item);
                    }
                    // An empty table gives an empty list.
                    return _result;
                } finally {
                    // Closes the cursor and returns the statement to Room's pool whether the loop
                    // finished or threw.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

}
