/*
 * A runnable that shows the whole seconds left on the owner fragment's progress circle for one
 * countdown tick.
 */
package session

import kotlin.jvm.internal.Ref

/** Posted on the main thread at each countdown tick: the circle shows the seconds left. */
class TickUpdater(
    private val stateFlag: Ref.BooleanRef,
    private val holder: Ref.ObjectRef<Any?>,
    private val millisUntilFinished: Long,
    private val owner: StartDateFragment
) : Runnable {
    override fun run() {
        // Integer division drops the fraction: 4999 ms left shows 4, 5000 ms shows 5.
        owner.binding.progressBarCircle.progress = (millisUntilFinished / 1000).toInt()
    }
}
