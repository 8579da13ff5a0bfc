/*
 * Holds the sampleVariables list read from a JSON response; the list is nullable and defaults to
 * null.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SampleVariablesResponse(
    @Json(name="sampleVariables")
    var sampleVariables: List<SampleVariable>? = null
)
