package app.traversal

import app.graph.GraphSearch
import app.sensor.SensorDevice
import kotlin.jvm.internal.Ref

/** [GraphSearch.NodeHandler] collecting the first visited node matching a predicate. */
class FirstMatchCollector(
    private val result: Ref.ObjectRef<SensorDevice?>,
    private val predicate: (SensorDevice) -> Boolean
) : GraphSearch.NodeHandler() {
    /** Continues the search only while no result has been found. */
    override fun shouldContinue(current: Any?) =
        result.element == null

    /** Stores the visited node as the result if there is none yet and it matches the predicate. */
    override fun visit(current: Any?) {
        // Once set, the result is never replaced, so a later match cannot overwrite the first. A
        // node that is not a SensorDevice makes the cast throw.
        if (result.element == null && predicate(current as SensorDevice))
            result.element = current
    }

    override fun getResult() = result.element
}
