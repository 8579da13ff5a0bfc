/*
 * Runs the sensor login screen: it checks location permission, then sets up Bluetooth LE and NFC,
 * reads a sensor's MAC address and name from a scanned NFC tag, and connects to that sensor. The
 * first heart-rate reading from a connected sensor saves its details and sends a login request
 * through SensorLoginViewModel, whose LiveData results are observed from onCreate. setupSensors
 * must run before NFC or sensor work: it assigns the adapters, the pending intent and
 * sensorManager, and the tag callback does nothing until sensorManager is set. onStop stops
 * scanning and disconnects every sensor.
 */
package altefen.studies.jalvifen.ui.login

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import java.util.Date
import java.util.UUID
import app.login.NavClickListener
import app.login.NfcLoginResultHandler
import app.login.LoginResultObserver
import app.login.SensorLoginViewModel
import app.login.ResponseObserver
import app.login.TesterValidationObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.repository.backend.models.LoginRequestSensor
import altefen.studies.jalvifen.ui.start.LoginActivity
import n5.PermissionResultCallback
import callbacks.LocationSettingsSuccessListener
import app.callbacks.LocationSettingsCallback
import app.util.FragmentHelper
import app.ml.store.FreeViewPrefs
import app.core.CoreUtils
import app.heartrate.BleDevice
import app.heartrate.SensorManager as BleSensorManager
import app.heartrate.ConnectionCallbacks
import app.ui.navigation.AppUtils
import altefen.studies.jalvifen.databinding.ActivityNfcLoginBinding

class NfcLoginActivity : AppCompatActivity() {

    /**
     * Set only at the end of setupSensors, after the Bluetooth adapter has been checked for null,
     * so a non-null value also means bluetoothAdapter is non-null.
     */
    var sensorManager: BleSensorManager? = null
    private var bluetoothAdapter: BluetoothAdapter? = null
    private var nfcAdapter: NfcAdapter? = null
    /**
     * Assigned in setupSensors right after nfcAdapter, so onResume only reads it once nfcAdapter
     * is non-null.
     */
    private lateinit var mPendingIntent: PendingIntent
    private lateinit var sensorNfcReader: ConnectionCallbacks
    /**
     * Makes the login run once: the first heart-rate reading sets it to true, and later readings
     * are ignored.
     */
    var sensorLoginInProgress = false
    @JvmField var binding: ActivityNfcLoginBinding? = null
    lateinit var registerSensorViewModel: SensorLoginViewModel
    /**
     * Registered while the property is initialised, because registerForActivityResult must be
     * called before the activity is started.
     */
    val permissionLauncher = registerForActivityResult(RequestMultiplePermissions(), PermissionResultCallback(this))

    /**
     * Saves the sensor as JSON, the registration time as Date().toString() and its address, shows
     * the login message, then asks the view model to log in with the address and the stored device
     * ID, or an empty string if none is stored.
     */
    private fun loginWithSensor(sensor: BleDevice) {
        FreeViewPrefs.setUserSensorMp(this, sensor.toJson().toString())
        binding!!.textViewSensorBody.text = getString(R.string.login_with_sensor)
        FreeViewPrefs.setDateSensorRegister(this, Date().toString())
        FreeViewPrefs.setSensorCodeLogin(this, sensor.address)

        registerSensorViewModel.setLoginRequestSensor(
            LoginRequestSensor(
                sensor.address,
                FreeViewPrefs.getUserDeviceId(this) ?: ""
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 2 with RESULT_OK is handled; it reruns the permission check, which
        // continues to setupSensors once permissions are held.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            checkLocationPermission()
        }
    }

    private fun checkLocationPermission() {
        // Without the permissions, a confirm dialog is shown and setupSensors is not reached from
        // here.
        if (!AppUtils.hasPermissions(AppUtils.permissions, this)) {
            val title = getString(R.string.title_permission_location)
            val body = getString(R.string.body_permission_location)
            val positive = getString(R.string.positive_button)
            val negative = getString(R.string.negative_button)
            CoreUtils.showConfirmDialog(this, title, body, positive, negative, NfcLoginResultHandler(this))
        } else {
            setupSensors()
        }
    }

    fun setupSensors() {
        // Initializes a Bluetooth adapter using BLE
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, getString(R.string.no_sup), Toast.LENGTH_SHORT).show()
            return
        }
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)) {
            Toast.makeText(this, getString(R.string.no_sup_nfc), Toast.LENGTH_SHORT).show()
            return
        }
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager.adapter

        // Initializes NFC
        val nfcManager = getSystemService(Context.NFC_SERVICE) as NfcManager
        nfcAdapter = nfcManager.defaultAdapter
        // From Android 12 a PendingIntent must state its mutability; it is mutable so the system
        // can add the tag data to it. SINGLE_TOP sends scanned tags to onNewIntent of this
        // instance instead of starting a new activity.
        mPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                this, 0,
                Intent(this, NfcLoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getActivity(
                this, 0,
                Intent(this, NfcLoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                0
            )
        }

        // Missing Bluetooth or NFC hardware ends setup with a toast, so sensorManager stays null
        // and later tag scans are ignored.
        if (bluetoothAdapter == null) {
            // Device doesn't support Bluetooth
            Toast.makeText(this, getString(R.string.no_sup), Toast.LENGTH_SHORT).show()
            return
        }
        if (nfcAdapter == null) {
            // Device doesn't support NFC
            Toast.makeText(this, getString(R.string.no_sup_nfc), Toast.LENGTH_SHORT).show()
            return
        }

        // Before Android 12, Bluetooth LE scanning depends on location, so when the GPS provider
        // is off the location settings are checked and the listeners handle the result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val manager = getSystemService(LOCATION_SERVICE) as LocationManager
            val client = LocationServices.getSettingsClient(this)
            val locationRequest = LocationRequest.create()
            val settingsRequest = LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build()
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                client.checkLocationSettings(settingsRequest)
                    .addOnSuccessListener(LocationSettingsSuccessListener)
                    .addOnFailureListener(LocationSettingsCallback(this))
            }
        }

        if (nfcAdapter != null && !nfcAdapter!!.isEnabled) {
            val title = getString(R.string.nfc_off_title)
            val body = getString(R.string.nfc_off_description)
            val positive = getString(R.string.positive_button)
            val negative = getString(R.string.negative_button)
            // The dialog does not block: setup continues, and the answer later opens NFC settings
            // or returns to LoginActivity.
            CoreUtils.showConfirmDialog(this, title, body, positive, negative) { result ->
                if (result) {
                    startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
                } else {
                    startActivity(Intent(this, LoginActivity::class.java))
                }
            }
        }

        // Asks the user to turn Bluetooth on; onActivityResult does not react to request code 1.
        if (!bluetoothAdapter!!.isEnabled) {
            val enableBTIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableBTIntent, 1)
        }

        // Sensor login
        sensorManager = BleSensorManager.getInstance(this@NfcLoginActivity)
        sensorManager?.apply {
            // Inside apply, this is the sensor manager, so the listener stops that manager's scan.
            stateCallback = StateListener(this, this@NfcLoginActivity)
            infoCallback = { sensor, _, _, hr ->
                if (hr != null && !sensorLoginInProgress) {
                    // The login is posted to the main dispatcher because it writes to a view. The
                    // flag is set straight after launching, so a second reading that comes in
                    // before the coroutine runs is still ignored.
                    lifecycleScope.launch(Dispatchers.Main) {
                        loginWithSensor(sensor)
                    }
                    sensorLoginInProgress = true
                }
            }
        }
    }

    /**
     * Calls safeStopBleScan as soon as any sensor reports CONNECTED.
     */
    private class StateListener(val sensorManager: BleSensorManager, val nfcLoginActivity: NfcLoginActivity) :
        Function2<BleDevice, BleDevice.ConnectionState, Unit> {
        /**
         * Used as the manager's state callback; the scan stop runs in the activity's
         * lifecycleScope.
         */
        override fun invoke(sensor: BleDevice, state: BleDevice.ConnectionState) {
            if (state == BleDevice.ConnectionState.CONNECTED) {
                sensorManager.safeStopBleScan(nfcLoginActivity.lifecycleScope)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nfc_login)

        val view = layoutInflater.inflate(R.layout.activity_nfc_login, null, false)
        // Tracks the ID being checked, so if imageButtonClose is missing the exception names
        // R.id.imageButtonClose.
        var viewId = R.id.constraintLayoutAnimation
        // Binds the layout's views, stopping at the first one that is missing
        val viewBinding = run bind@{
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, viewId) == null) return@bind null
            viewId = R.id.imageButtonClose
            val imageButtonClose = ViewBindings.findChildViewById<ImageButton>(view, viewId) ?: return@bind null
            viewId = R.id.lottieAnimationViewNfc
            if (ViewBindings.findChildViewById<LottieAnimationView>(view, viewId) == null) return@bind null
            viewId = R.id.textViewSensorBody
            val textViewSensorBody = ViewBindings.findChildViewById<TextView>(view, viewId) ?: return@bind null
            viewId = R.id.textViewTitle
            if (ViewBindings.findChildViewById<TextView>(view, viewId) == null) return@bind null
            // Only the root, close button and body text are kept; the animation views and title
            // are only checked to exist.
            ActivityNfcLoginBinding(view as ConstraintLayout, imageButtonClose, textViewSensorBody)
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(viewId))
        binding = viewBinding
        setContentView(view)

        // Fills the device ID only when none is stored or it is empty. If ANDROID_ID comes back
        // null, assigning it to a non-null String throws, and the catch stores a random UUID
        // instead.
        if ((FreeViewPrefs.getUserDeviceId(this) ?: "").isEmpty()) {
            try {
                val id: String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                FreeViewPrefs.setUserDeviceId(this, id)
            } catch (e: Exception) {
                val idPhone = UUID.randomUUID().toString()
                FreeViewPrefs.setUserDeviceId(this, idPhone)
            }
        }
        registerSensorViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(SensorLoginViewModel::class.java)

        // Observers are attached before checkLocationPermission, which can start sensor setup
        // straight away, so they are in place before any login request.
        registerSensorViewModel.requestSensorLive.observe(this, ResponseObserver(this, 0))
        registerSensorViewModel.loginResponseLive.observe(this, LoginResultObserver(this, 1))
        registerSensorViewModel.firebaseTokenLive.observe(this, TesterValidationObserver(this, 1))

        checkLocationPermission()

        sensorNfcReader = ConnectionCallbacks()
        // Called from onNewIntent with the parsed MAC address and name. It does nothing until
        // setupSensors has created sensorManager, which also makes the bluetoothAdapter!! below
        // non-null.
        sensorNfcReader.callback = { macAddress, name ->
            val manager = sensorManager
            if (manager != null) {
                val scope = lifecycleScope
                val remoteDevice = bluetoothAdapter!!.getRemoteDevice(macAddress)
                val sensor = BleDevice(remoteDevice, 0, name, "jm2", macAddress)
                FragmentHelper.log("connectSensor sensor=${sensor.type}")
                // Adds the sensor only if its address is not already in connectedDevices, so
                // repeated scans of one tag do not add duplicates.
                if (!manager.containsAddress(sensor.address, manager.connectedDevices)) {
                    manager.connectedDevices.add(sensor)
                }
                if (sensor.type == "jm2") {
                    // Marks readyCommandFlag as 1 when a connected device has the same Bluetooth
                    // address, then connects in the activity's scope.
                    for (other in manager.connectedDevices) {
                        if (other.device?.address == sensor.device?.address) {
                            sensor.readyCommandFlag = 1
                        }
                    }
                    manager.connectSensor(sensor, scope)
                } else {
                    FragmentHelper.log("Cant connect offline with this type of sensor")
                }
            }
        }

        binding!!.imageButtonClose.setOnClickListener(NavClickListener(this, 0))
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val reader = sensorNfcReader
        var result: Pair<String, String>? = null
        // Only NDEF intents are parsed, and only the first record of the first message is read.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED == intent.action) {
            Log.d("SensorNFCReader", "New Nfc tag detected")
            val rawMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
            val messages = ArrayList<NdefMessage>()
            if (rawMessages != null) {
                for (i in rawMessages.indices) {
                    messages.add(i, rawMessages[i] as NdefMessage)
                }
                val ndefMessages = messages.toTypedArray()
                if (ndefMessages.isNotEmpty()) {
                    val payload: ByteArray? = ndefMessages[0].records[0].payload
                    // A size over 50 ensures index 50 exists for the name slice; shorter payloads
                    // are ignored without notice.
                    if (payload != null && payload.size > 50) {
                        // Bytes 23..28 hold the sensor's MAC address in reverse order
                        val macBytes = payload.slice(IntRange(23, 28)).reversed().toByteArray()
                        // Example: sliced bytes 01 02 03 04 05 06 are reversed and formatted to
                        // "060504030201", then joined as "06:05:04:03:02:01" and uppercased.
                        val hex = macBytes.joinToString("") { "%02x".format(it) }
                        val parts = hex.chunked(2).toTypedArray()
                        var macAddress = ""
                        for ((index, part) in parts.withIndex()) {
                            macAddress += part
                            if (index != parts.size - 1) {
                                macAddress += ":"
                            }
                        }
                        // Bytes 39..50 hold the sensor's name
                        val name = String(payload.slice(IntRange(39, 50)).toByteArray(), Charsets.UTF_8)
                        result = Pair(macAddress.uppercase(), name)
                    }
                    if (result != null) {
                        reader.callback?.invoke(result.first, result.second)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Null filters and tech lists send tags to this activity while it is in the foreground. If
        // the adapter is still null because setup has not run, nothing is enabled until the next
        // resume.
        nfcAdapter?.enableForegroundDispatch(this, mPendingIntent, null, null)
    }

    override fun onStop() {
        super.onStop()
        // Both calls go through getInstance, so they act on the manager that getInstance returns
        // and drop all sensor connections when the screen is left.
        BleSensorManager.getInstance(this).safeStopBleScan(lifecycleScope)
        BleSensorManager.getInstance(this).disconnectAll()
    }

    companion object {
        const val DEFAULT_STATE = 0

        @JvmStatic
        fun loginWithDevice(activity: NfcLoginActivity, device: BleDevice) = activity.loginWithSensor(device)
    }
}
