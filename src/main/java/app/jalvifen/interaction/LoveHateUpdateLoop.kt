package app.jalvifen.interaction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Reports the current touch state once per second, then resets it
suspend fun LoveHateUpdateLoop(t: LoveHateFragment, scope: CoroutineScope) {
    while (scope.isActive) {
        // Because the report comes before the delay, the first value goes out immediately on
        // start.
        t.onStateChangeListener?.invoke(t.touchState)
        t.touchState = 0
        delay(1000)
    }
}
