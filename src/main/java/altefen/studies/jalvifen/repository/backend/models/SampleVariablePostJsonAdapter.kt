/*
 * Converts SampleVariablePost to and from a JSON object whose key sampleVariable holds an array of
 * SampleVariableSendBody items. The array is read and written through a List adapter that Moshi
 * builds for that element type. Each element therefore goes through whatever adapter Moshi
 * resolves for SampleVariableSendBody. fromJson falls back to a cached reflective constructor when
 * the key is missing.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SampleVariablePostJsonAdapter(
        moshi: Moshi
) : JsonAdapter<SampleVariablePost>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sampleVariable")
    /**
     * Types.newParameterizedType keeps the element type, which a bare List::class.java would lose
     * to erasure, so Moshi can pick the element adapter.
     */
    private val sampleVariableListAdapter: JsonAdapter<List<SampleVariableSendBody>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SampleVariableSendBody::class.java),
                    emptySet(), "sampleVariable")

    @Volatile
    private var constructorRef: Constructor<SampleVariablePost>? = null

    override fun fromJson(reader: JsonReader): SampleVariablePost {
        var sampleVariable: List<SampleVariableSendBody>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    sampleVariable = sampleVariableListAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1 as Int).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This matches only when sampleVariable appeared. An empty object, or one with only
        // unknown keys, keeps -1 and takes the reflective path, where the default null applies.
        return if (mask0 == 0xfffffffe.toInt()) {
            SampleVariablePost(
                    sampleVariable = sampleVariable
            )
        } else {
            // The erased List class is enough here because the JVM constructor signature carries
            // no type argument.
            val localConstructor: Constructor<SampleVariablePost> = this.constructorRef ?:
            SampleVariablePost::class.java.getDeclaredConstructor(
                    List::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            localConstructor.newInstance(
                    sampleVariable,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SampleVariablePost?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sampleVariable")
        sampleVariableListAdapter.toJson(writer, value_.sampleVariable)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SampleVariablePost)"
}
