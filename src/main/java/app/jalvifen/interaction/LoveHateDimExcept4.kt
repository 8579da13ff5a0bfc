/*
 * A no-argument callback that calls dimExcept(4) on the held LoveHateFragment.
 */
package app.jalvifen.interaction

class LoveHateDimExcept4(val t: LoveHateFragment) : () -> Unit {
    override fun invoke() {
        t.dimExcept(4)
    }
}
