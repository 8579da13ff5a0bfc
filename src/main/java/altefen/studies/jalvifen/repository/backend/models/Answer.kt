/*
 * Answer record that Moshi reads from and writes to JSON; every field is nullable and defaults to
 * null.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Answer(
    @Json(name = "id")
    var id: Int? = null,
    @Json(name = "answer")
    var answer: String? = null,
    @Json(name = "isSelected")
    var isSelected: Boolean? = null,
)
