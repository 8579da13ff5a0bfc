package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A time window with optional `start` and `end` values.
 */
@JsonClass(generateAdapter = true)
data class HistoricTimeInterval(
    @Json(name = "start")
    var start: Long? = null,
    @Json(name = "end")
    var end: Long? = null
)
