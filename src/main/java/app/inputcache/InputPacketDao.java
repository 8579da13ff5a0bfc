/*
 * Implements the packet cache on a Room database by handing each operation to
 * CoroutinesRoom.execute as a Callable that does the SQL work. Each read acquires a pooled
 * RoomSQLiteQuery and binds the study id where needed. Its Callable then opens a cursor, maps the
 * rows, and in finally closes the cursor and releases the query, so both are returned even if
 * mapping throws. Each write borrows a compiled statement from the shared insertion or deletion
 * adapter and binds it from the packet. The statement runs between beginTransaction and
 * endTransaction, and success is marked only after every statement has run.
 */
package app.inputcache;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;

public final class InputPacketDao implements PacketCache {
    public final RoomDatabase database;
    /**
     * The adapters are built once per DAO and reused by every write; each hands out its statement
     * through acquire and takes it back through release.
     */
    public final InsertionAdapter insertionAdapter;
    public final DeletionAdapter deletionAdapter;

    public InputPacketDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new InsertionAdapter(database);
        deletionAdapter = new DeletionAdapter(database);
    }

    @Override
    public final Object getStudyIds(Continuation<? super List<String>> continuation) {
        // This query has no bind arguments. DISTINCT yields each study id once, and a NULL study
        // id appears as a null list element.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT DISTINCT studyID FROM inputPacketCache", 0);
        CancellationSignal signal = new CancellationSignal();
        // The false argument runs the read outside a transaction, and the signal lets coroutine
        // cancellation cancel the query.
        return CoroutinesRoom.execute(database, false, signal, new Callable<List<String>>() {
            @Override
            public final List<String> call() {
                Cursor cursor = database.query(query);
                try {
                    // The cursor count presizes the list, so an empty table yields an empty list
                    // rather than null.
                    List<String> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(cursor.isNull(0) ? null : cursor.getString(0));
                    }
                    return result;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getPacketsByStudy(String studyId, Continuation<? super List<InputPacket>> continuation) {
        // LIMIT caps each call at 75 rows, and with no ORDER BY, SQLite decides which rows come
        // back.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM inputPacketCache WHERE studyID = ? LIMIT 75", 1);
        // Binding NULL makes studyID = ? false for every row, so a null study id returns an empty
        // list.
        if (studyId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, studyId);
        }
        CancellationSignal signal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, signal, new Callable<List<InputPacket>>() {
            @Override
            public final List<InputPacket> call() {
                Cursor cursor = database.query(query);
                try {
                    // Column indexes are looked up by name once per query; a missing column throws
                    // IllegalArgumentException before any row is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int studyIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "studyID");
                    int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "jData");
                    List<InputPacket> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String uuid = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String rowStudyId = cursor.isNull(studyIdIndex) ? null : cursor.getString(studyIdIndex);
                        String jsonData = cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex);
                        result.add(new InputPacket(uuid, rowStudyId, jsonData));
                    }
                    return result;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object count(Continuation<? super Integer> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM inputPacketCache", 0);
        CancellationSignal signal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, signal, new Callable<Integer>() {
            @Override
            public final Integer call() {
                Cursor cursor = database.query(query);
                try {
                    // COUNT returns one row even for an empty table, giving 0; null comes back
                    // only if no row or a NULL value is returned.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object countByStudy(String studyId, Continuation<? super Integer> continuation) {
        // As in getPacketsByStudy, a null study id gives a count of 0 because the comparison with
        // NULL never matches.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM inputPacketCache WHERE studyID = ?", 1);
        if (studyId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, studyId);
        }
        CancellationSignal signal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, signal, new Callable<Integer>() {
            @Override
            public final Integer call() {
                Cursor cursor = database.query(query);
                try {
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object deletePackets(List<InputPacket> packets, Continuation<? super Unit> continuation) {
        // The true argument marks this as a transactional write; no cancellation signal is passed.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public final Unit call() {
                database.beginTransaction();
                try {
                    SupportSQLiteStatement statement = deletionAdapter.acquire();
                    try {
                        // One statement is reused and rebound before each delete. A packet whose
                        // id matches nothing changes no row, and executeUpdateDelete simply
                        // reports 0.
                        for (InputPacket packet : packets) {
                            deletionAdapter.bind(statement, packet);
                            statement.executeUpdateDelete();
                        }
                    } finally {
                        // The statement goes back to the adapter even if a delete throws, and this
                        // happens before the transaction ends.
                        deletionAdapter.release(statement);
                    }
                    // This line is reached only if every delete succeeded. Otherwise
                    // endTransaction rolls back all deletes of the call, so a list is removed
                    // entirely or not at all.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object insert(InputPacket packet, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public final Unit call() {
                database.beginTransaction();
                try {
                    SupportSQLiteStatement statement = insertionAdapter.acquire();
                    try {
                        insertionAdapter.bind(statement, packet);
                        // If the insert breaks a constraint, INSERT OR ABORT throws,
                        // setTransactionSuccessful is skipped, and endTransaction rolls the
                        // transaction back.
                        statement.executeInsert();
                    } finally {
                        insertionAdapter.release(statement);
                    }
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }
}
