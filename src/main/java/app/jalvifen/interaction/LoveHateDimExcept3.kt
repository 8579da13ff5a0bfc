/*
 * A no-argument callback that calls dimExcept(3) on the held LoveHateFragment.
 */
package app.jalvifen.interaction

class LoveHateDimExcept3(val t: LoveHateFragment) : () -> Unit {
    override fun invoke() {
        t.dimExcept(3)
    }
}
