/*
 * A callback that stores -1 in the fragment's touchState for the next report.
 */
package app.jalvifen.interaction

class LoveHateSetStateMinusOne(val t: LoveHateFragment) : () -> Unit {
    override fun invoke() {
        t.touchState = -1
    }
}
