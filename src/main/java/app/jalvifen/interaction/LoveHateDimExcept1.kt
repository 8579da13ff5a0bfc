/*
 * A no-argument callback that calls dimExcept(1) on the held LoveHateFragment.
 */
package app.jalvifen.interaction

class LoveHateDimExcept1(val t: LoveHateFragment) : () -> Unit {
    override fun invoke() {
        t.dimExcept(1)
    }
}
