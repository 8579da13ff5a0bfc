/*
 * Applies each connection report to the listed sensor with the same address, then redraws.
 */
package app.listeners

import altefen.studies.jalvifen.ui.menu.SensorFragment
import app.heartrate.BleDevice
import app.heartrate.SensorManager
import app.util.FragmentHelper

/** Connection state on the sensor tab: the listed sensor shows it; once the chosen sensor is connected the scan stops. */
class StateCallback(private val fragment: SensorFragment, private val manager: SensorManager) :
    (BleDevice, BleDevice.ConnectionState) -> Unit {
    override fun invoke(sensor: BleDevice, state: BleDevice.ConnectionState) {
        // An unlisted sensor changes nothing in the list, but its CONNECTED state still reaches
        // the check below.
        fragment.sensors.firstOrNull { it.address == sensor.address }?.let {
            it.state = state
            fragment.adapter?.notifyDataSetChanged()
        }
        // Any sensor reported CONNECTED stops the scan, listed or not; other states leave the scan
        // running.
        if (state == BleDevice.ConnectionState.CONNECTED) {
            manager.safeStopBleScan(FragmentHelper.sensorScope(fragment))
        }
    }
}
