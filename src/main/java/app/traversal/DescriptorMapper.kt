package app.traversal

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor

/** Maps a descriptor to its parent. */
internal object DescriptorMapper : (DeclarationDescriptor) -> Any?{
    /**
     * Returns the parent as it is, so a null parent passes through.
     */
    override fun invoke(descriptor: DeclarationDescriptor) =
        descriptor.containingDeclaration
}
