package app.jalvifen.interaction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Reports the current slider value once per second; the value is kept between reports.
suspend fun SliderUpdater(scope: CoroutineScope, f: SliderFragment) {
    // Ends once the scope is cancelled, either at this check or when delay throws.
    while (scope.isActive) {
        f.onStateChangeListener?.invoke(f.sliderValue)
        delay(1000)
    }
}
