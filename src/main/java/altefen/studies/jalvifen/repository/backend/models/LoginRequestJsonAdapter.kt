/*
 * Reads and writes LoginRequest as a JSON object whose `username` and `password` keys are both
 * required and must not be null. fromJson collects both strings in any order and skips unknown
 * keys. After the object is read, it throws if either key never appeared. toJson writes both keys.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [LoginRequest].
 */
internal class LoginRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LoginRequest>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("username", "password")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "username")

    override fun fromJson(reader: JsonReader): LoginRequest {
        var username: String? = null
        var password: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once, and the error names both the property
                // and its JSON key.
                0 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username", "username", reader)
                1 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, which is reported as a missing property
        // rather than a null value. username is checked first, so when both are absent the error
        // names username.
        return LoginRequest(
            username = username ?: throw Util.missingProperty("username", "username", reader),
            password = password ?: throw Util.missingProperty("password", "password", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoginRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LoginRequest)"
}
