package altefen.studies.jalvifen.repository.backend.tools

import dc.o_2

/**
 * Kept at runtime so reflection can read it on fields and parameters.
 */
@o_2
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class XNullable
