/*
 * Moshi adapter that maps the jump and choice keys onto Condition. fromJson clears one mask bit
 * for each key it reads and ignores unknown keys. The final mask picks the direct constructor when
 * both keys appeared, and a cached reflective default-argument constructor otherwise. toJson
 * always writes both keys.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConditionJsonAdapter(moshi: Moshi) : JsonAdapter<Condition>() {
    private val options: JsonReader.Options = JsonReader.Options.of("jump", "choice")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "jump")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "choice")

    @Volatile
    private var constructorRef: Constructor<Condition>? = null

    override fun fromJson(reader: JsonReader): Condition {
        var jump: Int? = null
        var choice: String? = null
        reader.beginObject()
        // Bit 0 tracks jump and bit 1 tracks choice, so a bit still set after the loop means that
        // field was absent.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    jump = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    choice = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc has both low bits cleared. With {"choice":"a"} the mask ends at 0xfffffffe,
        // so the reflective path fills jump from its default.
        if (mask0 == 0xfffffffc.toInt()) {
            return Condition(jump, choice)
        } else {
            // This lookup matches Kotlin's default-argument constructor signature of the fields,
            // an int mask and the marker. Caching the result avoids repeating the reflection on
            // every parse.
            val localConstructor = this.constructorRef
                    ?: Condition::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                            String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            val result = localConstructor.newInstance(jump, choice, mask0, null)
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: Condition?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("jump")
        intAdapter.toJson(writer, value_.jump)
        writer.name("choice")
        stringAdapter.toJson(writer, value_.choice)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(33)
        sb.append("GeneratedJsonAdapter").append('(').append("Condition").append(')')
        return sb.toString()
    }
}
