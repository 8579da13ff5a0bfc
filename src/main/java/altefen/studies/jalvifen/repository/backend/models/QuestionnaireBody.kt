/*
 * Carries a selection flag and the questions inside a questionnaire, both defaulting to null when
 * absent.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QuestionnaireBody (
    @Json(name = "isSelected")
    var isSelected: Boolean? = null,
    @Json(name = "questions")
    var questions: List<Question>? = null
)
