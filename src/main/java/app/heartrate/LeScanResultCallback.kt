/*
 * Runs for every legacy LE scan hit. Each parsed record's bytes are read as text, and the first
 * record naming a known model gives the type. A device whose address is not yet in scanResults is
 * added, then scanStateJob runs on Main.
 */
package app.heartrate

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Legacy scan callback of SensorManager: types each new device by its advertisement text as
 * SensorManager's scanCallback does, and posts the list on Main.
 */
internal class LeScanResultCallback(private val manager: SensorManager) : BluetoothAdapter.LeScanCallback {
    override fun onLeScan(device: BluetoothDevice, rssi: Int, scanRecord: ByteArray) {
        // Records that match neither list are skipped by continue; once a device is added, later
        // records of the same hit find its address and add nothing.
        for (record in manager.parseRecord(scanRecord)) {
            val text = String(record.bytes)
            val type = when {
                // MP_J2 is tested first, so text holding both MP_J2 and HW807 is typed jm2.
                text.contains("MP_J2") -> "jm2"
                text.contains("Coospo") || text.contains("HW807") || text.contains("HW706V") -> "coospo"
                else -> continue
            }
            if (!manager.containsAddress(device.address, manager.scanResults)) {
                manager.scanResults.add(BleDevice(device, rssi, device.name, type, device.address))
                // With scope null the device is still added, but no Main update is posted.
                manager.scope?.launch(Dispatchers.Main) { scanStateJob(manager) }
            }
        }
    }
}
