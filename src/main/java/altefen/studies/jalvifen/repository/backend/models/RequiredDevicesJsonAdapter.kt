/*
 * Converts RequiredDevices to and from a JSON object with two optional boolean keys, hr and gsr.
 * fromJson records in a bit mask which keys appeared. When both keys appeared it calls the
 * constructor directly. When either is missing it goes through the Kotlin default-argument
 * constructor, which is found once by reflection and cached. toJson always writes both keys in the
 * same order.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RequiredDevicesJsonAdapter(
        moshi: Moshi
) : JsonAdapter<RequiredDevices>() {
    /**
     * selectName returns a matched name's position in this list, so the when branches must keep
     * this order: 0 is hr, 1 is gsr, and -1 is any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hr", "gsr")
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hr")

    @Volatile
    private var constructorRef: Constructor<RequiredDevices>? = null

    override fun fromJson(reader: JsonReader): RequiredDevices {
        var hr: Boolean? = null
        var gsr: Boolean? = null
        // Every bit starts set, and reading a key clears its bit even when its value is JSON null.
        // Example: {"hr": true} leaves 0xfffffffe, which fails the check below because gsr's bit
        // 0x2 is still set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    hr = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1 as Int).inv()
                }
                1 -> {
                    gsr = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2 as Int).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffffc.toInt()) {
            RequiredDevices(
                    hr = hr,
                    gsr = gsr
            )
        } else {
            // The synthetic constructor takes the mask as an extra int, and each set bit makes it
            // use that property's default instead of the passed value. The volatile field keeps
            // the lookup for later calls.
            val localConstructor: Constructor<RequiredDevices> = this.constructorRef ?:
            RequiredDevices::class.java.getDeclaredConstructor(
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            localConstructor.newInstance(
                    hr,
                    gsr,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RequiredDevices?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hr")
        booleanAdapter.toJson(writer, value_.hr)
        writer.name("gsr")
        booleanAdapter.toJson(writer, value_.gsr)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RequiredDevices)"
}
