/*
 * Holds one GATT operation until write starts it. With a value, it sets the write type and bytes
 * and writes the characteristic. Without one, it turns on local notification and writes
 * ENABLE_NOTIFICATION_VALUE to the CCCD descriptor.
 */
package app.heartrate

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import java.util.UUID

/**
 * A characteristic write, or (value null) the enabling of its notifications; a null characteristic
 * or one that does not notify is skipped.
 */
@SuppressLint("MissingPermission")
class WriteRequest(
    private val characteristic: BluetoothGattCharacteristic?,
    private val writeType: Int,
    private val value: ByteArray?,
    private val length: Int,
) {
    /** Starts the request on gatt; false when nothing was started. */
    fun write(gatt: BluetoothGatt): Boolean {
        val c = characteristic ?: return false
        if (value != null) {
            c.writeType = writeType
            // copyOf trims or zero-pads to length: a 5-byte value with length 3 sends its first 3
            // bytes, and with length 8 it adds 3 zero bytes; a negative length throws.
            c.value = value.copyOf(length)
            // The boolean only says the stack accepted the request; completion arrives later
            // through the gatt callback.
            return gatt.writeCharacteristic(c)
        }
        val descriptor = c.getDescriptor(CCCD)
        // Checked before any gatt call, so a characteristic that does not notify leaves the link
        // untouched.
        if (c.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY == 0 || descriptor == null) return false
        // Local delivery is switched on first; the descriptor write then asks the peer to send.
        gatt.setCharacteristicNotification(c, true)
        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        return gatt.writeDescriptor(descriptor)
    }

    companion object {
        /**
         * 0x2902 on the Bluetooth base UUID: the Client Characteristic Configuration Descriptor.
         */
        private val CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        @JvmStatic
        fun forCharacteristic(characteristic: BluetoothGattCharacteristic?) =
            WriteRequest(characteristic, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, null, 0)

        fun of(characteristic: BluetoothGattCharacteristic?) = forCharacteristic(characteristic)
    }
}
