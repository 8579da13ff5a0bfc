/*
 * A no-argument callback that calls dimExcept(2) on the held LoveHateFragment.
 */
package app.jalvifen.interaction

class LoveHateDimExcept2(val t: LoveHateFragment) : () -> Unit {
    override fun invoke() {
        t.dimExcept(2)
    }
}
