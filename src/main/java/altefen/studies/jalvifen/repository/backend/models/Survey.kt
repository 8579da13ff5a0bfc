/*
 * Holds a survey's required flag, URL and done flag as read from JSON, each null when absent.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Survey(
	@Json(name = "required") var required: Boolean? = null,
	@Json(name = "url") var url: String? = null,
	@Json(name = "done") var done: Boolean? = null
)
