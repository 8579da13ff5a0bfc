package app.jalvifen.interaction

/**
 * Sets t.touchState to 2; LoveHateUpdateLoop reports it, then clears it to 0.
 */
class LoveHateSetStateTwo(val t: LoveHateFragment) : () -> Unit {
    override fun invoke() {
        t.touchState = 2
    }
}
