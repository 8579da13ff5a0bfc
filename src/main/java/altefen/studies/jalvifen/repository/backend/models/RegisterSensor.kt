/*
 * Wraps one devices value under JSON key "devices", defaulting to null.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterSensor(
    @Json(name = "devices")
    var devices: Devices? = null
)
