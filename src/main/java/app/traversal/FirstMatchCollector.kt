package app.traversal

import kotlin.reflect.jvm.internal.impl.utils.DFS
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.jvm.internal.Ref

/** [DFS.NodeHandler] collecting the first visited node matching a predicate. */
class FirstMatchCollector(
    private val result: Ref.ObjectRef<CallableMemberDescriptor?>,
    private val predicate: (CallableMemberDescriptor) -> Boolean
) : DFS.AbstractNodeHandler<Any?, CallableMemberDescriptor?>() {
    /** Continues the search only while no result has been found. */
    override fun beforeChildren(current: Any?) =
        result.element == null

    /** Stores the visited node as the result if there is none yet and it matches the predicate. */
    override fun afterChildren(current: Any?) {
        // Once set, the result is never replaced, so a later match cannot overwrite the first. A
        // node that is not a CallableMemberDescriptor makes the cast throw.
        if (result.element == null && predicate(current as CallableMemberDescriptor))
            result.element = current
    }

    override fun result() = result.element
}
