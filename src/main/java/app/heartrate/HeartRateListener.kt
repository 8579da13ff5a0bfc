/*
 * Callbacks from a heart-rate connection: one per measurement, carrying the rate, RR intervals and
 * receive time, and one for each device-information string.
 */
package app.heartrate

import android.bluetooth.BluetoothDevice
import app.bluetooth.BluetoothCallback

interface HeartRateListener : BluetoothCallback {
    fun onHeartRate(device: BluetoothDevice, heartRate: Int, rrDuration: Array<Int>, timestamp: Long)
    fun onHardwareVersion(device: BluetoothDevice, version: String)
    fun onFirmwareVersion(device: BluetoothDevice, version: String)
    fun onSoftwareVersion(device: BluetoothDevice, version: String)
}
