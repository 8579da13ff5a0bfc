/*
 * Maps HistoricTimeInterval to and from a JSON object with `start` and `end`. Both are read and
 * written as nullable Long values through one shared adapter. fromJson tracks the keys seen in a
 * mask. When both appear it calls the primary constructor; otherwise it uses the cached defaults
 * constructor, so an absent key takes its default of null. Extra keys are skipped, and toJson
 * always writes both keys.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [HistoricTimeInterval].
 */
internal class HistoricTimeIntervalJsonAdapter(moshi: Moshi) : JsonAdapter<HistoricTimeInterval>() {

    @Volatile
    private var constructorRef: Constructor<HistoricTimeInterval>? = null

    private val options: JsonReader.Options =
        JsonReader.Options.of("start", "end")

    /**
     * Requested as the boxed Long type so that JSON null reads as null. It is used for both start
     * and end.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "start")

    override fun fromJson(reader: JsonReader): HistoricTimeInterval {
        var start: Long? = null
        var end: Long? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    start = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    end = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 means bits 0 and 1 are both cleared. Given only {"start": 5}, mask0 is -2 and bit 1
        // stays set, so end takes its default of null.
        if (mask0 == -4) {
            return HistoricTimeInterval(start, end)
        } else {
            // Absent properties fall back to their defaults through the synthetic defaults constructor
            val localConstructor: Constructor<HistoricTimeInterval> = this.constructorRef
                ?: HistoricTimeInterval::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(start, end, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: HistoricTimeInterval?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start")
        longAdapter.toJson(writer, value_.start)
        writer.name("end")
        longAdapter.toJson(writer, value_.end)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(HistoricTimeInterval)"
}
