/*
 * Updates a BLE sensor's firmware and reports the outcome to the launching screen through
 * finishWithResult. onCreate rejects any sensor type other than "jm2" and asks getUpdateLink for a
 * URL. downloadFile then saves the zip with OkHttp, and every download outcome ends by showing the
 * update dialog on the main thread. startDfu passes the saved file to the Nordic DFU service. The
 * service's events reach progressListener only between onResume and onPause, and each event is
 * forwarded to the UI thread as a runnable.
 */
package altefen.studies.jalvifen.ui.menu.sensor.firmwareUpdate

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.callbacks.DfuErrorRunnable
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import altefen.studies.jalvifen.R
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter
import no.nordicsemi.android.dfu.DfuServiceListenerHelper
import no.nordicsemi.android.dfu.DfuServiceInitiator
import firmwareupdate.FirmwareUpdateDialog
import app.repository.Result
import app.repository.getUpdateLink
import firmwareupdate.ProgressRunnable
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import app.callbacks.DeviceConnectedRunnable
import app.callbacks.DeviceConnectingRunnable
import app.callbacks.DeviceDisconnectedRunnable
import app.callbacks.DfuCompletedRunnable
import app.callbacks.DfuProcessStartingRunnable
import app.callbacks.EnablingDfuModeRunnable
import app.callbacks.PermissionResultCallback
import app.capture.DeviceDisconnectingRunnable
import app.capture.DfuProcessStartedRunnable
import app.capture.FirmwareValidatingRunnable
import app.heartrate.SensorManager as BleSensorManager
import app.callbacks.DfuAbortedRunnable
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class UpdateFirmwareActivity : AppCompatActivity() {

    /**
     * Assigned only after a successful HTTP response, so startDfu must check isInitialized before
     * reading it.
     */
    private lateinit var fileToUpdateFirmware: File
    /**
     * Becomes true only in onDfuCompleted and is never reset in this class.
     */
    var updateCompleted = false

    /**
     * Every callback wraps its event in a runnable built from this activity and a fixed integer,
     * and posts it with runOnUiThread, because the DFU library does not call back on the UI
     * thread.
     */
    private val progressListener = object : DfuProgressListenerAdapter() {
        override fun onDfuAborted(deviceAddress: String) {
            runOnUiThread(DfuAbortedRunnable(this@UpdateFirmwareActivity, 1))
        }

        override fun onDfuCompleted(deviceAddress: String) {
            // Set before the runnable is posted, so the flag is already true when that runnable
            // runs on the UI thread.
            updateCompleted = true
            runOnUiThread(DfuCompletedRunnable(this@UpdateFirmwareActivity, 3))
        }

        override fun onDeviceConnected(deviceAddress: String) {
            runOnUiThread(DeviceConnectedRunnable(this@UpdateFirmwareActivity, 4))
        }

        override fun onDeviceConnecting(deviceAddress: String) {
            runOnUiThread(DeviceConnectingRunnable(this@UpdateFirmwareActivity, 7))
        }

        override fun onDeviceDisconnected(deviceAddress: String) {
            runOnUiThread(DeviceDisconnectedRunnable(this@UpdateFirmwareActivity, 6))
        }

        override fun onDeviceDisconnecting(deviceAddress: String?) {
            runOnUiThread(DeviceDisconnectingRunnable(this@UpdateFirmwareActivity, 2))
        }

        override fun onDfuProcessStarted(deviceAddress: String) {
            runOnUiThread(DfuProcessStartedRunnable(this@UpdateFirmwareActivity, 2))
        }

        override fun onDfuProcessStarting(deviceAddress: String) {
            runOnUiThread(DfuProcessStartingRunnable(this@UpdateFirmwareActivity, 1))
        }

        override fun onEnablingDfuMode(deviceAddress: String) {
            runOnUiThread(EnablingDfuModeRunnable(this@UpdateFirmwareActivity, 1))
        }

        override fun onFirmwareValidating(deviceAddress: String) {
            runOnUiThread(FirmwareValidatingRunnable(this@UpdateFirmwareActivity, 5))
        }

        override fun onProgressChanged(
            deviceAddress: String,
            percent: Int,
            speed: Float,
            avgSpeed: Float,
            currentPart: Int,
            partsTotal: Int
        ) {
            // Only the percentage is forwarded; speed and part counts are dropped.
            runOnUiThread(ProgressRunnable(this@UpdateFirmwareActivity, percent))
        }

        override fun onError(deviceAddress: String, error: Int, errorType: Int, message: String?) {
            // The error code, type and message go only to the log; the runnable always receives
            // the same fixed integer whatever the error.
            Log.d("UpdateFirmwareActivity","Error on device: $deviceAddress \nError code: $error \nError type: $errorType \nError message: $message")
            runOnUiThread(DfuErrorRunnable(this@UpdateFirmwareActivity, 5))
        }
    }
    private lateinit var updateFragmentDialog : DialogFragment

    /**
     * Read from the "sensorToUpdate" extra and used as the DFU target address in startDfu; it
     * stays empty when the extra is missing.
     */
    private var sensorToUpdate = ""
    private var items = ArrayList<Any>()
    private var downloadUrl = ""
    /**
     * Declared as a field initializer because the activity must register the launcher before it
     * reaches STARTED. The permission result is handled by PermissionResultCallback, not by this
     * method.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        PermissionResultCallback(this)
    )


    fun downloadFile() {
        // if api is at least 23 and at most 29 then we need to check permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
            && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            // The download does not continue in this branch; this call only requests the
            // permission.
            permissionLauncher.launch(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        } else {
            // enqueue returns at once and OkHttp calls back on its own threads. That is why each
            // branch below relaunches on Dispatchers.Main before touching the dialog fragment.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    val request = Request.Builder()
                        .url(downloadUrl)
                        .build()
                    val client = OkHttpClient()
                    val call = client.newCall(request)
                    call.enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            Log.d("UpdateFirmwareActivity", e.toString())
                            GlobalScope.launch {
                                withContext(Dispatchers.Main) {
                                    // The dialog appears even on failure; startDfu then finds no
                                    // file and posts the error runnable instead of starting DFU.
                                    showUpdateDialog()
                                }
                            }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            if (response.isSuccessful) {
                                val input = response.body?.byteStream()
                                val bis = BufferedInputStream(input)
                                // Each download writes to the same file name, so a later download
                                // replaces the earlier zip.
                                fileToUpdateFirmware = File(
                                    "${this@UpdateFirmwareActivity.getExternalFilesDir(null)?.absolutePath}/firmwareDownloaded.zip"
                                )

                                val fos = FileOutputStream(fileToUpdateFirmware)
                                var bufferInt = 0
                                val buffer = ByteArray(1024)
                                // also stores the byte count before the comparison with -1 (end of
                                // stream). For example, a 2500-byte body is written as 1024, 1024
                                // and 452 bytes.
                                while (bis.read(buffer).also { bufferInt = it } != -1) {
                                    fos.write(buffer, 0, bufferInt)
                                }
                                fos.flush()
                                fos.close()
                                bis.close()
                                if (fileToUpdateFirmware.exists()) {
                                    GlobalScope.launch {
                                        withContext(Dispatchers.Main) {
                                            showUpdateDialog()
                                        }
                                    }
                                } else {
                                    GlobalScope.launch {
                                        withContext(Dispatchers.Main) {
                                            showUpdateDialog()
                                        }
                                    }
                                }
                            } else {
                                Log.d("UpdateFirmwareActivity", response.toString())
                                // The body of an unsuccessful response is never read, so it is
                                // closed here to release the connection.
                                response.close()
                                GlobalScope.launch {
                                    withContext(Dispatchers.Main) {
                                        showUpdateDialog()
                                    }
                                }
                            }
                        }
                    })
                }
            }
        }
    }




    // back navigation is disabled on this screen
    override fun onBackPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_firmware)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Keeps the screen awake for the whole download and transfer, while the activity is in
        // portrait.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val manager = BleSensorManager.getInstance(this)
        // Stops any BLE scan through the shared sensor manager, using this activity's
        // lifecycleScope.
        manager.safeStopBleScan(lifecycleScope)

        sensorToUpdate = intent.getStringExtra("sensorToUpdate") ?: ""
        val sensorType = intent.getStringExtra("sensorType") ?: ""
        // A missing extra gives "", which also fails this check and finishes with RESULT_CANCELED.
        if (sensorType != "jm2") {
            finishWithResult(false)
            return
        }
        // Created before any download starts, because showUpdateDialog reads this lateinit field
        // from the download callbacks.
        updateFragmentDialog = FirmwareUpdateDialog()
        // The backend names the zip to download; without a link there is nothing to update with.
        getUpdateLink().observe(this) { result ->
            val url = (result as? Result.Success)?.value?.url
            // A non-Success result and a Success without a url both cancel. Each emission that
            // carries a url starts a new download.
            if (url == null) {
                finishWithResult(false)
            } else {
                downloadUrl = url
                downloadFile()
            }
        }
    }

    /** Update confirmed in the dialog: the DFU service sends the downloaded zip to the sensor. */
    fun startDfu() {
        // Catches every download path that never assigned the file or never wrote it.
        if (!::fileToUpdateFirmware.isInitialized || !fileToUpdateFirmware.exists()) {
            DfuErrorRunnable(this, 5).run()
            return
        }
        // Creates the notification channel the DFU service uses; it must exist before start is
        // called.
        DfuServiceInitiator.createDfuNotificationChannel(this)
        // The downloaded zip is sent to the device whose address came in the launching intent.
        DfuServiceInitiator(sensorToUpdate).setZip(fileToUpdateFirmware.path).start(this, SensorDfuService::class.java)
    }

    fun finishWithResult(resultOk: Boolean) {
        if (resultOk) {
            // Both branches finish the activity; only the result code differs.
            setResult(RESULT_OK, Intent())
            finish()
        } else {
            setResult(RESULT_CANCELED, Intent())
            finish()
        }
    }

    private fun showUpdateDialog() {
        // show dialog if it's not already shown
        if (!updateFragmentDialog.isAdded) {
            updateFragmentDialog.show(supportFragmentManager, "update_dialog")
        }
    }

    override fun onPause() {
        super.onPause()
        // DFU events that arrive while the activity is paused are not delivered to
        // progressListener.
        DfuServiceListenerHelper.unregisterProgressListener(this, progressListener)
    }

    override fun onResume() {
        super.onResume()
        DfuServiceListenerHelper.registerProgressListener(this, progressListener)
    }

    companion object {
        const val NO_ERROR_CODE = 0
    }
}
