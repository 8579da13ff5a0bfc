/*
 * invoke returns at once for every timestamp, flag and value it receives.
 */
package app.listeners

import altefen.studies.jalvifen.ui.menu.SensorFragment

/** The sensor tab shows no readings: GSR values are ignored. */
class GsrCallback(private val fragment: SensorFragment) : (Long, Boolean, Int) -> Unit {
    override fun invoke(timestamp: Long, rsc: Boolean, value: Int) {}
}
