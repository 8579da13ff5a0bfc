/*
 * Connects to a BLE heart-rate sensor through ConnectionManager and turns its GATT events into
 * HeartRateListener calls. After services are found, discoverCharacteristics caches the three
 * device-information characteristics and the measurement characteristic. notifyQueue then hands
 * the base class requests for these four, in order. When the device is ready, the version strings
 * are read one at a time: each read callback reports its value and starts the next read, firmware
 * then hardware then software. Each measurement notification is decoded into a rate and RR
 * intervals and passed on with the local receive time.
 */
package app.heartrate

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.util.Log
import app.bluetooth.ConnectionManager
import java.util.Deque
import java.util.LinkedList
import java.util.UUID

class HeartRateManager(context: Context?) : ConnectionManager<HeartRateListener>(context) {

    companion object {
        val HEART_RATE_SERVICE_UUID = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb")
        val HEART_RATE_MEASUREMENT_CHAR_UUID = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb")
        val DEVICE_INFO_SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")
        val UUID_FIRMWARE_VERSION = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb")
        val UUID_HARDWARE_VERSION = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb")
        val UUID_SOFTWARE_VERSION = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb")
    }

    /**
     * The four characteristic fields are set in discoverCharacteristics. The version fields stay
     * null when the device lacks the device-information service or that characteristic.
     */
    private var firmwareCharacteristic: BluetoothGattCharacteristic? = null
    private var hardwareCharacteristic: BluetoothGattCharacteristic? = null
    private var softwareCharacteristic: BluetoothGattCharacteristic? = null
    private var measurementCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * A single instance is returned by getCallback, so the base class always works with the same
     * object.
     */
    private val callback = GattCallback()

    override fun getCallback(): GattCallback = callback

    inner class GattCallback : GattCallbackBase() {
        override fun discoverCharacteristics(gatt: BluetoothGatt?) {
            gatt?.let {
                // The device-information service is optional here: if it is missing, the safe
                // calls leave all three version characteristics null.
                val deviceInfoService = gatt.getService(DEVICE_INFO_SERVICE_UUID)
                firmwareCharacteristic = deviceInfoService?.getCharacteristic(UUID_FIRMWARE_VERSION)
                hardwareCharacteristic = deviceInfoService?.getCharacteristic(UUID_HARDWARE_VERSION)
                softwareCharacteristic = deviceInfoService?.getCharacteristic(UUID_SOFTWARE_VERSION)
                // The heart-rate service is used without a safe call, so it must be present when
                // discovery finishes.
                val heartRateService = gatt.getService(HEART_RATE_SERVICE_UUID)
                measurementCharacteristic = heartRateService.getCharacteristic(HEART_RATE_MEASUREMENT_CHAR_UUID)
            }
        }

        override fun onDeviceReady() {
            super.onDeviceReady()
            // Starts the version read chain. The hardware and software reads are started from
            // handleCharacteristicRead.
            this@HeartRateManager.readCharacteristic(firmwareCharacteristic)
        }

        /**
         * Only logs. The cached characteristics are kept and are overwritten at the next
         * discovery.
         */
        override fun clearCharacteristics() {
            Log.d("HRGlobalManager", "Device disconnected")
        }

        /**
         * A new queue is built on each call, in this order: firmware, hardware, software, then
         * measurement.
         */
        override fun notifyQueue(gatt: BluetoothGatt?) : Deque<WriteRequest> {
            val queue = LinkedList<WriteRequest>()
            queue.add(WriteRequest.of(firmwareCharacteristic))
            queue.add(WriteRequest.of(hardwareCharacteristic))
            queue.add(WriteRequest.of(softwareCharacteristic))
            queue.add(WriteRequest.of(measurementCharacteristic))
            return queue
        }

        override fun handleNotification(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
            // Matches by UUID string, so notifications from any other characteristic are ignored.
            if (characteristic?.uuid.toString().compareTo(HEART_RATE_MEASUREMENT_CHAR_UUID.toString()) == 0) {
                val device: BluetoothDevice = gatt!!.device
                val byteArray: ByteArray? = characteristic?.value

                if (byteArray != null) {
                    val flags: Byte = byteArray[0]
                    // Bytes are read as unsigned, so 0xB4 gives 180 rather than -76. Flag bit 0
                    // marks a 16-bit rate, low byte first; otherwise byte 1 alone is the rate.
                    val heartRate: Int = if (flags.toInt() and 0x01 == 0) byteArray[1].toUByte().toInt()
                        else byteArray[1].toUByte().toInt() + (byteArray[2].toUByte().toInt() shl 8)
                    // Intervals follow the rate and, with flag bit 3, the 2-byte energy expended.
                    val rrStart = 2 + (flags.toInt() and 0x01) + (if (flags.toInt() and 0x08 != 0) 2 else 0)

                    val rrIntervals: MutableList<Int> = mutableListOf()

                    // Byte pairs become intervals only when flag bit 4 marks them present; a
                    // trailing odd byte is ignored.
                    if (flags.toInt() and 0x10 != 0) {
                        // Example: bytes 10 48 20 03 give flags 0x10 and rate 0x48 = 72. rrStart
                        // is 2, and the loop runs once with i = 2, giving 0x20 + (0x03 shl 8) =
                        // 800 in the sensor's raw units.
                        for (i in rrStart until byteArray.size - 1 step 2) {
                            val interval = ((byteArray[i].toUByte().toInt()) + (byteArray[i + 1].toUByte().toInt() shl 8))
                            rrIntervals.add(interval)
                        }
                    }

                    // The phone's time at receipt, not a time sent by the sensor.
                    val timestamp = System.currentTimeMillis()
                    listener.onHeartRate(device, heartRate, rrIntervals.toTypedArray(), timestamp)
                }
            }
        }

        /**
         * Each branch reports one version string, read as text from offset 0, and then requests
         * the next characteristic. This keeps the three reads one at a time in a fixed order.
         */
        override fun handleCharacteristicRead(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
            if (characteristic?.uuid.toString().compareTo(UUID_FIRMWARE_VERSION.toString()) == 0) {
                Log.d("HRGlobalManager", "Read firmware")
                listener.onFirmwareVersion(gatt?.device!!, characteristic?.getStringValue(0)!!)
                this@HeartRateManager.readCharacteristic(hardwareCharacteristic)
            }

            if (characteristic?.uuid.toString().compareTo(UUID_HARDWARE_VERSION.toString()) == 0) {
                Log.d("HRGlobalManager", "Read hardware")
                listener.onHardwareVersion(gatt?.device!!, characteristic?.getStringValue(0)!!)
                this@HeartRateManager.readCharacteristic(softwareCharacteristic)
            }

            if (characteristic?.uuid.toString().compareTo(UUID_SOFTWARE_VERSION.toString()) == 0) {
                Log.d("HRGlobalManager", "Read software")
                // Last link of the chain; no further read is started.
                listener.onSoftwareVersion(gatt?.device!!, characteristic?.getStringValue(0)!!)
            }
        }
    }
}
