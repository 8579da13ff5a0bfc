/*
 * Reads and writes LoginRequestSensor as a JSON object with two required, non-null strings, `mac`
 * and `phone_id`. fromJson accepts the keys in any order and ignores other keys. toJson writes the
 * values back under the same keys, mac first.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [LoginRequestSensor]; [LoginRequestSensor.phoneId] is written as `phone_id`.
 */
internal class LoginRequestSensorJsonAdapter(moshi: Moshi) : JsonAdapter<LoginRequestSensor>() {

    /**
     * These are JSON names, so the Kotlin property phoneId is matched only by the key `phone_id`,
     * at index 1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("mac", "phone_id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "mac")

    override fun fromJson(reader: JsonReader): LoginRequestSensor {
        var mac: String? = null
        var phoneId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> mac = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mac", "mac", reader)
                // Errors pass the property name and the JSON key separately, so a null here is
                // reported as phoneId at `phone_id`.
                1 -> phoneId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneId", "phone_id", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing `mac` is reported before a missing `phone_id`, so when both are absent the
        // error names mac.
        return LoginRequestSensor(
            mac = mac ?: throw Util.missingProperty("mac", "mac", reader),
            phoneId = phoneId ?: throw Util.missingProperty("phoneId", "phone_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoginRequestSensor?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mac")
        stringAdapter.toJson(writer, value_.mac)
        writer.name("phone_id")
        stringAdapter.toJson(writer, value_.phoneId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LoginRequestSensor)"
}
