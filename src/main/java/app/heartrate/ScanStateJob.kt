/*
 * Pushes the manager's current scan results to scanResultsCallback, if one is set.
 */
package app.heartrate

internal fun scanStateJob(manager: SensorManager) {
    manager.scanResultsCallback?.invoke(manager.scanResults)
}
