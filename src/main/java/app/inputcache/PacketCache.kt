/*
 * Declares suspend operations for storing, counting, listing and deleting input packets grouped by
 * study id, so callers must run inside a coroutine.
 */
package app.inputcache

interface PacketCache {
    suspend fun deletePackets(packets: List<InputPacket>)
    suspend fun insert(item: InputPacket)
    suspend fun getStudyIds(): List<String>
    suspend fun getPacketsByStudy(studyID: String): List<InputPacket>
    suspend fun countByStudy(studyId: kotlin.String?): Int
    suspend fun count(): Int
}
