package app.jalvifen.interaction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Reports the touch state once per second and resets it afterwards.
suspend fun CircularLoveHateUpdater(scope: CoroutineScope, owner: CircularLoveHateFragment) {
    while (scope.isActive) {
        owner.onStateChangeListener?.invoke(owner.touchState)
        // Reset after reporting, so each report covers only the last second's touches.
        owner.touchState = 0
        delay(1000)
    }
}
