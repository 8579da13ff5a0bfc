package app.classref

import hf.KotlinType

/**
 * Implementers expose their Kotlin type as a transient source.
 */
interface TypeSupplier: TransientSource {
  val type: KotlinType
}
