package app.inputcache

/**
 * Suspending store of input packets, queried and counted per study ID.
 */
interface PacketCache {
    suspend fun insertAll(list: List<InputPacket>)
    suspend fun insert(item: InputPacket)
    suspend fun getStudyIds(): List<String>
    suspend fun getByStudy(studyID: String): List<InputPacket>
    suspend fun countByStudy(studyId: kotlin.String?): Int
    suspend fun count(): Int
}
