/*
 * Moshi adapter for Conditional that reads isSelected, conditions and default, delegates each to
 * an adapter obtained from the Moshi instance and skips unknown keys. Each key read clears a bit
 * in a mask, and the mask decides between the direct constructor and a reflective default-argument
 * constructor that is cached after first use. toJson writes the three keys in a fixed order and
 * maps defaultValue back to the key default.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConditionalJsonAdapter(moshi: Moshi) : JsonAdapter<Conditional>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("isSelected", "conditions", "default")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
            emptySet(), "isSelected")

    /**
     * The parameterized List<Condition> type makes Moshi convert each array element as a
     * Condition.
     */
    private val listOfConditionAdapter: JsonAdapter<List<Condition>?> =
        moshi.adapter<List<Condition>?>(Types.newParameterizedType(List::class.java, Condition::class.java),
                emptySet(), "conditions")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "default")

    @Volatile
    private var constructorRef: Constructor<Conditional>? = null

    override fun fromJson(reader: JsonReader): Conditional {
        var isSelected: Boolean? = null
        var conditions: List<Condition>? = null
        var defaultValue: Int? = null
        reader.beginObject()
        // Bits 0, 1 and 2 track isSelected, conditions and default, and a key read as JSON null
        // still clears its bit.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isSelected = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    conditions = listOfConditionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    defaultValue = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means all three keys appeared. For {"conditions":[]} the mask ends at
        // 0xfffffffd, so isSelected and defaultValue take their Kotlin defaults through the
        // reflective constructor.
        if (mask0 == 0xfffffff8.toInt()) {
            return Conditional(isSelected, conditions, defaultValue)
        } else {
            // List::class.java matches the erased parameter type of conditions, and the
            // constructor found is cached in constructorRef.
            val localConstructor = this.constructorRef
                    ?: Conditional::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                            List::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            val result = localConstructor.newInstance(isSelected, conditions, defaultValue, mask0,
                    null)
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: Conditional?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("isSelected")
        booleanAdapter.toJson(writer, value_.isSelected)
        writer.name("conditions")
        listOfConditionAdapter.toJson(writer, value_.conditions)
        writer.name("default")
        integerAdapter.toJson(writer, value_.defaultValue)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(35)
        sb.append("GeneratedJsonAdapter").append('(').append("Conditional").append(')')
        return sb.toString()
    }
}
