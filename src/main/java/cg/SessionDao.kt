/*
 * Suspend calls on session rows keyed by session id. findById gives null when no row exists, and
 * updateDate takes only an id and a new date. SessionEntry holds a row as plain values.
 */
package cg

/** Room DAO over the SessionCache table: one row per study session with its start date. */
interface SessionDao {
    suspend fun exists(sessionId: String): Boolean
    suspend fun findById(sessionId: String): SessionEntry?
    suspend fun insert(entry: SessionEntry)
    suspend fun updateDate(sessionId: String, date: String)
}

/** A SessionCache row: sessionId, jData (jsonData), startDate (date), count. */
class SessionEntry(val id: String, val jsonData: String, val date: String, val count: Int)
