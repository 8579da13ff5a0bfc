/*
 * Holds an optional domain and country, both null by default, read and written under those same
 * JSON keys.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Panel(@Json(name = "domain") @field:Json(name = "domain") var domain: String? = null, @Json(name = "country") @field:Json(name = "country") var country: String? = null)
