/*
 * Reads and writes Device values as JSON objects with the keys firmware, hardware and mac, all
 * handled by one shared string adapter. fromJson scans the object once and clears one bit of a
 * mask for each key it reads. It then builds the Device directly, or, if any key was absent,
 * through a reflective default-arguments constructor cached in constructorRef. toJson writes all
 * three keys in the same order.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Device>() {
    /**
     * selectName returns the index of the matched name in this list, so the when branches 0, 1 and
     * 2 depend on this order.
     */
    private val options: JsonReader.Options
            = JsonReader.Options.of("firmware", "hardware", "mac")
    private val stringAdapter: JsonAdapter<String?>
            = moshi.adapter(String::class.java, emptySet(), "firmware")
    @Volatile
    private var constructorRef: Constructor<Device>? = null
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter").append('(').append("Device").append(')')
    }

    override fun fromJson(
        reader: JsonReader
    ): Device {
        reader.beginObject()
        var firmware: String? = null
        var hardware: String? = null
        var mac: String? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their value; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    firmware = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    hardware = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    mac = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Seeing all three keys leaves -1 with bits 1, 2 and 4 cleared, which is -8; reading only
        // firmware and mac gives -6, so bit 2 stays set.
        if (mask0 == -8) {
            return Device(
                firmware = firmware,
                hardware = hardware,
                mac = mac
            )
        }
        // Missing properties: let the default-arguments constructor supply their defaults
        val localConstructor: Constructor<Device> = this.constructorRef
            ?: Device::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Each set bit in mask0 makes the constructor use that parameter's default, so a mask of
        // -6 defaults only hardware.
        return localConstructor.newInstance(
            firmware,
            hardware,
            mac,
            mask0,
            /* DefaultConstructorMarker */ null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Device?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("firmware")
        stringAdapter.toJson(writer, value_.firmware)
        writer.name("hardware")
        stringAdapter.toJson(writer, value_.hardware)
        writer.name("mac")
        stringAdapter.toJson(writer, value_.mac)
        writer.endObject()
    }
}
