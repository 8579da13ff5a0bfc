/*
 * Holds the shared Moshi instance and builds the composite Retrofit converter factory that uses
 * it.
 */
package app.adapters

import com.squareup.moshi.Moshi
import retrofit2.Converter
import retrofit2.converter.moshi.MoshiConverterFactory

object MoshiConverters {

    /**
     * Factories added here are consulted in this order, so XNullable handling runs before the
     * Kotlin reflective adapter and the date and number adapters.
     */
    val moshi = Moshi.Builder().also {
        it.add(NullableConverterFactory())
        it.add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory())
        it.add(AdapterFactory())
    }.build()

    fun createConverterFactory(): Converter.Factory =
            CompositeConverterFactory(
                    DelimitedStringConverterFactory(),
                    EnumConverterFactory(),
                    MoshiConverterFactory.create(moshi)
            )
}
