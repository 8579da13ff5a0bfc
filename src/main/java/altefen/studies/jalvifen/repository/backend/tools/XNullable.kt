/*
 * Declares a Moshi JSON qualifier annotation, kept at runtime, for marking fields and value
 * parameters.
 */
package altefen.studies.jalvifen.repository.backend.tools

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class XNullable
