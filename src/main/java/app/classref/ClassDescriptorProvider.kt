package app.classref

import sd.ClassDescriptor

/**
 * A transient source that hands back its class descriptor.
 */
interface ClassDescriptorProvider: TransientSource {
  val classDescriptor: ClassDescriptor
}
