/*
 * Takes a batch of scanned BLE devices and adds each supported sensor not already listed to the
 * fragment's found list. Every addition refreshes the adapter and posts FoundSensorsRunnable on
 * the UI thread.
 */
package app.sensor.register

import app.sensor.register.FoundSensorsRunnable
import app.heartrate.BleDevice
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.ui.menu.sensor.RegisterSensorFragment

class ScanResultHandler(private val fragment: RegisterSensorFragment) : (List<BleDevice>) -> Unit {
    override fun invoke(bleDevices: List<BleDevice>) {
        bleDevices.forEach { sensor ->
            // Only sensors whose name contains one of the supported model names are listed
            if (!(sensor.name.contains(fragment.getString(R.string.sensor_jm2)) || sensor.name.contains(fragment.getString(R.string.sensor_jm4)))) {
                return@forEach
            }
            var exists = false
            // Sensors are matched by device address, so a sensor seen in an earlier batch is not
            // added twice.
            for (foundSensor in fragment.foundSensors) {
                if (foundSensor.device!!.address == sensor.address) {
                    exists = true
                }
            }
            if (!exists) {
                fragment.foundSensors.add(sensor)
                fragment.sensorAdapter?.notifyDataSetChanged()
                // hasSearched is set only once a new sensor has actually been added.
                fragment.hasSearched = true
                fragment.requireActivity().runOnUiThread(FoundSensorsRunnable(fragment, 4))
            }
        }
    }
}
