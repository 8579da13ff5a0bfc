package cg

/** Room DAO over the SessionCache table: one row per study session with its start date. */
interface SessionDao {
    suspend fun exists(sessionId: String): Boolean
    suspend fun findById(sessionId: String): SessionEntry?
    suspend fun insert(entry: SessionEntry)
    suspend fun updateDate(sessionId: String, date: String)
}

/** A SessionCache row: sessionId, jData (type), startDate (date), count (checked). */
class SessionEntry(val id: String, val type: String, val date: String, val checked: Int)
