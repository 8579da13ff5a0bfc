/*
 * Holds one sample variable record made of nullable strings plus a nullable required flag, each
 * defaulting to null.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SampleVariable(
        @Json(name = "id")
        var id: String? = null,
        @Json(name = "type")
        var type: String? = null,
        @Json(name = "value")
        var value: String? = null,
        @Json(name = "created_at")
        var createdAt: String? = null,
        @Json(name = "updated_at")
        var updatedAt: String? = null,
        @Json(name = "panel_id")
        var panelId: String? = null,
        @Json(name = "required")
        var required: Boolean? = null,
        @Json(name = "order")
        var order: String? = null
)
