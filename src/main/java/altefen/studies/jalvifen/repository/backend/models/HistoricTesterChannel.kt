/*
 * Pairs an identifier from the JSON key _id with an integer under count, both null when absent.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HistoricTesterChannel(
    @field:Json(name = "_id")
    val Id: String? = null,
    @field:Json(name = "count")
    val count: Int? = null
)
