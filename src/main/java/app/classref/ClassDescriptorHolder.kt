/*
 * Wraps a ClassDescriptor as a TransientSource and ClassDescriptorProvider. Its value is the
 * descriptor's default type. Equality and hashing follow the wrapped descriptor.
 */
package app.classref

import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

class ClassDescriptorHolder(
  val descriptor: ClassDescriptor
): TransientSource, ClassDescriptorProvider {
  override fun toString() = "Class{${descriptor.defaultType}}"
  override fun getValue(): KotlinType = descriptor.defaultType
  /**
   * Two holders are equal only when their descriptors are equal, and any other kind of object
   * compares unequal.
   */
  override fun equals(other: Any?) = descriptor == (other as? ClassDescriptorHolder)?.descriptor
  override fun hashCode() = descriptor.hashCode()

  override val classDescriptor: ClassDescriptor get() = descriptor
}
