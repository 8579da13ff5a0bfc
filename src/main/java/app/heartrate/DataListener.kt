/*
 * Declares the callbacks GattManager uses to hand decoded data to the app: sensor samples, RR and
 * heart-rate blocks, accelerometer readings, command results and version strings, each tagged with
 * the BluetoothDevice it came from.
 */
package app.heartrate

import android.bluetooth.BluetoothDevice
import app.bluetooth.BluetoothCallback

interface DataListener : BluetoothCallback {
    fun onSensorValue(device: BluetoothDevice, timestamp: Long, type: Int, value: Int)
    fun onRRIntervals(device: BluetoothDevice, timestamp: Int, intervals: Array<Int>)
    fun onAccelerometer(device: BluetoothDevice, timestamp: Long, channel: Int, x:Int, y:Int, z:Int)
    fun onDataBlock(device: BluetoothDevice, seqNumber: Int, intervals: Array<Int>, timestamp: Long)
    fun onOperationResult(device: BluetoothDevice, op: OperationCode, status:StatusCode, extra: Int?)
    fun onFirmwareVersion(device: BluetoothDevice, version: String)
    fun onHardwareVersion(device: BluetoothDevice, version: String)
}
