/*
 * Moves FirebaseToken values to and from JSON objects with the keys token and deviceID, both read
 * and written by one string adapter. fromJson tracks in a bit mask which keys appeared. When both
 * did, it calls the constructor directly; otherwise it calls a default-arguments constructor
 * through reflection and caches the Constructor in constructorRef for later calls. toJson writes
 * token first, then deviceID.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FirebaseTokenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FirebaseToken>() {
    /**
     * Order matters: token matches index 0 and deviceID matches index 1 in the when below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("token", "deviceID")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "token")
    @Volatile
    private var constructorRef: Constructor<FirebaseToken>? = null
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter").append('(')
        append("FirebaseToken").append(')')
    }

    override fun fromJson(
        reader: JsonReader
    ): FirebaseToken {
        reader.beginObject()
        var token: String? = null
        var deviceID: String? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        while (reader.hasNext()) {
            // Any other key gives -1 and is skipped together with its value, so extra fields do
            // not fail parsing.
            when (reader.selectName(options)) {
                0 -> {
                    token = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    deviceID = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 means bits 1 and 2 are both cleared; a body holding only token gives -2 and takes the
        // fallback.
        if (mask0 == -4) {
            return FirebaseToken(
                token = token,
                deviceID = deviceID
            )
        }
        // Missing properties: let the default-arguments constructor supply their defaults
        val localConstructor: Constructor<FirebaseToken> = this.constructorRef
            ?: FirebaseToken::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Bit 2 is still set in -2, which tells the constructor to use the default for deviceID.
        return localConstructor.newInstance(
            token,
            deviceID,
            mask0,
            /* DefaultConstructorMarker */ null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: FirebaseToken?
    ) {
        // Null input throws rather than writing a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("deviceID")
        stringAdapter.toJson(writer, value_.deviceID)
        writer.endObject()
    }
}
