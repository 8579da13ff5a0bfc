/*
 * Records scan progress in two flags that this code only ever sets to true. When a scan ends, the
 * spinner stops only if hasPermission is false.
 */
package app.listeners

import altefen.studies.jalvifen.ui.menu.SensorFragment

/** Scan state on the sensor tab: a scan that ends without finding the chosen sensor stops the spinner. */
class ScanStateCallback(private val fragment: SensorFragment) : (Boolean) -> Unit {
    override fun invoke(scanning: Boolean) {
        if (scanning) {
            fragment.searchStarted = true
            return
        }
        fragment.searchFinished = true
        if (!fragment.hasPermission) fragment.loadingIcon?.clearAnimation()
    }
}
