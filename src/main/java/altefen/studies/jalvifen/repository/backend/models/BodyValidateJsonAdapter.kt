/*
 * Moshi adapter for BodyValidate. fromJson reads only the token key and skips all others, while
 * toJson writes token back as a one-key object. A bit mask records whether token was present and
 * selects which constructor is used.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BodyValidateJsonAdapter(moshi: Moshi) : JsonAdapter<BodyValidate>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "token")

    @Volatile
    private var constructorRef: Constructor<BodyValidate>? = null

    override fun fromJson(reader: JsonReader): BodyValidate {
        var token: String? = null
        reader.beginObject()
        // Bit 0 starts set and is cleared when token is read, so 0xfffffffe means token appeared,
        // even if its value was JSON null.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    token = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {} the mask stays at -1, so the reflective path runs with bit 0 set and token takes
        // its Kotlin default.
        if (mask0 == 0xfffffffe.toInt()) {
            return BodyValidate(token)
        } else {
            // The default-argument constructor with the parameters token, mask and marker is
            // fetched by reflection once and kept in constructorRef for later calls.
            val localConstructor = this.constructorRef
                    ?: BodyValidate::class.java.getDeclaredConstructor(String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            val result = localConstructor.newInstance(token, mask0, null)
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: BodyValidate?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(35)
        sb.append("GeneratedJsonAdapter").append('(').append("BodyValidate").append(')')
        return sb.toString()
    }
}
