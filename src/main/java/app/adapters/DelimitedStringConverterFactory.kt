/*
 * Builds Retrofit string converters for String or List parameters tagged with one of the delimiter
 * annotations, joining list elements with that annotation's separator; untagged parameters and
 * other types get null.
 */
package app.adapters

import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit

internal class DelimitedStringConverterFactory : Converter.Factory() {

    override fun stringConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, String>? {
        val rawType = getRawType(type)
        if (rawType == String::class.java || rawType == List::class.java) {
            // Annotations are checked in array order, and the first delimiter annotation found
            // wins.
            for (annotation in annotations) {
                if (annotation is CommaDelimited) {
                    return Joiner(",")
                }
                if (annotation is SpaceDelimited) {
                    return Joiner(" ")
                }
                if (annotation is TabDelimited) {
                    return Joiner("\t")
                }
                if (annotation is PipeDelimited) {
                    return Joiner("|")
                }
            }
        }
        return null
    }

    private class Joiner(private val delimiter: String) : Converter<Any, String> {
        /**
         * A String passes through unchanged, while a List is joined using each element's toString,
         * so listOf(1, 2) under PipeDelimited becomes 1|2.
         */
        override fun convert(value: Any): String {
            return when (value) {
                is String -> value
                is List<*> -> value.joinToString(delimiter)
                else -> throw RuntimeException("Unsupported type")
            }
        }
    }
}
