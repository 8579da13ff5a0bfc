/*
 * Shows the sensor stored on the device as a one-row list, asks the backend whether a newer
 * firmware exists for it, and routes the update and add-sensor actions through a Bluetooth and
 * permission step. sensorMode, and for an update also sensorToUpdate, must be set before that step
 * starts, because onPermissionsGranted reads them to choose between the firmware screen and sensor
 * registration. A finished update comes back through updateLauncher and is reported to the
 * backend. The public fields are the state shared with the listener and observer objects
 * constructed with this fragment.
 */
package altefen.studies.jalvifen.ui.menu

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.databinding.FragmentSensorBinding
import altefen.studies.jalvifen.ui.menu.sensor.firmwareUpdate.UpdateFirmwareActivity
import app.callbacks.DispatchCallback
import app.dataCollector.ViewBindingFragment
import app.heartrate.BleDevice
import app.listeners.ActionClickListener
import app.listeners.BatterySensorClickListener
import app.listeners.EnableBluetoothCallback
import app.listeners.SensorConnectListener
import app.listeners.SensorListObserver
import app.listeners.SensorUpdateObserver
import app.ml.store.getUserSensorMp
import app.repository.getCheckUpdate
import app.repository.Repository
import app.login.ResponseObserver
import org.json.JSONObject

/** The home's sensor tab: the registered sensor, its firmware update and adding a sensor. */
class SensorFragment : ViewBindingFragment<FragmentSensorBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSensorBinding
        get() = FragmentSensorBinding::inflate

    /**
     * Rebuilt on every onViewCreated. As loaded there it holds at most the one stored sensor.
     */
    @JvmField val sensors: MutableList<BleDevice> = mutableListOf()
    @JvmField var adapter: RecyclerView.Adapter<*>? = null
    /** 1 = update the sensor's firmware, 3 = add a sensor; read once the permissions are granted. */
    @JvmField var sensorMode = DEFAULT_VALUE
    /**
     * Passed unchanged as the "sensorToUpdate" extra. It may be null, and then the extra is null.
     */
    @JvmField var sensorToUpdate: String? = null
    @JvmField var loadingIcon: View? = null
    @JvmField var searchFinished = false
    @JvmField var searchStarted = false
    @JvmField var hasPermission = false
    /**
     * Created in a field initializer because the Activity Result API only accepts registration
     * before the fragment is created. The granted-permissions map goes to DispatchCallback with
     * code 2.
     */
    @JvmField val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), DispatchCallback(this, 2))
    /** The firmware update screen; a completed update is reported to the backend (updateSuccess). */
    @JvmField val updateLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK reports the update. A cancelled or failed firmware screen sends
                // nothing to the backend.
                Repository.getUpdateSuccess().observe(viewLifecycleOwner, ResponseObserver(this, 1))
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Cleared because the fragment instance, with its fields, outlives its view. Without this,
        // returning from the back stack would list the sensor twice.
        sensors.clear()
        // getUserSensorMp may return null, meaning no sensor is stored. runCatching swallows
        // malformed JSON and parser errors, so a bad stored value leaves the list empty instead of
        // crashing the screen.
        requireContext().getUserSensorMp()?.let { json ->
            runCatching { BleDevice.PARSER.fromJson(JSONObject(json)) }.getOrNull()?.let { sensors.add(it) }
        }
        adapter = SensorAdapter()
        binding.recyclerViewSensors.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerViewSensors.adapter = adapter
        binding.buttonAddSensor.setOnClickListener(ActionClickListener(this, 0))
        // The update check runs only when a sensor was loaded, because there is nothing to check
        // otherwise.
        if (sensors.isNotEmpty()) getCheckUpdate().observe(viewLifecycleOwner, SensorUpdateObserver(this))
        // Another destination can set a Boolean under "request_update" in this entry's saved state
        // before navigating back. SensorListObserver receives that value while this view is alive.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("request_update")
            ?.observe(viewLifecycleOwner, SensorListObserver(this))
    }

    /** Bluetooth on: asks for the scan and location permissions; their answer goes to DispatchCallback. */
    fun checkLocationPermission() {
        // The adapter is null on a device without Bluetooth. The == true comparison then passes
        // false, the same as Bluetooth being switched off.
        val manager = requireContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        EnableBluetoothCallback(this).invoke(manager.adapter?.isEnabled == true)
    }

    fun onPermissionsGranted() {
        // Any other value, including the default 0, does nothing, so the grant is ignored unless a
        // mode was set first.
        when (sensorMode) {
            // The sensor type sent to the firmware screen is always "jm2".
            1 -> updateLauncher.launch(
                Intent(requireContext(), UpdateFirmwareActivity::class.java)
                    .putExtra("sensorToUpdate", sensorToUpdate)
                    .putExtra("sensorType", "jm2")
            )
            3 -> findNavController().navigate(R.id.action_navigation_sensor_to_registerSensorFragment)
        }
    }

    inner class SensorAdapter : RecyclerView.Adapter<SensorAdapter.SensorViewHolder>() {
        override fun getItemCount(): Int = sensors.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SensorViewHolder =
            SensorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_my_sensor, parent, false))

        override fun onBindViewHolder(holder: SensorViewHolder, position: Int) {
            val sensor = sensors[position]
            holder.name.text = sensor.name
            // CONNECTED and RECEIVING show the same text. Every other state, including a
            // disconnected one, shows "not connected".
            holder.state.text = getString(when (sensor.state) {
                BleDevice.ConnectionState.CONNECTING -> R.string.sensor_state_connecting
                BleDevice.ConnectionState.CONNECTED, BleDevice.ConnectionState.RECEIVING -> R.string.sensor_state_connected
                else -> R.string.sensor_state_not_connected
            })
            holder.firmware.text = getString(R.string.sensor_firmware, sensor.firmware)
            holder.battery.text = getString(R.string.battery_level, sensor.battery)
            // connected holds checkUpdate's answer: a newer firmware is offered
            holder.update.visibility = if (sensor.connected) View.VISIBLE else View.GONE
            holder.update.setOnClickListener(BatterySensorClickListener(sensor, this@SensorFragment))
            holder.refreshButton.setOnClickListener(SensorConnectListener(this@SensorFragment, sensor, holder))
        }

        /**
         * Looks up each row's views once, when the row is inflated, so binding a row only sets
         * text and listeners.
         */
        inner class SensorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.textViewSensorName)
            val state: TextView = view.findViewById(R.id.textViewSensorState)
            val firmware: TextView = view.findViewById(R.id.textViewFirmware)
            val battery: TextView = view.findViewById(R.id.textViewBattery)
            val refreshButton: View = view.findViewById(R.id.refreshButton)
            val update: View = view.findViewById(R.id.buttonUpdateSensor)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
        const val DEFAULT_CODE = 0
    }
}
