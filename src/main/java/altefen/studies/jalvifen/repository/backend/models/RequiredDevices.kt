/*
 * Two nullable flags read from JSON keys "hr" and "gsr", both defaulting to null.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequiredDevices(
    @Json(name = "hr")
    var hr: Boolean? = null,
    @Json(name = "gsr")
    var gsr: Boolean? = null
)
