/*
 * Holds two nullable password strings under same-named JSON keys, each defaulting to null.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResetPasswordWithLogin(
        @Json(name = "oldPassword")
        var oldPassword: String? = null,
        @Json(name = "newPassword")
        var newPassword: String? = null
)
