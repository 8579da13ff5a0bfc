/*
 * Reads and writes Devices values as JSON objects with a date string and two nested Device objects
 * under hr and gsr. The string goes through Moshi's String adapter, and both nested objects go
 * through a single adapter obtained from Moshi for Device. fromJson records each key it reads in a
 * bit mask. It builds the result directly when all three keys were found, and otherwise uses a
 * default-arguments constructor that is looked up once and kept in constructorRef.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DevicesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Devices>() {
    private val options: JsonReader.Options
            = JsonReader.Options.of("date", "hr", "gsr")
    private val stringAdapter: JsonAdapter<String?>
            = moshi.adapter(String::class.java, emptySet(), "date")
    /**
     * Shared by hr and gsr, so both nested objects are parsed and written the same way.
     */
    private val deviceAdapter: JsonAdapter<Device?>
            = moshi.adapter(Device::class.java, emptySet(), "hr")
    @Volatile
    private var constructorRef: Constructor<Devices>? = null
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter").append('(').append("Devices").append(')')
    }

    override fun fromJson(
        reader: JsonReader
    ): Devices {
        reader.beginObject()
        var date: String? = null
        var hr: Device? = null
        var gsr: Device? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        while (reader.hasNext()) {
            // The branch numbers are positions in options; unknown keys (-1) are skipped along
            // with their value.
            when (reader.selectName(options)) {
                0 -> {
                    date = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    hr = deviceAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    gsr = deviceAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 1, 2 and 4 cleared, meaning date, hr and gsr were all present; a body
        // with only date leaves -2.
        if (mask0 == -8) {
            return Devices(
                date = date,
                hr = hr,
                gsr = gsr
            )
        }
        // Missing properties: let the default-arguments constructor supply their defaults
        val localConstructor: Constructor<Devices> = this.constructorRef
            ?: Devices::class.java.getDeclaredConstructor(
                String::class.java,
                Device::class.java,
                Device::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // With mask0 at -2, bits 2 and 4 are still set, so hr and gsr take their declared
        // defaults.
        return localConstructor.newInstance(
            date,
            hr,
            gsr,
            mask0,
            /* DefaultConstructorMarker */ null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Devices?
    ) {
        // A null Devices is refused here; nullable values need this adapter wrapped with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.name("hr")
        deviceAdapter.toJson(writer, value_.hr)
        writer.name("gsr")
        deviceAdapter.toJson(writer, value_.gsr)
        writer.endObject()
    }
}
