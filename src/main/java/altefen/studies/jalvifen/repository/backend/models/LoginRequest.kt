package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Login request body. */
@JsonClass(generateAdapter = true)
data class LoginRequest(
    @Json(name = "username")
    var username: String,
    @Json(name = "password")
    var password: String
)
