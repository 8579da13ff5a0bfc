/*
 * Describes one question with its answers, display settings and an optional condition. Every
 * property is nullable and defaults to null, so a key missing from the JSON leaves that property
 * null. Each property is bound to its JSON key by @Json on both the parameter and the backing
 * field, so constructor-based and field-based binding use the same names. Most keys are
 * snake_case, but "isSelected" is camelCase.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The properties are var, so code holding a Question can change them after parsing. The data class
 * equals and hashCode compare every property, including the answers list.
 */
@JsonClass(generateAdapter = true)
data class Question(@Json(name = "id") @field:Json(name = "id")
                    var id: Int? = null,
                    @Json(name = "question") @field:Json(name = "question")
                    var question: String? = null,
                    @Json(name = "thumbnail_url") @field:Json(name = "thumbnail_url")
                    var thumbnailUrl: String? = null,
                    @Json(name = "show_thumbnail") @field:Json(name = "show_thumbnail")
                    var showThumbnail: Boolean? = null,
                    @Json(name = "allow_multiple") @field:Json(name = "allow_multiple")
                    var allowMultiple: Boolean? = null,
                    @Json(name = "answers") @field:Json(name = "answers")
                    var answers: List<Answer>? = null,
                    @Json(name = "isSelected") @field:Json(name = "isSelected")
                    var isSelected: Boolean? = null,
                    @Json(name = "minimum_answers") @field:Json(name = "minimum_answers")
                    var minimumAnswers: Int? = null,
                    @Json(name = "randomize") @field:Json(name = "randomize")
                    var randomize: Boolean? = null,
                    @Json(name = "number_slots") @field:Json(name = "number_slots")
                    var numberSlots: Int? = null,
                    @Json(name = "type") @field:Json(name = "type")
                    var type: String? = null,
                    @Json(name = "scale_size") @field:Json(name = "scale_size")
                    var scaleSize: Int? = null,
                    @Json(name = "anchor_down") @field:Json(name = "anchor_down")
                    var anchorDown: String? = null,
                    @Json(name = "anchor_top") @field:Json(name = "anchor_top")
                    var anchorTop: String? = null,
                    @Json(name = "conditional") @field:Json(name = "conditional")
                    var conditional: Conditional? = null)
