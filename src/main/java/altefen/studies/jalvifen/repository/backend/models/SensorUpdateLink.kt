/*
 * Holds one nullable url string, defaulting to null, mapped to the JSON key url.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SensorUpdateLink(
    @Json(name = "url")
    var url: String? = null
)
