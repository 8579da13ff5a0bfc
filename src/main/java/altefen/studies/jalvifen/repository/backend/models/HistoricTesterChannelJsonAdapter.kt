/*
 * Reads and writes a HistoricTesterChannel as a JSON object with the keys `_id` and `count`.
 * fromJson scans the keys and records in a bit mask which ones appeared. When both appeared it
 * calls the primary constructor. Otherwise it passes the mask to the defaults constructor, which
 * is looked up once and kept in constructorRef. toJson writes both keys in a fixed order.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [HistoricTesterChannel].
 */
internal class HistoricTesterChannelJsonAdapter(moshi: Moshi) :
    JsonAdapter<HistoricTesterChannel>() {

    /**
     * Filled on the first parse that lacks a key and reused afterwards. Concurrent first parses
     * may each do the lookup, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<HistoricTesterChannel>? = null

    /**
     * The index order here is what selectName returns and what the when branches in fromJson
     * match: 0 for `_id` and 1 for `count`. A key not listed gives -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("_id", "count")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "Id")
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "count")

    override fun fromJson(reader: JsonReader): HistoricTesterChannel {
        var _id: String? = null
        var count: Int? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    _id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    count = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With both keys present, bits 0 and 1 are cleared, so -1 becomes binary ...11100, which
        // is -4. A key given as JSON null still clears its bit, so that property gets null rather
        // than its default.
        if (mask0 == -4) {
            return HistoricTesterChannel(_id, count)
        } else {
            // Absent properties fall back to their defaults through the synthetic defaults constructor
            val localConstructor: Constructor<HistoricTesterChannel> = this.constructorRef
                ?: HistoricTesterChannel::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(_id, count, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: HistoricTesterChannel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_id")
        stringAdapter.toJson(writer, value_.Id)
        writer.name("count")
        integerAdapter.toJson(writer, value_.count)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(HistoricTesterChannel)"
}
