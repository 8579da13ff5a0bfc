/*
 * Chains several Retrofit converter factories. For each request-body, response-body or string
 * conversion, it asks the wrapped factories in constructor order and returns the first non-null
 * converter, or null if none applies. The order is therefore a priority list, and MoshiConverters
 * puts the delimited and enum string factories ahead of the Moshi factory.
 */
package app.adapters

import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Retrofit ConverterFactory that wrapping others and use first supporting one
 */
internal class CompositeConverterFactory(private vararg val factories: Converter.Factory) : Converter.Factory() {

    override fun requestBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        for (factory in factories) {
            val converter = factory.requestBodyConverter(type, annotations, methodAnnotations, retrofit)
            if (converter != null) {
                return converter
            }
        }

        return null
    }

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        for (factory in factories) {
            val converter = factory.responseBodyConverter(type, annotations, retrofit)
            if (converter != null) {
                return converter
            }
        }

        return null
    }

    override fun stringConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, String>? {
        // With (delimited, enum, moshi), an enum parameter with no delimiter annotation gets null
        // from the first factory and the enum converter from the second.
        for (factory in factories) {
            val converter = factory.stringConverter(type, annotations, retrofit)
            if (converter != null) {
                return converter
            }
        }

        return null
    }
}
