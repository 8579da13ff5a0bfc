/*
 * JSON model that pairs a nullable jump number with a nullable choice string.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Condition(
    @Json(name = "jump")
    var jump: Int? = null,
    @Json(name = "choice")
    var choice: String? = null,
)
