package app.traversal

import kotlin.reflect.jvm.internal.impl.utils.DFS
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

/**
 * Provides the overridden descriptors of a node as its neighbors.
 * Optionally uses the node's original instead of the node itself. */
class OverriddenDescriptorsProvider<N>(
    private val useOriginal: Boolean
) : DFS.Neighbors<Any?> {
    /** Returns the overridden descriptors, or an empty list when there is no node. */
    override fun getNeighbors(from: Any?): Iterable<*> {
        // A null node, or a null original when useOriginal is set, gives an empty list.
        return with((from as CallableMemberDescriptor?)) {
            if (useOriginal) this?.original else this
        }?.overriddenDescriptors ?: listOf<CallableMemberDescriptor>()
    }
}
