/*
 * Runs a paged session flow. onViewCreated loads the tester from stored prefs and the session from
 * a bundled asset, then starts a one-shot database read, and populateSessionPages fills
 * listFragments with pages chosen from the session's mobileInfo flags. startSensorScan registers
 * callbacks on the shared BLE sensor manager: they connect the stored sensor and a heart-rate
 * strap, update the status of the current page, and pass every sample to recordSample, which
 * streams and stores it only while a SessionFragment page is current. Connection and warning flags
 * are shared between these callbacks and stop repeated actions. The lifecycle hooks run a no-data
 * vibration loop, and onPause tears everything down unless a child activity or the dashboard is
 * open.
 */
package session

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.heartrate.BleDevice
import app.heartrate.SensorManager as BleSensorManager
import app.dataCollector.SessionDataCollectorBase
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import app.ui.navigation.ConnectionManager
import altefen.studies.jalvifen.ui.session.qrcode.OpenDashBoardQrActivity
import altefen.studies.jalvifen.databinding.FragmentSessionPagerBinding
import app.core.CoreUtils
import app.util.FragmentHelper
import app.inputcache.InputPacket
import app.inputcache.MeasureData
import app.inputcache.SessionRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import altefen.studies.jalvifen.MyApplication
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.repository.backend.models.Device
import altefen.studies.jalvifen.repository.backend.models.Devices
import altefen.studies.jalvifen.repository.backend.models.Feedback
import altefen.studies.jalvifen.repository.backend.models.Session
import altefen.studies.jalvifen.repository.backend.models.SessionJsonAdapter
import altefen.studies.jalvifen.repository.backend.models.Tester
import altefen.studies.jalvifen.ui.start.LoginActivity
import app.ble.onboarding.BleConnectFragment
import app.ble.onboarding.HrSensorFragment
import org.json.JSONObject
import app.ml.store.FreeViewPrefs
import app.streaming.SessionStreamer
import utils.dialTypeName
import app.util.DateUtils.formatDate
import utils.isLiveSession
import app.util.DateUtils.parseDate
import session.views.AllSetFragment
import session.views.LiveDashBoardFragment
import java.util.Date
import java.util.UUID

class SessionPagerFragment : SessionDataCollectorBase() {
    /**
     * Receives state maps through sendState and sample packets through recordSample. stopTracking
     * closes its stream and sets it to null, and after that both calls do nothing.
     */
    var streamer: SessionStreamer? = null
    /**
     * Filled from the "session_id" argument in onViewCreated. It defaults to an empty string when
     * the argument is missing.
     */
    var sessionId = ""
    private var binding: FragmentSessionPagerBinding? = null
    var connectionManager: ConnectionManager? = null
    private val mainScope = MainScope()
    /**
     * stateCallback sets and clears these two flags. scanResultsCallback and scanStateCallback
     * read them to decide whether to connect or rescan.
     */
    private var heartRateConnected = false
    private var sensorConnected = false
    /**
     * Both levels start at 0 until infoCallback reports a battery value, so prepareSessionView
     * sees them as below 30 until a reading arrives.
     */
    private var batteryLevel = 0
    private var heartRateBatteryLevel = 0
    /**
     * infoCallback sets this only after sendCoospoSensor returns, so the device report is not sent
     * again while this fragment lives.
     */
    var devicesSent = false
    var vibrationDone = false
    /**
     * Becomes true on the first GSR reading of 50 or more and never goes back. After that,
     * readings below 50 no longer show the waiting text.
     */
    private var gsrWarned = false
    /**
     * Only scanStateCallback reads this. While it is false, a failed scan is retried for a
     * heart-rate strap that is still needed.
     */
    private var heartRateSkipped = false
    private var pageCheckDone = false
    /**
     * Only the two GSR callbacks update this. The onResume loop compares it against timeoutMs, so
     * heart-rate samples alone do not stop the vibration.
     */
    var lastSampleTime = 0L
    /**
     * lastWarningTime and warningShowing together limit how often the conductance dialog appears
     * (see warnIfConductanceOff).
     */
    private var lastWarningTime = 0L
    var warningShowing = false
    private var warningJob: Job? = null
    /**
     * This value is used twice in onResume: as the loop delay and as the no-sample threshold, both
     * in milliseconds.
     */
    val timeoutMs = 60000

    /**
     * Does nothing when session is null. Pages are appended to listFragments and never removed, so
     * the order of the blocks below is the page order. The callbacks of each page decide where
     * navigation goes next.
     */
    fun populateSessionPages() {
        session?.let { s ->
            if (isLiveSession(s)) {
                val mediaName =
                    s.mobileInfo?.mediaBroadCastName ?: ""
                val fragment = LiveDashBoardFragment().apply {
                    arguments = Bundle().apply {
                        putString("mediaBroadCastName", mediaName)
                    }
                    // Each dashboard action sets dashboardOpened before it starts the activity.
                    // This way onPause does not finish this activity, and onResume navigates back
                    // to currentState.
                    onPrimaryAction = {
                        dashboardOpened = true
                        startActivity(Intent(requireActivity(), DashboardWebActivity::class.java).putExtra(DashboardWebActivity.URL, s.streamUrl))
                    }
                    onCloseAction = {
                        dashboardOpened = true
                        startActivity(Intent(requireActivity(), DashboardWebActivity::class.java).putExtra(DashboardWebActivity.URL, s.streamUrl))
                    }
                    onSecondaryAction = {
                        dashboardOpened = true
                        startActivity(Intent(requireActivity(), OpenDashBoardQrActivity::class.java))
                    }
                }
                listFragments.add(fragment)
            } else {
                val viewType =
                    s.mobileInfo?.mediaBroadCastType ?: ""
                val mediaName =
                    s.mobileInfo?.mediaBroadCastName ?: ""
                val fragment = AllSetFragment().apply {
                    arguments = Bundle().apply {
                        putString("session_view_type", viewType)
                        putString("session_name_broadcast", mediaName)
                    }
                    // On the all-set page, close leaves the flow. The live page's close action
                    // opens the dashboard instead.
                    onCloseAction = {
                        exitToMain()
                    }
                    onPrimaryAction = {
                        dashboardOpened = true
                        startActivity(Intent(requireActivity(), DashboardWebActivity::class.java).putExtra(DashboardWebActivity.URL, s.streamUrl))
                    }
                    onSecondaryAction = {
                        dashboardOpened = true
                        startActivity(Intent(requireActivity(), DashboardWebActivity::class.java).putExtra(DashboardWebActivity.URL, s.streamUrl))
                    }
                }
                listFragments.add(fragment)
            }
            // A scheduled session whose start is still in the future gets a countdown page that
            // jumps to page 2 when it finishes. If the start has passed, currentState is set
            // straight to 2.
            if (s.scheduled == true) {
                if (parseDate(s.start ?: "").after(Date())) {
                    val startDateFragment = StartDateFragment().apply {
                        arguments = Bundle().apply {
                            putString("startDate", s.start.toString())
                        }
                        onFinishCallback = {
                            navigateToPage(2)
                        }
                    }
                    listFragments.add(startDateFragment)
                } else {
                    currentState = 2
                }
            }
            // The BLE connect page is added only when both the session and the tester have
            // hasBiometrics set to true. A null value counts as false.
            if (s.mobileInfo?.hasBiometrics == true && tester.hasBiometrics == true) {
                val fragment = BleConnectFragment().apply {
                    onDoneCallback = {
                        navigateToPage(HEART_RATE_SENSOR)
                    }
                }
                listFragments.add(fragment)
            }
            // When the heart-rate page completes, it navigates to PLAY_SESSION.
            if (s.mobileInfo?.needHr == true) {
                val fragment = HrSensorFragment().apply {
                    onCompleted = {
                        navigateToPage(PLAY_SESSION)
                    }
                }
                listFragments.add(fragment)
            }
            if (s.mobileInfo?.hasPlayToStart == true) {
                // Touching start begins the BLE scan before navigation, so sensor callbacks are in
                // place by the time the preparation page shows.
                val fragment = PlaySessionFragment().apply {
                    onTouchStart = {
                        startSensorScan()
                        navigateToPage(PREPARE_SESSION_VIEW)
                    }
                    onCloseClick = {
                        exitToMain()
                    }
                }
                listFragments.add(fragment)
            }
            // Maps the type string to a dial number for dialTypeName. A null or unknown type falls
            // back to 1, the same as "continuous". For example, "clap" gives 3.
            val viewSession = dialTypeName(
                when (s.mobileInfo?.type) {
                    "continuous" -> 1
                    "discrete" -> 2
                    "clap" -> 3
                    "discrete4" -> 4
                    "discrete4circle" -> 5
                    "custom" -> 6
                    "noDial" -> 7
                    else -> 1
                }
            )
            // When mobileInfo or a flag is missing, pause defaults to enabled, while questionnaire
            // and live default to disabled.
            val sessionPause = s.mobileInfo?.hasPause ?: true
            val sessionQuest = s.mobileInfo?.hasQuestionnaire ?: false
            val sessionLive = s.mobileInfo?.isLive ?: false
            val anchor = s.mobileInfo?.anchor ?: ""
            // The session page always receives a duration of 0.
            val sessionDurationMs = 0L
            val fragment = SessionFragment().apply {
                arguments = Bundle().apply {
                    putString("viewSession", viewSession)
                    putBoolean("sessionPause", sessionPause)
                    putBoolean("sessionQuest", sessionQuest)
                    putLong("duration", sessionDurationMs)
                    putBoolean("sessionIsLive", sessionLive)
                    putString("anchor", anchor)
                }
                // The pause, finish and dial-count handlers are objects that hold this fragment,
                // so they can call back into it.
                onPauseClick = PauseDialogAction(this@SessionPagerFragment)
                onExit = {
                    exitToMain()
                }
                onFinish = SessionStopAction(this@SessionPagerFragment)
                onCountChanged = DialValueCallback(this@SessionPagerFragment)
            }
            listFragments.add(fragment)
            // hasNoSensor is true only when realtime is explicitly false. A null mobileInfo or a
            // null realtime still starts the connection manager.
            val hasNoSensor = session?.mobileInfo?.realtime == false
            if (!hasNoSensor) {
                connectionManager = ConnectionManager.getInstance(requireContext())
                connectionManager?.startListening()
                // A disconnect reported by the connection manager only triggers a vibration.
                connectionManager?.onDisconnected = {
                    vibrate()
                }
            }
            // The adapter is notified once, after all pages are appended.
            viewPager?.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Reads the stored sensor JSON and parses it into a BleDevice. It returns null when nothing is
     * stored. Callbacks call it on every event, so they always see the latest saved battery and
     * firmware. JSONObject throws on malformed text.
     */
    private fun loadSensorFromJson(): BleDevice? {
        val ctx = requireContext()
        val sensorJson = FreeViewPrefs.getSensor(ctx)
        return if (!sensorJson.isNullOrEmpty()) BleDevice.PARSER.fromJson(
            JSONObject(
                FreeViewPrefs.getSensor(
                    ctx
                )
            )
        ) else null
    }

    /**
     * Runs a 200 ms vibration, and only while the fragment is attached, because requireContext
     * would throw otherwise. API 26 and above use VibrationEffect; older levels use the deprecated
     * overload.
     */
    fun vibrate() {
        if (isAdded) {
            val vib = requireContext().getSystemService(
                Context.VIBRATOR_SERVICE
            ) as Vibrator
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                vib.vibrate(
                    VibrationEffect.createOneShot(
                        200,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
            } else {
                @Suppress("DEPRECATION")
                vib.vibrate(200)
            }
        }
    }

    /**
     * Disconnects sensors and stops scanning, stops the connection manager, then closes and drops
     * the streamer.
     */
    override fun stopTracking() {
        stopSensorService()
        connectionManager?.stop()
        streamer?.let { it.stream?.close() }
        streamer = null
    }

    override fun sendState(message: Map<String, Any?>) {
        streamer?.emit(message)
    }

    /**
     * Shows up to two independent dismiss dialogs. The first checks only hasBiometrics and
     * batteryLevel, so a level still at 0 (no reading yet) also warns. The second also requires a
     * connected heart-rate strap.
     */
    override fun prepareSessionView() {
        val warnBatteryHr = session?.mobileInfo?.hasBiometrics == true && batteryLevel < 30
        if (warnBatteryHr) {
            CoreUtils.showDismissDialog(
                requireActivity(),
                getString(R.string.sensor_low_battery_title),
                getString(R.string.device_battery_bellow_30),
                getString(R.string.btt_ok)
            ) { }
        }
        val warnBatteryHrSensor =
            session?.mobileInfo?.needHr == true && heartRateBatteryLevel < 30 && heartRateConnected
        if (warnBatteryHrSensor) {
            CoreUtils.showDismissDialog(
                requireActivity(),
                getString(R.string.heart_rate_sensor),
                getString(R.string.device_battery_bellow_30),
                getString(R.string.btt_ok)
            ) { }
        }
    }

    /**
     * Creates the sensor manager singleton with a double-checked lock, then replaces all of its
     * callbacks. Calling this again overwrites the callbacks registered earlier.
     */
    fun startSensorScan() {
        val context = requireContext()
        if (BleSensorManager.instance == null) {
            synchronized(
                BleSensorManager::class.java
            ) {
                if (null == BleSensorManager.instance) BleSensorManager.instance = BleSensorManager(
                    context
                )
            }
        }
        val sensorUtils = BleSensorManager.instance
        sensorUtils?.let {
            // For each scan result, the stored sensor is connected if it is not connected yet. A
            // heart-rate strap, matched by the name prefixes below, is connected only after the
            // main sensor is connected, when the session needs heart rate and no strap is
            // connected yet.
            it.scanResultsCallback = { devices: List<BleDevice> ->
                for (device in devices) {
                    if (loadSensorFromJson()?.address == device.address) {
                        if (!sensorConnected) {
                            it.connectSensor(
                                device,
                                lifecycleScope
                            )
                        }
                    }
                    if (sensorConnected && (device.name.startsWith("Coospo") || device.name.startsWith(
                            "HW807"
                        ) || device.name.startsWith("HW706V")) && (!heartRateConnected && session?.mobileInfo?.needHr == true)
                    ) {
                        it.connectSensor(
                            device,
                            lifecycleScope
                        )
                    }
                }
            }
            // NOT_CONNECTED restarts scanning only while currentState is 3 or 6. CONNECTING
            // updates the status text of the current page. CONNECTED sets the matching flag and
            // stops the scan.
            it.stateCallback = { device: BleDevice, state: BleDevice.ConnectionState ->
                if (state == BleDevice.ConnectionState.NOT_CONNECTED) {
                    if (currentState == 3 || currentState == 6) {
                        if (loadSensorFromJson()?.address == device.device?.address) {
                            sensorConnected = false
                            it.safeStartBleScan(lifecycleScope)
                        }
                        if (device.type == "coospo") {
                            heartRateConnected = false
                            it.safeStartBleScan(lifecycleScope)
                        }
                    }
                } else if (state == BleDevice.ConnectionState.CONNECTING) {
                    if (loadSensorFromJson()?.address == device.device?.address) {
                        val fragment = listFragments[pageIndex]
                        if (fragment is BleConnectFragment) {
                            fragment.setStatusText(getString(R.string.connecting_to_sensor))
                        }
                    }
                    if (device.type == "coospo") {
                        val fragment = listFragments[pageIndex]
                        if (fragment is HrSensorFragment) {
                            // The text update is moved to the main dispatcher before it touches
                            // the view.
                            lifecycleScope.launch(Dispatchers.Main) {
                                fragment.binding.textViewStatus.text =
                                    getString(R.string.connecting_to_sensor)
                            }
                        }
                    }
                } else if (state == BleDevice.ConnectionState.CONNECTED) {
                    if (currentState == 3 || currentState == 6) {
                        val fragment = listFragments[pageIndex]
                        if (loadSensorFromJson()?.address == device.device?.address) {
                            if (fragment is BleConnectFragment) {
                                fragment.setStatusText(getString(R.string.connecting_to_sensor))
                            }
                            sensorConnected = true
                            it.safeStopBleScan(lifecycleScope)
                        }
                        if (device.type == "coospo") {
                            heartRateConnected = true
                            if (fragment is HrSensorFragment) {
                                fragment.binding.textViewStatus.text =
                                    getString(R.string.waiting_for_data)
                            }
                            it.safeStopBleScan(lifecycleScope)
                        }
                    }
                }
            }
            // A failed scan is retried only while currentState is 3 or 6. The main sensor gets
            // priority; the heart-rate strap is retried only once the main sensor is connected.
            it.scanStateCallback = { success: Boolean ->
                if (!success) {
                    if (currentState == 3 || currentState == 6) {
                        if (!sensorConnected) {
                            it.safeStartBleScan(lifecycleScope)
                        } else if (session?.mobileInfo?.needHr == true) {
                            if (!heartRateConnected && !heartRateSkipped) {
                                it.safeStartBleScan(lifecycleScope)
                            }
                        }
                    }
                }
            }
            // An address equal to the stored sensor's address gets its battery and firmware
            // written back to prefs. Each write reloads the stored JSON first, so the firmware
            // save keeps the battery value just saved.
            it.infoCallback = { sensor: BleDevice, firmware: String?, _: String?, battery: Int? ->
                val addr = sensor.address
                val storedJson = loadSensorFromJson()
                val storedAddr = storedJson?.address ?: ""
                val cmp = addr.compareTo(storedAddr)
                if (cmp == 0) {
                    if (battery != null) {
                        batteryLevel = battery
                        val stored = loadSensorFromJson()
                        stored?.battery = battery
                        FreeViewPrefs.saveSensor(requireContext(), stored?.toJson().toString())
                    }
                    if (firmware != null) {
                        val stored = loadSensorFromJson()
                        stored?.firmware = firmware
                        FreeViewPrefs.saveSensor(requireContext(), stored?.toJson().toString())
                    }
                }
                if (sensor.type == "coospo") {
                    if (battery != null) {
                        heartRateBatteryLevel = battery
                    }
                    if (firmware != null && !devicesSent) {
                        val devices = Devices(
                            formatDate(Date()),
                            Device(sensor.firmware, sensor.hardwareVersion, sensor.address),
                            null
                        )
                        lifecycleScope.launch {
                            sendCoospoSensor(devices, this@SessionPagerFragment)
                            devicesSent = true
                        }
                    }
                }
            }
            // The scan starts before the data callbacks below are assigned.
            it.safeStartBleScan(lifecycleScope)
            // Accelerometer packs are recorded under "acc" as an x, y, z triple with the sensor's
            // timestamp.
            it.gsrPackCallback = { timestamp: Long, _: Boolean, x: Int, y: Int, z: Int ->
                recordSample(MeasureData("acc", timestamp, arrayOf(x, y, z)))
            }
            // Each reading is recorded and checked for conductance, and then moves the connect
            // page forward. For example, the readings 30, 40, 120 show the waiting text twice. The
            // 120 then sets gsrWarned and calls BleConnectFragment's onDoneCallback, which
            // navigates to HEART_RATE_SENSOR.
            it.gsrCallback = { timestamp: Long, _: Boolean, value: Int ->
                recordSample(MeasureData("gsr", timestamp, arrayOf(value)))
                warnIfConductanceOff(value)
                if (value < 50 && !gsrWarned) {
                    val fragment = listFragments[pageIndex]
                    if (fragment is BleConnectFragment) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            fragment.setStatusText(getString(R.string.waiting_for_data))
                        }
                    }
                } else {
                    gsrWarned = true
                    if (listFragments[pageIndex] is BleConnectFragment) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            (listFragments[pageIndex] as? BleConnectFragment)?.onDoneCallback?.invoke()
                        }
                    }
                }
                lastSampleTime = System.currentTimeMillis()
            }
            // Array readings use counter as their timestamp. The first value gates page progress,
            // while the maximum goes to the conductance check. For example, [40, 4100] keeps the
            // waiting text but reports a high-conductance value. values must not be null.
            it.dataCallback = { values: Array<Int>?, counter: Int -> val gsrArray = values!!
                recordSample(MeasureData("gsr", counter.toLong(), gsrArray))
                warnIfConductanceOff(gsrArray.maxOrNull() ?: 0)
                if (gsrArray.first() < 50 && !gsrWarned) {
                    val fragment = listFragments[pageIndex]
                    if (fragment is BleConnectFragment) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            fragment.setStatusText(getString(R.string.waiting_for_data))
                        }
                    }
                } else {
                    gsrWarned = true
                    if (listFragments[pageIndex] is BleConnectFragment) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            (listFragments[pageIndex] as? BleConnectFragment)?.onDoneCallback?.invoke()
                        }
                    }
                }
                lastSampleTime = System.currentTimeMillis()
            }
            // Local to this startSensorScan call. The first heart-rate sample from a strap (a name
            // not starting with "MP_") moves on from the heart-rate page, like the GSR data above.
            var pageRefreshed = false
            // Records bpm under "hr_bpm_" plus the sensor name, and adds RR intervals under
            // "hr_ibi_" when any are present.
            it.rawDataCallback = { sensorName: String, bpm: Int, rrs: Array<Int>?, timestamp: Long ->
                if (!pageRefreshed && !sensorName.startsWith("MP_") && listFragments[pageIndex] is HrSensorFragment) {
                    pageRefreshed = true
                    navigateToPage(currentState, null, null)
                }
                recordSample(MeasureData("hr_bpm_$sensorName", timestamp, arrayOf(bpm)))
                if (!rrs.isNullOrEmpty()) {
                    recordSample(MeasureData("hr_ibi_$sensorName", timestamp, rrs))
                }
            }
        }
    }

    /**
     * Drops the sample unless the current page is a SessionFragment. Integer.parseInt throws
     * NumberFormatException for a non-numeric session or tester id. A missing id becomes 0.
     */
    fun recordSample(data: MeasureData) {
        if (listFragments[pageIndex] is SessionFragment) {
            val packet = SessionRecord(
                UUID.randomUUID().toString(),
                Integer.parseInt(
                    session?.id ?: "0"
                ),
                Integer.parseInt(
                    tester.id ?: "0"
                ),
                data,
                null,
                System.currentTimeMillis()
            )
            // The packet is sent live only while currentState is 3. tester.testServer marks it as
            // synthetic, and null counts as false.
            streamer?.let {
                if (currentState == 3) {
                    val syntheticData = tester.testServer ?: false
                    it.send(packet, syntheticData)
                }
            }
            // Every sample recorded on the session page is also queued for local storage, whatever
            // currentState is.
            val inputPacket = InputPacket(
                UUID.randomUUID().toString(),
                session?.id ?: "",
                packet.toJson(tester.testServer ?: false).toString()
            )
            Log.d(
                "SessionPagerFragment",
                packet.toJson(tester.testServer ?: false).toString()
            )
            // The check comes before requireContext, so a sample arriving after detach is not
            // stored instead of crashing.
            if (isAdded && context != null) {
                lifecycleScope.launch(Dispatchers.IO) {
                    (requireContext().applicationContext as MyApplication).inputRepository.insert(inputPacket)
                }
            }
        }
    }

    /**
     * Values below 50 are low, values above 4050 are high, and anything else returns at once. For
     * example, 30 is low, 4100 is high and 2000 returns. A dialog appears only on the session
     * page, when currentState is 3, and when no warning is already showing.
     */
    fun warnIfConductanceOff(value: Int) {
        val warningType = when {
            value < 50 -> "lowConductive"
            value > 4050 -> "highConductive"
            else -> "false"
        }
        if (warningType == "false") return
        if (listFragments[pageIndex] !is SessionFragment) return
        if (currentState != 3) return
        val now = System.currentTimeMillis()
        val timeSinceLast = now - lastWarningTime
        if (warningShowing) return
        // 900000 ms is 15 minutes. lastWarningTime starts at 0, so the first qualifying reading
        // shows a dialog, and later ones must wait 15 minutes after the last dialog.
        if (timeSinceLast > 900000L) {
            lifecycleScope.launch(Dispatchers.Main) {
                val warningDialog = AlertDialog.Builder(
                    requireContext(),
                    R.style.DialogThemeSensors
                ).create()
                val dialogView: android.view.View = when (warningType) {
                    "lowConductive" -> {
                        layoutInflater.inflate(
                            R.layout.dialog_low_conductive,
                            null
                        )
                    }
                    "highConductive" -> {
                        layoutInflater.inflate(
                            R.layout.dialog_high_conductive,
                            null
                        )
                    }
                    else -> {
                        layoutInflater.inflate(
                            R.layout.dialog_high_conductive,
                            null
                        )
                    }
                }
                val buttonContinue =
                    dialogView.findViewById<Button>(R.id.buttonContinue)
                buttonContinue.setOnClickListener {
                    warningDialog.dismiss()
                }
                warningDialog.setView(dialogView)
                warningDialog.window?.setBackgroundDrawableResource(
                    android.R.color.transparent
                )
                warningDialog.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The dialog cannot be cancelled, so only Continue dismisses it, and dismissing it
                // clears warningShowing.
                warningDialog.setCancelable(false)
                warningDialog.setOnDismissListener {
                    warningShowing = false
                }
                warningDialog.show()
                lastWarningTime = now
                warningShowing = true
                vibrate()
            }
        }
    }

    /**
     * Disconnects every sensor, then stops any running scan.
     */
    fun stopSensorService() {
        val sensorManager =
            BleSensorManager.getInstance(
                requireContext()
            )
        sensorManager?.disconnectAll()
        BleSensorManager.getInstance(requireContext())?.safeStopBleScan(lifecycleScope)
    }

    /**
     * Each of the three request codes clears waitingForActivityResult, so a later onPause runs its
     * teardown again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3) {
            waitingForActivityResult = false
            if (resultCode == Activity.RESULT_OK) {
                val feedback = data?.getStringExtra("feedback") ?: ""
                // Feedback is nested as {"fullQuest": {session_id, tester_id, feedback}} and sent
                // through sendState, which reaches the streamer.
                mapOf(
                    "session_id" to (session?.id ?: ""),
                    "tester_id" to (tester.id ?: ""),
                    "feedback" to Feedback("session feedback", feedback)
                ).apply {
                    mapOf("fullQuest" to this).apply {
                        sendState(this)
                    }
                }
            }
        }
        if (requestCode == 10) {
            waitingForActivityResult = false
            if (resultCode == Activity.RESULT_OK) {
                val result = data?.getStringExtra("key") ?: ""
                // The code names no destination for the scanned key (no pairing call, no dashboard address): only logged.
                Log.d("SessionPagerFragment", "qr code: $result")
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                Log.d("SessionPagerFragment", "No code")
            }
        }
        // Result of the Bluetooth enable request made in onPermissionGranted. Approval starts the
        // scan; cancelling leaves the flow.
        if (requestCode == 2) {
            waitingForActivityResult = false
            if (resultCode == Activity.RESULT_OK) {
                startSensorScan()
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                exitToMain()
            }
        }
    }

    /**
     * A missing BLE feature only shows a toast, and the code continues. A null adapter shows a
     * toast and stops. A disabled adapter asks the user to enable it and marks the wait, so
     * onPause does not tear down while the system dialog is in front.
     */
    override fun onPermissionGranted() {
        if (!requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(requireContext(), getString(R.string.no_sup), Toast.LENGTH_SHORT).show()
        }
        val bluetoothAdapter =
            (requireActivity().getSystemService(
                Context.BLUETOOTH_SERVICE
            ) as BluetoothManager).adapter
        if (bluetoothAdapter == null) {
            Toast.makeText(requireContext(), getString(R.string.no_sup), Toast.LENGTH_SHORT).show()
            return
        }
        if (!bluetoothAdapter.isEnabled) {
            waitingForActivityResult = true
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(
                intent,
                2, null
            )
        } else {
            startSensorScan()
        }
    }

    /**
     * Always cancels the no-data loop. Unless a result or the dashboard is pending, it stops
     * streaming and sensors and finishes the activity. stopSensorService runs once for each BLE or
     * heart-rate page in the list.
     */
    override fun onPause() {
        super.onPause()
        warningJob?.cancel(null)
        warningJob = null
        if (!waitingForActivityResult && !dashboardOpened) {
            connectionManager?.stop()
            streamer?.let { it.stream?.close() }
            for (frag in listFragments) {
                if (frag is BleConnectFragment) {
                    stopSensorService()
                }
                if (frag is HrSensorFragment) {
                    stopSensorService()
                }
            }
            requireActivity().finish()
        }
    }

    /**
     * Every 60 s the loop vibrates if no GSR sample arrived within the last 60 s. lastSampleTime
     * starts at 0, so the first check vibrates when no data has come in. onPause cancels the loop.
     */
    override fun onResume() {
        super.onResume()
        warningJob = mainScope.launch {
            while (true) {
                delay(timeoutMs.toLong())
                if (System.currentTimeMillis() - lastSampleTime > timeoutMs) {
                    vibrate()
                }
            }
        }
        // Coming back from the dashboard clears the flag and redraws the page for currentState.
        if (dashboardOpened) {
            dashboardOpened = false
            navigateToPage(currentState, null, null)
        }
    }

    override fun onStop() {
        super.onStop()
        connectionManager?.stop()
    }

    /**
     * The pager and its adapter are created here, before onViewCreated builds any page, and the
     * adapter uses childFragmentManager.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSessionPagerBinding.inflate(
            layoutInflater, container, false
        )
        viewPager = binding!!.onStudyContainer
        viewPager?.adapter = SessionPagerAdapter(
            childFragmentManager
        )
        return binding!!.root
    }

    /**
     * The order matters: the tester must load before anything else, then the session id and the
     * asset session are read, and the database read comes last.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        val prefestester = FreeViewPrefs.getTester(requireContext())
        // A missing or unparsable tester sends the user to login and finishes this activity; no page
        // is built.
        if (prefestester != null) {
            val tester = when (val result =
                FragmentHelper.parseTester(
                    Tester(),
                    prefestester
                )) {
                else -> result
            }
            if (tester != null) {
                this@SessionPagerFragment.tester = tester
            } else {
                requireActivity().startActivity(Intent(requireActivity(), LoginActivity::class.java))
                requireActivity().finish()
                return
            }
        } else {
            requireActivity().startActivity(Intent(requireActivity(), LoginActivity::class.java))
            requireActivity().finish()
            return
        }
        sessionId = requireArguments().getString(
            "session_id", ""
        )
        // The session is parsed from a bundled asset with Moshi's generated adapter. An empty file
        // or a parse exception leaves session null, and then populateSessionPages adds no pages.
        val json = requireContext().assets.open("session.json").bufferedReader()
            .use { r -> r.readText() }
        val moshi = Moshi.Builder().build()
        val adapter: JsonAdapter<Session> = SessionJsonAdapter(moshi)
        session =
            if (json.isNotEmpty()) {
                try {
                    adapter.fromJson(
                        json
                    )
                } catch (e: Exception) {
                    null
                }
            } else null
        // Pages are built only once this read returns (SessionSnapshotListener).
        FirebaseDatabase.getInstance().reference.child("session")
            .addListenerForSingleValueEvent(SessionSnapshotListener(this))
    }

    companion object {

    }
}
