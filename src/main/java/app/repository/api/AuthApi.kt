/*
 * Retrofit login calls. Each suspend function POSTs its body as JSON and returns the parsed
 * LoginResponse; an error status throws HttpException.
 */
package app.repository.api

import altefen.studies.jalvifen.repository.backend.models.LoginRequest
import altefen.studies.jalvifen.repository.backend.models.LoginRequestSensor
import altefen.studies.jalvifen.repository.backend.models.LoginResponse
import retrofit2.http.Body
import retrofit2.http.POST

/** Login operations (testersAuthLoginPost, testersAuthLoginWithSensorPost). */
interface AuthApi {
    @POST("testers/auth/login")
    suspend fun login(@Body body: LoginRequest): LoginResponse

    /**
     * It has the same response type as login, so callers can handle both logins alike.
     */
    @POST("testers/auth/loginWithSensor")
    suspend fun loginWithSensor(@Body body: LoginRequestSensor): LoginResponse
}
