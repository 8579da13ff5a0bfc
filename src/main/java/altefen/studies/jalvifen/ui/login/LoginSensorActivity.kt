/*
 * Runs sensor login: it looks for a nearby Bluetooth LE device whose name contains one of two
 * configured strings, connects to it, and sends a login request built from the device address and
 * a stored device ID. onCreate binds the layout, makes sure a device ID is stored, observes three
 * view model streams and calls checkLocationPermission. That method either asks for permission
 * through a dialog or goes straight to startBleScan. startBleScan checks Bluetooth and, below API
 * level S, location, then installs four callbacks on the shared sensor manager before scanning.
 * isConnecting, isReadingStarted and sensorFound are the state those callbacks share. onPause
 * stops scanning and disconnects, and onActivityResult restarts the flow after a system dialog
 * succeeds.
 */
package altefen.studies.jalvifen.ui.login

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.heartrate.BleDevice
import app.heartrate.SensorManager as BleSensorManager
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import app.callbacks.ActivityCallback
import callbacks.LocationSettingsSuccessListener
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.location.LocationRequest
import androidx.viewbinding.ViewBindings
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import altefen.studies.jalvifen.databinding.RegisterLoginSensorBinding
import app.core.CoreUtils
import androidx.appcompat.app.AppCompatActivity
import app.util.FragmentHelper
import java.util.Date
import java.util.UUID
import app.callbacks.LocationSettingsCallback
import app.login.LoginCameraObserver
import app.login.RegistrationResultObserver
import app.login.ScreenClickListener
import app.login.sensorLoginCoroutine
import app.login.SensorLoginObserver
import app.login.SensorLoginViewModel
import app.login.SensorResultCallback
import app.login.ViewClickListener
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.repository.backend.models.LoginRequestSensor
import com.google.android.gms.location.LocationServices
import app.ml.store.FreeViewPrefs
import app.ui.navigation.AppUtils
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginSensorActivity : AppCompatActivity() {
    /**
     * Set in onCreate; loginWithDevice hands it the login request.
     */
    lateinit var registerSensorViewModel: SensorLoginViewModel
    /**
     * Once true, scan results stop starting new connections; set by the first qualifying reading
     * in infoCallback and by loginWithDevice.
     */
    var isConnecting = false
    /**
     * Guards infoCallback so sensorLoginCoroutine is launched for only the first reading that
     * carries an RSSI.
     */
    var isReadingStarted = false
    /**
     * Set when any scanned device matches; while true, the end of a scan does not show the error
     * panel.
     */
    var sensorFound = false
    /**
     * Null until onCreate finds every required view; the callbacks and loginWithDevice dereference
     * it with !!.
     */
    @JvmField var binding: RegisterLoginSensorBinding? = null
    /**
     * When any required permission is missing, this shows an explanatory dialog and leaves the
     * next step to SensorResultCallback; only with all permissions granted does it start scanning
     * directly.
     */
    fun checkLocationPermission() {
        if (!AppUtils.hasPermissions(AppUtils.permissions, this)) {
            val title: String = getString(R.string.title_permission_location)
            val body: String = getString(R.string.body_permission_location)
            val positiveButtonLabel: String = getString(R.string.positive_button)
            val negativeButtonLabel: String = getString(R.string.negative_button)
            CoreUtils.showConfirmDialog(
                this,
                title,
                body,
                positiveButtonLabel,
                negativeButtonLabel,
                SensorResultCallback(this)
            )
        } else {
            startBleScan()
        }
    }

    /**
     * Each failed BLE check shows a short toast and closes the activity, so no scan is set up
     * without BLE support and an adapter.
     */
    fun startBleScan() {
        // Check if BLE is supported
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, getString(R.string.no_sup), Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Initialize Bluetooth adapter
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter

        if (bluetoothAdapter == null) {
            Toast.makeText(this, getString(R.string.no_sup), Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // The enable request does not stop this method: the scan is still set up now. A successful
        // answer with request code 1 runs checkLocationPermission again through onActivityResult.
        if (!bluetoothAdapter.isEnabled) {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(
                enableBtIntent,
                1
            )
        }
        // Below API level S a BLE scan needs location services. So when GPS is off, the location
        // settings are checked, and a failed check goes to LocationSettingsCallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val locationManager =
                getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val settingsClient = LocationServices.getSettingsClient(this)
            // A default LocationRequest only serves the settings check; no location updates are
            // requested here.
            val locationRequest = LocationRequest.create()

            // add checking for turned on locations
            val locationRequests = ArrayList<LocationRequest>()
            locationRequests.add(locationRequest)
            val locationSettingsRequest = LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build()
            // check is gps enabled
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                val task: Task<LocationSettingsResponse> =
                    settingsClient.checkLocationSettings(locationSettingsRequest)
                // The success listener is run on the main thread.
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, LocationSettingsSuccessListener)
                task.addOnFailureListener(LocationSettingsCallback(this))
            }
        }

        // Lazily create the shared sensor manager
        if (BleSensorManager.instance == null) {
            // The outer null check skips the lock once the instance exists. The inner one makes
            // sure that two callers racing past the first check create only one manager.
            synchronized(BleSensorManager::class.java) {
                if (BleSensorManager.instance == null) {
                    BleSensorManager.instance = BleSensorManager(this)
                }
            }
        }
        val sensorManager: BleSensorManager? = BleSensorManager.instance
        if (sensorManager != null) {
            // Each batch of scan results is matched by device name against both sensor strings.
            sensorManager.scanResultsCallback = { bleDevices: List<BleDevice> ->
                for (d: BleDevice in bleDevices) {
                    if (d.name.contains(getString(R.string.sensor_jm2))
                        || d.name.contains(getString(R.string.sensor_jm4))
                    ) {
                        // Every matching device in every batch gets here; one connection at a time.
                        if (!isConnecting) {
                            // isConnecting only turns true later, in infoCallback or
                            // loginWithDevice, so until then each matching device passed in gets a
                            // connectSensor call.
                            sensorManager.connectSensor(
                                d, FragmentHelper.lifecycleScope(
                                    this
                                )
                            )
                        }
                        sensorFound = true
                    }
                }
            }
            // Scanning stops as soon as any device reports CONNECTED; other states are ignored.
            sensorManager.stateCallback = { sensor: BleDevice, state: BleDevice.ConnectionState ->
                if (state == BleDevice.ConnectionState.CONNECTED) {
                    sensorManager.safeStopBleScan(
                        FragmentHelper.lifecycleScope(this)
                    )
                }
            }
            // A reading counts only if it carries an RSSI. The first such reading sets both flags,
            // so later readings from this or any other sensor launch nothing.
            sensorManager.infoCallback = { sensor: BleDevice, heartRate: String?, battery: String?, rssi: Int? ->
                if (rssi != null && !isReadingStarted) {
                    isConnecting = true
                    // sensorLoginCoroutine receives this activity and the sensor that produced the
                    // reading, and runs on the main dispatcher.
                    FragmentHelper.lifecycleScope(this).launch(Dispatchers.Main) { sensorLoginCoroutine(this@LoginSensorActivity, sensor) }
                    isReadingStarted = true
                }
            }
            // Only a scan that ends with no match shows the error panel, and the try-again button
            // is wired at that moment rather than in onCreate.
            sensorManager.scanStateCallback = { isScanning: Boolean ->
                if (!isScanning && !sensorFound) {
                    binding!!.constraintLayoutError.setVisibility(View.VISIBLE)
                    binding!!.buttonTryAgain.setOnClickListener(ViewClickListener(this, 0))
                }
            }
            // All four callbacks are assigned before the scan starts, so the first results already
            // have handlers.
            sensorManager.safeStartBleScan(FragmentHelper.lifecycleScope(this))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes 2 (location settings) and 1 (Bluetooth enable) are handled here. On success
        // it hides the error panel and reruns the permission check, which in turn restarts
        // scanning that onPause stopped while the system dialog was shown.
        if (requestCode == 2 || requestCode == 1) {
            if (resultCode == RESULT_OK) {
                binding!!.constraintLayoutError.setVisibility(View.GONE)
                checkLocationPermission()
            }
        }
    }

    /**
     * Created as a property initializer, which runs during construction, because result launchers
     * must be registered before the activity is started; results go to ActivityCallback.
     */
    val permissionLauncher = registerForActivityResult(
        RequestMultiplePermissions(),
        ActivityCallback(this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaced by setContentView(root) once the inflated copy passes the view checks.
        setContentView(R.layout.activity_register_login_sensor)
        // Bind the inflated layout; a missing required view ends in an exception below
        val view: View = layoutInflater.inflate(R.layout.activity_register_login_sensor, null, false)
        // Advanced before each lookup so the exception names the first view not found.
        var missingViewId = R.id.buttonTryAgain
        val buttonTryAgain = ViewBindings.findChildViewById<Button>(view, R.id.buttonTryAgain)
        if (buttonTryAgain != null) {
            missingViewId = R.id.constraintLayoutAnimation
            // Views checked only for presence are not kept; the binding holds the try-again
            // button, error panel, close button and sensor text.
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.constraintLayoutAnimation) != null) {
                missingViewId = R.id.constraintLayoutError
                val constraintLayoutError = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.constraintLayoutError)
                if (constraintLayoutError != null) {
                    missingViewId = R.id.imageButtonClose
                    val imageButtonClose = ViewBindings.findChildViewById<ImageButton>(view, R.id.imageButtonClose)
                    if (imageButtonClose != null) {
                        missingViewId = R.id.imageViewSensorError
                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.imageViewSensorError) != null) {
                            missingViewId = R.id.lottieAnimationViewBluetooth
                            if (ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.lottieAnimationViewBluetooth) != null) {
                                missingViewId = R.id.textViewBody
                                if (ViewBindings.findChildViewById<TextView>(view, R.id.textViewBody) != null) {
                                    missingViewId = R.id.textViewNoSensorFound
                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.textViewNoSensorFound) != null) {
                                        missingViewId = R.id.textViewSensorBody
                                        val textViewSensorBody = ViewBindings.findChildViewById<TextView>(view, R.id.textViewSensorBody)
                                        if (textViewSensorBody != null) {
                                            missingViewId = R.id.textViewTitle
                                            if (ViewBindings.findChildViewById<TextView>(view, R.id.textViewTitle) != null) {
                                                val root = view as ConstraintLayout
                                                binding = RegisterLoginSensorBinding(
                                                    root,
                                                    buttonTryAgain,
                                                    constraintLayoutError,
                                                    imageButtonClose,
                                                    textViewSensorBody
                                                )
                                                setContentView(root)
                                                // A stored ID counts as missing when it is null or
                                                // empty, and then the Android ID is stored. Any
                                                // exception while reading it, including a null
                                                // result failing the non-null String type, falls
                                                // back to a random UUID.
                                                val deviceId: String? = FreeViewPrefs.getUserDeviceId(this)
                                                if (("" == deviceId) || (deviceId == null)) {
                                                    try {
                                                        val androidId: String = Settings.Secure.getString(
                                                            this.contentResolver,
                                                            Settings.Secure.ANDROID_ID
                                                        )
                                                        FreeViewPrefs.setUserDeviceId(this, androidId)
                                                    } catch (ex: Exception) {
                                                        val randomId: String = UUID.randomUUID().toString()
                                                        FreeViewPrefs.setUserDeviceId(this, randomId)
                                                    }
                                                }
                                                // NewInstanceFactory needs a no-argument
                                                // SensorLoginViewModel constructor; the provider
                                                // returns the same instance for this activity across
                                                // recreation.
                                                val factory = ViewModelProvider.NewInstanceFactory()
                                                registerSensorViewModel = ViewModelProvider(this, factory).get(
                                                    SensorLoginViewModel::class.java
                                                )
                                                // Each of the three streams gets its own observer
                                                // with this activity as lifecycle owner, so values
                                                // arrive only while it is started.
                                                registerSensorViewModel.requestSensorLive.observe(
                                                    this,
                                                    SensorLoginObserver(this)
                                                )

                                                registerSensorViewModel.loginResponseLive.observe(
                                                    this,
                                                    RegistrationResultObserver(this, 0)
                                                )

                                                registerSensorViewModel.firebaseTokenLive.observe(
                                                    this,
                                                    LoginCameraObserver(this, 0)
                                                )
                                                // Runs last, after the view model and observers are
                                                // set up, so anything the scan triggers finds them
                                                // ready.
                                                checkLocationPermission()
                                                binding!!.imageButtonClose.setOnClickListener(ScreenClickListener(this, 1))
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingViewId then holds that view's ID.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingViewId)
        )
    }

    /**
     * Scanning stops and every connection is dropped whenever the activity leaves the foreground,
     * including while a system enable or settings dialog is shown; onActivityResult then restarts
     * the flow.
     */
    override fun onPause() {
        super.onPause()
        val bleSensorManager: BleSensorManager? = BleSensorManager.getInstance(this)
        if (bleSensorManager != null) {
            bleSensorManager.safeStopBleScan(FragmentHelper.lifecycleScope(this))
        }
        val bleSensorManager1: BleSensorManager? = BleSensorManager.getInstance(this)
        if (bleSensorManager1 != null) {
            bleSensorManager1.disconnectAll()
        }
    }

    companion object {
        const val REQUEST_CODE = 0

        // Stores the found sensor and sends the sensor login request
        @JvmStatic
        fun loginWithDevice(activity: LoginSensorActivity, device: BleDevice) {
            // The device is saved as JSON before the status text changes and the request goes out.
            FreeViewPrefs.setUserSensorMp(activity, device.toJson().toString())
            activity.binding!!.textViewSensorBody.setText(
                activity.getString(R.string.login_with_sensor)
            )
            // Date().toString() stores the time in the default Date text format, not as a
            // millisecond count.
            FreeViewPrefs.setDateSensorRegister(activity, Date().toString())
            FreeViewPrefs.setSensorCodeLogin(activity, device.address)
            // Setting isConnecting stops the scan callback from connecting any further matches.
            activity.isConnecting = true
            // The request pairs the device address with the stored device ID, or with an empty
            // string when none is stored.
            activity.registerSensorViewModel.setLoginRequestSensor(
                LoginRequestSensor(
                    device.address,
                    FreeViewPrefs.getUserDeviceId(
                        activity
                    ) ?: ""
                )
            )
        }
    }
}
