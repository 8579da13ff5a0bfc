/*
 * Converts LoginResponse to and from a JSON object that holds one optional `jwt` string. fromJson
 * skips keys other than `jwt` and records in mask0 whether `jwt` appeared. It then builds the
 * object either directly or through the defaults constructor cached in constructorRef. toJson
 * passes the token to the string adapter under the `jwt` key, even when the token is null.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [LoginResponse].
 */
internal class LoginResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LoginResponse>() {

    @Volatile
    private var constructorRef: Constructor<LoginResponse>? = null

    private val options: JsonReader.Options =
        JsonReader.Options.of("jwt")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "jwt")

    override fun fromJson(reader: JsonReader): LoginResponse {
        var jwt: String? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    jwt = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means bit 0 was cleared, so `jwt` appeared, possibly as JSON null. For {} mask0 stays
        // -1, and the defaults constructor gives jwt its default of null, so both paths can end
        // with a null token.
        if (mask0 == -2) {
            return LoginResponse(jwt = jwt)
        } else {
            // An absent property falls back to its default through the synthetic defaults constructor
            val localConstructor: Constructor<LoginResponse> = this.constructorRef
                ?: LoginResponse::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The mask fills the primitive int parameter, and null fills the marker parameter.
            return localConstructor.newInstance(jwt, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: LoginResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("jwt")
        stringAdapter.toJson(writer, value_.jwt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LoginResponse)"
}
