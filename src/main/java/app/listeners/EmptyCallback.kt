/*
 * Shared no-op callback for places that need a () -> Unit.
 */
package app.listeners

object EmptyCallback : () -> Unit {

    override fun invoke() {
        // Do nothing
    }
}
