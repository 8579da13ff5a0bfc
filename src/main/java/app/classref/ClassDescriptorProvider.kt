/*
 * Marks a TransientSource that can expose a ClassDescriptor.
 */
package app.classref

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

interface ClassDescriptorProvider: TransientSource {
  val classDescriptor: ClassDescriptor
}
