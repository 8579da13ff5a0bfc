/*
 * Request body that pairs a `mac` string with a phone id sent under the key `phone_id`.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequestSensor(
    @Json(name = "mac")
    var mac: String,
    @Json(name = "phone_id")
    var phoneId: String
)
