/*
 * Holds a date string and two nested Device entries, hr and gsr, each null when its JSON key is
 * absent.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Devices(
    @field:Json(name = "date")
    val date: String? = null,

    @field:Json(name = "hr")
    val hr: Device? = null,

    @field:Json(name = "gsr")
    val gsr: Device? = null
)
