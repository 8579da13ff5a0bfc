package app.jalvifen.interaction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Reports the current state once per second, then resets it
suspend fun NoInteractionUpdateLoop(t: NoInteractionFragment, scope: CoroutineScope) {
    while (scope.isActive) {
        // Because the report comes before the delay, the first value is sent right after start.
        t.onStateChangeListener?.invoke(t.touchState)
        t.touchState = 0
        delay(1000)
    }
}
