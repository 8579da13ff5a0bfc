/*
 * A callback that stores -2 in the fragment's touchState for the next report.
 */
package app.jalvifen.interaction

class LoveHateSetStateMinusTwo(val t: LoveHateFragment) : () -> Unit {
    override fun invoke() {
        t.touchState = -2
    }
}
