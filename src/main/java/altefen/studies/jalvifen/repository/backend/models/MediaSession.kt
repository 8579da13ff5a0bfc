package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A model class corresponding to the media session information obtained from the backend API.
 */
@JsonClass(generateAdapter = true)
data class MediaSession(@Json(name = "id") var id: String? = null,
                        @Json(name = "session_id") var sessionId: String? = null,
                        @Json(name = "media_name") var mediaName: String? = null,
                        @Json(name = "media_length") var mediaLength: Int? = null,
                        @Json(name = "media_description") var mediaDescription: String? = null,
                        @Json(name = "media_url") var mediaUrl: String? = null,
                        @Json(name = "media_thumbnail_url") var mediaThumbnailUrl: String? = null)
