/*
 * Runs the screen where a tester scans for Bluetooth LE sensors, picks them from a list and can
 * press register only when exactly one jm2 or jm4 sensor is connected. onViewCreated checks for a
 * stored tester, builds the list and click listeners, checks Bluetooth, then hands four callback
 * objects built from this fragment to the shared sensor manager before starting a scan. onPause
 * disconnects everything and stops the scan. onResume rebuilds the callbacks and scans again only
 * when the manager has no instance. The foundSensors list is shared state: the adapter draws rows
 * from it and updateRegisterButton counts its connected entries.
 */
package altefen.studies.jalvifen.ui.menu.sensor

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dataCollector.ViewBindingFragment
import kotlin.jvm.internal.Ref.BooleanRef
import app.heartrate.BleDevice
import app.heartrate.SensorManager as BleSensorManager
import app.util.FragmentHelper
import androidx.lifecycle.lifecycleScope
import app.login.ClickDispatcher
import app.login.LoginClickListener
import app.login.RegistrationResultObserver
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.databinding.FragmentRegisterSensorBinding
import altefen.studies.jalvifen.repository.backend.models.Tester
import altefen.studies.jalvifen.ui.start.LoginActivity
import app.sensor.register.SensorInfoUpdater as InfoCallback
import app.sensor.register.RecyclerSensorSwitchListener
import app.sensor.register.ScanResultHandler
import app.sensor.register.ScanStateListener as ScanStateCallback
import app.sensor.register.SensorSwitchListener
import app.sensor.register.SensorViewModel
import app.sensor.register.SensorStateListener as StateCallback
import app.ml.store.FreeViewPrefs

@Suppress("UNCHECKED_CAST")
class RegisterSensorFragment : ViewBindingFragment<FragmentRegisterSensorBinding>(){
    /**
     * Gives the base class the generated inflate function for this layout.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentRegisterSensorBinding
        get() = FragmentRegisterSensorBinding::inflate

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sensorAdapter: SensorListAdapter
    /**
     * Backs the list: the adapter takes its item count and each row from this list by position,
     * and updateRegisterButton walks it to decide the button state.
     */
    var foundSensors: ArrayList<BleDevice> = arrayListOf()
    /**
     * Scoped to this fragment through NewInstanceFactory, so SensorViewModel must have a
     * no-argument constructor.
     */
    lateinit var viewModel: SensorViewModel

    var hasSearched = false
    @JvmField var lastFoundSensor: BleDevice? = null
    @SuppressLint("NotifyDataSetChanged", "MissingPermission")
    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a stored tester the login screen is opened; the setup below still runs
        val json = FreeViewPrefs.getTesterJson(requireContext())
        // A tester JSON that fails to parse is treated the same as having no JSON at all.
        if (json == null || FragmentHelper.parseTester(Tester(), json) == null) startLogin()

        binding.imageButtonBack.setOnClickListener(LoginClickListener(this, 2))
        // The factory builds the model through its no-argument constructor, and the same instance
        // returns while this fragment lives.
        viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[SensorViewModel::class.java]

        // Observed with the view lifecycle owner of the fragment
        viewModel.sensors.observe(viewLifecycleOwner, RegistrationResultObserver(this, 1))

        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val sensorLayoutManager = LinearLayoutManager(requireContext())
        // requireView() is the same view passed in, since onViewCreated runs after the view
        // exists.
        val childRecyclerView: RecyclerView = requireView().findViewById(R.id.recyclerViewFoundSensor)
        sensorAdapter = SensorListAdapter()
        with(childRecyclerView) {
            setLayoutManager(sensorLayoutManager)
            itemAnimator = DefaultItemAnimator()
            adapter = sensorAdapter
        }
        binding.buttonRegisterSensor.setOnClickListener(ClickDispatcher(this, 2))

        /**
         * BLUETOOTH
         */
        // Check BLE support and acquire Bluetooth adapter.
        if (!requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Only a toast is shown; setup goes on and still asks the system for the Bluetooth
            // adapter.
            Toast.makeText(requireContext(), getString(R.string.no_sup), Toast.LENGTH_SHORT).show()
        }
        val bluetoothManager = requireActivity().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        // A null adapter means the device has no Bluetooth, so no callbacks are installed and no
        // scan starts; only the button gets disabled below.
        if (bluetoothAdapter == null) {
            Toast.makeText(requireContext(), getString(R.string.no_sup), Toast.LENGTH_SHORT).show()
        }else{
            // Ensures Bluetooth is enabled on the device. If Bluetooth is not currently enabled,
            // fire an intent to display a dialog asking the user to grant permission to enable it.
            if (!bluetoothAdapter.isEnabled) {
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                // startActivityForResult returns at once, so the scan below starts without waiting
                // for the user to answer the dialog.
                startActivityForResult(enableBtIntent, 2)
            }

            with(BleSensorManager.getInstance(requireContext())){
                apply {
                    this.scanResultsCallback = ScanResultHandler(this@RegisterSensorFragment)
                    this.scanStateCallback = ScanStateCallback(this@RegisterSensorFragment)
                    this.infoCallback = InfoCallback(this@RegisterSensorFragment)
                    this.stateCallback = StateCallback(this@RegisterSensorFragment)
                }
                // Callbacks are set before the scan starts so the first results already reach this
                // fragment.
                safeStartBleScan(sensorScope = this@RegisterSensorFragment.lifecycleScope)
            }
        }
        // Runs on every path, so the screen always opens with registration blocked until
        // updateRegisterButton counts exactly one connected sensor.
        disableRegisterButton()
    }

    /**
     * Finishing the host activity keeps Back from returning to this screen without a tester.
     */
    private fun startLogin() {
        requireActivity().startActivity(Intent(requireActivity(), LoginActivity::class.java))
        requireActivity().finish()
    }

    /**
     * Clearing both clickable and enabled blocks presses, and the gray drawable shows the blocked
     * state; updateRegisterButton undoes all three.
     */
    fun disableRegisterButton(){
        binding.buttonRegisterSensor.apply{
            isClickable = false
            isEnabled = false
            setBackgroundResource(R.drawable.button_oval_fill_gray)
        }
    }
    /**
     * Every time the screen leaves the foreground, all sensor connections are dropped and the scan
     * is stopped in this fragment's lifecycle scope.
     */
    override fun onPause() {
        super.onPause()

        val bleSensorManager = BleSensorManager.getInstance(requireContext())
        bleSensorManager.disconnectAll()
        bleSensorManager.safeStopBleScan(sensorScope = this.lifecycleScope)
    }

    /**
     * onPause dropped the shared manager with this screen's callbacks, so a new one gets them and
     * scans again. On the first resume the manager set up in onViewCreated is still there.
     */
    override fun onResume() {
        super.onResume()
        val bluetoothManager = requireActivity().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // This return keeps a live manager from getting a second set of callbacks and a second
        // scan, and it skips devices without Bluetooth.
        if (BleSensorManager.instance != null || bluetoothManager.adapter == null) return
        with(BleSensorManager.getInstance(requireContext())) {
            scanResultsCallback = ScanResultHandler(this@RegisterSensorFragment)
            scanStateCallback = ScanStateCallback(this@RegisterSensorFragment)
            infoCallback = InfoCallback(this@RegisterSensorFragment)
            stateCallback = StateCallback(this@RegisterSensorFragment)
            safeStartBleScan(sensorScope = this@RegisterSensorFragment.lifecycleScope)
        }
    }

    /**
     * Declared inner so it reads the fragment's foundSensors list directly.
     */
    inner class SensorListAdapter : RecyclerView.Adapter<SensorListAdapter.SensorViewHolder>() {

        override fun getItemCount(): Int = foundSensors.size

        override fun onBindViewHolder(holder: SensorViewHolder, position: Int) {
            val currentSensor = foundSensors[position]
            // A new flag is made on every bind and shared by the row and radio listeners, so both
            // see one selection state, and rebinding a row resets it.
            val selectionState = BooleanRef()

            holder.sensorName.text = currentSensor.name
            // For an RSSI of -67 the text reads "ST:-67 MAC:" followed by the device address.
            holder.sensorAddress.text = StringBuilder().
                        append("ST:").
                        append(currentSensor.rssi).
                        append(" MAC:").
                        append(currentSensor.address).
                        toString()

            // Every row shows the same image, whatever the sensor type.
            holder.sensorImage.setImageResource(R.drawable.sensorjm2)

            holder.itemView.setOnClickListener(
                SensorSwitchListener(selectionState, currentSensor, this@RegisterSensorFragment, holder)
            )
            holder.selectRadio.setOnClickListener(
                RecyclerSensorSwitchListener(selectionState, currentSensor, this@RegisterSensorFragment, holder)
            )

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SensorViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(R.layout.row_sensor, parent, false)
            // Makes the inflated row clickable, so the row click listener set in onBindViewHolder
            // can receive taps.
            view.isClickable = true
            return SensorViewHolder(view)
        }

        inner class SensorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val sensorName: TextView = itemView.findViewById(R.id.textViewSensorName)
            val sensorAddress: TextView = itemView.findViewById(R.id.textViewSensorAddress)
            @JvmField val selectRadio: RadioButton = itemView.findViewById(R.id.radioButtonSelect)
            val sensorImage: ImageView = itemView.findViewById(R.id.imageViewSensor)
        }
    }
    companion object {
        const val INITIAL_STATE = 0

        /**
         * Counts found sensors that are connected and typed "jm4" or "jm2"; any other type is
         * ignored. The button is enabled only when the count is exactly 1. For example, one
         * connected jm2 plus one connected jm4 gives 2 and disables it, and with no connected
         * sensors the count is 0 and it stays disabled.
         */
        @JvmStatic fun updateRegisterButton(self: RegisterSensorFragment) {
            var connectedCount = 0
            self.foundSensors.forEach {
                if(it.type=="jm4" && it.connected) connectedCount++
                if(it.type=="jm2" && it.connected) connectedCount++
            }

            if (connectedCount==1){
                self.binding.buttonRegisterSensor.apply{
                    isClickable = true
                    isEnabled = true
                    setBackgroundResource(R.drawable.button_oval_fill)
                }
            }else{
                self.disableRegisterButton()
            }
        }
    }
}
