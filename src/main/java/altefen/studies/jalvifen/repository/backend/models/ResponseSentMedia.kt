/*
 * Holds a single nullable result string, read from the JSON key result.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseSentMedia(
        @Json(name = "result")
        var result: String? = null
)
