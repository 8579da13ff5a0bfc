/*
 * Reads and writes Feedback values as JSON objects holding question and response strings, both
 * through one string adapter from Moshi. fromJson clears a mask bit for each known key it reads
 * and skips any other keys. It then uses the plain constructor when both keys were present, or a
 * cached default-arguments constructor when one was missing. toJson always emits question, then
 * response.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FeedbackJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Feedback>() {
    private val options: JsonReader.Options
            = JsonReader.Options.of("question", "response")
    private val stringAdapter: JsonAdapter<String?>
            = moshi.adapter(String::class.java, emptySet(), "question")
    /**
     * Looked up on the first body that is missing a key and reused afterwards; concurrent first
     * calls may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<Feedback>? = null
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter").append('(').append("Feedback").append(')')
    }

    override fun fromJson(
        reader: JsonReader
    ): Feedback {
        reader.beginObject()
        var question: String? = null
        var response: String? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    question = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    response = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reading both keys clears bits 1 and 2, so -1 becomes -4; a body with only response gives
        // -3, leaving bit 1 set.
        if (mask0 == -4) {
            return Feedback(
                question = question,
                response = response
            )
        }
        // Missing properties: let the default-arguments constructor supply their defaults
        val localConstructor: Constructor<Feedback> = this.constructorRef
            ?: Feedback::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // A mask of -3 makes the constructor substitute the default for question while keeping the
        // parsed response.
        return localConstructor.newInstance(
            question,
            response,
            mask0,
            /* DefaultConstructorMarker */ null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Feedback?
    ) {
        // Null input throws instead of writing anything.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("question")
        stringAdapter.toJson(writer, value_.question)
        writer.name("response")
        stringAdapter.toJson(writer, value_.response)
        writer.endObject()
    }
}
