/*
 * Handles a tap on a sensor row by starting a battery refresh for that sensor. It marks the row's
 * address as the target, spins the row's refresh icon, shows a custom toast and checks Bluetooth
 * LE support. It then points the shared BleSensorManager callbacks at the fragment and starts a
 * scan. The scan callback connects only to a device whose name matches either sensor string and
 * whose address equals fragment.sensorToUpdate.
 */
package app.listeners

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.util.FragmentHelper
import app.heartrate.BleDevice
import app.heartrate.SensorManager as BleSensorManager
import app.util.StringUtils
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.ui.menu.SensorFragment

class SensorConnectListener(
    private val fragment: SensorFragment,
    private val sensor: BleDevice,
    private val holder: SensorFragment.SensorAdapter.SensorViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The scan callback reads this later; it is set first so every scan result is compared
        // with this row's address.
        fragment.sensorToUpdate = sensor.address

        // Half turns around the icon's centre, 400 ms each, repeated with no end.
        val rotate = RotateAnimation(
            0f,
            180f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 400
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }

        holder.refreshButton.startAnimation(rotate)
        // Stored on the fragment so the spinning icon can be reached outside this listener.
        fragment.loadingIcon = holder.refreshButton
        // These lines reset the fragment's search state; hasPermission goes back to true only when
        // the scan callback finds the target device.
        fragment.searchFinished = false
        fragment.searchStarted = false
        fragment.hasPermission = false

        val notificationTitle = fragment.getString(R.string.title_notification_update_battery)
        val notificationContent = fragment.getString(R.string.content_notification_update_battery)
        val layoutInflater = fragment.layoutInflater
        val layout = layoutInflater.inflate(R.layout.toast_notification, null)

        val textView = layout.findViewById<TextView>(R.id.textViewTitle)
        val textView2 = layout.findViewById<TextView>(R.id.textViewBody)
        val imageView = layout.findViewById<ImageView>(R.id.imageViewNotificationIcon)
        textView.text = notificationTitle
        textView2.text = notificationContent
        imageView.setImageResource(R.drawable.sensorjm2)

        val toast = Toast(fragment.requireContext())
        toast.duration = Toast.LENGTH_LONG
        toast.view = layout
        toast.show()

        // Without Bluetooth LE or an adapter, only the no_sup toast is shown and no scan starts.
        if (!fragment.requireActivity().packageManager
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(
                fragment.requireContext(),
                fragment.getString(R.string.no_sup),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            val bluetoothManager = fragment.requireActivity()
                .getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val bluetoothAdapter = bluetoothManager.adapter
            if (bluetoothAdapter == null) {
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.no_sup),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // The enable request with code 3 does not block; the scan setup below runs
                // straight after it.
                if (!bluetoothAdapter.isEnabled) {
                    fragment.startActivityForResult(
                        Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                        3,
                        null
                    )
                }

                val ctx = fragment.requireContext()
                // Double-checked locking: the second null check inside the lock stops two threads
                // from each creating a manager.
                val bleSensorManager = run {
                    if (BleSensorManager.instance == null) {
                        synchronized(BleSensorManager::class.java) {
                            if (BleSensorManager.instance == null) {
                                BleSensorManager.instance = BleSensorManager(ctx)
                            }
                        }
                    }
                    // Read back from the property, which is nullable, hence the check below.
                    BleSensorManager.instance
                }

                if (bleSensorManager != null) {
                    bleSensorManager.scanResultsCallback = { scanResults ->
                        for (result in scanResults) {
                            // Example: a result whose name contains the sensor_jm2 string but that
                            // has a different address is skipped; only the tapped sensor's address
                            // leads to connectSensor.
                            if (StringUtils.contains(
                                    result.name,
                                    fragment.getString(R.string.sensor_jm2)
                                ) || StringUtils.contains(
                                    result.name,
                                    fragment.getString(R.string.sensor_jm4)
                                )
                            ) {

                                val device = result.device
                                val sensorToUpdate = device?.address
                                if (sensorToUpdate == fragment.sensorToUpdate) {
                                    fragment.hasPermission = true
                                    bleSensorManager.connectSensor(
                                        result,
                                        FragmentHelper.sensorScope(fragment)
                                    )
                                }
                            }
                        }
                    }
                    // Callbacks are set before safeStartBleScan so early scan events reach this
                    // fragment; each click replaces those set by an earlier click.
                    bleSensorManager.scanStateCallback = ScanStateCallback(fragment)
                    bleSensorManager.dataCallback = DataCallback(fragment)
                    bleSensorManager.gsrCallback = GsrCallback(fragment)
                    bleSensorManager.infoCallback = InfoCallback(fragment)
                    bleSensorManager.stateCallback = StateCallback(fragment, bleSensorManager)
                    bleSensorManager.safeStartBleScan(FragmentHelper.sensorScope(fragment))
                }
            }
        }
    }
}
