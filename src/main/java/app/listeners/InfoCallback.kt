/*
 * Merges one info report into the sensor tab's list entry that has the same address.
 */
package app.listeners

import altefen.studies.jalvifen.ui.menu.SensorFragment
import app.heartrate.BleDevice
import app.ml.store.setUserSensorMp

/**
 * Device info on the sensor tab: firmware and battery of the listed sensor with the same address
 * are updated; a battery level also saves the sensor and stops the spinner.
 */
class InfoCallback(private val fragment: SensorFragment) : (BleDevice, String?, String?, Int?) -> Unit {
    override fun invoke(sensor: BleDevice, firmware: String?, hardware: String?, battery: Int?) {
        // A sensor not in the list is ignored outright, without a redraw.
        val listed = fragment.sensors.firstOrNull { it.address == sensor.address } ?: return
        // A null firmware keeps the listed value.
        if (firmware != null) listed.firmware = firmware
        if (battery != null) {
            listed.battery = battery
            // lastUpdate is copied only along with a battery level, as is the save below.
            listed.lastUpdate = sensor.lastUpdate
            // Stores the listed entry's JSON, so the saved copy includes any firmware just set
            // above.
            fragment.requireContext().setUserSensorMp(listed.toJson().toString())
            fragment.loadingIcon?.clearAnimation()
        }
        // Redraws for every matched report, even one whose values are all null.
        fragment.adapter?.notifyDataSetChanged()
    }
}
