/*
 * Marks a TransientSource that can expose a KotlinType.
 */
package app.classref

import kotlin.reflect.jvm.internal.impl.types.KotlinType

interface TypeSupplier: TransientSource {
  val type: KotlinType
}
