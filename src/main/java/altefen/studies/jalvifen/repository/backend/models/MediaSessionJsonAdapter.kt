/*
 * Converts MediaSession to and from JSON objects with Moshi. fromJson matches each key against a
 * fixed name table, reads the value with one of two shared delegate adapters and clears that
 * field's bit in a mask. The mask then chooses between the plain constructor and the Kotlin
 * defaults constructor, which is looked up by reflection and cached across calls. toJson writes
 * the seven keys in the same order as the name table.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST", "ClassName", "REDUNDANT_PROJECTION")
class MediaSessionJsonAdapter(moshi: Moshi) : JsonAdapter<MediaSession>() {
    /**
     * The position of each name here is the index that selectName returns, so the order must match
     * the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "session_id", "media_name", "media_length",
                "media_description", "media_url", "media_thumbnail_url")
    /**
     * One nullable String adapter serves all six text properties.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")
    private val mediaLengthAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "mediaLength")
    /**
     * Cache for the reflective constructor lookup; if two threads race, both find the same
     * constructor and either write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<MediaSession>? = null

    override fun toString(): String = "GeneratedJsonAdapter(MediaSession)"

    override fun fromJson(reader: JsonReader): MediaSession {
        reader.beginObject()
        var mediaId: String? = null
        var sessionId: String? = null
        var mediaName: String? = null
        var mediaLength: Int? = null
        var mediaDescription: String? = null
        var mediaUrl: String? = null
        var mediaThumbnailUrl: String? = null
        // All 32 bits start set; bit n is cleared when the key at index n of options is read, even
        // if its value is JSON null.
        var mask0 = -1
        while (reader.hasNext()) {
            // Keys not in options return -1 and are skipped with their values, so extra backend
            // fields are ignored.
            when (reader.selectName(options)) {
                0 -> {
                    mediaId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }

                1 -> {
                    sessionId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }

                2 -> {
                    mediaName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }

                3 -> {
                    mediaLength = mediaLengthAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }

                4 -> {
                    mediaDescription = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }

                5 -> {
                    mediaUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }

                6 -> {
                    mediaThumbnailUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 has only bits 0–6 cleared, meaning all seven keys were present. For example,
        // JSON with just "id" and "media_url" leaves mask0 = 0xffffffde, so it takes the
        // reflective path instead.
        return if (mask0 == 0xffffff80.toInt()) {
            MediaSession(
                    id = mediaId,
                    sessionId = sessionId,
                    mediaName = mediaName,
                    mediaLength = mediaLength,
                    mediaDescription = mediaDescription,
                    mediaUrl = mediaUrl,
                    mediaThumbnailUrl = mediaThumbnailUrl
            )
        } else {
            // Kotlin's defaults constructor takes the seven values plus an int mask and a marker;
            // each set bit tells it to use that parameter's declared default.
            val localConstructor = this.constructorRef ?: MediaSession::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The trailing null fills the marker slot, which takes no real value.
            localConstructor.newInstance(
                    mediaId,
                    sessionId,
                    mediaName,
                    mediaLength,
                    mediaDescription,
                    mediaUrl,
                    mediaThumbnailUrl,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MediaSession?) {
        // A null model is rejected here; callers needing null support must wrap this adapter with
        // nullSafe().
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in " +
                ".nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("session_id")
        stringAdapter.toJson(writer, value.sessionId)
        writer.name("media_name")
        stringAdapter.toJson(writer, value.mediaName)
        writer.name("media_length")
        mediaLengthAdapter.toJson(writer, value.mediaLength)
        writer.name("media_description")
        stringAdapter.toJson(writer, value.mediaDescription)
        writer.name("media_url")
        stringAdapter.toJson(writer, value.mediaUrl)
        writer.name("media_thumbnail_url")
        stringAdapter.toJson(writer, value.mediaThumbnailUrl)
        writer.endObject()
    }
}
