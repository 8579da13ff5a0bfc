package altefen.studies.jalvifen.repository.backend.models

import dc.Json
import dc.JsonClass

/**
 * If "sampleVariable" is absent, the list stays null.
 */
@JsonClass(generateAdapter = true)
data class SampleVariablePost(
        @Json(name = "sampleVariable")
        var sampleVariable: List<SampleVariableSendBody>? = null
)
