/*
 * Callable action that runs highlightExcept(1) on its owning fragment when invoked.
 */
package app.jalvifen.interaction

class CircularLoveHateAction(val owner: CircularLoveHateFragment) : () -> Unit {
    override operator fun invoke() {
        owner.highlightExcept(1)
    }
}
