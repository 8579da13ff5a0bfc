// Stands in for the sensor as a DFU target: the GSR sensor of standin.SensorDevices taking a firmware
// update, and the progress events that the Nordic DFU library broadcasts while it updates a device.
// Real library code around it: the app's DfuServiceInitiator builds and starts the service intent,
// the app's SensorDfuService (a DfuBaseService) is created from that intent, and DfuServiceListenerHelper
// delivers the broadcasts to the app's progress listener.
// Played here instead of DfuBaseService.onHandleIntent and its GATT link, which Robolectric cannot
// host: taking the application image and init packet the zip's manifest names (the library's own zip
// reader resolves entry names against the working directory, which is "/" only on a device), connecting,
// receiving the image in 4 kB objects as a Secure DFU target does,
// validating it against the init packet (the image's length and CRC32, little-endian, then the release,
// as standin.StudyBackend writes it), restarting the sensor into that release, and the
// BROADCAST_PROGRESS / BROADCAST_ERROR intents that DfuBaseService sends for each of those steps.
package standin

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import no.nordicsemi.android.dfu.DfuBaseService
import no.nordicsemi.android.error.SecureDfuError
import org.json.JSONObject
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.CRC32
import java.util.zip.ZipFile

class DfuTarget(private val sensor: GsrSensor) {
    private val address = sensor.address

    /** Runs the update [intent] asks for (the intent the app started for its DFU service) on [sensor]. */
    fun update(context: Context, intent: Intent) {
        // Another address gets no broadcast here; the real service would try to connect to it.
        if (intent.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS) != address) return
        val broadcasts = LocalBroadcastManager.getInstance(context)
        // Leaves out the speed extras DfuBaseService adds, so listeners get speeds of 0.
        fun progress(value: Int) = broadcasts.sendBroadcast(
            Intent(DfuBaseService.BROADCAST_PROGRESS)
                .putExtra(DfuBaseService.EXTRA_DATA, value)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, address)
                .putExtra(DfuBaseService.EXTRA_PART_CURRENT, 1)
                .putExtra(DfuBaseService.EXTRA_PARTS_TOTAL, 1)
        )

        progress(DfuBaseService.PROGRESS_CONNECTING)
        // The parts a Secure DFU update sends: the application image and its init packet, as the zip's manifest names them.
        val zip = ZipFile(intent.getStringExtra(DfuBaseService.EXTRA_FILE_PATH)!!)
        val part = JSONObject(zip.read("manifest.json").decodeToString()).getJSONObject("manifest").getJSONObject("application")
        val bin = zip.read(part.getString("bin_file"))
        val dat = zip.read(part.getString("dat_file"))
        val init = ByteBuffer.wrap(dat).order(ByteOrder.LITTLE_ENDIAN)
        zip.close()
        progress(DfuBaseService.PROGRESS_STARTING)

        var received = 0
        val crc = CRC32()
        progress(0)
        for (offset in bin.indices step OBJECT_SIZE) {
            val size = minOf(OBJECT_SIZE, bin.size - offset)
            crc.update(bin, offset, size)
            received += size
            progress(received * 100 / bin.size)
        }

        progress(DfuBaseService.PROGRESS_VALIDATING)
        if (received != init.getInt(0) || crc.value.toInt() != init.getInt(4)) {
            broadcasts.sendBroadcast(
                Intent(DfuBaseService.BROADCAST_ERROR)
                    .putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.ERROR_REMOTE_TYPE_SECURE or SecureDfuError.INVALID_OBJECT)
                    .putExtra(DfuBaseService.EXTRA_ERROR_TYPE, DfuBaseService.ERROR_TYPE_DFU_REMOTE)
                    .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, address)
            )
            return
        }
        // The sensor restarts into the new release: the app's link to it drops until it connects again.
        sensor.firmware = String(dat, 8, dat.size - 8)
        sensor.disconnect()
        progress(DfuBaseService.PROGRESS_DISCONNECTING)
        progress(DfuBaseService.PROGRESS_COMPLETED)
    }

    private fun ZipFile.read(name: String) = getInputStream(getEntry(name)).use { it.readBytes() }

    companion object {
        /** Largest data object a Secure DFU target takes at once. */
        const val OBJECT_SIZE = 4096
    }
}
