/*
 * JSON model that holds a selection flag, a list of Condition entries and a default value read
 * from the key "default".
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Conditional(
    @Json(name = "isSelected")
    var isSelected: Boolean? = null,
    @Json(name = "conditions")
    var conditions: List<Condition>? = null,
    @Json(name = "default")
    var defaultValue: Int? = null,
)
