/*
 * Tester-account calls. One POST returns a TesterResponse; the others return Unit, so for them
 * success is only the absence of an HttpException.
 */
package app.repository.api

import altefen.studies.jalvifen.repository.backend.models.BodyValidate
import altefen.studies.jalvifen.repository.backend.models.FirebaseToken
import altefen.studies.jalvifen.repository.backend.models.ResetPasswordWithLogin
import altefen.studies.jalvifen.repository.backend.models.TesterResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * The tester's own operations: testersAuthValidatePost, testersFirebasePost,
 * testersResetSendEmailGet, testersPasswordPut.
 */
interface UserApi {
    /**
     * Posts BodyValidate to the validate path; the profile comes back as the TesterResponse reply.
     */
    @POST("testers/auth/validate")
    suspend fun getUserProfile(@Body body: BodyValidate): TesterResponse

    @POST("testers/firebase")
    suspend fun setFirebaseToken(@Body body: FirebaseToken)

    /**
     * The address travels as the email query parameter, which Retrofit URL-encodes.
     */
    @GET("testers/reset/sendEmail")
    suspend fun sendEmailResetPass(@Query("email") email: String)

    @PUT("testers/password")
    suspend fun changePassword(@Body body: ResetPasswordWithLogin)
}
