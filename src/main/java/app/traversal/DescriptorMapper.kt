package app.traversal

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor as SensorDescriptor

/** Maps a descriptor to its parent. */
internal object DescriptorMapper : (SensorDescriptor) -> Any?{
    /**
     * Returns the parent as it is, so a null parent passes through.
     */
    override fun invoke(descriptor: SensorDescriptor) =
        descriptor.containingDeclaration
}
