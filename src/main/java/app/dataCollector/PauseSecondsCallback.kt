/*
 * Copies each reported value into totalTimeStart as is, unconverted; a later report overwrites an
 * earlier one.
 */
package app.dataCollector

/** Keeps the paused seconds the pause dialog reports; its chronometer already counts from totalTimeStart. */
class PauseSecondsCallback(private val fragment: SessionDataCollectorBase) : (Long) -> Unit {
    override fun invoke(seconds: Long) {
        fragment.totalTimeStart = seconds
    }
}
