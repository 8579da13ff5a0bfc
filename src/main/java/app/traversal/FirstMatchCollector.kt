package app.traversal

import kotlin.reflect.jvm.internal.impl.utils.DFS as GraphSearch
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor as SensorDevice
import kotlin.jvm.internal.Ref

/** [GraphSearch.NodeHandler] collecting the first visited node matching a predicate. */
class FirstMatchCollector(
    private val result: Ref.ObjectRef<SensorDevice?>,
    private val predicate: (SensorDevice) -> Boolean
) : GraphSearch.AbstractNodeHandler<Any?, SensorDevice?>() {
    /** Continues the search only while no result has been found. */
    override fun beforeChildren(current: Any?) =
        result.element == null

    /** Stores the visited node as the result if there is none yet and it matches the predicate. */
    override fun afterChildren(current: Any?) {
        // Once set, the result is never replaced, so a later match cannot overwrite the first. A
        // node that is not a SensorDevice makes the cast throw.
        if (result.element == null && predicate(current as SensorDevice))
            result.element = current
    }

    override fun result() = result.element
}
