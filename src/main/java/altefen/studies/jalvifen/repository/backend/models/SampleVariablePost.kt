/*
 * Wraps an optional list of SampleVariableSendBody items under the JSON key sampleVariable.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SampleVariablePost(
        @Json(name = "sampleVariable")
        var sampleVariable: List<SampleVariableSendBody>? = null
)
