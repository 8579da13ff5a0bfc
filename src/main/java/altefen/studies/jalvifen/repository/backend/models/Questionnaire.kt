/*
 * Holds one questionnaire record: its id, session id and body, each defaulting to null when
 * absent.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Questionnaire(
    @Json(name = "id")
    var id: String? = null,
    @Json(name = "sessionId")
    var sessionId: String? = null,
    @Json(name = "questionnaire")
    var questionnaire: QuestionnaireBody? = null
)
