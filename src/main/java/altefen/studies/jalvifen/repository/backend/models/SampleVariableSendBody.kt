/*
 * Holds the id, type and value strings sent as one JSON object; each field is nullable and
 * defaults to null.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SampleVariableSendBody(
    @Json(name = "id")
    var id: String? = null,
    @Json(name = "type")
    var type: String? = null,
    @Json(name = "value")
    var value: String? = null
)
