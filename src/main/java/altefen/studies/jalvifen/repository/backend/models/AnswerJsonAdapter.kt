/*
 * Converts Answer to and from JSON for Moshi. fromJson reads the three known keys through per-type
 * delegate adapters, skips any other key and records in a bit mask which keys appeared. The mask
 * then decides whether the plain constructor or a cached reflective default-argument constructor
 * builds the result. toJson writes all three keys in a fixed order.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AnswerJsonAdapter(moshi: Moshi) : JsonAdapter<Answer>() {
    /**
     * The order of these keys fixes the indices 0, 1 and 2 that selectName returns in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "answer", "isSelected")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "answer")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
            emptySet(), "isSelected")

    @Volatile
    private var constructorRef: Constructor<Answer>? = null

    override fun fromJson(reader: JsonReader): Answer {
        var id: Int? = null
        var answer: String? = null
        var isSelected: Boolean? = null
        reader.beginObject()
        // All bits start set, and reading key n clears bit n, so a bit still set marks a field
        // that must take its Kotlin default. A key read as JSON null still clears its bit.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    answer = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    isSelected = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means all three keys were present. For example, {"id":5} leaves mask0 at
        // 0xfffffffe, so the else branch passes bits 1 and 2 set and answer and isSelected take
        // their defaults.
        if (mask0 == 0xfffffff8.toInt()) {
            return Answer(id, answer, isSelected)
        } else {
            // Kotlin's default-argument constructor takes the fields, then the int mask, then a
            // marker. It is looked up once and cached, and a race between threads at most repeats
            // the lookup.
            val localConstructor = this.constructorRef
                    ?: Answer::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                            String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            val result = localConstructor.newInstance(id, answer, isSelected, mask0, null)
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: Answer?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("answer")
        stringAdapter.toJson(writer, value_.answer)
        writer.name("isSelected")
        booleanAdapter.toJson(writer, value_.isSelected)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(31)
        sb.append("GeneratedJsonAdapter").append('(').append("Answer").append(')')
        return sb.toString()
    }
}
