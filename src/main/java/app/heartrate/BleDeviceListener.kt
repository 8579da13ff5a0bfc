/*
 * Mirrors heart-rate sensor events onto the matching entries of manager.connectedDevices, matching
 * on Bluetooth address. Connecting, connected, disconnected and error events update an entry's
 * state and report it through stateCallback. Battery level and software and hardware versions
 * update fields and go to infoCallback, and heart-rate readings mark the entry RECEIVING and go to
 * rawDataCallback. Fields are written on the calling thread, while each callback is launched on
 * the Main dispatcher of the given scope. Only a disconnect removes an entry; the other events
 * just log or do nothing.
 */
package app.heartrate

import android.bluetooth.BluetoothDevice
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class BleDeviceListener(
    private val manager: SensorManager,
    private val scope: CoroutineScope,
) : HeartRateListener {

    /**
     * Does nothing, so no entry changes state on this event.
     */
    override fun onAclConnected(device: BluetoothDevice) = Unit

    override fun onDeviceReady(device: BluetoothDevice) {
        Log.d("Ble_connect_fragment", "onDeviceReady")
    }

    override fun onDeviceConnected(device: BluetoothDevice?) {
        manager.connectedDevices.filter { b ->
            val address = device?.address
            // A null device or address matches nothing, so the event is dropped; compareTo == 0 is
            // exact, case-sensitive equality, and every entry with that address is updated and
            // reported.
            address != null && b.device!!.address.compareTo(address) == 0
        }.forEach { b ->
            b.state = BleDevice.ConnectionState.CONNECTED
            // The state is set before launching, so it is already CONNECTED when the callback
            // runs; stateCallback itself is read only when the coroutine runs on Main.
            scope.launch(Dispatchers.Main) {
                manager.stateCallback?.invoke(b, BleDevice.ConnectionState.CONNECTED)
            }
        }
    }

    override fun onDeviceLost(device: BluetoothDevice) {
        Log.d("Ble_connect_fragment", "onBondingRequired")
    }

    override fun onServicesDiscovered(device: BluetoothDevice) {
        Log.d("Ble_connect_fragment", "onServicesDiscovered")
    }

    override fun onBluetoothGattTurnedOff() {
        Log.d("Ble_connect_fragment", "onBluetoothGattTurnedOff")
    }

    override fun onLinkLoss(device: BluetoothDevice) {
        Log.d("Ble_connect_fragment", "onLinklossOccur")
    }

    override fun onDeviceConnecting(device: BluetoothDevice?) {
        manager.connectedDevices.filter { b ->
            val address = device?.address
            address != null && b.device!!.address.compareTo(address) == 0
        }.forEach { b ->
            b.state = BleDevice.ConnectionState.CONNECTING
            scope.launch(Dispatchers.Main) {
                manager.stateCallback?.invoke(b, BleDevice.ConnectionState.CONNECTING)
            }
        }
    }

    override fun onUuidsUpdated(device: BluetoothDevice) {
        Log.d("Ble_connect_fragment", "onBonded")
    }

    override fun onDeviceDisconnecting(device: BluetoothDevice?) {
        Log.d("Ble_connect_fragment", "onDeviceDisconnectingJm2:" + device?.address)
    }

    override fun onDeviceDisconnected(device: BluetoothDevice?) {
        var disconnectedDevice: BleDevice? = null
        manager.connectedDevices.filter { b ->
            val address = device?.address
            address != null && b.device!!.address.compareTo(address) == 0
        }.forEach { b ->
            b.state = BleDevice.ConnectionState.NOT_CONNECTED
            scope.launch(Dispatchers.Main) {
                manager.stateCallback?.invoke(b, BleDevice.ConnectionState.NOT_CONNECTED)
            }
            disconnectedDevice = b
        }
        // Only the last matching entry is dropped from the list
        if (disconnectedDevice != null) {
            // Removal runs after filter has built a separate list, so the loop never iterates the
            // list being changed; queued Main callbacks still receive the removed entry.
            manager.connectedDevices.remove(disconnectedDevice!!)
        }
    }

    override fun onError(device: BluetoothDevice?, message: String) {
        Log.d("Ble_connect_fragment", "onError: $message")
        // Same state and callback as a disconnect, but the entry stays in the list, so later
        // events for that address still reach it.
        manager.connectedDevices.filter { b ->
            val address = device?.address
            address != null && b.device!!.address.compareTo(address) == 0
        }.forEach { b ->
            b.state = BleDevice.ConnectionState.NOT_CONNECTED
            scope.launch(Dispatchers.Main) {
                manager.stateCallback?.invoke(b, BleDevice.ConnectionState.NOT_CONNECTED)
            }
        }
    }

    override fun onBatteryValueReceived(device: BluetoothDevice?, level: Int) {
        manager.connectedDevices.filter { b ->
            val address = device?.address
            address != null && b.device!!.address.compareTo(address) == 0
        }.forEach { b ->
            b.battery = level
            scope.launch(Dispatchers.Main) {
                // infoCallback takes firmware, hardware version and battery in that order, with
                // null for the two not in this event; a level of 80 reports (b, null, null, 80).
                manager.infoCallback?.invoke(b, null, null, level)
            }
        }
    }

    override fun onSoftwareVersion(
        device: BluetoothDevice,
        softwareVersion: String
    ) {
        // The device parameter is non-null here, so there is no null guard, unlike the nullable
        // handlers above.
        manager.connectedDevices.filter { b ->
            b.device!!.address.compareTo(device.address) == 0
        }.forEach { b ->
            b.firmware = softwareVersion
            scope.launch(Dispatchers.Main) {
                manager.infoCallback?.invoke(b, softwareVersion, null, null)
            }
        }
    }

    override fun onHardwareVersion(
        device: BluetoothDevice,
        hardwareVersion: String
    ) {
        manager.connectedDevices.filter { b ->
            b.device!!.address.compareTo(device.address) == 0
        }.forEach { b ->
            b.hardwareVersion = hardwareVersion
            scope.launch(Dispatchers.Main) {
                manager.infoCallback?.invoke(b, null, hardwareVersion, null)
            }
        }
    }

    override fun onHeartRate(
        device: BluetoothDevice,
        rssi: Int,
        rates: Array<Int>,
        value: Long
    ) {
        manager.connectedDevices.filter { b ->
            b.device!!.address.compareTo(device.address) == 0
        }.forEach { b ->
            b.state = BleDevice.ConnectionState.RECEIVING
            scope.launch(Dispatchers.Main) {
                // The entry's name, not the device, identifies the sensor to rawDataCallback;
                // rssi, rates and value pass through unchanged.
                manager.rawDataCallback?.invoke(b.name, rssi, rates, value)
            }
        }
    }

    override fun onFirmwareVersion(device: BluetoothDevice, value: String) {
        // Compares addresses against every known device but takes no action on a match
        manager.connectedDevices.forEach { b ->
            device.address.compareTo(b.device!!.address)
        }
    }
}
