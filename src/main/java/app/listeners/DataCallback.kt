/*
 * invoke returns at once for any batch, null included, and for any rssi.
 */
package app.listeners

import altefen.studies.jalvifen.ui.menu.SensorFragment

/** The sensor tab shows no readings: GSR batches are ignored. */
class DataCallback(private val fragment: SensorFragment) : (Array<Int>?, Int) -> Unit {
    override fun invoke(values: Array<Int>?, rssi: Int) {}
}
