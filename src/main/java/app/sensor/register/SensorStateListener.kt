/*
 * Reacts to a BLE connection-state change by finding the sensor's entries in the fragment's found
 * sensors by address. On a connect or disconnect it asks RegisterSensorFragment to refresh its
 * register button. The refresh is launched on the main dispatcher in the fragment's lifecycle
 * scope, so it runs on the UI thread and is cancelled along with that lifecycle.
 */
package app.sensor.register

import android.util.Log
import app.heartrate.BleDevice
import altefen.studies.jalvifen.ui.menu.sensor.RegisterSensorFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SensorStateListener(private val fragment: RegisterSensorFragment) : (BleDevice, BleDevice.ConnectionState) -> Unit {
    override fun invoke(sensor: BleDevice, newState: BleDevice.ConnectionState) {
        // The loop does not stop at the first match, so each entry with the same address launches
        // its own refresh.
        for (b in fragment.foundSensors) {
            // Search for the right sensor
            if (sensor.device?.address?.compareTo(b.device!!.address) == 0) {
                val address = sensor.address
                // Only these two states refresh; all other states are ignored.
                when (newState) {
                    BleDevice.ConnectionState.NOT_CONNECTED -> {
                        fragment.lifecycleScope.launch(Dispatchers.Main) {
                            RegisterSensorFragment.updateRegisterButton(fragment)
                        }
                        Log.d("RegisterSensorFragment", "Disconnect sensor $address\n")
                    }
                    BleDevice.ConnectionState.CONNECTED -> {
                        Log.d("RegisterSensorFragment", "Connected address: ${sensor.address}")
                        fragment.lifecycleScope.launch(Dispatchers.Main) {
                            RegisterSensorFragment.updateRegisterButton(fragment)
                        }
                    }
                    else -> null
                }
            }
        }
    }
}
