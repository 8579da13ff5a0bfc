/*
 * Converts ResponseSentMedia to and from a JSON object whose only recognized key is result; any
 * other key is skipped with its value. fromJson uses a one-bit mask to tell whether result
 * appeared. toJson writes result on every call and leaves the handling of a null value to the
 * String adapter and the writer.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResponseSentMediaJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ResponseSentMedia>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "result")

    @Volatile
    private var constructorRef: Constructor<ResponseSentMedia>? = null

    override fun fromJson(reader: JsonReader): ResponseSentMedia {
        var result: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    result = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1 as Int).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe is -1 with only bit 0x1 cleared, meaning result was read. An empty object {}
        // leaves -1 and goes to the reflective branch, which yields the default null.
        return if (mask0 == 0xfffffffe.toInt()) {
            ResponseSentMedia(
                    result = result
            )
        } else {
            val localConstructor: Constructor<ResponseSentMedia> = this.constructorRef ?:
            ResponseSentMedia::class.java.getDeclaredConstructor(
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Arguments go in this order: the property, then the mask, then null for the marker
            // parameter. This matches the parameter types looked up above.
            localConstructor.newInstance(
                    result,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ResponseSentMedia?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        stringAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ResponseSentMedia)"
}
