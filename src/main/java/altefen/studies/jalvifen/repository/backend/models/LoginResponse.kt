package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Login response body. The token is nullable, so a missing `jwt` key yields a null token
 * rather than a parse failure.
 */
@JsonClass(generateAdapter = true)
data class LoginResponse(
    @Json(name = "jwt")
    var jwt: String? = null
)
