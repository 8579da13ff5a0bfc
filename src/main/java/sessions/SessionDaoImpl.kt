/*
 * Implements the session DAO by running SQL against the SessionCache table through Room. Reads go
 * through findById, which binds the id to a pooled query and maps the first row; exists reuses it.
 * Writes go through write, which runs one statement inside a Room transaction.
 */
package sessions

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import cg.SessionDao
import cg.SessionEntry
import java.util.concurrent.Callable

/** SessionDao over the SessionCache table, in the form Room generates. */
class SessionDaoImpl(private val database: RoomDatabase) : SessionDao {

    /**
     * True when a row with this id exists; it costs a full row read.
     */
    override suspend fun exists(sessionId: String): Boolean = findById(sessionId) != null

    /**
     * Returns null when no row matches; if several match, only the first is mapped.
     */
    override suspend fun findById(sessionId: String): SessionEntry? {
        // acquire takes a query object from Room's pool; the release in the finally block hands it
        // back.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM SessionCache WHERE sessionId = ?", 1)
        query.bindString(1, sessionId)
        // Runs as a read outside a transaction, with no cancellation signal.
        return CoroutinesRoom.execute(database, false, null, Callable {
            val cursor = database.query(query)
            try {
                // Columns are read by position 0 to 3, so this relies on the table's column order
                // matching the SessionEntry constructor order.
                if (cursor.moveToFirst()) SessionEntry(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)) else null
            } finally {
                // Closing the cursor and releasing the query happen even when the mapping throws.
                cursor.close()
                query.release()
            }
        })
    }

    /**
     * On a constraint conflict the insert aborts and throws instead of replacing the row.
     */
    override suspend fun insert(entry: SessionEntry) = write(
        "INSERT OR ABORT INTO SessionCache (sessionId, jData, startDate, count) VALUES (?,?,?,?)",
        entry.id, entry.jsonData, entry.date, entry.count
    )

    /**
     * An id with no row updates nothing and raises no error.
     */
    override suspend fun updateDate(sessionId: String, date: String) =
        write("UPDATE SessionCache SET startDate = ? WHERE sessionId = ?", date, sessionId)

    /**
     * The arguments are bound in order to the statement's question marks.
     */
    private suspend fun write(sql: String, vararg args: Any) {
        // The true flag runs the statement inside a write transaction.
        CoroutinesRoom.execute(database, true, Callable {
            database.openHelper.writableDatabase.execSQL(sql, args)
        })
    }
}
