/*
 * @JvmSuppressWildcards keeps the body's Java type as Map<String, Object>, since Retrofit rejects
 * parameter types that contain wildcards.
 */
package app.repository.api

import retrofit2.http.Body
import retrofit2.http.POST

/** Where ApiLogger sends its records. */
interface EventApi {
    @POST("testers/events")
    suspend fun log(@Body record: Map<String, @JvmSuppressWildcards Any?>)
}
