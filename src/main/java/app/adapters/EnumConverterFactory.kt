/*
 * Turns any enum value into a Retrofit string parameter, preferring the name given by Moshi's Json
 * annotation on the constant.
 */
package app.adapters

import com.squareup.moshi.Json
import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Supports [Json]
 */
internal class EnumConverterFactory : Converter.Factory() {

    private val nameConverter = NameConverter()

    @Suppress("UNCHECKED_CAST")
    override fun stringConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, String>? =
            if (type is Class<*> && type.isEnum) {
                nameConverter
            } else {
                null
            }

    private class NameConverter : Converter<Any, String> {
        override fun convert(value: Any): String {
            val enumValue = value as Enum<*>
            @Suppress("DEPRECATION")
            val field = enumValue::class.java.getField(enumValue.name)
            val annotation = field.getAnnotation(Json::class.java)
            return annotation?.name ?: value.toString()
        }
    }
}
