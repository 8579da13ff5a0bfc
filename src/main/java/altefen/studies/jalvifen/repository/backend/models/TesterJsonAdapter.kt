/*
 * Reads and writes Tester as a JSON object with seven snake_case keys mapped to its constructor
 * properties. fromJson scans the keys once and hands each value to a shared per-type adapter. For
 * each key it reads, it clears one mask bit, and the mask then decides between the direct
 * constructor and a cached reflective defaults constructor. toJson writes the seven keys back in a
 * fixed order. Because testServer and isConnected are not constructor parameters, neither
 * direction touches them, and they stay null after parsing.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TesterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Tester>() {
    /**
     * The position of each name here is what selectName returns, and fromJson maps it to both a
     * field and mask bit 1 shl index, so reordering means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "username",
        "has_biometrics",
        "required_devices",
        "is_observer",
        "update_firmware",
        "panels"
    )

    /**
     * Shared by "id" and "username".
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "id"
    )

    /**
     * Serves all three Boolean keys: has_biometrics, is_observer and update_firmware.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(), "hasBiometrics"
    )

    private val requiredDevicesAdapter: JsonAdapter<RequiredDevices?> = moshi.adapter(
        RequiredDevices::class.java,
        emptySet(), "requiredDevices"
    )

    /**
     * Built for the parameterized List<Panel> type, so each element goes through Moshi's Panel
     * adapter.
     */
    private val panelsAdapter: JsonAdapter<List<Panel>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Panel::class.java),
        emptySet(),
        "panels"
    )

    @Volatile
    private var constructorRef: Constructor<Tester>? = null

    override fun fromJson(reader: JsonReader): Tester {
        var id: String? = null
        var username: String? = null
        var hasBiometrics: Boolean? = null
        var requiredDevices: RequiredDevices? = null
        var isObserver: Boolean? = null
        var updateFirmware: Boolean? = null
        var panels: List<Panel>? = null
        // Set bits mark absent keys: bit n (0x01 up to 0x40) is cleared when the key at options
        // index n is read. A duplicate key overwrites the earlier value and leaves the mask as it
        // was.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are skipped, name then value, so they have no effect on
                    // the result.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = stringAdapter.fromJson(reader)

                    // Alloc optimized: clear markers across single int
                    mask = mask and 0x01.inv()
                }

                1 -> {
                    username = stringAdapter.fromJson(reader)

                    // Alloc optimized: clear markers across single int
                    mask = mask and 0x02.inv()
                }

                2 -> {
                    hasBiometrics = booleanAdapter.fromJson(reader)

                    // Alloc optimized: clear markers across single int
                    mask = mask and 0x04.inv()
                }

                3 -> {
                    requiredDevices = requiredDevicesAdapter.fromJson(reader)

                    // Alloc optimized: clear markers across single int
                    mask = mask and 0x08.inv()
                }

                4 -> {
                    isObserver = booleanAdapter.fromJson(reader)

                    // Alloc optimized: clear markers across single int
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    updateFirmware = booleanAdapter.fromJson(reader)

                    // Alloc optimized: clear markers across single int
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    panels = panelsAdapter.fromJson(reader)

                    // Alloc optimized: clear markers across single int
                    mask = mask and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF80 is -1 with the seven low bits cleared, meaning all keys arrived and the
        // primary constructor can take every value directly.
        return if (mask == 0xFFFFFF80.toInt()) {
            Tester(
                id,
                username,
                hasBiometrics,
                requiredDevices,
                isObserver,
                updateFirmware,
                panels
            )
        } else {
            // If any key is absent, Kotlin's synthetic constructor (the seven values, the int mask
            // and a DefaultConstructorMarker) applies the default for each parameter whose bit is
            // set. For example, JSON with only id and panels gives -1 & ~0x01 & ~0x40 =
            // 0xFFFFFFBE, so the five middle parameters take their defaults, which are null. The
            // constructor is found once and kept in constructorRef.
            val localConstructor: Constructor<Tester> = constructorRef ?: run {
                val tmp =
                    Tester::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Boolean::class.javaObjectType, RequiredDevices::class.java,
                        Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType,
                        List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                constructorRef = tmp
                tmp
            }
            localConstructor.newInstance(
                id,
                username,
                hasBiometrics,
                requiredDevices,
                isObserver,
                updateFirmware,
                panels,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Tester?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each property is written under its JSON key in the same order as options.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.name("has_biometrics")
        booleanAdapter.toJson(writer, value.hasBiometrics)
        writer.name("required_devices")
        requiredDevicesAdapter.toJson(writer, value.requiredDevices)
        writer.name("is_observer")
        booleanAdapter.toJson(writer, value.isObserver)
        writer.name("update_firmware")
        booleanAdapter.toJson(writer, value.updateFirmware)
        writer.name("panels")
        panelsAdapter.toJson(writer, value.panels)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Tester").append(')')
    }
}
