/*
 * Wraps any type whose annotations include XNullable in an adapter that reads JSON null as null
 * and writes null explicitly. Non-null values go to the next adapter Moshi would pick for the same
 * type without that annotation.
 */
package app.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import altefen.studies.jalvifen.repository.backend.tools.XNullable

/**
 * Null-safe [JsonAdapter] factory that unwraps types annotated with [XNullable]
 */
internal class NullableConverterFactory : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        return if (annotations.any { it is XNullable }) {
            object : JsonAdapter<Any?>() {
                override fun fromJson(reader: JsonReader): Any? {
                    if (reader.peek() != JsonReader.Token.NULL) {
                        // The marker is stripped so later factories, such as AdapterFactory, which
                        // rejects annotated requests, see the plain type; nextAdapter skips this
                        // factory, so there is no loop.
                        return moshi.nextAdapter<Any>(this@NullableConverterFactory, type, stripNullable(annotations)).fromJson(reader)
                    }
                    reader.nextNull<Any>()
                    return null
                }

                override fun toJson(writer: JsonWriter, value: Any?) {
                    if (value == null) {
                        // The flag is forced on only for this write, so a null still appears when
                        // the writer omits nulls, and is then restored for later values.
                        val serializeNulls = writer.serializeNulls
                        writer.serializeNulls = true
                        writer.nullValue()
                        writer.serializeNulls = serializeNulls
                    } else {
                        moshi.nextAdapter<Any>(this@NullableConverterFactory, type, stripNullable(annotations)).toJson(writer, value)
                    }
                }
            }
        } else {
            null
        }
    }

    private fun stripNullable(set: Set<Annotation>): Set<Annotation> {
        return set.filterNot { it is XNullable }.toSet()
    }
}
