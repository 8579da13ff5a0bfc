/*
 * A no-argument callback that calls highlightExcept(1) on the held LoveHateFragment.
 */
package app.jalvifen.interaction

class LoveHateHighlightExcept1(val t: LoveHateFragment) : () -> Unit {
    override fun invoke() {
        t.highlightExcept(1)
    }
}
