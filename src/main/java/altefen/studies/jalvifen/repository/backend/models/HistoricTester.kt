/*
 * Holds an identifier read from the JSON key _id as Id, plus four nullable integers named total,
 * gsr, acc and ars, each null by default.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HistoricTester(
    @field:Json(name = "_id")
    val Id: String? = null,
    @field:Json(name = "total")
    val total: Int? = null,
    @field:Json(name = "gsr")
    val gsr: Int? = null,
    @field:Json(name = "acc")
    val acc: Int? = null,
    @field:Json(name = "ars")
    val ars: Int? = null
)
