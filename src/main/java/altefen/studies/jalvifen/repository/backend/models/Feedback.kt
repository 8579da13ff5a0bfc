/*
 * Holds one question string and its response string, each null when its JSON key is absent.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Feedback(
    @field:Json(name = "question")
    val question: String? = null,

    @field:Json(name = "response")
    val response: String? = null
)
