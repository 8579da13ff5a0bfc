/*
 * Holds a token string and a deviceID string, each null when its JSON key is absent.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FirebaseToken
(
    @field:Json(name = "token")
    val token: String? = null,
    @field:Json(name = "deviceID")
    val deviceID: String? = null
)
