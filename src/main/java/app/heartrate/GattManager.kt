/*
 * Drives one BLE sensor through Android's GATT API. After discovery it finds the sensor's
 * characteristics, sends control commands through the base class's write queue, and decodes
 * incoming notifications into DataListener calls. discoverCharacteristics fills the characteristic
 * fields that the other methods read, and clearCharacteristics empties them along with the cached
 * firmware version. A completed write to the start characteristic triggers a firmware read, and
 * that result triggers a hardware read, so version strings arrive only after a command is sent.
 * The cached firmware version then picks which of two layouts GSR data notifications are decoded
 * with. Bulk notifications are split into 8-byte packets for dispatchPacket, whose timestamps
 * extend the 10 ms counter that sendCommand appends to a start command.
 */
package app.heartrate

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.util.Log
import app.bluetooth.ConnectionManager
import app.callbacks.ChannelMap
import app.capture.ByteUtils
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Deque
import java.util.LinkedList
import java.util.UUID

class GattManager(context: Context?) :
    ConnectionManager<DataListener>(context) {
    private val callbackImpl = GattCallback()
    private var firmwareVersionCharacteristic: BluetoothGattCharacteristic? = null
    private var hardwareVersionCharacteristic: BluetoothGattCharacteristic? = null
    private var gsrControlNotifyCharacteristic: BluetoothGattCharacteristic? = null
    private var gsrControlStartCharacteristic: BluetoothGattCharacteristic? = null
    private var gsrDataNotifyCharacteristic: BluetoothGattCharacteristic? = null
    private var hrDataNotifyCharacteristic: BluetoothGattCharacteristic? = null
    private var accDataNotifyCharacteristic: BluetoothGattCharacteristic? = null
    private var bulkNotifyCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * Cached firmware string from the last firmware read. It stays null until that read completes,
     * and while it is null GSR notifications use the five-byte layout unless the device name
     * starts with MP_J4.
     */
    private var firmwareVersion: String? = null
    /**
     * Matches the first two bytes against the OperationCode values, with no match giving none, and
     * appends a timestamp only for startOperation before queueing the write. The command is
     * dropped without notice if the start characteristic was not discovered or gattCallback is
     * null.
     */
    fun sendCommand(encoded: ByteArray) {
        var encoded = encoded
        val requestOp = ByteUtils.toShort(encoded)
        var opCode = OperationCode.none
        for (op in OperationCode.values()) {
            if (op.code == requestOp) {
                opCode = op
                break
            }
        }
        if (opCode === OperationCode.startOperation) {
            // Append the current time in 10 ms units to the start command
            val timeStamp = System.currentTimeMillis()
            // Example: 12,345,678,901,234 ms divided by 10 is 1,234,567,890,123, and modulo
            // 1,000,000,000 that is 567,890,123. The counter therefore stays below 1e9 and fits in
            // a signed Int.
            val elapsedTime = (timeStamp / 10 % 1000000000).toInt()
            val buffer = ByteBuffer.allocate(Int.SIZE_BYTES)
            buffer.putInt(elapsedTime)
            val startTime = buffer.array()
            val oldSize = encoded.size
            val byteElemSize = java.lang.Byte.BYTES
            val elemSize = startTime.size
            // ByteBuffer writes big-endian by default, so a two-byte command becomes six bytes,
            // with the counter's high byte following the command word.
            val newValue = Arrays.copyOf(encoded, oldSize + elemSize * byteElemSize)
            System.arraycopy(startTime, 0, newValue, oldSize * byteElemSize, elemSize * byteElemSize)
            encoded = newValue
        }
        val char = gsrControlStartCharacteristic

        if (char != null) {
            char.value = encoded
            val value = char.value
            // Reading char.value back after setting it puts the stored bytes and their length into
            // the queued request, or a length of 0 if the value comes back null.
            val req = WriteRequest(char, char.writeType, value, value?.size ?: 0)

            gattCallback?.run {
                writeQueue.add(req)
                processQueue()
            }
        }
    }

    override fun getCallback(): GattCallbackBase
        = callbackImpl
    internal inner class GattCallback : GattCallbackBase() {
        /**
         * Builds a new deque on each call, listing the eight characteristic fields in this fixed
         * order. Entries reflect whatever discoverCharacteristics last stored, including nulls.
         */
        override fun notifyQueue(gatt: BluetoothGatt): Deque<WriteRequest> =
            LinkedList(
                listOf(
                    WriteRequest.forCharacteristic(firmwareVersionCharacteristic),
                    WriteRequest.forCharacteristic(hardwareVersionCharacteristic),
                    WriteRequest.forCharacteristic(gsrControlNotifyCharacteristic),
                    WriteRequest.forCharacteristic(gsrControlStartCharacteristic),
                    WriteRequest.forCharacteristic(gsrDataNotifyCharacteristic),
                    WriteRequest.forCharacteristic(hrDataNotifyCharacteristic),
                    WriteRequest.forCharacteristic(accDataNotifyCharacteristic),
                    WriteRequest.forCharacteristic(bulkNotifyCharacteristic)
                )
            )

        /**
         * A missing service leaves its fields as they were, which is null after
         * clearCharacteristics. A missing characteristic sets its field to null, because
         * getCharacteristic returns null when the UUID is absent.
         */
        override fun discoverCharacteristics(gatt: BluetoothGatt) {
            // Read-only characteristics
            var service = gatt.getService(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"))
            if (service != null) {
                firmwareVersionCharacteristic =
                    service.getCharacteristic(UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb"))
                hardwareVersionCharacteristic =
                    service.getCharacteristic(UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb"))
            }

            // Read/write data characteristics
            service = gatt.getService(UUID.fromString("3524cb3e-a174-11e9-a2a3-2a2ae2dbcce4"))
            if (service != null) {
                gsrControlStartCharacteristic =
                    service.getCharacteristic(UUID.fromString("3524cda0-a174-11e9-a2a3-2a2ae2dbcce4"))
                gsrControlNotifyCharacteristic =
                    service.getCharacteristic(UUID.fromString("3524cef4-a174-11e9-a2a3-2a2ae2dbcce4"))
                gsrDataNotifyCharacteristic =
                    service.getCharacteristic(UUID.fromString("3524d0d4-a174-11e9-a2a3-2a2ae2dbcce4"))
                hrDataNotifyCharacteristic =
                    service.getCharacteristic(UUID.fromString("3524d408-a174-11e9-a2a3-2a2ae2dbcce4"))
                accDataNotifyCharacteristic =
                    service.getCharacteristic(UUID.fromString("3524d548-a174-11e9-a2a3-2a2ae2dbcce4"))
                bulkNotifyCharacteristic =
                    service.getCharacteristic(UUID.fromString("3524d658-a174-11e9-a2a3-2a2ae2dbcce4"))
            }
        }

        override fun handleNotification(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            // Each block compares this characteristic's UUID string with one discovered
            // characteristic. An early return on short data leaves the whole handler, so the
            // blocks after it are never checked for that notification.
            if (characteristic.uuid.toString().compareTo(gsrDataNotifyCharacteristic!!.uuid.toString()) == 0) {
                val data = characteristic.value
                // Picks the layout: MP_J4 devices or firmware 1.x.1-style "1.1." versions send RR
                // pairs, and all others send the five-byte GSR record.
                if (gatt.device.name?.startsWith("MP_J4") == true ||
                    (firmwareVersion != null && firmwareVersion?.startsWith("1.1.") == true)
                ) {
                    if (data == null || data.size < 2) return
                    var seq = data[0].toInt() and 0xFF
                    var limit = data[1].toInt() and 0xFF
                    val intervals = ArrayList<Int>()
                    // Reads big-endian 16-bit intervals from byte 2 onward in steps of 2, and
                    // drops a trailing odd byte. Example: bytes 05 01 03 E8 give intervals [1000].
                    for (i in 2 until data.size - 1 step 2) {
                        intervals.add((data[i].toInt() and 0xFF) * 256 + (data[i + 1].toInt() and 0xFF))
                    }


                    // The timestamp is limit*256 + seq, so the example above gives 1*256 + 5 =
                    // 261.
                    listener.onRRIntervals(gatt.device, limit * 256 + seq, intervals.toTypedArray())
                } else {
                    // Layout: id, seq, type, then a big-endian 16-bit GSR value. Example: 02 10 01
                    // 00 FA gives timestamp 2*256 + 16 = 528, type 1 and value 250.
                    if (data == null || data.size < 5) return
                    val id = data[0].toInt() and 0xFF
                    val seq = data[1].toInt() and 0xFF
                    val type = data[2].toInt() and 0xFF
                    val gsr = (data[3].toInt() and 0xFF) * 256 + (data[4].toInt() and 0xFF)
                    listener.onSensorValue(gatt.device, (id * 256 + seq).toLong(), type, gsr)
                }
            }
            if (characteristic.uuid.toString().compareTo(hrDataNotifyCharacteristic!!.uuid.toString()) == 0) {
                // Demultiplex heart rate/RR interval data
                Log.d("JamesManager", characteristic.value.toString())
                // Each data set contains:
                // HR sensor time - unsigned 2 bytes, big endian
                // Validity - unsigned 1 byte
                // HR - unsigned 1 byte
                // RR interval - unsigned 2 bytes, big endian

                // Convert bytes to unsigned integers
                val data = characteristic.value
                // Only the first six bytes are decoded, and anything after them is ignored.
                if (data == null || data.size < 6) return
                val sensorTime =
                    (data[0].toInt() and 0xFF).toLong() * 256 + (data[1].toInt() and 0xFF)
                val validity = data[2].toInt() and 0xFF
                val hr = data[3].toInt() and 0xFF
                val rrHigh = data[4].toInt() and 0xFF
                val rrLow = data[5].toInt() and 0xFF
                // Only bit 0 of the validity byte counts, and the result is used just in the
                // printed line, not in the callback.
                val valid = validity and 1 == 1
                val interval = rrHigh * 256 + rrLow

                // Demultiplex RR intervals
                val intervals = ArrayList<Int>()

                intervals.add(rrHigh * 256 + rrLow)
                // The heart rate goes into onDataBlock's seqNumber argument and the 16-bit sensor
                // time into its timestamp. Example: time bytes 01 2C give 300.
                listener.onDataBlock(gatt.device, hr, intervals.toTypedArray(), sensorTime)

                System.out.print("HR2: value:$hr intreval:$interval time:$sensorTime validity:$valid")
            }
            if (characteristic.uuid.toString().compareTo(accDataNotifyCharacteristic!!.uuid.toString()) == 0) {
                // Process accelerometer data
                val data = characteristic.value
                // Bytes are id, seq, x, y, z and a sixth byte, all unsigned 0–255. The sixth byte
                // is passed as the channel and id*256 + seq as the timestamp.
                if (data == null || data.size < 6) return
                val id = data[0].toInt() and 0xFF
                val seq = data[1].toInt() and 0xFF
                val x = data[2].toInt() and 0xFF
                val y = data[3].toInt() and 0xFF
                val z = data[4].toInt() and 0xFF
                val time = data[5].toInt() and 0xFF
                listener.onAccelerometer(gatt.device, (id * 256 + seq).toLong(), time, x, y, z)

            }
            if (characteristic.uuid.toString().compareTo(gsrControlNotifyCharacteristic!!.uuid.toString()) == 0) {
                // Process GSR control data
                val data = characteristic.value
                // Bytes 0–1 are matched to OperationCode and bytes 2–3 to StatusCode through
                // ByteUtils.toShort. Words with no match become none, and the result is still
                // reported.
                if (data == null || data.size < 4) return
                val req = data.slice(IntRange(0, 1))
                val requestOp = ByteUtils.toShort(req.toByteArray())
                var opCode = OperationCode.none

                for (op in OperationCode.values()) {
                    if (op.code == requestOp) {
                        opCode = op
                        break
                    }
                }


                val status = data.slice(IntRange(2, 3))
                val statusCode = ByteUtils.toShort(status.toByteArray())
                var returnCode = StatusCode.none
                for (op in StatusCode.values()) {
                    if (op.code == statusCode) {
                        returnCode = op
                        break
                    }
                }

                // Get any additional data
                var data2: Int? = null
                // Only getUsedSpace replies with at least 8 bytes carry extra data. Bytes 4–7 are
                // read big-endian, so 00 00 10 00 gives 4096. Otherwise extra is null.
                if (opCode === OperationCode.getUsedSpace && data.size >= 8) {
                    val value = data.slice(IntRange(4, 7))
                    val arr = value.toByteArray();
                    data2 = ByteBuffer.wrap(arr)
                       .getInt()

                }
                listener.onOperationResult(gatt.device, opCode, returnCode, data2)
            }
        // Each notification carries two packets, bytes 0–7 and 8–15, dispatched in that order.
        // Bytes past 16 are ignored, and fewer than 16 bytes drops the notification.
        if (characteristic.uuid.toString().compareTo(bulkNotifyCharacteristic?.uuid.toString()) == 0) {
            // Each notification carries two 8-byte packets
            val value = bulkNotifyCharacteristic!!.value
            if (value == null || value.size < 16) return
            val arr = value.sliceArray(IntRange(0, 7))
            this@GattManager.dispatchPacket(arr, gatt)
            val arr2 = value.sliceArray(IntRange(8, 15))
            this@GattManager.dispatchPacket(arr2, gatt)
        }
        }

        override fun handleCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {
            // Caches the firmware string before notifying, so later GSR notifications use it. It
            // then requests the hardware version, which chains the second read after the first.
            if (characteristic.uuid.toString().compareTo(firmwareVersionCharacteristic!!.uuid.toString()) == 0) {
                firmwareVersion = characteristic.getStringValue(0)

                listener.onFirmwareVersion(gatt.device, firmwareVersion!!)
                if (hardwareVersionCharacteristic != null) {
                    readCharacteristic(hardwareVersionCharacteristic!!)
                }
            }
            // Reports the hardware string for the read that the firmware branch requested above.
            if (characteristic.uuid.toString().compareTo(hardwareVersionCharacteristic?.uuid.toString()) == 0) {
                listener.onHardwareVersion(gatt.device, characteristic.getStringValue(0))
            }
        }

        override fun handleCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {
            // Each completed write to the start characteristic requests a firmware read, which
            // starts the version-read chain.
            if (characteristic.uuid.toString().compareTo(gsrControlStartCharacteristic!!.uuid.toString()) == 0) {
                Log.d(
                    "JamesManager",
                    "ON Write mGSRControlStart:${characteristic.getStringValue(0)}" )
                if (firmwareVersionCharacteristic != null) {
                    readCharacteristic(firmwareVersionCharacteristic!!)
                }

            }
        }


        /**
         * Clearing firmwareVersion here makes the next device's GSR layout depend on its own
         * firmware read or name.
         */
        override fun clearCharacteristics() {
            firmwareVersionCharacteristic = null
            hardwareVersionCharacteristic = null
            gsrControlNotifyCharacteristic = null
            gsrControlStartCharacteristic = null
            gsrDataNotifyCharacteristic = null
            hrDataNotifyCharacteristic = null
            accDataNotifyCharacteristic = null
            bulkNotifyCharacteristic = null
            firmwareVersion = null
        }

        override fun onDeviceReady() {
            super.onDeviceReady()
            Log.d("JamesManager", "onDeviceReady")
        }

        override fun onIndicated() {
            Log.d("JamesManager", "onCharacteristicIndicated")
        }
    }

    /**
     * Decodes one 8-byte packet. Byte 0 selects a ChannelMap entry, and an unmatched value leaves
     * channel null, which is only logged. Bytes 1–4 are a big-endian counter in 10 ms units, and
     * bytes 5–7 are unsigned values.
     */
    private fun dispatchPacket(packet: ByteArray, gatt: BluetoothGatt) {
        val channelId = packet[0]
        var channel: ChannelMap? = null
        for (entry in ChannelMap.values()) {
            if (entry.code == channelId) {
                channel = entry
                break
            }
        }
        val b1 = packet[1].toInt()
        val b2 = packet[2].toInt()
        val b3 = packet[3].toInt()
        val b4 = packet[4].toInt()
        val value1 = packet[5].toInt() and 0xFF
        val value2 = packet[6].toInt() and 0xFF
        val value3 = packet[7].toInt() and 0xFF
        val tt_num =
            ByteBuffer.wrap(byteArrayOf(b1.toByte(), b2.toByte(), b3.toByte(), b4.toByte())).int.toLong()
        // Correct timestamp: the device counts in 10 ms units
        val timeStamp = System.currentTimeMillis()
        // Rounds the current time down to a multiple of 1e9 ms, then the next line rounds it down
        // to a multiple of 1e10 ms. The counter*10 is added to that base.
        val startOfECGsec =
            timeStamp - timeStamp % 1000000000
        val startOfECG = startOfECGsec - startOfECGsec % 10000000000L
        // Example: now = 12,345,678,901,234 ms gives a base of 12,340,000,000,000. A counter of
        // 567,890,123 adds 5,678,901,230, giving 12,345,678,901,230 ms.
        val timeStampHMNano = tt_num * 10 + startOfECG
        when (channel) {
            // The GSR value is value1*256 + value2 with the sensor type fixed at 1, and value3 is
            // ignored.
            ChannelMap.gsrValue -> {

                listener.onSensorValue(
                    gatt.device,
                    timeStampHMNano,
                    1,
                    value1 * 256 + value2
                )
            }
            // The accelerometer channel is fixed at 1, and x, y and z are the three unsigned value
            // bytes.
            ChannelMap.accelValue -> {
                listener.onAccelerometer(
                    gatt.device,
                    timeStampHMNano,
                    1,
                    value1,
                    value2,
                    value3
                )
            }
            // value1 is passed as onDataBlock's seqNumber, and the single interval is value2*256 +
            // value3, so 03 E8 gives 1000.
            ChannelMap.heartRate -> {
                val intervals = ArrayList<Int>()
                intervals.add(value2 * 256 + value3)
                listener.onDataBlock(
                    gatt.device,
                    value1,
                    intervals.toTypedArray(),
                    timeStampHMNano
                )
            }
            else -> Log.d("JamesManager", "do nothing")
        }
    }
}
