/*
 * Converts a HistoricTester to and from a JSON object with the keys `_id`, `total`, `gsr`, `acc`
 * and `ars`. fromJson reads the keys in any order, keeps each value in a local and clears one mask
 * bit per key seen; unknown keys are skipped. If all five were seen, the primary constructor is
 * used. Otherwise the cached defaults constructor receives the mask, so the missing properties
 * take their defaults. toJson writes all five keys in declaration order.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [HistoricTester].
 */
internal class HistoricTesterJsonAdapter(moshi: Moshi) : JsonAdapter<HistoricTester>() {

    /**
     * Filled lazily on the first object that lacks at least one key, then reused by later parses.
     */
    @Volatile
    private var constructorRef: Constructor<HistoricTester>? = null

    private val options: JsonReader.Options =
        JsonReader.Options.of("_id", "total", "gsr", "acc", "ars")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "Id")
    /**
     * A single Integer adapter serves total, gsr, acc and ars. Because it is requested for the
     * boxed type, it reads JSON null as null instead of failing.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "total")

    override fun fromJson(reader: JsonReader): HistoricTester {
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        var _id: String? = null
        var total: Int? = null
        var gsr: Int? = null
        var acc: Int? = null
        var ars: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not listed there. A
            // repeated key overwrites the earlier value, and its bit is already cleared.
            when (reader.selectName(options)) {
                0 -> {
                    _id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    total = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    gsr = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    acc = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    ars = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Five keys clear bits 0 through 4, so -1 with 0x1F removed gives -32. If only `_id` and
        // `total` arrive, mask0 is -4 and bits 2 to 4 stay set, so the defaults constructor fills
        // gsr, acc and ars.
        if (mask0 == -32) {
            return HistoricTester(_id, total, gsr, acc, ars)
        } else {
            // Absent properties fall back to their defaults through the synthetic defaults constructor
            val localConstructor: Constructor<HistoricTester> = this.constructorRef
                ?: HistoricTester::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter. The constructor lookup requires that
            // parameter, but it carries no value.
            return localConstructor.newInstance(_id, total, gsr, acc, ars, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: HistoricTester?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Id is written under the key "_id", the same key fromJson reads it from.
        writer.name("_id")
        stringAdapter.toJson(writer, value_.Id)
        writer.name("total")
        integerAdapter.toJson(writer, value_.total)
        writer.name("gsr")
        integerAdapter.toJson(writer, value_.gsr)
        writer.name("acc")
        integerAdapter.toJson(writer, value_.acc)
        writer.name("ars")
        integerAdapter.toJson(writer, value_.ars)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(HistoricTester)"
}
