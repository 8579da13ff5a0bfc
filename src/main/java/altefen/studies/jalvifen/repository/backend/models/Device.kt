/*
 * JSON model that describes a device by nullable firmware, hardware and mac strings, each
 * defaulting to null.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Device(
    @Json(name = "firmware")
    var firmware: String? = null,
    @Json(name = "hardware")
    var hardware: String? = null,
    @Json(name = "mac")
    var mac: String? = null
)
