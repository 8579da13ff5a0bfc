/*
 * Reads and writes Panel objects as JSON objects with the keys "domain" and "country". fromJson
 * matches each key against options and records in a bit mask which keys appeared. When both keys
 * arrived it calls the plain constructor; when either is missing it uses a reflective defaults
 * constructor, cached in constructorRef. toJson writes both keys in a fixed order and throws on a
 * null Panel.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PanelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Panel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("domain", "country")

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "domain")

    @Volatile
    private var constructorRef: Constructor<Panel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Panel)"

    override fun fromJson(reader: JsonReader): Panel {
        // Mutable holders
        var domain: String? = null
        var country: String? = null

        // Bit 0 tracks domain and bit 1 tracks country. A set bit means that key has not been
        // read, and all higher bits stay set.
        var mask = 0xffffffff.toInt()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Unknown keys are skipped, name first and then value, so extra fields in the
                    // payload are ignored.
                    reader.skipValue()
                }

                0 -> {
                    domain = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    country = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()

        // Clearing both bits leaves 0xfffffffc. If only domain arrives, the mask is 0xfffffffd and
        // this check fails.
        if (mask == 0xfffffffc.toInt()) {
            // All fields explicitly set; avoid reflection
            return Panel(domain, country)
        } else {
            // Some fields were absent: use the synthetic constructor that applies the defaults by mask
            val localConstructor = constructorRef
                ?: Panel::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            // The trailing null fills the marker parameter. With a mask of 0xfffffffd, domain is
            // used as read and country takes its default.
            return localConstructor.newInstance(domain, country, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Panel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("domain")
        nullableStringAdapter.toJson(writer, value_.domain)

        writer.name("country")
        nullableStringAdapter.toJson(writer, value_.country)

        writer.endObject()
    }
}
