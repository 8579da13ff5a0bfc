/*
 * Carries one nullable update flag, defaulting to null, mapped to the JSON key update.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SensorUpdate(@Json(name = "update") var update: Boolean? = null)
