/*
 * JSON body with a single nullable token field that defaults to null.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BodyValidate(
    @Json(name = "token")
    var token: String? = null,
)
