/*
 * Copies the firmware, hardware and battery readings reported for one BLE device onto the matching
 * entries of the fragment's found-sensor list. Each non-null argument gets its own pass, and
 * entries are matched by device address, so one call can update any subset of the three fields. A
 * battery reading also stores the current time in FreeViewPrefs as the sensor's register date.
 */
package app.sensor.register

import android.util.Log
import app.heartrate.BleDevice
import altefen.studies.jalvifen.ui.menu.sensor.RegisterSensorFragment
import app.ml.store.FreeViewPrefs
import java.util.Date

class SensorInfoUpdater(private val fragment: RegisterSensorFragment) :
    (BleDevice, String?, String?, Int?) -> Unit {
    override fun invoke(sensor: BleDevice, firmwareRevision: String?, hardwareRevision: String?, batteryLevel: Int?) {
        if (firmwareRevision != null) {
            fragment.foundSensors.forEach { b ->
                if (sensor.device?.address?.compareTo(b.device!!.address) != 0) {
                    return@forEach
                }
                b.firmware = firmwareRevision
                Log.d(
                    "RegisterSensorFragment",
                    "Firmware address: ${sensor.address}\nFirmware: $firmwareRevision"
                )
            }
        }
        if (hardwareRevision != null) {
            fragment.foundSensors.forEach { b ->
                if (sensor.device?.address?.compareTo(b.device!!.address) != 0) {
                    return@forEach
                }
                b.hardwareVersion = hardwareRevision
                Log.d(
                    "RegisterSensorFragment",
                    "Hardware address: ${sensor.address}\nHardware: $hardwareRevision"
                )
            }
        }
        if (batteryLevel != null) {
            fragment.foundSensors.forEach { b ->
                if (sensor.device?.address?.compareTo(b.device!!.address) != 0) {
                    return@forEach
                }
                b.battery = batteryLevel
                // The timestamp is written once for each matching entry, using Date's default
                // string form.
                FreeViewPrefs.setDateSensorRegister(fragment.requireContext(),
                    Date().toString()
                )
                Log.d(
                    "RegisterSensorFragment", "Battery address: ${sensor.address}\nBatteryLevel: $batteryLevel" +
                            "\n"
                )
            }
        }
    }
}
