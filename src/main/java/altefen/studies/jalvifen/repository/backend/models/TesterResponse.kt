package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Response data class for getting tester info
 */
@JsonClass(generateAdapter = true)
data class TesterResponse(
    @Json(name = "tester") var tester: Tester? = null
) {
}
