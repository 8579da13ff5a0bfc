/*
 * Converts Survey objects to and from JSON objects with the keys "required", "url" and "done".
 * Reading makes one pass over the keys and records in a bit mask which ones appeared. That mask
 * then chooses between the plain constructor and a cached reflective constructor that lets Kotlin
 * fill in defaults for absent keys. Writing emits all three keys in a fixed order.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SurveyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Survey>() {
    /**
     * selectName returns the index in this list, and fromJson ties each index to one field and one
     * mask bit, so the order here matters.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("required", "url", "done")

    /**
     * The same nullable Boolean adapter also reads and writes "done".
     */
    private val requiredAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(), "required"
    )

    private val urlAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "url")

    @Volatile
    private var constructorRef: Constructor<Survey>? = null

    override fun fromJson(reader: JsonReader): Survey {
        var required: Boolean? = null
        var url: String? = null
        var done: Boolean? = null
        // Starts with every bit set, and reading key n clears bit 1 shl n, so any bit still set
        // marks an absent key; a repeated key just overwrites its value.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    required = requiredAdapter.fromJson(reader)

                    // Alloc optimized: clear markers across single int
                    mask = mask and 0x01.inv()
                }

                1 -> {
                    url = urlAdapter.fromJson(reader)

                    // Alloc optimized: clear markers across single int
                    mask = mask and 0x02.inv()
                }

                2 -> {
                    done = requiredAdapter.fromJson(reader)

                    // Alloc optimized: clear markers across single int
                    mask = mask and 0x04.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF8 is -1 with bits 0 to 2 cleared, meaning all three keys arrived, so the
        // constructor can take the values directly.
        return if (mask == 0xFFFFFFF8.toInt()) {
            Survey(required, url, done)
        } else {
            // Otherwise Kotlin's synthetic constructor takes the values plus the mask and a
            // marker, and uses the declared default for each parameter whose bit is still set. For
            // example, JSON with only "url" leaves 0xFFFFFFFD, so required and done get defaults.
            // The reflective lookup is cached after first use.
            val localConstructor: Constructor<Survey> = constructorRef ?: run {
                val tmp =
                    Survey::class.java.getDeclaredConstructor(
                        Boolean::class.javaObjectType,
                        String::class.java, Boolean::class.javaObjectType,

                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                constructorRef = tmp
                tmp
            }
            localConstructor.newInstance(
                required,
                url,
                done,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Survey?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("required")
        requiredAdapter.toJson(writer, value.required)
        writer.name("url")
        urlAdapter.toJson(writer, value.url)
        writer.name("done")
        requiredAdapter.toJson(writer, value.done)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Survey").append(')')
    }
}
