/*
 * Marks a Retrofit parameter whose String or List value DelimitedStringConverterFactory joins with
 * tab characters.
 */
package app.adapters

import kotlin.annotation.AnnotationRetention.RUNTIME
import kotlin.annotation.AnnotationTarget.FIELD
import kotlin.annotation.AnnotationTarget.VALUE_PARAMETER

@Target(FIELD, VALUE_PARAMETER)
@Retention(RUNTIME)
internal annotation class TabDelimited
