/*
 * sessionId fills the path segment, URL-encoded by Retrofit. A RequestBody is sent as given, so
 * the caller chooses its bytes and media type.
 */
package app.repository.api

import altefen.studies.jalvifen.repository.backend.models.ResponseSentMedia
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** testersMediaSessionIdTesterBackupPost: the cached readings of a session, as raw JSON bytes. */
interface MediaApi {
    @POST("testers/media/{sessionId}/testerBackup")
    suspend fun upload(@Path("sessionId") sessionId: String, @Body body: RequestBody): ResponseSentMedia
}
