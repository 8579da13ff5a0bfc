/*
 * Base adapter for values stored as JSON strings: fromJson consumes a null token as null and
 * otherwise hands the string to parse.
 */
package app.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

internal abstract class StringConverter<T> : JsonAdapter<T>() {

    abstract fun parse(s: String): T

    @Suppress("IMPLICIT_CAST_TO_ANY")
    final override fun fromJson(reader: JsonReader): T? = if (reader.peek() != JsonReader.Token.NULL) {
        parse(reader.nextString())
    } else {
        reader.nextNull<Any>()
        null
    }
}
