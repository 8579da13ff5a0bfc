// Stand-in for ML Kit's on-device barcode decoder where ML Kit cannot run: under Robolectric its start-up provider
// is not installed (so its context, which every InputImage and scanner needs, is never set up) and its native
// decoder does not load. There the QR code is read from the camera frame with zxing and handed on as ML Kit
// Barcodes through a Task, as ML Kit answers; wherever ML Kit runs, the code's ML Kit path is taken.
package standin

import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.Rect
import android.media.Image
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/**
 * getClient gives ML Kit's scanner only when mlKitRuns finds ML Kit's context. Otherwise process
 * reads one QR code with zxing from the frame's Y plane and returns it in a Task that has already
 * finished.
 */
object QrScanner {

    /** Whether ML Kit's context has been set up, which its start-up provider does on a device. */
    @JvmStatic
    fun mlKitRuns(): Boolean =
        try {
            MlKitContext.getInstance()
            true
        } catch (e: IllegalStateException) {
            false
        }

    /** ML Kit's scanner for [options]; none where ML Kit cannot run. */
    @JvmStatic
    fun getClient(options: BarcodeScannerOptions): BarcodeScanner? =
        if (mlKitRuns()) BarcodeScanning.getClient(options) else null

    /** The QR codes in a YUV_420_888 camera frame, read from its luminance; none when it shows no readable code. */
    @JvmStatic
    fun process(frame: Image): Task<List<Barcode>> {
        if (frame.format != ImageFormat.YUV_420_888) return Tasks.forResult(emptyList())
        val y = frame.planes[0]
        val bytes = ByteArray(y.buffer.remaining()).also { y.buffer.duplicate().get(it) }
        val source = PlanarYUVLuminanceSource(bytes, y.rowStride, frame.height, 0, 0, frame.width, frame.height, false)
        return try {
            Tasks.forResult(listOf(Barcode(Read(QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)))))))
        } catch (e: ReaderException) {
            Tasks.forResult(emptyList())
        }
    }

    /** A code zxing read, as ML Kit describes a barcode. */
    private class Read(private val result: Result) : BarcodeSource {
        override fun getFormat() = Barcode.FORMAT_QR_CODE
        /**
         * The value type is always TYPE_TEXT and every typed getter is null, unlike ML Kit, which
         * sorts values into types such as URL or Wi-Fi.
         */
        override fun getValueType() = Barcode.TYPE_TEXT
        override fun getRawValue(): String = result.text
        override fun getDisplayValue(): String = result.text
        override fun getRawBytes(): ByteArray? = result.rawBytes
        override fun getCornerPoints(): Array<Point> = result.resultPoints.map { Point(it.x.toInt(), it.y.toInt()) }.toTypedArray()
        override fun getBoundingBox(): Rect? = null
        override fun getCalendarEvent(): Barcode.CalendarEvent? = null
        override fun getContactInfo(): Barcode.ContactInfo? = null
        override fun getDriverLicense(): Barcode.DriverLicense? = null
        override fun getEmail(): Barcode.Email? = null
        override fun getGeoPoint(): Barcode.GeoPoint? = null
        override fun getPhone(): Barcode.Phone? = null
        override fun getSms(): Barcode.Sms? = null
        override fun getUrl(): Barcode.UrlBookmark? = null
        override fun getWifi(): Barcode.WiFi? = null
    }
}
