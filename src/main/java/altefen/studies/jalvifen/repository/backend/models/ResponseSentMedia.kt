package altefen.studies.jalvifen.repository.backend.models

import dc.Json
import dc.JsonClass

/**
 * If "result" is missing from the JSON, it stays null.
 */
@JsonClass(generateAdapter = true)
data class ResponseSentMedia(
        @Json(name = "result")
        var result: String? = null
)
