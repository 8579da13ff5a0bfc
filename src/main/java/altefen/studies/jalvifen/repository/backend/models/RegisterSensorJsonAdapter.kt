/*
 * Maps a JSON object with a single "devices" key to a RegisterSensor and back, passing the value
 * to whatever adapter Moshi provides for Devices. Unknown keys are skipped. A one-bit mask records
 * whether "devices" appeared and chooses between the plain constructor and a cached reflective one
 * that applies the default.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RegisterSensorJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterSensor>() {
    private val options: JsonReader.Options = JsonReader.Options.of("devices")

    private val devicesAdapter: JsonAdapter<Devices?> = moshi.adapter(Devices::class.java,
        emptySet(), "devices")

    @Volatile
    private var constructorRef: Constructor<RegisterSensor>? = null

    override fun fromJson(reader: JsonReader): RegisterSensor {
        // Bit 0 stays set unless the devices key is read.
        var mask0 = -1
        reader.beginObject()
        var devices: Devices? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    devices = this.devicesAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                else -> { }
            }

        }
        reader.endObject()
        // -2 means reading devices cleared bit 0. For an empty object mask0 stays -1, and the
        // reflective constructor gives devices its default, null.
        return if (mask0 == -2) {
            RegisterSensor(
                devices = devices
            )
        } else {
            // Cached after the first lookup; the parameters are Devices, the int mask and the
            // marker type.
            val localConstructor = this.constructorRef ?: RegisterSensor::class
                .java.getDeclaredConstructor(Devices::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                    this@RegisterSensorJsonAdapter.constructorRef = this
                }
            localConstructor.newInstance(devices, mask0, null)
        }
    }

    /**
     * Throws for a null value; otherwise always writes the devices key.
     */
    override fun toJson(writer: JsonWriter, value: RegisterSensor?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("devices")
        devicesAdapter.toJson(writer, value.devices)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "RegisterSensor" + ")"
    }
}
